/*
 * Shows the content item a push notification refers to. onCreate styles the fixed header, radio
 * buttons and dividers, then reads the fcm_id and fcm_application_id extras. It posts them on a
 * worker thread, together with the language code and a timestamp, to a push_ingest endpoint on the
 * app domain. The raw response lands in the shared resp field, and a UI-thread runnable either
 * passes it to setData or finishes the activity when it is empty. setData parses the JSON object
 * and builds the screen from it: title, logo, photo grid, an HTML body with a saved font size,
 * rows for phones, emails, linked URLs and a map location, then share, related items and authors.
 * Theme colors and lookup lists come from static AppService fields, and the name and link set by
 * setData are what the comments button later forwards.
 */
package usa.app.unitedgospelradio.PushNotifications;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.Authors.AuthorsAdapter;
import usa.app.unitedgospelradio.Comments.CommentsActivity;
import usa.app.unitedgospelradio.Galleries.PhotoGalleryAdapter;
import usa.app.unitedgospelradio.Galleries.PhotoGalleryItemActivity;
import usa.app.unitedgospelradio.GeneralViews.GeneralViewsItem;
import usa.app.unitedgospelradio.GeneralViews.GeneralViewsItemActivity;
import usa.app.unitedgospelradio.GeneralViews.RelatedAdapter;
import usa.app.unitedgospelradio.GeneralViews.RelatedItemClickListener;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.WebView.WebViewActivity;
import usa.app.unitedgospelradio.db.GeneralViewsDM;
import usa.app.unitedgospelradio.widgets.ExpandableHeightGridView;
import usa.app.unitedgospelradio.widgets.InternetAvailability;
import usa.app.unitedgospelradio.widgets.JSONRetriever;
import usa.app.unitedgospelradio.widgets.TinyUrl;

/**
 * Keeps the notification identifiers and the fetched response in plain fields so that the worker
 * thread, the UI runnable and the click listeners attached later can all read the same values.
 */
public class PushNotificationsActivity extends AppCompatActivity {


    String TAG = "App";
    boolean isTablet;

    /**
     * Copied from AppService at the start of onCreate. In setData, maintheme chooses the light or
     * dark variants of the phone, mail and map icons, and mobileheadertheme chooses the header
     * icons.
     */
    static String maintheme;
    static String mobileheadertheme;

    /**
     * Written by the worker thread and read by the runOnUiThread runnable. It starts empty, so a
     * request that throws IOException leaves it empty, and the activity then finishes.
     */
    String resp = "";
    /**
     * Filled from the fcm_id and fcm_application_id extras and sent as the id and application_id
     * request parameters; id is also the item_id handed to CommentsActivity.
     */
    String id = "";
    String application_id = "";
    /**
     * Reset in onCreate and refilled by setData from the response's title and path keys. The
     * comments click listener reads them at tap time, so they always hold the values of the parsed
     * response.
     */
    String name = "";
    String link = "";


    /**
     * Kept as a field because onCreate decides whether it is visible, while its click listener is
     * only attached in setData after the response arrives. Until then a tap on it does nothing.
     */
    ImageView commentsBtn;


