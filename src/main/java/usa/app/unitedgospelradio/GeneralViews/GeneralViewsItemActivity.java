/*
 * Builds a detail screen for one content item that arrives in the launching intent under the key
 * "list", and fills it from that item's fields and from static settings held on AppService.
 * Everything happens in onCreate, in order. It sets theme colours and the header buttons, then
 * renders an HTML body in a WebView whose default font size follows a three-way radio choice saved
 * in shared preferences. It then adds a photo grid parsed from JSON, a column of tappable contact
 * rows, related items read from the local database, and matched authors. At the bottom it shows
 * either a banner ad unit or image ads from AppService.adsList, rotated by a Timer that onDestroy
 * cancels.
 */
package usa.app.unitedgospelradio.GeneralViews;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.Authors.AuthorsAdapter;
import usa.app.unitedgospelradio.Comments.CommentsActivity;
import usa.app.unitedgospelradio.Galleries.PhotoGalleryAdapter;
import usa.app.unitedgospelradio.Galleries.PhotoGalleryItemActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.WebView.WebViewActivity;
import usa.app.unitedgospelradio.db.GeneralViewsDM;
import usa.app.unitedgospelradio.widgets.ExpandableHeightGridView;
import usa.app.unitedgospelradio.widgets.InternetAvailability;
import usa.app.unitedgospelradio.widgets.JSONRetriever;
import usa.app.unitedgospelradio.widgets.TinyUrl;

/**
 * Detail screen for a single GeneralViewsItem. Tapping a related item starts another instance of
 * this same class, so several of these screens can sit on the back stack at once, and they share
 * the static fields below.
 */
public class GeneralViewsItemActivity extends AppCompatActivity {

    /**
     * Replaced by a new empty list in every onCreate, then filled from the item's photo gallery
     * JSON. The grid adapter and the grid click handler, which passes it to
     * PhotoGalleryItemActivity, both use this list.
     */
    static ArrayList<HashMap<String, String>> photoGalleryList;
    /**
     * Bottom container for advertising. Depending on settings it holds an AdView, an ImageView
     * driven by the rotator, or nothing, and in the last case its height is set to 0.
     */
    static RelativeLayout admob_layout;
    /**
     * Copied from AppService in onCreate and forwarded to CommentsActivity as the "shortname"
     * extra.
     */
    static String disqusshortname = "";
    /**
     * Copied from AppService in onCreate. The comments button is shown unless this is null or
     * exactly "no", and the value itself is sent as the "type" extra.
     */
    static String enableComments = "";
    /**
     * Copied from AppService. Only the exact value "light" switches the contact-row icons to their
     * _dark drawables, and null or any other value keeps the default icons.
     */
    static String maintheme;
    /**
     * Copied from AppService. It picks the close and comments icons in the header, and "light"
     * selects the darker icon variants.
     */
    static String mobileheadertheme;
    static String TAG = "App";
    /**
     * Index into AppService.adsList of the image ad being shown. The rotator advances it and the
     * ad click handler reads it. Being static, it is not reset by onCreate and keeps its value
     * across instances of this screen.
     */
    static int advCnt;
    /**
     * Created only when there are two or more image ads. It is null otherwise, which is why
     * onDestroy checks it before cancelling.
     */
    Timer animTimer;

