/*
 * Shows a startup image on a themed background for about five seconds, then opens MenuActivity.
 * onCreate reads the image, click link and notification extras, paints the background with the
 * interstitial colour from ThemeStyleDM and loads the image. A background thread polls in 100 ms
 * steps until the wait reaches _splashTime. Tapping the image when a link exists sets advClicked
 * and zeroes _splashTime, so the wait ends early and the link is passed on.
 */
package usa.app.unitedgospelradio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import usa.app.unitedgospelradio.db.ThemeStyleDM;

public class SplashScreenActivity extends Activity {

    // Set duration of the splash screen
    protected boolean _active = true;
    /**
     * volatile so the click handler's write of 0 on the UI thread is seen by the waiting thread at
     * its next check.
     */
    protected volatile int _splashTime = 5000;
    String TAG = "App";
    String startUpAdv = "";
    String startUpAdvLink = "";
    String id = "";
    String fcm_id = "";
    String fcm_application_id = "";
    String fcm_click_action = "";
    static ImageView myImageView;
    /**
     * Static, so it is reset to false in every onCreate before the click listener can set it.
     */
    static boolean advClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_splash_screen);

        if(getIntent()!=null){
            startUpAdv = getIntent().getStringExtra("imagelink");
            startUpAdvLink = getIntent().getStringExtra("clickurl");
            id = getIntent().getStringExtra("id");
            fcm_id = getIntent().getStringExtra("fcm_id");
            fcm_application_id = getIntent().getStringExtra("fcm_application_id");
            fcm_click_action = getIntent().getStringExtra("fcm_click_action");
        }

        myImageView = findViewById(R.id.splashImage);

        RelativeLayout rl = findViewById(R.id.rl);

        ThemeStyleDM mDM = new ThemeStyleDM(this);
        // The database is opened only for the colour read and closed straight after; the colour
        // must be a string Color.parseColor accepts.
        mDM.open();
        String background = mDM.getInterstitialColor();
        mDM.close();

        rl.setBackgroundColor(Color.parseColor(background));

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(android.R.color.transparent)
                .showImageForEmptyUri(android.R.color.transparent)
                .showImageOnLoading(android.R.color.transparent)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .build();

        imageLoader.displayImage(startUpAdv, myImageView, options);

        advClicked = false;

        myImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing without a link, so the splash then runs its full time.
                if (startUpAdvLink != null && startUpAdvLink.length()>0) {
                    advClicked = true;
                    _splashTime = 0;
                }
            }
        });

        // The thread to wait for splash screen events
        Thread splashThread = new Thread() {

            @Override
            public void run() {
                try {
                    int waited = 0;
                    // With 5000 ms the loop sleeps 50 times for 100 ms each; after a tap
                    // _splashTime is 0, so it exits after at most one more sleep.
                    while (_active && (waited < _splashTime)) {
                        sleep(100);
                        if (_active) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {

                } finally {
                    // The finally block launches MenuActivity on the UI thread even when the sleep
                    // is interrupted, so the splash always moves on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(SplashScreenActivity.this, MenuActivity.class);
                            // adv and adv_id are added only after a tap, so MenuActivity sees them
                            // only then.
                            if ( advClicked ) {
                                intent.putExtra("adv", startUpAdvLink);
                                intent.putExtra("adv_id", id);
                            }
                            intent.putExtra("fcm_id", fcm_id);
                            intent.putExtra("fcm_application_id", fcm_application_id);
                            intent.putExtra("fcm_click_action", fcm_click_action);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }
        };
        splashThread.start();
    }

    /**
     * Back is ignored so the splash cannot be left before the thread opens the menu.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