    /**
     * Styles the static parts of the screen first, then starts the fetch. The network call runs on
     * its own thread, and everything that depends on the response is deferred to setData.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_push_notifications);

        maintheme = AppService.maintheme;
        mobileheadertheme = AppService.mobileheadertheme;

        // Resource flag, read again in setData to enlarge the logo and indent contact rows on
        // tablets.
        isTablet = getResources().getBoolean(R.bool.isTablet);

        RelativeLayout main_lnr = findViewById(R.id.main_lnr);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // AppService color field used on this screen must hold a valid color string such as
        // #RRGGBB.
        main_lnr.setBackgroundColor(Color.parseColor(AppService.itembackgroundstrict));

        RadioButton radioA = findViewById(R.id.id_a);
        RadioButton radioAp = findViewById(R.id.id_ap);
        RadioButton radioApp = findViewById(R.id.id_app);


        // Uses the dark theme color by default. Only the exact value light of mobileitemtheme
        // switches the radio buttons, their text and all three dividers to the light color.
        int resid = R.color.dark_theme;
        if(AppService.mobileitemtheme != null
                && AppService.mobileitemtheme.equals("light")){
            resid = R.color.light_theme;
        }

        radioA.setHighlightColor(ContextCompat.getColor(App.getContext(), resid));
        radioAp.setHighlightColor(ContextCompat.getColor(App.getContext(), resid));
        radioApp.setHighlightColor(ContextCompat.getColor(App.getContext(), resid));
        // setButtonTintList exists only from API 21. Older devices keep the default radio tint but
        // still get the highlight and text colors set around this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            radioA.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(App.getContext(), resid)));
            radioAp.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(App.getContext(), resid)));
            radioApp.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(App.getContext(), resid)));
        }
        radioA.setTextColor(ContextCompat.getColor(App.getContext(), resid));
        radioAp.setTextColor(ContextCompat.getColor(App.getContext(), resid));
        radioApp.setTextColor(ContextCompat.getColor(App.getContext(), resid));

        View divider = findViewById(R.id.divider);
        View divider_2 = findViewById(R.id.divider_2);
        View divider_3 = findViewById(R.id.divider_3);
        divider.setBackgroundColor(ContextCompat.getColor(App.getContext(), resid));
        divider_2.setBackgroundColor(ContextCompat.getColor(App.getContext(), resid));
        divider_3.setBackgroundColor(ContextCompat.getColor(App.getContext(), resid));

        LinearLayout header = findViewById(R.id.header);
        header.setBackgroundColor(Color.parseColor(AppService.headerbackground));


        commentsBtn = findViewById(R.id.commentsBtn);
        // Shows the button only when comments are enabled (non-null and any value but no) and the
        // application id extra is exactly the string "12". equals is called on the literal, so a
        // missing extra yields false instead of throwing.
        if(AppService.enablecomments != null
                && !AppService.enablecomments.equals("no")
                && "12".equals(getIntent().getStringExtra("fcm_application_id"))) {

            commentsBtn.setVisibility(View.VISIBLE);

            // With a light header the comments_icon drawable is used; any other header theme,
            // including null, gets comments_icon_light.
            int resid2 = R.drawable.comments_icon_light;
            if(mobileheadertheme != null
                    && mobileheadertheme.equals("light")){
                resid2 = R.drawable.comments_icon;
            }
            commentsBtn.setImageResource(resid2);
        } else{
            commentsBtn.setVisibility(View.GONE);
        }

        ImageView closeBtn = findViewById(R.id.closeBtn);
        // Same header-theme rule as the comments icon: ic_menu_dark for a light header, ic_menu
        // otherwise.
        int resid2 = R.drawable.ic_menu;
        if(mobileheadertheme != null
                && mobileheadertheme.equals("light")){
            resid2 = R.drawable.ic_menu_dark;
        }
        closeBtn.setImageResource(resid2);
        // Closing only finishes this activity; there is no state to save.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });




        if(getIntent() != null) {
            id = getIntent().getStringExtra("fcm_id");
            application_id = getIntent().getStringExtra("fcm_application_id");
            name = "";
            link = "";

            // The request runs on a new thread because Android rejects network I/O on the main
            // thread. Every view change is posted back through runOnUiThread.
            new Thread(new Runnable() {
                public void run() {

                    try {

                        // Seconds since the epoch, truncated by integer division. For example,
                        // 1234567 ms becomes 1234, which is sent as dt.
                        long unixTime = System.currentTimeMillis()/1000L;

                        // Builds an application/x-www-form-urlencoded body. Every key and value
                        // passes through URLEncoder with UTF-8, so a space becomes + and & becomes
                        // %26. The parameters are sent in the order give_permission, id,
                        // application_id, code and dt, where code is the current language
                        // selection.
                        String data =
                                URLEncoder.encode("give_permission", "UTF-8") + "="
                                        + URLEncoder.encode(getResources().getString(R.string.give_permission),
                                        "UTF-8");

                        data += "&" + URLEncoder.encode("id", "UTF-8") + "="
                                + URLEncoder.encode(id, "UTF-8");

                        data += "&" + URLEncoder.encode("application_id", "UTF-8") + "="
                                + URLEncoder.encode(application_id, "UTF-8");

                        data += "&" + URLEncoder.encode("code", "UTF-8") + "="
                                + URLEncoder.encode(AppService.getLanguageSelection(), "UTF-8");

                        data += "&" + URLEncoder.encode("dt", "UTF-8") + "="
                                + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");

                        // The endpoint is the app domain, then the app_domain_prsr string
                        // resource, then the fixed PushNotifications/push_ingest.php path. No
                        // separator is inserted, so the domain and resource must supply any
                        // slashes themselves.
                        String url = AppService.getAppDomain() +
                                getResources().getString(R.string.app_domain_prsr) + "PushNotifications/push_ingest.php";

                        // JSONRetriever.main receives the URL and the encoded body, and its return
                        // value becomes resp. If an IOException is thrown, resp keeps its initial
                        // empty value.
                        resp = JSONRetriever.main(url, data);

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {

                        // Runs in finally so the UI always gets an outcome, including after an
                        // IOException. A non-empty response goes to setData; a null or empty one
                        // closes the activity.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (resp != null && resp.length() > 0) {
                                    setData(resp);
                                } else {
                                    finish();
                                }
                            }
                        });
                    }
                }
            }).start();

        } else{
            // Without an intent there are no identifiers to request, so the screen closes at once.
            finish();
        }

    }


    /**
     * Runs once on the UI thread with the raw response and builds every response-driven part of
     * the screen. A JSONException from the top-level parse, or from a getString on a present key,
     * jumps to the outer catch and leaves the remaining sections unbuilt. The nested catches
     * around the photo, phone and email blocks contain their own failures, so the rest of the
     * screen still builds.
     */
    @SuppressWarnings("unchecked")
    private void setData(String response){

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The loader is initialized with the default configuration before any loadImage or
        // displayImage call below. The options show a transparent drawable while loading, on
        // failure and for an empty URI, and they cache downloads on disk.
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(android.R.color.transparent)
                .showImageForEmptyUri(android.R.color.transparent)
                .showImageOnLoading(android.R.color.transparent)
                .resetViewBeforeLoading(false)  // default
                .cacheOnDisk(true)
                .build();


        try {

            JSONObject jObj = new JSONObject(response);


            // Every field defaults to the empty string and is replaced only when its key is
            // present, so an absent key skips the matching section further down instead of
            // failing.
            String title = "";
            String shortdescription = "";
            String description = "";
            String image = "";
            if(jObj.has("title")) {
                title = jObj.getString("title");
            }
            // name takes the title even when it stays empty, and link takes the path; both are
            // later sent with the comments intent.
            name = title;
            if(jObj.has("path")) {
                link = jObj.getString("path");
            }
            if(jObj.has("shortdescription")) {
                shortdescription = jObj.getString("shortdescription");
            }
            if(jObj.has("description")) {
                description = jObj.getString("description");
            }
            if(jObj.has("image")) {
                image = jObj.getString("image");
            }

            String phone = "";
            String email = "";
            String location = "";
            String location_name = "";
            if(jObj.has("phone")) {
                phone = jObj.getString("phone");
            }
            if(jObj.has("email")) {
                email = jObj.getString("email");
            }
            if(jObj.has("website")) {
                jObj.getString("website");
            }
            if(jObj.has("location")) {
                location = jObj.getString("location");
            }
            if(jObj.has("location_name")) {
                location_name = jObj.getString("location_name");
            }

            final String photogallery;
            String videogallery = "";
            if(jObj.has("photogallery")) {
                photogallery = jObj.getString("photogallery");
            } else{
                photogallery = "";
            }
            if(jObj.has("videogallery")) {
                videogallery = jObj.getString("videogallery");
            }


            // urls, related and authors are comma-separated id strings. urls and authors are
            // resolved against AppService lists, and related against the local database.
            String urls = "";
            if(jObj.has("urls")){
                urls = jObj.getString("urls");
            }

            String related = "";
            if(jObj.has("related")){
                related = jObj.getString("related");
            }

            String authors = "";
            if(jObj.has("authors")){
                authors = jObj.getString("authors");
            }


            //COMMENTS
            final String enablecomments = AppService.enablecomments;
            final String disqusshortname = AppService.disqusshortname;
            // The listener is attached here, after parsing, so the intent carries this response's
            // title and path through the name and link fields. The comment settings come from
            // AppService through final locals, and the id comes from the notification extra.
            commentsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent in = new Intent(PushNotificationsActivity.this,
                            CommentsActivity.class);
                    in.putExtra("item_id", id);
                    in.putExtra("title", name);
                    in.putExtra("link", link);
                    in.putExtra("shortname", disqusshortname);
                    in.putExtra("type", enablecomments);
                    startActivity(in);
                }
            });



            TextView titleTxt = findViewById(R.id.title);
            // The size is 18 in scaled pixels, the default unit of setTextSize, and the text color
            // comes from the header title color.
            titleTxt.setTextSize(18);
            titleTxt.setTextColor(Color.parseColor(AppService.headertitle));
            titleTxt.setTypeface(App.font_bold);
            titleTxt.setText(title);


            final ImageView logoImg = findViewById(R.id.logoImg);
            // A non-empty image path is appended to the app domain. A missing image or a failed
            // load hides the logo view entirely, so no empty space is left above the content.
            if(image != null && image.length() > 0) {
                imageLoader.loadImage(AppService.getAppDomain() + image, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                logoImg.setImageBitmap(loadedImage);
                                // The height is set from a global-layout callback after the bitmap
                                // is assigned. The listener removes itself on its first call, so
                                // the height is forced once rather than on every later layout
                                // pass.
                                ViewTreeObserver vto = logoImg.getViewTreeObserver();
                                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @SuppressWarnings("deprecation")
                                    @Override
                                    public void onGlobalLayout() {
                                        //LOGO
                                        float logoheight = 220;
                                        // The logo is 220 dp tall on phones and 320 dp on tablets,
                                        // converted to pixels with the display density. At density
                                        // 2.0, 220 dp becomes 440 px, and the int cast drops any
                                        // fraction.
                                        if(isTablet){
                                            logoheight = 320;
                                        }
                                        float logoH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                logoheight, App.getContext().getResources().getDisplayMetrics());
                                        ViewGroup.LayoutParams params = logoImg.getLayoutParams();
                                        params.height = (int)logoH;
                                        logoImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        logoImg.setLayoutParams(params);

                                    }
                                });
                            }


                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                                logoImg.setVisibility(View.GONE);
                            }
                        });

            } else{
                logoImg.setVisibility(View.GONE);
            }

            ExpandableHeightGridView gridView = findViewById(R.id.gridView);
            gridView.setExpanded(true);
            //Photo Gallery
            final ArrayList<HashMap<String, String>> photoGalleryList = new ArrayList<>();
            if(photogallery != null && photogallery.length() > 0){
                try {
                    // The gallery is a JSON object keyed by consecutive indices as strings, for
                    // example {"0":{...},"1":{...}}. The loop requests keys "0" up to length-1, so
                    // a gap in the numbering or a missing title or url_image throws JSONException
                    // before the adapter is set, and the grid stays empty.
                    JSONObject photoGalleryObj = new JSONObject(photogallery);
                    for(int i=0;i<photoGalleryObj.length();i++){

                        JSONObject iconObj = photoGalleryObj.getJSONObject(String.valueOf(i));
                        HashMap<String, String> iconList = new HashMap<>();

                        // Relative image paths get the app domain prepended. An empty path stays
                        // empty instead of becoming the bare domain, so the loader falls back to
                        // its empty-URI image.
                        String url_image = iconObj.getString("url_image");
                        if(url_image != null && url_image.length() > 0) {
                            url_image = AppService.getAppDomain() + url_image;
                        } else{
                            url_image = "";
                        }

                        iconList.put("title", iconObj.getString("title"));
                        iconList.put("url_image", url_image);
                        photoGalleryList.add(iconList);

                    }
                    if(photoGalleryList.size() > 0) {
                        // Tablets switch to three columns; phones keep whatever column count the
                        // layout defines.
                        if (App.getContext().getResources().getBoolean(R.bool.isTablet)) {
                            gridView.setNumColumns(3);
                        }

                        gridView.setAdapter(new PhotoGalleryAdapter(PushNotificationsActivity.this, photoGalleryList));
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                                Intent in = new Intent(PushNotificationsActivity.this,
                                        PhotoGalleryItemActivity.class);
                                // The tapped position is sent as a string, together with the whole
                                // list of title and url_image maps.
                                in.putExtra("position", String.valueOf(position));
                                in.putExtra("list", photoGalleryList);
                                startActivity(in);
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            WebView aboutTxt = findViewById(R.id.aboutTxt);
            aboutTxt.setFocusable(false);
            aboutTxt.setBackgroundColor(Color.TRANSPARENT);

            //SET CONTENT
            WebSettings webSettings = aboutTxt.getSettings();
            // JavaScript and DOM storage are enabled for whatever HTML the response supplies in
            // its description and video fields.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);

            // A trailing slash is added so that relative src and href values in the HTML resolve
            // under the app domain through the base tag.
            String domain = AppService.getAppDomain() + "/";

            String mimeType = "text/html";
            String encoding = "utf-8";
            // Prepends a style block and a base tag. Body text uses the item title color, text
            // selection is disabled, and images and iframes are capped at the view width with
            // proportional height. Because the base tag comes before the content, it governs every
            // relative URL that follows.
            String htmlText =
                    "<style> body { color:" + AppService.itemtitle + "; " +
                            "-webkit-user-select: none; }  " +
                            "iframe{ display:inline; height:auto; max-width:100%; }  " +
                            "img{ display:inline; height:auto; max-width:100%; } </style>" +
                            "<link href='http://fonts.googleapis.com/css?"
                            + "family=Open+Sans+Condensed:300&subset=greek-ext,greek' rel='stylesheet' type='text/css'>" +
                            " <base href='" + domain + "' />";

            // The body joins shortdescription, description and videogallery with line breaks. An
            // empty part still leaves its br, so blank lines can appear between sections.
            htmlText = htmlText + shortdescription + "<br/>" + description + "<br/>" + videogallery + "<br/>";
            // With a null base URL, the base tag inside the document resolves relative links, and
            // the encoding argument matches the UTF-8 content.
            aboutTxt.loadDataWithBaseURL(null, htmlText, mimeType, encoding, null);

            final PushNotificationsActivity mainActivity = this;
            // Handles HTML5 video fullscreen by moving the player view onto the window's decor
            // view and putting the previous window state back afterwards. The fields below link
            // the show and hide callbacks.
            aboutTxt.setWebChromeClient(new WebChromeClient() {
                // Supplies the default_poster drawable as the still frame shown for video elements
                // before playback starts.
                @Override
                public Bitmap getDefaultVideoPoster() {
                    if (mainActivity == null) {
                        return null;
                    }
                    return BitmapFactory.decodeResource(mainActivity.getApplicationContext().getResources(), R.drawable.default_poster);
                }

                protected FrameLayout mFullscreenContainer;

                // Saved by onShowCustomView just before it changes them, and written back by
                // onHideCustomView.
                private int mOriginalSystemUiVisibility;
                private int mOriginalOrientation;

                private CustomViewCallback mCustomViewCallback;

                private View mCustomView;

                // Reverses onShowCustomView: it removes the fullscreen view, restores the saved
                // system UI flags and requested orientation, then tells WebView that the view is
                // hidden. It expects onShowCustomView to have stored the callback first, and it
                // clears the callback so a later show starts fresh.
                @Override
                public void onHideCustomView() {
                    ((FrameLayout) mainActivity.getWindow().getDecorView()).removeView(this.mCustomView);
                    this.mCustomView = null;
                    mainActivity.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
                    mainActivity.setRequestedOrientation(this.mOriginalOrientation);
                    this.mCustomViewCallback.onCustomViewHidden();
                    this.mCustomViewCallback = null;
                }

                // If a custom view is already showing, a second request hides it instead of
                // stacking another view. Otherwise the current UI visibility and orientation are
                // saved before anything changes. The view then covers the whole decor view on
                // black, and the immersive flags hide the status and navigation bars.
                @Override
                public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback)
                {
                    if (this.mCustomView != null) {
                        onHideCustomView();
                        return;
                    }
                    paramView.setBackgroundColor(Color.BLACK);
                    this.mCustomView = paramView;
                    this.mOriginalSystemUiVisibility = mainActivity.getWindow().getDecorView().getSystemUiVisibility();
                    this.mOriginalOrientation = mainActivity.getRequestedOrientation();
                    this.mCustomViewCallback = paramCustomViewCallback;
                    ((FrameLayout) mainActivity.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    mainActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);

                }
            });
            // Decides per URL whether the WebView loads it itself. Returning true means the URL
            // was handed to another app and the WebView does not navigate.
            aboutTxt.setWebViewClient(new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    // Web links open in an external app through ACTION_VIEW. If no app can handle
                    // them, the exception is printed and the WebView still does not navigate.
                    if(url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        try{
                            view.getContext().startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                        catch(ActivityNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        return true;
                    } else if (url.startsWith("tel:")) {
                        // tel: links open the dialer with the number filled in, without placing
                        // the call, and the WebView then reloads its content.
                        try{
                            view.getContext().startActivity(
                                    new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                        }
                        catch(ActivityNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        view.reload();
                        return true;
                    } else if (url.startsWith("mailto:")){
                        // mailto: links go to an email app through ACTION_SENDTO, again followed
                        // by a reload.
                        try{
                            view.getContext().startActivity(
                                    new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                        }
                        catch(ActivityNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        view.reload();
                        return true;
                    }

                    // Any other scheme is left for the WebView to load itself.
                    return false;
                }
            });
            // Back first steps through the WebView's own history. Only when there is nothing to go
            // back to does the event return false and fall through to the activity's normal back
            // handling.
            aboutTxt.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        WebView webView = (WebView) v;

                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                if (webView.canGoBack()) {
                                    webView.goBack();
                                    return true;
                                }
                                break;
                        }
                    }

                    return false;
                }
            });

            //WebView font size
            int webfontsize = 0;
            // The font-size choice is stored as radio_position in a private preferences file (mode
            // 0 is MODE_PRIVATE), so it survives across launches of this screen.
            final SharedPreferences settings = App.getContext()
                    .getSharedPreferences("prefs3ds", 0);
            int radio_position = settings.getInt("radio_position", 0);
            RadioGroup radioGroup = findViewById(R.id.radioGroup);
            // Positions 0, 1 and 2 map to default font sizes 16, 18 and 20. Any other stored value
            // falls back to 16 and the first radio button.
            if(radio_position == 0){
                webfontsize = 16;
                radioGroup.check(R.id.id_a);
            } else if(radio_position == 1){
                webfontsize = 18;
                radioGroup.check(R.id.id_ap);
            } else if(radio_position == 2){
                webfontsize = 20;
                radioGroup.check(R.id.id_app);
            } else{
                webfontsize = 16;
                radioGroup.check(R.id.id_a);
            }
            webSettings.setDefaultFontSize(webfontsize);

            // The listener is attached after the initial check call, so restoring the saved
            // selection does not write the preferences again. From here on, each change saves the
            // position with apply and resizes the text at once; for example, choosing id_app
            // stores 2 and sets size 20.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    int webfontsize = 0;
                    SharedPreferences.Editor ed = settings.edit();
                    if (checkedId == R.id.id_a) {
                        webfontsize = 16;
                        ed.putInt("radio_position", 0);
                    } else if (checkedId == R.id.id_ap) {
                        webfontsize = 18;
                        ed.putInt("radio_position", 1);
                    } else if (checkedId == R.id.id_app) {
                        webfontsize = 20;
                        ed.putInt("radio_position", 2);
                    } else {
                        webfontsize = 16;
                        ed.putInt("radio_position", 0);
                    }
                    ed.apply();

                    webSettings.setDefaultFontSize(webfontsize);

                }
            });



            // All contact rows are added to the contactBtns container in this order: phones,
            // emails, linked URLs, then the map row.
            LinearLayout mnlnr = findViewById(R.id.contactBtns);
            LayoutInflater factory_button = LayoutInflater.from(App.getContext());
            // 120 dp in pixels, used as the left and right margin of each row on tablets. At
            // density 3.0 that is 360 px, with a fixed 5 px at top and bottom.
            float h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    120, App.getContext().getResources().getDisplayMetrics());

            //PHONE BUTTONS
            if(phone != null && phone.length() > 0){
                try {
                    // Phones arrive as an object keyed "0", "1" and so on, and empty entries are
                    // skipped. A missing key throws, which keeps the rows already added and drops
                    // the rest.
                    JSONObject jsonPhones = new JSONObject(phone);
                    for(int i=0;i<jsonPhones.length();i++){
                        final String phn = jsonPhones.getString(String.valueOf(i));
                        if(phn != null && phn.length() > 0){

                            // The row is inflated with attachToRoot false, so it joins the screen
                            // only through the explicit addView at the end of this block.
                            final View view_button = factory_button.inflate(R.layout.rd_button, (ViewGroup)findViewById(R.id.mnlnr), false);

                            TextView rd_title = (TextView)view_button.findViewById(R.id.rd_title);
                            ImageView rd_icon = (ImageView)view_button.findViewById(R.id.rd_icon);
                            final LinearLayout mainBtnLnr = (LinearLayout)view_button.findViewById(R.id.mainBtnLnr);

                            if(isTablet) {
                                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                param.setMargins((int)h, 5, (int)h, 5);
                                mainBtnLnr.setLayoutParams(param);
                            }

                            rd_title.setText(phn);

                            int phoneD = R.drawable.phone;
                            if(maintheme != null && maintheme.equals("light")){
                                phoneD = R.drawable.phone_dark;
                            }
                            rd_icon.setImageResource(phoneD);



                            //Set theme colors
                            mainBtnLnr.setBackgroundColor(Color.parseColor(AppService.listbackground));
                            rd_title.setTextColor(Color.parseColor(AppService.listtitle));
                            rd_icon.setBackgroundColor(Color.parseColor(AppService.mainbackground));

                            mainBtnLnr.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // A direct call needs CALL_PHONE. Without it, the tap only
                                    // requests the permission with request code 0 and places no
                                    // call, so the user has to tap again once the permission is
                                    // granted.
                                    if (ActivityCompat.checkSelfPermission(App.getContext(),
                                            Manifest.permission.CALL_PHONE)
                                            != PackageManager.PERMISSION_GRANTED) {

                                        ActivityCompat.requestPermissions(PushNotificationsActivity.this,
                                                new String[]{Manifest.permission.CALL_PHONE},
                                                0);
                                    } else{
                                        try{
                                            // ACTION_CALL starts the call immediately, unlike the
                                            // ACTION_DIAL used for tel: links inside the WebView.
                                            Intent intent = new Intent(Intent.ACTION_CALL);
                                            intent.setData(Uri.parse("tel:" + phn));
                                            startActivity(intent);

                                        }
                                        catch(ActivityNotFoundException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }




                                }
                            });

                            mnlnr.addView(view_button);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //EMAIL BUTTONS
            if(email != null && email.length() > 0) {
                try {
                    // Emails use the same keyed-object format, empty-entry skipping and failure
                    // handling as the phones.
                    JSONObject jsonEmails = new JSONObject(email);
                    for (int i = 0; i < jsonEmails.length(); i++) {
                        final String mail = jsonEmails.getString(String.valueOf(i));
                        if (mail != null && mail.length() > 0) {
                            final View view_button = factory_button.inflate(R.layout.rd_button, (ViewGroup) findViewById(R.id.mnlnr), false);

                            TextView rd_title = (TextView) view_button.findViewById(R.id.rd_title);
                            ImageView rd_icon = (ImageView) view_button.findViewById(R.id.rd_icon);
                            final LinearLayout mainBtnLnr = (LinearLayout) view_button.findViewById(R.id.mainBtnLnr);

                            if(isTablet) {
                                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                param.setMargins((int)h, 5, (int)h, 5);
                                mainBtnLnr.setLayoutParams(param);
                            }

                            rd_title.setText(mail);

                            int mailD = R.drawable.mail;
                            if (maintheme != null && maintheme.equals("light")) {
                                mailD = R.drawable.mail_dark;
                            }
                            rd_icon.setImageResource(mailD);

                            //Set theme colors
                            mainBtnLnr.setBackgroundColor(Color.parseColor(AppService.listbackground));
                            rd_title.setTextColor(Color.parseColor(AppService.listtitle));
                            rd_icon.setBackgroundColor(Color.parseColor(AppService.mainbackground));

                            // EXTRA_EMAIL takes a String array, so the single address is wrapped
                            // in one. The message/rfc822 type limits the offered apps to those
                            // that handle email.
                            final String[] mailarr = {mail};
                            mainBtnLnr.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try {
                                        Intent send = new Intent(Intent.ACTION_SEND);
                                        send.putExtra(Intent.EXTRA_EMAIL, mailarr);
                                        send.setType("message/rfc822");
                                        startActivity(send);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                            mnlnr.addView(view_button);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            //iTEMS URLS
            ArrayList<HashMap<String, String>> getUrlList = AppService.urlsList;
            // urls lists online_id values separated by commas, with no trimming. Each id is
            // compared with every entry of AppService.urlsList, so rows follow the order of the
            // string, an id listed twice gives two rows, and " 5" would not match "5".
            if(urls != null && urls.length() > 0) {
                String[] strs = urls.split(",");
                for (final String str : strs) {
                    for (int i = 0; i < getUrlList.size(); i++) {
                        if (getUrlList.get(i).get("online_id").equals(str)) {
                            String weblink = getUrlList.get(i).get("weblink");
                            if (!weblink.startsWith("http")) {
                                weblink = "http://" + weblink;
                            }

                            if (weblink.length() > 0) {
                                final View view_button = factory_button.inflate(R.layout.rd_button, (ViewGroup) findViewById(R.id.mnlnr), false);

                                TextView rd_title = (TextView) view_button.findViewById(R.id.rd_title);
                                ImageView rd_icon = (ImageView) view_button.findViewById(R.id.rd_icon);
                                final LinearLayout mainBtnLnr = (LinearLayout) view_button.findViewById(R.id.mainBtnLnr);

                                if(isTablet) {
                                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    param.setMargins((int)h, 5, (int)h, 5);
                                    mainBtnLnr.setLayoutParams(param);
                                }

                                // This local name shadows the field, so the comments button still
                                // sends the notification title, not this link's label.
                                final String name = getUrlList.get(i).get("name");
                                final String openinapp = getUrlList.get(i).get("openinapp");

                                rd_title.setText(name);

                                String url_image = getUrlList.get(i).get("image");
                                // The icon URL is the domain plus the entry's image path, passed
                                // through AppService.splitIcon together with the current main
                                // theme.
                                imageLoader.displayImage(AppService.splitIcon(AppService.getAppDomain() + url_image, AppService.maintheme), rd_icon, options);


                                //Set theme colors
                                mainBtnLnr.setBackgroundColor(Color.parseColor(AppService.listbackground));
                                rd_title.setTextColor(Color.parseColor(AppService.listtitle));
                                rd_icon.setBackgroundColor(Color.parseColor(AppService.mainbackground));


                                final String wbst = weblink;

                                mainBtnLnr.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                        // An openinapp value of yes shows the link in
                                        // WebViewActivity. Any other value opens an external app,
                                        // but only after a network check, and shows the nointernet
                                        // error toast when offline.
                                        if (openinapp != null && openinapp.equals("yes")) {
                                            Intent in = new Intent(PushNotificationsActivity.this,
                                                    WebViewActivity.class);
                                            in.putExtra("url", wbst);
                                            in.putExtra("name", name);
                                            startActivity(in);
                                        } else {
                                            if (InternetAvailability.isNetworkAvailable()) {
                                                try {
                                                    Uri uri;
                                                    uri = Uri
                                                            .parse(wbst);
                                                    Intent send = new Intent(
                                                            Intent.ACTION_VIEW, uri);
                                                    startActivity(send);
                                                } catch (ActivityNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                setCrouton(AppService.nointernet, "error");
                                            }
                                        }
                                    }
                                });

                                mnlnr.addView(view_button);

                            }
                        }
                    }
                }
            }


            //Google Map
            if(location != null && location.length() > 0) {

                // The map row appears only for a non-empty location, and that string is used
                // verbatim as the URI for ACTION_VIEW.
                final View view_button = factory_button.inflate(R.layout.rd_button, (ViewGroup)findViewById(R.id.mnlnr), false);

                TextView rd_title = (TextView)view_button.findViewById(R.id.rd_title);
                ImageView rd_icon = (ImageView)view_button.findViewById(R.id.rd_icon);
                final LinearLayout mainBtnLnr = (LinearLayout)view_button.findViewById(R.id.mainBtnLnr);

                if(isTablet) {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    param.setMargins((int)h, 5, (int)h, 5);
                    mainBtnLnr.setLayoutParams(param);
                }

                final String loc = location;
                // When location_name is missing or empty, the row shows the raw location string as
                // its label.
                if(location_name == null || location_name.length() <= 0) {
                    location_name = loc;
                }

                rd_title.setText(location_name);

                int mapD = R.drawable.map;
                if(maintheme != null && maintheme.equals("light")){
                    mapD = R.drawable.map_dark;
                }
                rd_icon.setImageResource(mapD);



                //Set theme colors
                mainBtnLnr.setBackgroundColor(Color.parseColor(AppService.listbackground));
                rd_title.setTextColor(Color.parseColor(AppService.listtitle));
                rd_icon.setBackgroundColor(Color.parseColor(AppService.mainbackground));

                mainBtnLnr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Offline taps show the nointernet message and launch nothing.
                        if (InternetAvailability.isNetworkAvailable()) {
                            try {
                                Uri uri;
                                uri = Uri
                                        .parse(loc);
                                Intent send = new Intent(
                                        Intent.ACTION_VIEW, uri);
                                startActivity(send);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }

                        } else {
                            setCrouton(AppService.nointernet, "error");
                        }
                    }
                });

                mnlnr.addView(view_button);
            }


            //SHARE BUTTON
            boolean share = false;
            // Sharing is off unless enableshare is exactly yes; when it is off, the button is
            // hidden below.
            if(AppService.enableshare != null && AppService.enableshare.equals("yes")) {
                share = true;
            }
            ImageView shareBtn = findViewById(R.id.shareBtn);
            // The share icon follows mobileitemtheme, like the radio colors, not the header theme.
            int shareD = R.drawable.share_icon;
            if(AppService.mobileitemtheme != null
                    && AppService.mobileitemtheme.equals("light")){
                shareD = R.drawable.share;
            }
            shareBtn.setImageResource(shareD);
            if(share){
                final String share_title = title;
                shareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The message is assembled on a new thread, which also makes the
                        // TinyUrl.getTinyUrl call. It reads the app name and a newline, then the
                        // title and a newline (left out when the title is empty), then Google
                        // Play: followed by the short link.
                        new Thread(new Runnable() {
                            public void run() {

                                // The store link is built from this app's own package name.
                                String finalUrlStr = "https://play.google.com/store/apps/details?id=" + App.getContext().getPackageName();
                                final String appname = AppService.applicationname;
                                String txtMsg = appname + "\n";
                                if(share_title.length() > 0){
                                    txtMsg += share_title + "\n";
                                }
                                txtMsg += "Google Play: " + TinyUrl.getTinyUrl(finalUrlStr);

                                try{
                                    Intent iSend = new Intent();
                                    iSend.setAction(Intent.ACTION_SEND);
                                    iSend.putExtra(Intent.EXTRA_TEXT, txtMsg);
                                    iSend.setType("text/plain");
                                    // The share chooser is shown with an empty title.
                                    startActivity(Intent.createChooser(iSend, ""));
                                }
                                catch(ActivityNotFoundException e)
                                {
                                    e.printStackTrace();
                                }

                            }
                        }).start();

                    }
                });

            } else{
                shareBtn.setVisibility(View.GONE);
            }

            //RELATED
            if(related != null && related.length() > 0) {

                TextView relatedTxt = findViewById(R.id.relatedTxt);
                relatedTxt.setTypeface(App.font_bold);
                relatedTxt.setTextSize(18);
                relatedTxt.setTextColor(Color.parseColor(AppService.itemtitle));
                relatedTxt.setText(AppService.related);

                // related is a comma-separated list of item ids. Each id is looked up in the local
                // database for the current language, and the results are listed in the order of
                // the string.
                String[] strs = related.split(",");
                GeneralViewsDM generalViewsDM = new GeneralViewsDM(App.getContext());
                GeneralViewsItem item = null;
                final ArrayList<GeneralViewsItem> relatedList = new ArrayList<>();
                for(String str: strs) {

                    // The database is opened and closed around each lookup, so each call to
                    // getItemInfo happens inside its own open/close pair.
                    generalViewsDM.open();
                    item = generalViewsDM.getItemInfo(AppService.getLanguageSelection(), str);
                    generalViewsDM.close();
                    relatedList.add(item);
                }

                RecyclerView recycler_view = findViewById(R.id.relatedRecyclerView);
                RelatedAdapter adapter = new RelatedAdapter(relatedList,
                        new RelatedItemClickListener() {
                            @Override
                            public void onItemClick(View v, int pos) {
                                try{
                                    Intent in = new Intent(PushNotificationsActivity.this,
                                            GeneralViewsItemActivity.class);
                                    // The tapped item is passed as Serializable together with an
                                    // empty categoryId.
                                    in.putExtra("list", (Serializable) relatedList.get(pos));
                                    in.putExtra("categoryId", "");
                                    startActivity(in);
                                }
                                catch(ActivityNotFoundException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
                // Fixed size tells RecyclerView that adapter changes do not alter the size of the
                // RecyclerView itself; the list is laid out vertically.
                recycler_view.setHasFixedSize(true);
                recycler_view.setLayoutManager(new LinearLayoutManager(App.getContext()));
                recycler_view.setAdapter(adapter);

            }

            //AUTHORS
            RecyclerView authorsListView = findViewById(R.id.authorsRecyclerView);
            ArrayList<HashMap<String, String>> get_authors_list = AppService.authorsList;
            ArrayList<HashMap<String, String>> authors_list = new ArrayList<>();
            // authors is resolved the same way as urls, by exact online_id matches against
            // AppService.authorsList, in the order of the string. A repeated id adds the author
            // twice, an unmatched id adds nothing, and with no authors the list gets no adapter.
            if(authors != null && authors.length() > 0) {

                TextView authorsTxt = findViewById(R.id.authorsTxt);
                authorsTxt.setTypeface(App.font_bold);
                authorsTxt.setTextSize(18);
                authorsTxt.setTextColor(Color.parseColor(AppService.itemtitle));
                authorsTxt.setText(AppService.authors);

                String[] str = authors.split(",");
                for(int i=0;i<str.length;i++) {
                    for (int j = 0; j < get_authors_list.size(); j++) {
                        if (get_authors_list.get(j).get("online_id").equals(str[i])) {
                            authors_list.add(get_authors_list.get(j));
                        }
                    }
                }

                AuthorsAdapter adapter = new AuthorsAdapter(authors_list);
                authorsListView.setHasFixedSize(true);
                authorsListView.setLayoutManager(new LinearLayoutManager(App.getContext()));
                authorsListView.setAdapter(adapter);
            }


        } catch (JSONException e) {
            // The only handling is a printed stack trace; whatever was built before the failing
            // key stays on screen.
            e.printStackTrace();
        }




    }






    //CROUTONS
    private void setCrouton(String text, String type){

        // Maps the type string to a Toasty style with a long duration; info, error, success,
        // warning and normal are recognized, and any other type shows nothing. Because equals is
        // called on type, a null type throws. This screen only calls it with error.
        if(type.equals("info")) {
            Toasty.info(PushNotificationsActivity.this, text, Toast.LENGTH_LONG, true).show();
        } else if(type.equals("error")){
            Toasty.error(PushNotificationsActivity.this, text, Toast.LENGTH_LONG, true).show();
        } else if(type.equals("success")){
            Toasty.success(PushNotificationsActivity.this, text, Toast.LENGTH_LONG, true).show();
        } else if(type.equals("warning")){
            Toasty.warning(PushNotificationsActivity.this, text, Toast.LENGTH_LONG, true).show();
        } else if(type.equals("normal")){
            Toasty.normal(PushNotificationsActivity.this, text, Toast.LENGTH_LONG).show();
        }

    }



}