    /**
     * Builds the whole screen in one pass. Item content is set up only when getIntent() is
     * non-null, and the ad area is set up afterwards in every case. No layout work is deferred,
     * apart from the tablet header image height, which waits for the first global layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_views_item);

        // Read from a resource bool. It decides the tablet header image path, the 3-column
        // gallery, the 120 dp side margins on contact rows and the 100 dp image-ad height.
        final boolean isTablet = App.getContext().getResources().getBoolean(R.bool.isTablet);
        final ImageLoader imageLoader = ImageLoader.getInstance();
        // The image loader singleton is initialised here with a default configuration built from
        // the application context, before any displayImage or loadImage call in this method.
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
        // Transparent placeholders are used for loading, failed and empty URIs, so a missing or
        // broken image leaves a blank area instead of an error icon. Images are also cached on
        // disk.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(android.R.color.transparent)
                .showImageForEmptyUri(android.R.color.transparent)
                .showImageOnLoading(android.R.color.transparent)
                .resetViewBeforeLoading(false)
                .cacheOnDisk(true)
                .build();

        final Intent intent = getIntent();

        // Only the item-specific part of the screen lives inside this block. The ad container code
        // after it runs whether or not an intent is present.
        if (intent != null) {
            RelativeLayout main_lnr = findViewById(R.id.main_lnr);
            // Color.parseColor throws IllegalArgumentException for strings it cannot read. This
            // and every later parseColor call therefore need the AppService colour fields to hold
            // a form such as #RRGGBB or #AARRGGBB.
            main_lnr.setBackgroundColor(Color.parseColor(AppService.itembackgroundstrict));

            maintheme = AppService.maintheme;
            mobileheadertheme = AppService.mobileheadertheme;

            final RadioGroup radioGroup = findViewById(R.id.radioGroup);
            RadioButton radioButton1 = findViewById(R.id.id_a);
            RadioButton radioButton2 = findViewById(R.id.id_ap);
            RadioButton radioButton3 = findViewById(R.id.id_app);
            // The item theme colour defaults to dark. Only the exact string "light" switches it,
            // so null or any other value such as "Light" stays dark.
            String mobileitemtheme = AppService.mobileitemtheme;
            int theme = R.color.dark_theme;
            if (mobileitemtheme != null) {
                if (mobileitemtheme.equals("light")) {
                    theme = R.color.light_theme;
                }
            }

            radioButton1.setHighlightColor(ContextCompat.getColor(App.getContext(), theme));
            radioButton2.setHighlightColor(ContextCompat.getColor(App.getContext(), theme));
            radioButton3.setHighlightColor(ContextCompat.getColor(App.getContext(), theme));
            // setButtonTintList needs API 21. On older devices the radio buttons pick up the theme
            // only through their highlight and text colours.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                radioButton1.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(App.getContext(), theme)));
                radioButton2.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(App.getContext(), theme)));
                radioButton3.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(App.getContext(), theme)));
            }
            radioButton1.setTextColor(ContextCompat.getColor(App.getContext(), theme));
            radioButton2.setTextColor(ContextCompat.getColor(App.getContext(), theme));
            radioButton3.setTextColor(ContextCompat.getColor(App.getContext(), theme));

            View divider = findViewById(R.id.divider);
            View divider2 = findViewById(R.id.divider_2);
            View divider3 = findViewById(R.id.divider_3);
            divider.setBackgroundColor(ContextCompat.getColor(App.getContext(), theme));
            divider2.setBackgroundColor(ContextCompat.getColor(App.getContext(), theme));
            divider3.setBackgroundColor(ContextCompat.getColor(App.getContext(), theme));

            // The item must be present. Its getters are called directly throughout the rest of
            // onCreate and inside the click handlers, with no null check.
            final GeneralViewsItem item = (GeneralViewsItem) this.getIntent().getSerializableExtra("list");
            // open fragment selected date
            String fragmentSelectedDate = getIntent().getStringExtra("selected_date");

            LinearLayout headerBg = findViewById(R.id.header);
            headerBg.setBackgroundColor(Color.parseColor(AppService.headerbackground));

            enableComments = AppService.enablecomments;
            disqusshortname = AppService.disqusshortname;
            ImageView closeBtn = findViewById(R.id.closeBtn);
            int mobilethemeImage = R.drawable.ic_menu;
            // With a non-null header theme, "light" gives ic_menu_dark and anything else gives
            // ic_menu. A null theme also keeps ic_menu from the initial value.
            if (mobileheadertheme != null) {
                if (mobileheadertheme.equals("light")) {
                    mobilethemeImage = R.drawable.ic_menu_dark;
                }
                else {
                    mobilethemeImage = R.drawable.ic_menu;
                }
            }
            closeBtn.setImageResource(mobilethemeImage);
            // The close button just finishes this screen, which returns to whatever screen started
            // it.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
            ImageView commentsBtn = findViewById(R.id.commentsBtn);
            // The names run the other way from the menu icon: a "light" header gets comments_icon,
            // and any other value or null gets comments_icon_light.
            int mobilethemeImage2 = R.drawable.comments_icon_light;
            if (mobileheadertheme != null) {
                if (mobileheadertheme.equals("light")) {
                    mobilethemeImage2 = R.drawable.comments_icon;
                }
                else {
                    mobilethemeImage2 = R.drawable.comments_icon_light;
                }
            }
            commentsBtn.setImageResource(mobilethemeImage2);

            // Example: "no" hides the button. Null also hides it, because of the null check. Any
            // other string shows the button and is passed on unchanged as the comment type.
            if (enableComments != null && ! enableComments.equals("no")) {
                commentsBtn.setVisibility(View.VISIBLE);
                commentsBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The item's id, title and path are passed, together with the static
                        // shortname and comment type, so CommentsActivity can identify which
                        // item's comments to show.
                        Intent intentComments = new Intent(GeneralViewsItemActivity.this, CommentsActivity.class);
                        intentComments.putExtra("item_id", item.getId());
                        intentComments.putExtra("title", item.getTitle());
                        intentComments.putExtra("link", item.getPath());
                        intentComments.putExtra("shortname", disqusshortname);
                        intentComments.putExtra("type", enableComments);
                        startActivity(intentComments);
                    }
                });
            }
            else {
                commentsBtn.setVisibility(View.GONE);
            }

            String fragmentSelectedDateHtml = "";
            // Example: a selected date X with event start S and end E gives "<div
            // style='color:#C'> X S - E </div>", where C is AppService.itemtitle. The three values
            // are HTML-escaped, so markup in them is shown as text. String.valueOf turns a null
            // start or end into the text "null".
            if (fragmentSelectedDate != null && fragmentSelectedDate.length() > 0) {
                fragmentSelectedDateHtml = "<div style='color:#" + AppService.itemtitle + "'> " + TextUtils.htmlEncode(fragmentSelectedDate) + " " + TextUtils.htmlEncode(String.valueOf(item.getEventStart())) + " - " + TextUtils.htmlEncode(String.valueOf(item.getEventEnd())) + " </div>";
            }

            TextView titleTxt = findViewById(R.id.title);
            // The header title is styled here from AppService.headertitle and the app's bold font,
            // and it shows the item title unchanged.
            titleTxt.setTextSize(18);
            titleTxt.setTextColor(Color.parseColor(AppService.headertitle));
            titleTxt.setTypeface(App.font_bold);
            titleTxt.setText(item.getTitle());

            // Firebase Analytics
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(App.getContext());
            // The screen is reported to Firebase Analytics under the item's title, so each item
            // shows up as its own screen name.
            firebaseAnalytics.setCurrentScreen(GeneralViewsItemActivity.this, item.getTitle(), null);

            final ImageView logoImg = findViewById(R.id.logoImg);

            // Image paths are relative, so the app domain is prepended. A null or empty path hides
            // the image view instead.
            String logo_image = item.getImage();
            if (logo_image != null && logo_image.length() > 0) {
                logo_image = AppService.getAppDomain() + logo_image;
                // On phones the loader puts the image straight into the view. On tablets the
                // bitmap is loaded first, so the view height can be fixed afterwards and the view
                // hidden on failure.
                if (! isTablet) {
                    imageLoader.displayImage(logo_image, logoImg, options);
                }
                else {
                    imageLoader.loadImage(logo_image, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // A failed load on a tablet removes the view entirely instead of
                            // leaving the transparent placeholder in place.
                            logoImg.setVisibility(View.GONE);
                        }
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            logoImg.setImageBitmap(loadedImage);
                            logoImg.getViewTreeObserver().addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {

                                    // This code is reached only through the tablet branch, where
                                    // isTablet is true, so the height comes from 320 dp. At a
                                    // density of 2.0 that is 640 px.
                                    int padding = 220;
                                    if (isTablet) {
                                        padding = 320;
                                    }
                                    float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, App.getContext().getResources().getDisplayMetrics());
                                    ViewGroup.LayoutParams layoutParams = logoImg.getLayoutParams();
                                    layoutParams.height = (int)pixels;
                                    // The listener removes itself on the first layout pass.
                                    // Otherwise setting the layout params would trigger another
                                    // layout and call it again.
                                    logoImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    logoImg.setLayoutParams(layoutParams);

                                }
                            });
                        }
                    });

                }
            }
            else {
                logoImg.setVisibility(View.GONE);
            }

            // loading photogallery
            String photogalleryItem = item.getPhotogallery();
            ExpandableHeightGridView photogalleryGrid = findViewById(R.id.gridView);
            // Expanded mode lets the grid take the full height of its contents, so it scrolls with
            // the rest of the page.
            photogalleryGrid.setExpanded(true);
            photoGalleryList = new ArrayList<HashMap<String, String>>();
            if (photogalleryItem != null && photogalleryItem.length() > 0) {
                try {
                    JSONObject jsonObj = new JSONObject(photogalleryItem);
                    for (int k = 0; k < jsonObj.length(); k++) {
                        JSONObject gallery1 = jsonObj.getJSONObject(String.valueOf(k));
                        HashMap<String, String> galleryMap = new HashMap<String, String>();
                        String index = gallery1.getString("url_image");
                        String url_image = "";
                        if (index != null && index.length() > 0) {
                            // An empty url_image stays an empty string instead of becoming the
                            // bare domain, so that entry gets a blank image.
                            url_image = AppService.getAppDomain() + index;
                        }
                        galleryMap.put("title", gallery1.getString("title"));
                        galleryMap.put("url_image", url_image);
                        photoGalleryList.add(galleryMap);
                    }
                    if (photoGalleryList.size() > 0) {
                        if (isTablet) {
                            // Tablets get three columns. Phones keep the column count set in the
                            // layout.
                            photogalleryGrid.setNumColumns(3);
                        }
                        photogalleryGrid.setAdapter(new PhotoGalleryAdapter(this, photoGalleryList));
                        photogalleryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                // Sending image position to PhotoGalleryItemActivity
                                Intent i = new Intent(GeneralViewsItemActivity.this, PhotoGalleryItemActivity.class);
                                // passing array index
                                i.putExtra("position", String.valueOf(position));
                                // The whole list is sent along with the tapped index, given as a
                                // string, so the gallery screen can open at that photo and page
                                // through the others.
                                i.putExtra("list", photoGalleryList);
                                startActivity(i);
                            }
                        });
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The video gallery is an HTML fragment that is appended to the body as it is. A null
            // value is turned into "" so the length check further down cannot fail.
            String videogallery = item.getVideogallery();
            if (videogallery != null && videogallery.length() > 0) {
            }
            else {
                videogallery = "";
            }

            // The description WebView is not focusable, has a transparent background so the screen
            // colour shows through, and has JavaScript and DOM storage enabled for the embedded
            // content.
            WebView aboutTxt = findViewById(R.id.aboutTxt);
            aboutTxt.setFocusable(false);
            aboutTxt.setBackgroundColor(Color.TRANSPARENT);
            WebSettings webSettings = aboutTxt.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);

            String shortDescription = item.getShortDescription();
            String max = item.getDescription();

            // html view
            String maxHtml = "";
            // The body is built in a fixed order: date line, short description, description, video
            // fragment. Each part except the date line is followed by <br/>. Example: short "A",
            // empty description and video "V" give "A<br/>V<br/>".
            if (fragmentSelectedDateHtml.length() > 0) {
                maxHtml = maxHtml + fragmentSelectedDateHtml;
            }
            if (shortDescription != null && shortDescription.length() > 0) {
                maxHtml = maxHtml + shortDescription + "<br/>";
            }
            if (max != null && max.length() > 0) {
                maxHtml = maxHtml + max + "<br/>";
            }
            if (videogallery.length() > 0) {
                maxHtml = maxHtml + videogallery + "<br/>";
            }

            String mimeType = "text/html";
            String encoding = "utf-8";
            // The wrapper page sets the viewport, pulls a web font, colours the text with
            // AppService.itemtitle, blocks text selection and limits images and iframes to the
            // page width. The base element makes relative URLs resolve under the app domain with a
            // trailing slash.
            String htmlTxt = "<html><head><meta name='viewport' content='target-densityDpi=device-dpi'><link href='http://fonts.googleapis.com/css?family=Open+Sans+Condensed:300&subset=greek-ext,greek' rel='stylesheet' ><style> body { font-family: 'Open Sans Condensed'; color:" + AppService.itemtitle + "; -webkit-user-select: none; } iframe{ display:inline; height:auto; max-width:100%; } img{ display:inline; height:auto; max-width:100%; } </style></head><base href='" + AppService.getAppDomain() + "/' /><body>" + maxHtml + "</body></html>";

            // No base URL is passed here. Relative links in the body resolve through the base
            // element in the markup instead.
            aboutTxt.loadDataWithBaseURL(null, htmlTxt, mimeType, encoding, null);
            // Back first steps through the WebView's own history, if any, and consumes the key.
            // Otherwise it returns false, so the activity handles Back and closes.
            aboutTxt.setOnKeyListener(new View.OnKeyListener() {
                @Override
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

            // Reading from preferences
            final SharedPreferences prefs = App.getContext().getSharedPreferences("prefs3ds", Context.MODE_PRIVATE);
            // The stored positions 0, 1 and 2 map to font sizes 18, 20 and 22. Any other stored
            // value falls back to 18 and the first button. The preference file is shared across
            // the app, so the choice carries over to every item screen.
            int pos = prefs.getInt("radio_position", 0);
            int font = 18;
            if (pos == 0) {
                font = 18;
                radioGroup.check(R.id.id_a);
            }
            else if (pos == 1) {
                font = 20;
                radioGroup.check(R.id.id_ap);
            }
            else if (pos == 2) {
                font = 22;
                radioGroup.check(R.id.id_app);
            }
            else {
                font = 18;
                radioGroup.check(R.id.id_a);
            }
            webSettings.setDefaultFontSize(font);
            // The listener is registered after the check() calls above. Restoring the saved choice
            // therefore does not fire it, and it does not write the same value back to
            // preferences.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int font = 18;
                    //Writing to preferences
                    SharedPreferences.Editor editor = prefs.edit();
                    // Each choice stores its position and applies the matching size right away.
                    // Example: picking id_app saves 2 and sets the default font size to 22.
                    if (checkedId == R.id.id_a) {
                        font = 18;
                        editor.putInt("radio_position", 0);
                    }
                    else if (checkedId == R.id.id_ap) {
                        font = 20;
                        editor.putInt("radio_position", 1);
                    }
                    else if (checkedId == R.id.id_app) {
                        font = 22;
                        editor.putInt("radio_position", 2);
                    }
                    else {
                        font = 18;
                        editor.putInt("radio_position", 0);
                    }
                    editor.apply();
                    // This uses the webSettings of the description WebView captured from onCreate,
                    // so only the description text resizes and the form WebView does not.
                    webSettings.setDefaultFontSize(font);
                }
            });

            // Contact rows are appended to this container in a fixed order: form, phones, emails,
            // links, address. Each row is inflated from rd_button, so they all share one look.
            final LinearLayout contactBtns = this.findViewById(R.id.contactBtns);

            final LayoutInflater li = LayoutInflater.from(App.getContext());
            // The 120 dp side margin is applied only to rows on tablets. It is computed once here
            // and reused for every row.
            float pxMainBtnLnrMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, App.getContext().getResources().getDisplayMetrics());

            // add form
            final WebView formTxt = findViewById(R.id.formTxt);
            String form = item.getForm();
            String formTitle = item.getFormTitle();
            // A non-empty form path adds one row. Tapping it opens an overlay WebView loading the
            // domain plus the form path. The overlay's close button only hides it and leaves the
            // loaded page in place.
            if (form != null && form.length() > 0) {
                final LinearLayout webviewLnr = findViewById(R.id.webview_lnr);
                ImageView closeBtnWv = findViewById(R.id.closeBtnWv);
                closeBtnWv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        webviewLnr.setVisibility(View.GONE);
                    }
                });
                // The full form URL is built once here and captured by the row's click handler.
                final String frm = AppService.getAppDomain() + item.getForm();
                final View vf = li.inflate(R.layout.rd_button, (ViewGroup) findViewById(R.id.mnlnr), false);
                TextView rdtitleTxtF = vf.findViewById(R.id.rd_title);
                ImageView rdiconF = vf.findViewById(R.id.rd_icon);
                LinearLayout mainBtnLnrF = vf.findViewById(R.id.mainBtnLnr);
                if (isTablet) {
                    LinearLayout.LayoutParams paramsF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int hMarginF = (int)pxMainBtnLnrMargin;
                    paramsF.setMargins(hMarginF, 5, hMarginF, 5);
                    mainBtnLnrF.setLayoutParams(paramsF);
                }
                rdtitleTxtF.setText(formTitle);
                int id = R.drawable.web;
                if (maintheme != null) {
                    if (maintheme.equals("light")) {
                        id = R.drawable.web_dark;
                    }
                }
                rdiconF.setImageResource(id);
                mainBtnLnrF.setBackgroundColor(Color.parseColor(AppService.listbackground));
                rdtitleTxtF.setTextColor(Color.parseColor(AppService.listtitle));
                rdiconF.setBackgroundColor(Color.parseColor(AppService.mainbackground));
                // add listener
                mainBtnLnrF.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The overlay is shown and the form is loaded only when the network check
                        // passes. Otherwise the no-internet message is shown as an error toast.
                        if (InternetAvailability.isNetworkAvailable()) {
                            webviewLnr.setVisibility(View.VISIBLE);
                            formTxt.setFocusable(true);
                            WebSettings webSettings = formTxt.getSettings();
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setDomStorageEnabled(true);
                            formTxt.loadUrl(frm);
                            // The client is set just after loadUrl is called. Its override loads
                            // every link inside the same WebView instead of handing it to another
                            // app.
                            formTxt.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    view.loadUrl(url);
                                    return true;
                                }
                            });
                        }
                        else {
                            setCrouton(AppService.nointernet, "error");
                        }
                    }
                });
                contactBtns.addView(vf);
            }

            // add phones
            String phones = item.getPhone();
            if (phones != null && phones.length() > 0) {
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(phones);
                    for (int k = 0; k < jsonObj.length(); k++) {
                        final String phoneNumber = jsonObj.getString(String.valueOf(k));
                        if (phoneNumber != null && phoneNumber.length() > 0) {
                            final View vp = li.inflate(R.layout.rd_button, (ViewGroup) findViewById(R.id.mnlnr), false);
                            TextView rdtitleTxtP = vp.findViewById(R.id.rd_title);
                            ImageView rdiconP = vp.findViewById(R.id.rd_icon);
                            LinearLayout mainBtnLnrP = vp.findViewById(R.id.mainBtnLnr);
                            if (isTablet) {
                                LinearLayout.LayoutParams paramsP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                int hMarginP = (int)pxMainBtnLnrMargin;
                                paramsP.setMargins(hMarginP, 5, hMarginP, 5);
                                mainBtnLnrP.setLayoutParams(paramsP);
                            }
                            // The raw number is shown as the row label and is also used, after
                            // "tel:", to build the call URI.
                            rdtitleTxtP.setText(phoneNumber);
                            int id = R.drawable.phone;
                            if (maintheme != null) {
                                if (maintheme.equals("light")) {
                                    id = R.drawable.phone_dark;
                                }
                            }
                            rdiconP.setImageResource(id);
                            mainBtnLnrP.setBackgroundColor(Color.parseColor(AppService.listbackground));
                            rdtitleTxtP.setTextColor(Color.parseColor(AppService.listtitle));
                            rdiconP.setBackgroundColor(Color.parseColor(AppService.mainbackground));
                            // add listener
                            mainBtnLnrP.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    try {
                                        // Without the CALL_PHONE permission the tap only asks for
                                        // it, using request code 0. This class does not handle the
                                        // permission result, so the call starts on a later tap,
                                        // once the permission has been granted.
                                        if (ActivityCompat.checkSelfPermission(App.getContext(),
                                                android.Manifest.permission.CALL_PHONE) !=
                                                PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(GeneralViewsItemActivity.this,
                                                    new String[]{android.Manifest.permission.CALL_PHONE},
                                                    0);
                                        }
                                        else {
                                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                                            callIntent.setData(Uri.parse("tel:" + phoneNumber));
                                            startActivity(callIntent);
                                        }
                                    }
                                    catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            contactBtns.addView(vp);
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // add email
            String emails = item.getEmail();
            // Emails are parsed like phones: keys "0".."n-1", empty values skipped, and the loop
            // stops at the first missing key.
            if (emails != null && emails.length() > 0) {
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(emails);
                    for (int k = 0; k < jsonObj.length(); k++) {
                        final String email = jsonObj.getString(String.valueOf(k));
                        if (email != null && email.length() > 0) {
                            final View vm = li.inflate(R.layout.rd_button, (ViewGroup) findViewById(R.id.mnlnr), false);
                            TextView rdtitleTxt = vm.findViewById(R.id.rd_title);
                            ImageView rdicon = vm.findViewById(R.id.rd_icon);
                            LinearLayout mainBtnLnr = vm.findViewById(R.id.mainBtnLnr);
                            if (isTablet) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                int hMargin = (int)pxMainBtnLnrMargin;
                                params.setMargins(hMargin, 5, hMargin, 5);
                                mainBtnLnr.setLayoutParams(params);
                            }
                            rdtitleTxt.setText(email);
                            int id = R.drawable.mail;
                            if (maintheme != null) {
                                if (maintheme.equals("light")) {
                                    id = R.drawable.mail_dark;
                                }
                            }
                            rdicon.setImageResource(id);
                            mainBtnLnr.setBackgroundColor(Color.parseColor(AppService.listbackground));
                            rdtitleTxt.setTextColor(Color.parseColor(AppService.listtitle));
                            rdicon.setBackgroundColor(Color.parseColor(AppService.mainbackground));
                            // add listener
                            final String[] einfo = { email };
                            mainBtnLnr.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    try {
                                        Intent email = new Intent(Intent.ACTION_SEND);
                                        email.putExtra(Intent.EXTRA_EMAIL, einfo);
                                        // The message/rfc822 type narrows the chooser to apps that
                                        // handle email messages. If none is installed,
                                        // ActivityNotFoundException is caught and logged.
                                        email.setType("message/rfc822");
                                        startActivity(email);
                                    }
                                    catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            contactBtns.addView(vm);
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Urls
            final ArrayList<HashMap<String, String>> urlsList = AppService.urlsList;
            String urlss = item.getUrls();
            if (urlss != null && urlss.length() > 0) {
                final String[] urlsplit = urlss.split(",");
                for (int i = 0; i < urlsplit.length; i++) {
                    for (int j = 0; j < urlsList.size(); j++) {
                        if ( urlsList.get(j).get("online_id").equals(urlsplit[i]) ) {
                            String l = urlsList.get(j).get("weblink");
                            if (! l.startsWith("http")) {
                                l = "http://" + l;
                            }
                            if (l.length() > 0) {
                                final String link = l;
                                final View vm = li.inflate(R.layout.rd_button, (ViewGroup) findViewById(R.id.mnlnr), false);
                                TextView rdtitleTxt = vm.findViewById(R.id.rd_title);
                                ImageView rdicon = vm.findViewById(R.id.rd_icon);
                                LinearLayout mainBtnLnr = vm.findViewById(R.id.mainBtnLnr);
                                if (isTablet) {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    int hMargin = (int)pxMainBtnLnrMargin;
                                    params.setMargins(hMargin, 5, hMargin, 5);
                                    mainBtnLnr.setLayoutParams(params);
                                }
                                final String name = urlsList.get(j).get("name");
                                final String openInApp = urlsList.get(j).get("openinapp");
                                rdtitleTxt.setText(name);
                                // The icon path is prefixed with the app domain and passed through
                                // AppService.splitIcon with the main theme before it is loaded
                                // into the row.
                                String icon = AppService.getAppDomain() + urlsList.get(j).get("image");
                                // split icon
                                icon = AppService.splitIcon(icon, AppService.maintheme);
                                imageLoader.displayImage(icon, rdicon, options);

                                mainBtnLnr.setBackgroundColor(Color.parseColor(AppService.listbackground));
                                rdtitleTxt.setTextColor(Color.parseColor(AppService.listtitle));
                                rdicon.setBackgroundColor(Color.parseColor(AppService.mainbackground));
                                // add listener
                                mainBtnLnr.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        // Links marked openinapp "yes" open in WebViewActivity
                                        // with no network check. All others go to an external
                                        // ACTION_VIEW handler, but only when the network is
                                        // available.
                                        if (openInApp != null && openInApp.equals("yes")) {
                                            Intent intent = new Intent(GeneralViewsItemActivity.this, WebViewActivity.class);
                                            intent.putExtra("url", link);
                                            intent.putExtra("name", name);
                                            startActivity(intent);
                                        }
                                        else {
                                            if (InternetAvailability.isNetworkAvailable()) {
                                                try {
                                                    Uri uri = Uri.parse(link);
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                    startActivity(intent);
                                                }
                                                catch (ActivityNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            else {
                                                setCrouton(AppService.nointernet, "error");
                                            }
                                        }
                                    }
                                });
                                contactBtns.addView(vm);
                            }
                        }
                    }
                }
            }

            // add address
            final String location = item.getLocation();
            if (location != null && location.length() > 0) {
                final View vm = li.inflate(R.layout.rd_button, (ViewGroup) findViewById(R.id.mnlnr), false);
                TextView rdtitleTxt = vm.findViewById(R.id.rd_title);
                ImageView rdicon = vm.findViewById(R.id.rd_icon);
                LinearLayout mainBtnLnr = vm.findViewById(R.id.mainBtnLnr);
                if (isTablet) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int hMargin = (int)pxMainBtnLnrMargin;
                    params.setMargins(hMargin, 5, hMargin, 5);
                    mainBtnLnr.setLayoutParams(params);
                }
                if (item.getLocation_name() != null && item.getLocation_name().length() > 0) {
                    rdtitleTxt.setText(item.getLocation_name());
                }
                else {
                    rdtitleTxt.setText(item.getLocation());
                }
                int id = R.drawable.map;
                if (maintheme != null) {
                    if (maintheme.equals("light")) {
                        id = R.drawable.map_dark;
                    }
                }
                rdicon.setImageResource(id);
                mainBtnLnr.setBackgroundColor(Color.parseColor(AppService.listbackground));
                rdtitleTxt.setTextColor(Color.parseColor(AppService.listtitle));
                rdicon.setBackgroundColor(Color.parseColor(AppService.mainbackground));
                // add listener
                mainBtnLnr.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (InternetAvailability.isNetworkAvailable()) {
                            try {
                                Uri uri = Uri.parse(location);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                            catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            setCrouton(AppService.nointernet, "error");
                        }
                    }
                });
                contactBtns.addView(vm);
            }

            // load related articles
            String related = item.getRelated();
            // Related ids are comma-separated, and each one is looked up in the local database for
            // the current language. The database is opened and closed around every single lookup.
            // Results are added in the order of the ids, including whatever getItemInfo returns.
            if (related != null && related.length() > 0) {
                TextView relatedTxt = findViewById(R.id.relatedTxt);
                relatedTxt.setTypeface(App.font_bold);
                relatedTxt.setTextSize(18);
                relatedTxt.setTextColor(Color.parseColor(AppService.itemtitle));
                relatedTxt.setText(AppService.related);
                String[] rlist = related.split(",");
                GeneralViewsDM generalViewsDM = new GeneralViewsDM (App.getContext());
                final ArrayList<GeneralViewsItem> relatedList = new ArrayList<GeneralViewsItem>();
                for (String id : rlist) {
                    generalViewsDM.open();
                    GeneralViewsItem item1 = generalViewsDM.getItemInfo(AppService.getLanguageSelection(), id);
                    generalViewsDM.close();
                    relatedList.add(item1);
                }

                RecyclerView relatedRecyclerView = findViewById(R.id.relatedRecyclerView);
                // Nested scrolling is turned off, so the list moves with the page scroll instead
                // of scrolling on its own.
                relatedRecyclerView.setNestedScrollingEnabled(false);

                // Tapping a related item starts a new copy of this screen with that item and an
                // empty categoryId. The current screen stays on the back stack.
                RelatedAdapter adapter = new RelatedAdapter(relatedList, new RelatedItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        try {
                            Intent intent = new Intent(GeneralViewsItemActivity.this, GeneralViewsItemActivity.class);
                            intent.putExtra("list", (Serializable) relatedList.get(position));
                            intent.putExtra("categoryId", "");
                            startActivity(intent);
                        }
                        catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });

                relatedRecyclerView.setHasFixedSize(true);
                RecyclerView.LayoutManager relatedLayoutManager = new LinearLayoutManager(App.getContext());
                relatedRecyclerView.setLayoutManager(relatedLayoutManager);
                relatedRecyclerView.setAdapter(adapter);
            }

            // load authors
            String authors = item.getAuthors();
            // Author ids are matched against AppService.authorsList in the order of the ids. The
            // matched maps are added as they are, so the adapter uses the same map objects held by
            // AppService.
            if (authors != null && authors.length() > 0) {
                TextView authorsTxt = findViewById(R.id.authorsTxt);
                authorsTxt.setTypeface(App.font_bold);
                authorsTxt.setTextSize(18);
                authorsTxt.setTextColor(Color.parseColor(AppService.itemtitle));
                authorsTxt.setText(AppService.authors);

                RecyclerView authorsRecyclerView = findViewById(R.id.authorsRecyclerView);
                authorsRecyclerView.setNestedScrollingEnabled(false);

                final ArrayList<HashMap<String, String>> list = AppService.authorsList;

                final ArrayList<HashMap<String, String>> authorsList = new ArrayList<HashMap<String, String>>();

                final String[] authorsSplit = authors.split(",");
                for (int i = 0; i < authorsSplit.length; i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if ( list.get(j).get("online_id").equals(authorsSplit[i]) ) {
                            authorsList.add(list.get(j));
                        }
                    }
                }

                AuthorsAdapter adapter = new AuthorsAdapter(authorsList);

                authorsRecyclerView.setHasFixedSize(true);
                RecyclerView.LayoutManager scheduleLayoutManager = new LinearLayoutManager(App.getContext());
                authorsRecyclerView.setLayoutManager(scheduleLayoutManager);
                authorsRecyclerView.setAdapter(adapter);
            }

            // add share button
            boolean enableshare = false;
            // Sharing is enabled only when the setting is exactly "yes". Otherwise the share
            // button is hidden.
            String enableshareStr = AppService.enableshare;
            if (enableshareStr != null && enableshareStr.equals("yes")) {
                enableshare = true;
            }

            ImageView shareBtn = findViewById(R.id.shareBtn);

            // A "light" item theme uses the share drawable. Any other value, or null, uses
            // share_icon.
            int mobileShareIcon = R.drawable.share_icon;
            if (mobileitemtheme != null) {
                if (mobileitemtheme.equals("light")) {
                    mobileShareIcon = R.drawable.share;
                }
                else {
                    mobileShareIcon = R.drawable.share_icon;
                }
            }
            shareBtn.setImageResource(mobileShareIcon);

            if (enableshare) {
                shareBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The share text is built on a separate thread, which includes the
                        // TinyUrl.getTinyUrl call on the store link. Example: app name N and title
                        // T give "N\nT\nGoogle Play: " followed by the shortened link. An empty
                        // title line is left out.
                        new Thread(new Runnable() {
                            public void run() {
                                String link = "https://play.google.com/store/apps/details?id=" + App.getContext().getPackageName();
                                String title = item.getTitle();
                                String shareBody = AppService.applicationname + "\n";
                                if (title.length() > 0) {
                                    shareBody = shareBody + title + "\n";
                                }
                                shareBody = shareBody + "Google Play: " + TinyUrl.getTinyUrl(link);
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);
                                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                    intent.setType("text/plain");
                                    startActivity(Intent.createChooser(intent, ""));
                                }
                                catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                    }
                });
            }
            else {
                shareBtn.setVisibility(View.GONE);
            }
        }

        // The ad area is set up even when there was no intent, and its background is always
        // coloured from AppService.bannerbackground.
        admob_layout = findViewById(R.id.admob_layout);
        admob_layout.setBackgroundColor(Color.parseColor(AppService.bannerbackground));
        // A banner value of exactly "yes" shows an ad unit with the AppService.banner id and smart
        // banner size. The listed test devices receive test ads instead of live ones.
        if (AppService.enablebanner != null && AppService.enablebanner.equals("yes")) {
            admob_layout.setVisibility(View.VISIBLE);
            String banner = AppService.banner;
            // Create an ad
            AdView adView = new AdView(GeneralViewsItemActivity.this);
            adView.setAdUnitId(banner);
            adView.setAdSize(AdSize.SMART_BANNER);
            admob_layout.addView(adView);

            // Create an ad request.
            AdRequest.Builder adBuilder = new AdRequest.Builder();
            adBuilder.addTestDevice("D2805371481C719E797F743609BC0432");
            adBuilder.addTestDevice("137C2FEBA5563BD9F009AB10EC4F8590");
            // Start loading the ad
            adView.loadAd(adBuilder.build());
        }
        else {
            // image ad
            final ArrayList<HashMap<String, String>> adsList = AppService.adsList;
            if (adsList != null && adsList.size() > 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) admob_layout.getLayoutParams();
                int adHeight = 50;
                if (isTablet) {
                    adHeight = 100;
                }
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight, getResources().getDisplayMetrics());
                admob_layout.setLayoutParams(params);

                final ImageView imgView = new ImageView(GeneralViewsItemActivity.this);
                imgView.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
                imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                admob_layout.addView(imgView);
                // add image click listeners
                imgView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (InternetAvailability.isNetworkAvailable()) {
                            String link = adsList.get(advCnt).get("clickurl");
                            if (link != null && link.length() > 0) {
                                if (! link.startsWith("http")) {
                                    link = "http://" + link;
                                }
                                try {
                                    Uri uri = Uri.parse(link);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                                catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // count click
                                String app_domain_store = AppService.getAppDomain() + getResources().getString(R.string.app_domain_prsr);

                                final String servicePath = app_domain_store + "acommon/store_banner_click.php";
                                final String adId = adsList.get(advCnt).get("id");
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") +
                                                    "&id=" + URLEncoder.encode(adId, "UTF-8");
                                            JSONRetriever.main(servicePath, data);
                                        }
                                        catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        }
                        else {
                            setCrouton(AppService.nointernet, "error");
                        }
                    }
                });
                // banner rotator
                if (adsList.size() > 1) {
                    // The Handler is created on the main thread during onCreate, so runnables
                    // posted from the Timer thread update the ImageView on the UI thread.
                    final Handler mHandler = new Handler();
                    // Create runnable for posting
                    final Runnable mUpdateResults = new Runnable() {
                        // Each tick advances the index and wraps it. With three ads it runs 0, 1,
                        // 2, 0. The first tick fires at once, so starting from 0 the first image
                        // shown is ad 1.
                        public void run() {
                            advCnt++;
                            if (advCnt == adsList.size()) {
                                advCnt = 0;
                            }
                            imageLoader.displayImage(adsList.get(advCnt).get("imagelink"), imgView, options);
                        }
                    };
                    int delay = 0;
                    // The fixed-rate period is 5000 ms and there is no initial delay, so the
                    // images change every five seconds.
                    int period = 1000 * 5;
                    animTimer = new Timer();
                    animTimer.scheduleAtFixedRate(new TimerTask() {
                        public void run() {
                            mHandler.post(mUpdateResults);
                        }
                    }, delay, period);
                }
                else if (adsList.size() == 1) {
                    String imagelink = adsList.get(0).get("imagelink");
                    if (imagelink != null && imagelink.length() > 0) {
                        imageLoader.displayImage(imagelink, imgView, options);
                    }
                }
            }
            else {
                // With no ads, the container is made invisible and its height set to 0, so it
                // takes no space on screen.
                admob_layout.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) admob_layout.getLayoutParams();
                params.height = 0;
                admob_layout.setLayoutParams(params);
            }
        }

    }

    /**
     * Maps a type string to a Toasty style, always with long duration. Only "error" is used in
     * this class. Any type other than the five listed shows nothing.
     */
    private void setCrouton (String text, String type) {
        if (type.equals("info")) {
            Toasty.info(GeneralViewsItemActivity.this, text, Toast.LENGTH_LONG, true).show();
        }
        else if (type.equals("error")) {
            Toasty.error(GeneralViewsItemActivity.this, text, Toast.LENGTH_LONG, true).show();
        }
        else if (type.equals("success")) {
            Toasty.success(GeneralViewsItemActivity.this, text, Toast.LENGTH_LONG, true).show();
        }
        else if (type.equals("warning")) {
            Toasty.warning(GeneralViewsItemActivity.this, text, Toast.LENGTH_LONG, true).show();
        }
        else if (type.equals("normal")) {
            Toasty.normal(GeneralViewsItemActivity.this, text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Cancelling the Timer ends its scheduled ticks, so it stops posting ad changes for a screen
     * that is being destroyed.
     */
    @Override
    protected void onDestroy() {
        // the banner rotator stops with the screen
        if (animTimer != null)
            animTimer.cancel();
        super.onDestroy();
    }

}
