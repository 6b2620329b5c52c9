/*
 * Builds the About screen from display values held in static fields of AppService: a logo, a photo
 * gallery grid, an HTML description in a WebView, a font-size picker, contact rows for phones,
 * emails, links and a location, and a developer credit. newInstance stores the screen title in the
 * arguments, onCreate copies it into a field, and onCreateView uses it for the toolbar title and
 * does all of the remaining work in a single pass. Phone, email and gallery values are JSON
 * objects whose keys are the indices "0", "1" and so on, and each is read in order. Each contact
 * entry becomes an inflated rd_button row appended to one container, so the rows appear in the
 * order the sections run.
 */
package usa.app.unitedgospelradio.AboutUs;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.util.DisplayMetrics;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.Galleries.PhotoGalleryAdapter;
import usa.app.unitedgospelradio.Galleries.PhotoGalleryItemActivity;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.WebView.WebViewActivity;
import usa.app.unitedgospelradio.widgets.ExpandableHeightGridView;
import usa.app.unitedgospelradio.widgets.InternetAvailability;

/**
 * Fragment with no state beyond its arguments and the fields below; everything visible is rebuilt
 * from AppService each time the view is created.
 */
public class AboutFragment extends Fragment {
    // the fragment initialization parameter key (screen title)
    private static final String RESPONSENAME = "name";
    String TAG = "App";
    /**
     * Screen title read from the arguments in onCreate; it stays null when the fragment was made
     * without newInstance.
     */
    private String nameParam;
    /**
     * Set from the isTablet resource on each onCreateView; it decides the logo height and the side
     * margins of the contact rows.
     */
    boolean isTablet = false;
    /**
     * Static, so every instance shares it; it is replaced on each onCreateView, and the gallery
     * click reads it at click time, so it sends whatever list the latest view build produced.
     */
    static ArrayList<HashMap<String, String>> photoGalleryList;
    /**
     * Copy of AppService.maintheme; the value "light" picks the dark icon variants for the phone,
     * mail and map rows.
     */
    String theme;
    /**
     * Root of the inflated layout; every findViewById in onCreateView goes through it.
     */
    View view;

