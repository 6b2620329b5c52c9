/*
 * Shows a full-screen interstitial ad at startup, then hands off to MenuActivity with the three
 * notification extras it received. onCreate reads the ad unit id and those extras. When the
 * network is available and an id is present, it loads an ad; otherwise it forwards at once. The ad
 * listener shows the ad as soon as it loads and forwards once the ad is closed or fails to load,
 * so each of these paths ends in finish().
 */
package usa.app.unitedgospelradio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pnikosis.materialishprogress.ProgressWheel;

import usa.app.unitedgospelradio.widgets.InternetAvailability;

public class InterstitialActivity extends AppCompatActivity {

    static String TAG = "App";

    InterstitialAd mInterstitialAd;
    ProgressWheel wheel;
    /**
     * getStringExtra returns null for an absent extra, so these start as empty strings but can
     * become null, and null is then forwarded as is.
     */
    String fcm_id = "";
    String fcm_application_id = "";
    String fcm_click_action = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial);

        String pubid = "";
        wheel = findViewById(R.id.wheel);

        if(getIntent()!=null){
            pubid = getIntent().getStringExtra("pubid");
            fcm_id = getIntent().getStringExtra("fcm_id");
            fcm_application_id = getIntent().getStringExtra("fcm_application_id");
            fcm_click_action = getIntent().getStringExtra("fcm_click_action");
        }

        // Without a network or an ad unit id no ad is attempted, and the menu opens at once.
        if ( InternetAvailability.isNetworkAvailable() && pubid != null && pubid.length() > 0)
        {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(pubid);

            requestNewInterstitial();
        } else {
            Intent intent = new Intent(InterstitialActivity.this, MenuActivity.class);
            intent.putExtra("fcm_id", fcm_id);
            intent.putExtra("fcm_application_id", fcm_application_id);
            intent.putExtra("fcm_click_action", fcm_click_action);
            startActivity(intent);
            finish();
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("D2805371481C719E797F743609BC0432")
                .addTestDevice("137C2FEBA5563BD9F009AB10EC4F8590")
                .build();

        mInterstitialAd.loadAd(adRequest);

        // This listener is what moves the user on; without it a loaded ad would never be shown and
        // the screen would stay up.
        mInterstitialAd.setAdListener(new AdListener () {
            @Override
            public void onAdLoaded() {
                displayInterstitial();

                if (wheel != null) {
                    wheel.setProgress(1f);
                    wheel.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(InterstitialActivity.this, MenuActivity.class);
                intent.putExtra("fcm_id", fcm_id);
                intent.putExtra("fcm_application_id", fcm_application_id);
                intent.putExtra("fcm_click_action", fcm_click_action);
                startActivity(intent);
                finish();
            }
            @Override
            public void onAdFailedToLoad(int errorcode) {
                Intent intent = new Intent(InterstitialActivity.this, MenuActivity.class);
                intent.putExtra("fcm_id", fcm_id);
                intent.putExtra("fcm_application_id", fcm_application_id);
                intent.putExtra("fcm_click_action", fcm_click_action);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Back is ignored so the user cannot leave before the listener forwards to the menu.
     */
    @Override
    public void onBackPressed() {

    }

    public void displayInterstitial() {
        // Guards show() so it only runs once the ad reports itself as loaded.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
