/*
 * Shows a notice screen with an optional HTML title styled with colours from AppService, a
 * background image loaded from AppService.background, and an optional banner ad. The title and ad
 * unit id come from intent extras. The colours and image URL are read from AppService fields right
 * after AppService.getMenu() is called.
 */
package usa.app.unitedgospelradio;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class OutOfServiceActivity extends AppCompatActivity {

    static String TAG = "App";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_of_service);

        String title = "";
        String admob = "";
        String listtitle = "";
        String listbackground = "";
        String background = "";

        AppService.getMenu();

        if ( getIntent() != null) {
            title = getIntent().getStringExtra("title");
            admob = getIntent().getStringExtra("admob");

            // Read after the AppService.getMenu() call above; listtitle and listbackground must be
            // strings Color.parseColor accepts whenever a title is given.
            listtitle = AppService.listtitle;
            listbackground = AppService.listbackground;
            background = AppService.background;

            // A missing or empty title leaves the title view as the layout defines it;
            // Html.fromHtml renders any markup in the text.
            if ( title != null && title.length()>0 ) {
                TextView txttitle = (TextView) findViewById(R.id.title);
                txttitle.setTypeface(App.font_bold);
                txttitle.setTextColor(Color.parseColor(listtitle));
                txttitle.setBackgroundColor(Color.parseColor(listbackground));
                txttitle.setTextSize(24);
                txttitle.setText(Html.fromHtml(title));
            }

            ImageView imgback = (ImageView) findViewById(R.id.rel);

            // Initialises the shared ImageLoader singleton here too; the background is then cached
            // on disk and in memory, and a missing URL or a failed load leaves the view
            // transparent.
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(android.R.color.transparent)
                    .showImageForEmptyUri(android.R.color.transparent)
                    .resetViewBeforeLoading(false)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .build();

            imageLoader.displayImage(background, imgback, options);

            RelativeLayout admob_layout = (RelativeLayout) findViewById(R.id.admob_layout);

            // With an ad unit id, a smart banner is added to admob_layout and loaded; without one,
            // the layout is set to GONE so it takes no space.
            if ( admob != null && admob.length()>0 ) {

                AdView adView = new AdView(OutOfServiceActivity.this);
                adView.setAdUnitId(admob);
                adView.setAdSize(AdSize.SMART_BANNER);
                admob_layout.addView(adView);

                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("D2805371481C719E797F743609BC0432")
                        .addTestDevice("137C2FEBA5563BD9F009AB10EC4F8590")
                        .build();

                adView.loadAd(adRequest);

            } else {
                admob_layout.setVisibility(View.GONE);
            }
        }
    }

}