    public AboutFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param name Screen title.
     * @return A new instance of fragment AboutFragment.
     */
    public static AboutFragment newInstance(String name) {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        // The same key is read back in onCreate, so the two must stay identical.
        args.putString(RESPONSENAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when newInstance was used; otherwise nameParam keeps its null
        // default.
        if (getArguments() != null) {
            nameParam = getArguments().getString(RESPONSENAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Collects the HTML body: short description, then the long description, then the video
        // gallery markup.
        String aboutContent = "";

        view = inflater.inflate(R.layout.fragment_about, container, false);

        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
        // itembackground must be a valid colour string such as "#RRGGBB", or view creation fails
        // here.
        view.setBackgroundColor(Color.parseColor(AppService.itembackground));


        //set title top toolbar
        MenuActivity.setTitleToolBar(AppService.applicationname, nameParam);


        //hide favorite
        MenuActivity.hideFavoriteIcon(false);


        isTablet = App.getContext().getResources().getBoolean(R.bool.isTablet);
        theme = AppService.maintheme;


        ImageLoader loader = ImageLoader.getInstance();
        // Create global configuration and initialize ImageLoader with this configuration
        loader.init(ImageLoaderConfiguration.createDefault(App.getContext()));

        // Shared by the logo, the link icons and the developer image: a failed load or an empty
        // URI shows a transparent placeholder, and results are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(android.R.color.transparent)
                .showImageForEmptyUri(android.R.color.transparent)
                .resetViewBeforeLoading(false)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();

        final ImageView logoImg = (ImageView) view.findViewById(R.id.logoImg);

        // When the logo URL is null or empty, no load starts and the image view is hidden at once.
        String image = AppService.image;

        //if image url not null or empty
        if (image != null && image.length() > 0)
            //display image
            loader.loadImage(image, options, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {

                    // Resizing waits for a layout pass so that logoImg already has layout params;
                    // the listener is not removed, so each later layout pass sets the height and
                    // bitmap again.
                    logoImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            //if tablet
                            if (isTablet) {
                                DisplayMetrics metrics = App.getContext().getResources().getDisplayMetrics();
                                // 320 dp is converted to pixels for the current density; for
                                // example, at density 2.0 the logo becomes 640 px tall. Phones
                                // keep the layout's height.
                                float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, metrics);
                                ViewGroup.LayoutParams params = logoImg.getLayoutParams();
                                params.height = (int) height;
                                logoImg.setLayoutParams(params);

                            }
                            //display logo
                            logoImg.setImageBitmap(loadedImage);
                        }
                    });
                }

                // On a failed download the logo is removed from layout (GONE) instead of leaving
                // an empty gap.
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    //hide logo
                    logoImg.setVisibility(View.GONE);
                }
            });
        else
            logoImg.setVisibility(View.GONE);

        // Expected as a JSON object such as {"0":{"title":"A","url_image":"/img/a.jpg"}}, with
        // consecutive string keys starting at "0".
        String photogallery = AppService.photogallery;
        //create gallery
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        ((ExpandableHeightGridView) gridView).setExpanded(true);
        photoGalleryList = new ArrayList<HashMap<String, String>>();

        try {
            // Parsed as an object and not an array, so the loop turns each index into a key; a
            // missing key throws JSONException, which ends parsing, and the grid then gets no
            // adapter.
            JSONObject jsonarray = new JSONObject(photogallery);
            //for each image
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(String.valueOf(i));

                HashMap<String, String> map = new HashMap<String, String>();

                // A relative path is made absolute with the app domain; for example, "/img/a.jpg"
                // becomes the domain followed by "/img/a.jpg". An empty value is stored as "".
                String url_image = jsonobject.getString("url_image");

                if (url_image != null && url_image.length() > 0)
                    url_image = AppService.getAppDomain() + url_image;
                else
                    url_image = "";

                // Each map carries exactly the keys "title" and "url_image"; the adapter and the
                // item activity receive these maps.
                map.put("title", jsonobject.getString("title"));
                map.put("url_image", url_image);

                photoGalleryList.add(map);
            }
            //if count > 0
            if (photoGalleryList.size() > 0) {

                //on tablet
                if (App.getContext().getResources().getBoolean(R.bool.isTablet)) {
                    // Tablets get three columns; on phones the column count comes from the layout.
                    gridView.setNumColumns(3);
                }

                gridView.setAdapter(new PhotoGalleryAdapter(getActivity(), photoGalleryList));

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                        Intent galleryIntent;
                        //open item activity
                        galleryIntent = new Intent(getActivity(), PhotoGalleryItemActivity.class);

                        // The position is sent as a String, not an int, so the receiving activity
                        // must read it as a string extra; the whole list goes along so the
                        // activity can page through it.
                        galleryIntent.putExtra("position", String.valueOf(position));
                        galleryIntent.putExtra("list", photoGalleryList);

                        startActivity(galleryIntent);
                    }
                });
            }
        } catch (JSONException e) {
            // On malformed gallery JSON the error is only logged, and the rest of the screen is
            // still built.
            e.printStackTrace();
        }

        // A null video gallery value is turned into "" so that the length test below cannot throw.
        final String videogallery = (AppService.videogallery != null && AppService.videogallery.length() > 0) ? AppService.videogallery : "";


        WebView aboutTxt = (WebView) view.findViewById(R.id.aboutTxt);

        // Not focusable, so the HTML block does not take focus from the controls around it.
        aboutTxt.setFocusable(false);

        // background color
        aboutTxt.setBackgroundColor(Color.TRANSPARENT);

        // The activity is captured once at view creation; the fullscreen video handlers below use
        // it for the window and orientation.
        final Activity activity = getActivity();

        final WebSettings webSettings = aboutTxt.getSettings();

        //enable JavaScript
        webSettings.setJavaScriptEnabled(true);
        //enable DomStorage
        webSettings.setDomStorageEnabled(true);

        String about_sdesc = AppService.about_sdesc;
        String about_desc = AppService.about_desc;

        // Empty parts are skipped, but each later part is still preceded by "<br/>"; for example,
        // sdesc "" with desc "Text" gives "<br/>Text".
        if (about_sdesc != null && about_sdesc.length() > 0)
            aboutContent = aboutContent + about_sdesc;
        if (about_desc != null && about_desc.length() > 0)
            aboutContent = aboutContent + "<br/>" + about_desc;

        if (videogallery.length() > 0)
            aboutContent = aboutContent + "<br/>" + videogallery;

        // The base URL argument is null; relative links and images are resolved by the <base> tag,
        // which points to the app domain plus "/". The body text takes AppService.itemtitle as its
        // colour, text selection is turned off, and images and iframes are scaled down to the
        // WebView width.
        aboutTxt.loadDataWithBaseURL(null, "<html>" +
                        "<head>" +
                        "<meta name='viewport' content='target-densityDpi=device-dpi'>" +
                        "<link href='http://fonts.googleapis.com/css?family=Open+Sans+Condensed:300&subset=greek-ext,greek' rel='stylesheet' >" +
                        "<style> body { font-family: 'Open Sans Condensed'; color:" + AppService.itemtitle + "; -webkit-user-select: none; }" +
                        " iframe{ display:inline; height:auto; max-width:100%; }" +
                        " img{ display:inline; height:auto; max-width:100%; }" +
                        " </style>" +
                        "</head>" +

                        "<base href='" + AppService.getAppDomain() + "/' />" +
                        "<body>" + aboutContent + "</body>" +
                        "</html>",
                "text/html",
                "utf-8",
                null);

        // Supports fullscreen HTML5 video by laying the player view over the whole window and
        // restoring the window afterwards.
        aboutTxt.setWebChromeClient(new WebChromeClient() {
            private View mCustomView;
            private WebChromeClient.CustomViewCallback mCustomViewCallback;
            protected FrameLayout mFullscreenContainer;
            private int mOriginalOrientation;
            private int mOriginalSystemUiVisibility;

            // Supplies the bundled poster shown before a video starts; it returns null when the
            // fragment had no activity at view creation.
            public Bitmap getDefaultVideoPoster() {

                if (activity == null) {
                    return null;
                }
                return BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), R.drawable.default_poster);
            }

            // Undoes onShowCustomView in reverse order: it removes the overlay, restores the saved
            // UI flags and orientation, and then tells the WebView the custom view is gone.
            public void onHideCustomView() {
                ((FrameLayout) activity.getWindow().getDecorView()).removeView(this.mCustomView);
                this.mCustomView = null;
                activity.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
                activity.setRequestedOrientation(this.mOriginalOrientation);
                this.mCustomViewCallback.onCustomViewHidden();
                this.mCustomViewCallback = null;
            }

            public void onShowCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback) {
                // A second show request while a video is already fullscreen closes the current one
                // and does not show the new view.
                if (this.mCustomView != null) {
                    onHideCustomView();
                    return;
                }
                paramView.setBackgroundColor(Color.BLACK);
                this.mCustomView = paramView;
                // The visibility flags and orientation are saved before being changed, so
                // onHideCustomView can put them back exactly.
                this.mOriginalSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
                this.mOriginalOrientation = activity.getRequestedOrientation();
                this.mCustomViewCallback = paramCustomViewCallback;

                ((FrameLayout) activity.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // Hides the status and navigation bars in immersive mode while the video covers
                // the screen.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        });

        //override url loading
        aboutTxt.setWebViewClient(
                new WebViewClient() {

                    // Returning true stops the WebView from loading the URL itself; only URLs that
                    // match none of the schemes below return false and load inside the view.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {


                        //if url has http or https, use external webbrowser / app
                        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {

                            try {
                                view.getContext().startActivity(
                                        new Intent(Intent.ACTION_VIEW, Uri
                                                .parse(url)));
                            } catch (ActivityNotFoundException e) {
                                // With no app able to open the link, the error is logged and the
                                // link is still consumed, so the WebView does not navigate.
                                e.printStackTrace();
                            }
                            return true;
                        }


                        //if url has tel:
                        if (url != null && url.startsWith("tel:")) {
                            try {
                                // ACTION_DIAL only opens the dialer with the number filled in, so
                                // no CALL_PHONE permission is needed here, unlike the phone rows
                                // below.
                                view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri
                                        .parse(url)));
                            } catch (ActivityNotFoundException activityNotFoundException) {
                                activityNotFoundException.printStackTrace();
                            }
                            // Reloads the page after handing off the tel: link.
                            view.reload();
                            return true;
                        }

                        //if url has mailto:
                        if (url != null && url.startsWith("mailto:")) {
                            try {
                                view.getContext().startActivity(
                                        new Intent(Intent.ACTION_SENDTO, Uri
                                                .parse(url)));
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            // Reloads the page after handing off the mailto: link, the same as for
                            // tel: links.
                            view.reload();
                            return true;
                        }

                        return false;
                    }
                });


        //on back press stay inside webview
        aboutTxt.setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only key-down is handled; the matching key-up returns false.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {

                            WebView webView = (WebView) v;

                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    // Back moves through the WebView's own history first; when
                                    // there is none, false lets the activity handle Back as usual.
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


        //get class to handle preferences
        final SharedPreferences settings = App.getContext().getSharedPreferences("prefs3ds", Context.MODE_PRIVATE);
        int selectedRadio = settings.getInt("radio_position", 0);


        RadioGroup rg = (RadioGroup) view.findViewById(R.id.radioGroup);
        RadioButton rbA = (RadioButton) view.findViewById(R.id.id_a);
        RadioButton rbAp = (RadioButton) view.findViewById(R.id.id_ap);
        RadioButton rbApp = (RadioButton) view.findViewById(R.id.id_app);

        String mobile_item_theme = AppService.mobileitemtheme;

        // Holds a colour resource id, not a colour; it is resolved for every use below. Any
        // mobileitemtheme other than "light", including null, keeps the dark colour.
        int linesColor = R.color.dark_theme;

        if (mobile_item_theme != null && mobile_item_theme.equals("light"))
            linesColor = R.color.light_theme;


        rbA.setHighlightColor(ContextCompat.getColor(App.getContext(), linesColor));
        rbAp.setHighlightColor(ContextCompat.getColor(App.getContext(), linesColor));
        rbApp.setHighlightColor(ContextCompat.getColor(App.getContext(), linesColor));

        // setButtonTintList exists only from API 21, so older devices keep the default radio tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rbA.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(App.getContext(), linesColor)));
            rbAp.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(App.getContext(), linesColor)));
            rbApp.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(App.getContext(), linesColor)));
        }

        rbA.setTextColor(ContextCompat.getColor(App.getContext(), linesColor));
        rbAp.setTextColor(ContextCompat.getColor(App.getContext(), linesColor));
        rbApp.setTextColor(ContextCompat.getColor(App.getContext(), linesColor));

        View divider = view.findViewById(R.id.divider);
        View divider2 = view.findViewById(R.id.divider_2);
        divider.setBackgroundColor(ContextCompat.getColor(App.getContext(), linesColor));
        divider2.setBackgroundColor(ContextCompat.getColor(App.getContext(), linesColor));

        // Saved positions map to sizes 0→18, 1→20 and 2→22; any other stored value falls back to
        // 18 with the first button checked.
        int fontSize = 18;
        // use saved selectedRadio
        if (selectedRadio == 0) {
            // check() runs before the change listener is attached, so restoring the saved choice
            // does not write the preference again.
            rg.check(R.id.id_a);
        } else if (selectedRadio == 1) {
            fontSize = 20;
            rg.check(R.id.id_ap);
        } else if (selectedRadio == 2) {
            fontSize = 22;
            rg.check(R.id.id_app);
        } else {
            rg.check(R.id.id_a);
        }

        // Applied to the WebView settings after loading has started; the page picks up the default
        // size without needing a reload.
        webSettings.setDefaultFontSize(fontSize);

        // Uses the same mapping as the restore code above, so both places must change together
        // when a size is added.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int fontSize = 18;

                SharedPreferences.Editor editor = settings.edit();
                if (checkedId == R.id.id_a) {
                    editor.putInt("radio_position", 0);
                } else if (checkedId == R.id.id_ap) {
                    fontSize = 20;
                    editor.putInt("radio_position", 1);
                } else if (checkedId == R.id.id_app) {
                    fontSize = 22;
                    editor.putInt("radio_position", 2);
                } else {
                    editor.putInt("radio_position", 0);
                }
                // apply() writes asynchronously, so the font change does not wait for storage.
                editor.apply();
                webSettings.setDefaultFontSize(fontSize);
            }
        });


        // Every contact, link and location row is appended to this layout in the order the
        // sections below run.
        LinearLayout mnlnr = (LinearLayout) view.findViewById(R.id.contactBtns);

        DisplayMetrics metrics = App.getContext().getResources().getDisplayMetrics();
        // 120 dp is converted to pixels once and used as the side margins of tablet rows; for
        // example, at density 1.5 it is 180 px.
        final float leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, metrics);

        String phone = AppService.phone;

        //if phone not null or empty
        if (phone != null && phone.length() > 0) {

            try {


                // Expected as {"0":"number","1":"number",...}; a missing index throws
                // JSONException, which stops the remaining phone rows while keeping those already
                // added.
                JSONObject phoneobject = new JSONObject(phone);
                //for each contact
                for (int i = 0; i < phoneobject.length(); i++) {
                    String phonenumber = phoneobject.getString(String.valueOf(i));

                    // Empty entries are skipped without stopping the loop.
                    if (phonenumber == null || phonenumber.length() <= 0)
                        continue;

                    //if length > 0
                    if (phonenumber != null && phonenumber.length() > 0) {

                        // The parent looked up by R.id.mnlnr only supplies layout params; with
                        // attachToRoot false, the row is added by hand to the contact container.
                        View btn = inflater.inflate(R.layout.rd_button, (ViewGroup) view.findViewById(R.id.mnlnr), false);

                        TextView title = (TextView) btn.findViewById(R.id.rd_title);
                        ImageView icon = (ImageView) btn.findViewById(R.id.rd_icon);
                        LinearLayout linearLayout = (LinearLayout) btn.findViewById(R.id.mainBtnLnr);

                        if (isTablet) {

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);

                            //left,top,right,bottom
                            params.setMargins((int) leftMargin, 5, (int) leftMargin, 5);

                            linearLayout.setLayoutParams(params);
                        }

                        title.setText(phonenumber);

                        if (theme != null && theme.equals("light")) {
                            icon.setImageResource(R.drawable.phone_dark);
                        } else {
                            icon.setImageResource(R.drawable.phone);
                        }

                        // The row, title and icon colours come from AppService strings, which must
                        // be valid for Color.parseColor.
                        linearLayout.setBackgroundColor(Color.parseColor(AppService.listbackground));
                        title.setTextColor(Color.parseColor(AppService.listtitle));
                        //image view background color
                        icon.setBackgroundColor(Color.parseColor(AppService.mainbackground));

                        linearLayout.setOnClickListener(new View.OnClickListener() {

                            // ACTION_CALL places the call directly and needs CALL_PHONE at
                            // runtime; when it is missing, this tap only requests it with request
                            // code 0 and does not call.
                            public void onClick(View v) {

                                //call permission for Android 6.0+
                                if (ActivityCompat.checkSelfPermission(App.getContext(),
                                        Manifest.permission.CALL_PHONE) !=
                                        PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.CALL_PHONE},
                                            0);
                                } else {

                                    try {
                                        Intent callintent = new Intent(Intent.ACTION_CALL);
                                        callintent.setData(Uri.parse("tel:" + phonenumber));
                                        startActivity(callintent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                        mnlnr.addView(btn);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }


        String email = AppService.email;


        //if length > 0
        if (email != null && email.length() > 0) {

            try {

                // Uses the same indexed JSON object format as the phones, with a mail row for each
                // non-empty address.
                JSONObject emailobject = new JSONObject(email);
                //for each mail address
                for (int i = 0; i < emailobject.length(); i++) {
                    String emailaddress = emailobject.getString(String.valueOf(i));


                    if (emailaddress == null || emailaddress.length() <= 0)
                        continue;


                    if (emailaddress != null && emailaddress.length() > 0) {

                        View btn = inflater.inflate(R.layout.rd_button, (ViewGroup) view.findViewById(R.id.mnlnr), false);

                        TextView title = (TextView) btn.findViewById(R.id.rd_title);
                        ImageView icon = (ImageView) btn.findViewById(R.id.rd_icon);
                        final LinearLayout linearLayout = (LinearLayout) btn.findViewById(R.id.mainBtnLnr);

                        if (isTablet) {

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);

                            //left,top,right,bottom
                            params.setMargins((int) leftMargin, 5, (int) leftMargin, 5);

                            linearLayout.setLayoutParams(params);
                        }

                        title.setText(emailaddress);

                        if (theme != null && theme.equals("light")) {
                            icon.setImageResource(R.drawable.mail_dark);
                        } else {
                            icon.setImageResource(R.drawable.mail);
                        }

                        linearLayout.setBackgroundColor(Color.parseColor(AppService.listbackground));
                        title.setTextColor(Color.parseColor(AppService.listtitle));
                        //image view background color
                        icon.setBackgroundColor(Color.parseColor(AppService.mainbackground));

                        // EXTRA_EMAIL expects a String array, so the single address is wrapped in
                        // one.
                        final String[] recipients = {emailaddress};
                        linearLayout.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {

                                try {

                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                    sendIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
                                    // The message/rfc822 type asks for apps that send email and
                                    // not other share targets.
                                    sendIntent.setType("message/rfc822");
                                    startActivity(sendIntent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                        mnlnr.addView(btn);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }


        // Each entry map is read for the keys online_id, weblink, name, openinapp and image.
        final ArrayList<HashMap<String, String>> urlsList = AppService.urlsList;

        String urls = AppService.urls;

        //if urls not null/empty
        if (urls != null && urls.length() > 0) {
            //split urls
            String[] stringArray = urls.split(",");

            for (String stringVar : stringArray) {

                for (int z = 0; z < urlsList.size(); z++) {

                    if (urlsList.get(z).get("online_id").equals(stringVar)) {

                        String weblink = urlsList.get(z).get("weblink");

                        if (weblink.length() > 0 && !weblink.startsWith("http"))
                            weblink = "http://" + weblink;

                        // An empty weblink gives no row.
                        if (weblink.length() > 0) {
                            View btn = inflater.inflate(R.layout.rd_button, (ViewGroup) view.findViewById(R.id.mnlnr), false);

                            TextView title = (TextView) btn.findViewById(R.id.rd_title);
                            final ImageView icon = (ImageView) btn.findViewById(R.id.rd_icon);
                            final LinearLayout linearLayout = (LinearLayout) btn.findViewById(R.id.mainBtnLnr);

                            if (isTablet) {

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);

                                //left,top,right,bottom
                                params.setMargins((int) leftMargin, 5, (int) leftMargin, 5);

                                linearLayout.setLayoutParams(params);
                            }

                            // Copied into final locals so that each row's click handler keeps its
                            // own name, URL and mode.
                            final String name = urlsList.get(z).get("name");

                            final String url = weblink;
                            final String openInApp = urlsList.get(z).get("openinapp");

                            title.setText(name);

                            //use universal image loader to load image
                            loader.displayImage(AppService.splitIcon(AppService.getAppDomain() + urlsList.get(z).get("image"), AppService.maintheme), icon, options);

                            linearLayout.setBackgroundColor(Color.parseColor(AppService.listbackground));
                            title.setTextColor(Color.parseColor(AppService.listtitle));
                            //image view background color
                            icon.setBackgroundColor(Color.parseColor(AppService.mainbackground));


                            linearLayout.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {

                                    // The value "yes" opens the link in the in-app WebViewActivity
                                    // without a network check; any other value goes to the
                                    // external browser, and only when a network is available.
                                    if (openInApp != null && openInApp.equals("yes")) {
                                        Intent intent;

                                        intent = new Intent(App.getContext(), WebViewActivity.class);
                                        intent.putExtra("url", url);
                                        intent.putExtra("name", name);
                                        startActivity(intent);
                                    } else {

                                        boolean isNetworkAvailable = InternetAvailability.isNetworkAvailable();

                                        if (isNetworkAvailable) {

                                            try {

                                                Uri uriUrl = Uri.parse(url);
                                                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                                                startActivity(launchBrowser);

                                                return;

                                            } catch (ActivityNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else
                                            MenuActivity.setCrouton(AppService.nointernet, "error");

                                    }
                                }
                            });

                            mnlnr.addView(btn);
                        }
                    }
                }
            }
        }

        // The location string is parsed as a URI and opened with ACTION_VIEW, so it must be in a
        // form that a map or browser app accepts.
        String location = AppService.location;
        final String locationname = AppService.locationname;

        //if not null or empty
        if (location != null && location.length() > 0) {

            View btn = inflater.inflate(R.layout.rd_button, (ViewGroup) view.findViewById(R.id.mnlnr), false);

            TextView title = (TextView) btn.findViewById(R.id.rd_title);
            ImageView icon = (ImageView) btn.findViewById(R.id.rd_icon);
            final LinearLayout linearLayout = (LinearLayout) btn.findViewById(R.id.mainBtnLnr);

            if (isTablet) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                //left,top,right,bottom
                params.setMargins((int) leftMargin, 5, (int) leftMargin, 5);

                linearLayout.setLayoutParams(params);
            }

            // The row shows locationname when it is set and otherwise the raw location string.
            if (locationname != null && locationname.length() > 0)
                title.setText(locationname);
            else
                title.setText(location);

            if (theme != null && theme.equals("light")) {
                icon.setImageResource(R.drawable.map_dark);
            } else {
                icon.setImageResource(R.drawable.map);
            }

            linearLayout.setBackgroundColor(Color.parseColor(AppService.listbackground));
            title.setTextColor(Color.parseColor(AppService.listtitle));
            //image view background color
            icon.setBackgroundColor(Color.parseColor(AppService.mainbackground));

            linearLayout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    boolean isNetworkAvailable = InternetAvailability.isNetworkAvailable();

                    // With no network, the no-internet message is shown and no intent is sent.
                    if (isNetworkAvailable) {
                        Uri uriUrl = Uri.parse(location);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, uriUrl);


                        try {
                            startActivity(mapIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else
                        MenuActivity.setCrouton(AppService.nointernet, "error");
                }
            });

            mnlnr.addView(btn);
        }


        ImageView developerLink = (ImageView) view.findViewById(R.id.developerLink);
        TextView developedBy = (TextView) view.findViewById(R.id.developedBy);
        LinearLayout devLnr = (LinearLayout) view.findViewById(R.id.devLnr);

        final String devLink = AppService.developedbylink;
        String developedbyimage = AppService.developedbyimage;
        String developedbytext = AppService.developedbytext;

        //Display developer info and attach link if exists
        if (developedbytext != null && developedbytext.length() > 0 && developedbyimage != null && developedbyimage.length() > 0) {

            devLnr.setVisibility(View.VISIBLE);

            // The image URL is the app domain, then the app_domain_prsr string resource, then the
            // image path.
            String url = AppService.getAppDomain() + App.getContext().getResources().getString(R.string.app_domain_prsr) + developedbyimage;

            developedBy.setText(developedbytext);

            //use universal image loader to display image
            loader.displayImage(url, developerLink, options);

            // The image is clickable only when a link is set; without one it is shown with no
            // click handler.
            if (devLink != null && devLink.length() > 0) {

                developerLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        boolean isNetworkAvailable = InternetAvailability.isNetworkAvailable();

                        if (isNetworkAvailable) {

                            try {

                                Uri uriUrl = Uri.parse(devLink);
                                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                                startActivity(launchBrowser);

                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else
                            MenuActivity.setCrouton(AppService.nointernet, "error");

                    }
                });
            }
        }

        // The root view is returned with every listener attached; nothing on this screen is
        // refreshed after this point.
        return view;
    }


    @Override
    public void onDestroy() {
        // Only the default fragment teardown runs; the static gallery list is not cleared here.
        super.onDestroy();

    }


    @Override
    public void onDestroyView() {
        // Only the default teardown runs; the view field keeps its reference until the next
        // onCreateView replaces it.
        super.onDestroyView();


    }
}
