/*
 * Startup screen for choosing a language. It takes the list of languages from the launching Intent
 * and reads the theme row from ThemeStyleDM. It then sets the shared AppService list colours that
 * the list adapters depend on, and shows a background image and a logo. Tapping a language stores
 * its code in AppService and in the "prefs3ds" preferences, starts MenuActivity with the incoming
 * fcm_* extras passed along, and finishes this screen.
 */
package usa.app.unitedgospelradio.Languages;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.db.ThemeStyleDM;

public class LanguagesActivity extends AppCompatActivity {

    /**
     * These fields are static, so they keep their values across activity instances and can still
     * hold an earlier theme when the database returns no row.
     */
    static String background, logo, logobackground;
    static String TAG = "App";
    /**
     * Each map needs a "code" key, read on tap, and a "title" key, shown by LanguagesAdapter.
     */
    static ArrayList<HashMap<String, String>> languages;
    /**
     * These "" defaults are replaced by whatever getStringExtra returns, which is null when the
     * extra is absent.
     */
    String fcm_id = "";
    String fcm_application_id = "";
    String fcm_click_action = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languages);

        // The "languages" extra must be present; LanguagesAdapter is built on this list, and the
        // click handler indexes into it.
        languages = (ArrayList<HashMap<String, String>>)getIntent().getSerializableExtra("languages");

        if (getIntent() != null) {
            fcm_id = getIntent().getStringExtra("fcm_id");
            fcm_application_id = getIntent().getStringExtra("fcm_application_id");
            fcm_click_action = getIntent().getStringExtra("fcm_click_action");
        }

        ThemeStyleDM dm = new ThemeStyleDM(LanguagesActivity.this);
        dm.open();
        if (dm.getInfo() != null && dm.getInfo().getCount() > 0) {
            Cursor c = dm.getInfo();

            // Setting these two AppService fields here is what later lets LanguagesAdapter and
            // RelatedAdapter parse their row colours, so each must hold a valid colour string.
            AppService.listbackground = c.getString(c.getColumnIndex("listbackground"));
            AppService.listtitle = c.getString(c.getColumnIndex("listtitle"));
            logobackground = c.getString(c.getColumnIndex("logobackground"));
            background = c.getString(c.getColumnIndex("backgroundimage"));
            logo = c.getString(c.getColumnIndex("logo"));

            // Paths from the theme row are relative. For example, "img/bg.png" becomes
            // getAppDomain() + "img/bg.png". A null or empty value is left unchanged.
            if (background != null && background.length() > 0) {
                background = AppService.getAppDomain() + background;
            }
            if (logo != null && logo.length() > 0) {
                logo = AppService.getAppDomain() + logo;
            }

            c.close();
        }
        dm.close();

        ImageView bg = (ImageView) findViewById(R.id.bg);
        final ImageView lg = (ImageView) findViewById(R.id.logo);

        // logobackground must hold a colour string by this point, either from the theme row or
        // left over in the static field from an earlier run; otherwise parseColor throws.
        lg.setBackgroundColor(Color.parseColor(logobackground));

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
        // The placeholders are transparent so nothing shows while loading or after a failure. Both
        // caches are on because the background and logo are reused on later launches.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent) // resource or drawable
                .showImageForEmptyUri(android.R.color.transparent) // resource or drawable
                .showImageOnFail(android.R.color.transparent) // resource or drawable
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        imageLoader.displayImage(background, bg, options);

        // Phones show the logo directly. Tablets first load the bitmap, then set the logo view's
        // height to 320 dp before showing it.
        if (!App.getContext().getResources().getBoolean(R.bool.isTablet)) {
            imageLoader.displayImage(logo, lg, options);
        } else {
            imageLoader.loadImage(logo, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    // The listener stays registered, so the height and bitmap are set again on
                    // every later layout pass of the logo view.
                    lg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            float dps = 320;
                            // The conversion uses screen density. For example, at density 2.0, 320
                            // dp becomes 640 pixels.
                            float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, App.getContext().getResources().getDisplayMetrics());
                            ViewGroup.LayoutParams params = lg.getLayoutParams();
                            params.height = (int) pixels;
                            lg.setLayoutParams(params);
                            lg.setImageBitmap(loadedImage);
                        }
                    });

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Only the tablet path hides the logo on failure; on phones the transparent
                    // fail image is shown instead.
                    lg.setVisibility(View.GONE);
                }
            });
        }

        ListView listView = (ListView) findViewById(R.id.listView);

        LanguagesAdapter adapter = new LanguagesAdapter(App.getContext(), R.layout.languages_row, languages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is set in memory for this run and saved under "language" in private
                // preferences (mode 0). apply writes the preferences to disk asynchronously.
                AppService.setLanguageSelection(languages.get(position).get("code"));
                SharedPreferences mPrefs = getSharedPreferences("prefs3ds", 0);
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putString("language", languages.get(position).get("code"));
                editor.apply();

                // The fcm_* values are forwarded as received, including null. finish removes this
                // screen so back navigation from the menu does not return to it.
                Intent intent = new Intent(LanguagesActivity.this, MenuActivity.class);
                intent.putExtra("fcm_id", fcm_id);
                intent.putExtra("fcm_application_id", fcm_application_id);
                intent.putExtra("fcm_click_action", fcm_click_action);
                startActivity(intent);
                finish();
            }
        });
    }

    // Back navigation is disabled until a language is chosen
    @Override
    public void onBackPressed() {

    }
}
