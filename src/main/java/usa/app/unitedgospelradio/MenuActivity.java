/*
 * Hosts the app's main screen: a toolbar, a full-width navigation drawer with an expandable menu,
 * a content frame whose fragment is swapped as menu entries are tapped, a banner strip and a
 * pop-up now-playing bar. onCreate reads configuration and lists that AppService holds as statics.
 * It picks the start fragment from the application type, plan and station count, and wires every
 * click handler. Views, the fragment manager and the activity itself sit in static fields, so the
 * static helpers at the bottom can retitle the toolbar, show toasts, drive the pop-up player and
 * open picker dialogs; they only work after onCreate has filled those fields. Banner-click
 * logging, the message lookup and external link launches run on plain threads, and the message
 * result is posted back to the UI thread.
 */
package usa.app.unitedgospelradio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import usa.app.unitedgospelradio.AboutUs.AboutFragment;
import usa.app.unitedgospelradio.Alarm.AlarmFragment;
import usa.app.unitedgospelradio.Authors.AuthorsFragment;
import usa.app.unitedgospelradio.Authors.AuthorsListFragment;
import usa.app.unitedgospelradio.Browse.BrowseFragment;
import usa.app.unitedgospelradio.Galleries.PhotoGalleryFragment;
import usa.app.unitedgospelradio.Galleries.PhotoGalleryListFragment;
import usa.app.unitedgospelradio.Galleries.PhotoGalleryListItemsFragment;
import usa.app.unitedgospelradio.GeneralViews.GViewsCalendarFragment;
import usa.app.unitedgospelradio.GeneralViews.GViewsListFragment;
import usa.app.unitedgospelradio.GeneralViews.GViewsMapFragment;
import usa.app.unitedgospelradio.GeneralViews.GeneralViewsFragment;
import usa.app.unitedgospelradio.GeneralViews.GeneralViewsItem;
import usa.app.unitedgospelradio.GeneralViews.GeneralViewsItemActivity;
import usa.app.unitedgospelradio.Languages.LanguagesActivity;
import usa.app.unitedgospelradio.Messages.MessagesFragment;
import usa.app.unitedgospelradio.News.NewsFragment;
import usa.app.unitedgospelradio.Pricelist.PricelistFragment;
import usa.app.unitedgospelradio.Pricelist.PricelistListFragment;
import usa.app.unitedgospelradio.PushNotifications.PushNotificationsActivity;
import usa.app.unitedgospelradio.RecentlyPlayed.RecentlyPlayedFragment;
import usa.app.unitedgospelradio.Record.RecordFragment;
import usa.app.unitedgospelradio.Stations.Player.PlayerFragment;
import usa.app.unitedgospelradio.Stations.StationFragment;
import usa.app.unitedgospelradio.Stations.StationsListFragment;
import usa.app.unitedgospelradio.Universal.UniversalFragment;
import usa.app.unitedgospelradio.Weather.WeatherFragment;
import usa.app.unitedgospelradio.WebView.WebViewActivity;
import usa.app.unitedgospelradio.WebView.WebViewDataFragment;
import usa.app.unitedgospelradio.WebView.WebViewFragment;
import usa.app.unitedgospelradio.db.AuthorsCategoriesDM;
import usa.app.unitedgospelradio.db.GVCategoriesDM;
import usa.app.unitedgospelradio.db.GalleriesCategoriesDM;
import usa.app.unitedgospelradio.db.GeneralViewsDM;
import usa.app.unitedgospelradio.db.LanguagesDM;
import usa.app.unitedgospelradio.db.PricelistCategoriesDM;
import usa.app.unitedgospelradio.db.StationsDM;
import usa.app.unitedgospelradio.widgets.AnimatedExpandableListView;
import usa.app.unitedgospelradio.widgets.DatePickerFragment;
import usa.app.unitedgospelradio.widgets.GaussianFastBlur;
import usa.app.unitedgospelradio.widgets.InternetAvailability;
import usa.app.unitedgospelradio.widgets.JSONRetriever;
import usa.app.unitedgospelradio.widgets.TimePickerFragment;

public class MenuActivity extends AppCompatActivity {

    /**
     * Set to this activity's support fragment manager in onCreate and used by every menu handler
     * and by the static dialog helpers, so those helpers must not run before onCreate.
     */
    public static FragmentManager fm;
    /**
     * The running activity, stored in onCreate and read by setCrouton, sendScreen, closeActivity
     * and the message lookup thread. Nothing here clears it, so after onDestroy it still points at
     * the finished instance until a new onCreate replaces it.
     */
    static Activity activity;
    /**
     * Index into AppService.adsList of the custom banner now on screen. The rotation runnable
     * advances it and the banner click handler reads it to choose the click URL and the id to log.
     * Being static, it keeps its value across activity recreation.
     */
    static int advCnt = 0;
    /**
     * Copy of AppService.urlsList; it is read again just before each webview lookup so menu taps
     * search the current list.
     */
    static ArrayList<HashMap<String, String>> urlsList = null;
    /**
     * Created only when more than one custom banner rotates, and cancelled in onDestroy; null
     * otherwise.
     */
    Timer animTimer;
    /**
     * Menu groups from AppService.getMenu(), also given to the adapter. Both click listeners
     * reload it when it is null or empty before indexing it by group position.
     */
    List<GroupItem> menuItems;
    /**
     * Banner strip; the in-app web page cases below set it GONE so the page gets the full height.
     */
    public static RelativeLayout admob_layout;
    /**
     * Toolbar title and subtitle, styled and filled by setTitleToolBar.
     */
    public static TextView mTitle;
    public static TextView mSubTitle;
    /**
     * Pop-up player views bound near the end of onCreate; resetPopUp and setPopUpPlayer write to
     * them from outside the activity.
     */
    static TextView songTxt;
    static TextView artistTxt;
    static ImageView playerImg;
    public static ImageView messagesImg;
    public static ImageView favoritesImg;
    /**
     * Full-screen background. Its view tag holds the last URL passed to setBlurredImage, so a
     * repeat call with the same URL does nothing.
     */
    public static ImageView bg;
    static ImageView menu_bg;
    /**
     * Pop-up player animations: slideDown reveals it and slideUp hides it. Their listeners, set in
     * onCreate, change visibility when each one ends.
     */
    static Animation slideUp;
    static Animation slideDown;
    static ImageView triangleImg;
    static LinearLayout popupPlayer;
    public static ImageButton playStopBtn;
    static ImageView coverArt;
    static String TAG = "App";
    /**
     * Push-notification extras from the starting intent, used at the end of onCreate to forward
     * the user. getStringExtra returns null for an absent extra, replacing these empty defaults,
     * and the final check accepts null.
     */
    String fcm_id = "";
    String fcm_application_id = "";
    String fcm_click_action = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // sendScreen does nothing while the static activity field is null, and this call comes
        // before the assignment to this instance further down.
        MenuActivity.sendScreen("Home");

        if (getIntent() != null) {
            fcm_id = getIntent().getStringExtra("fcm_id");
            fcm_application_id = getIntent().getStringExtra("fcm_application_id");
            fcm_click_action = getIntent().getStringExtra("fcm_click_action");
        }

        // Shared URL list from AppService, searched by the webview menu entries.
        urlsList = AppService.urlsList;

        admob_layout = (RelativeLayout) findViewById(R.id.admob_layout);
        mTitle = (TextView) findViewById(R.id.toolbar_title);
        mSubTitle = (TextView) findViewById(R.id.toolbar_subtitle);
        playerImg = (ImageView) findViewById(R.id.playerImg);
        messagesImg = (ImageView) findViewById(R.id.messagesImg);
        favoritesImg = (ImageView) findViewById(R.id.favoritesImg);
        bg = (ImageView) findViewById(R.id.bg);
        menu_bg = (ImageView) findViewById(R.id.menu_bg);
        // Must be stored before any toast or analytics helper runs, including the no-internet
        // toast just below.
        activity = this;
        fm = getSupportFragmentManager();

        // Menu and start background come from AppService. Without animation, setBlurredImage
        // either blurs the image, or with blurring off shows AppService.background directly,
        // because bg has no tag yet.
        menuItems = AppService.getMenu();
        setBlurredImage(AppService.background, false);

        // Check for internet connection, show crouton
        if (!InternetAvailability.isNetworkAvailable())
            setCrouton(AppService.nointernet, "error");

        ImageView closeBtn = (ImageView) findViewById(R.id.closeBtn);
        String headertheme = AppService.mobileheadertheme;
        String menutheme = AppService.menutheme;

        // A light menu theme gets the dark close icon for contrast; any other value, null
        // included, gets the standard one.
        if (menutheme != null && menutheme.equals("light"))
            closeBtn.setImageResource(R.drawable.ic_menu_dark);
        else
            closeBtn.setImageResource(R.drawable.ic_menu);

        // Same contrast rule for the header: a light header gets the dark radio icon and anything
        // else the light one. The same headertheme test later picks the drawer, messages and
        // favorites icons.
        int themeId = R.drawable.radio_light;
        if (headertheme != null && headertheme.equals("light"))
            themeId = R.drawable.radio_dark;

        playerImg.setImageResource(themeId);

        // Go to adv url if app is started by clicking an advertising icon
        Intent intent = getIntent();
        // Extras present when the app is opened from an advertising icon: the target URL and the
        // ad id to log the click against.
        final String advClick = intent.getStringExtra("adv");
        final String advId = intent.getStringExtra("adv_id");

        // Acts only when online and the URL extra is non-empty.
        if (InternetAvailability.isNetworkAvailable() && advClick != null && advClick.length() > 0) {
            // Send a request in a separate thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String url = advClick;
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    storeBannerClick(advId);
                }
            }).start();
        }

        // Create the navigation drawer
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's home button to the drawer, and syncState makes its
        // indicator match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Posted so it runs after the NavigationView is attached and has DrawerLayout params. It
        // stretches the drawer to the full display width in pixels, e.g. 1080 on a 1080-pixel-wide
        // screen, so the menu covers the whole screen.
        navigationView.post(new Runnable() {
            @Override
            public void run() {
                Resources r = getResources();
                float width = r.getDisplayMetrics().widthPixels;
                DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
                params.width = (int) width;
                navigationView.setLayoutParams(params);
            }
        });

        // Replaces the toggle's indicator with a custom menu icon, the dark variant on a light
        // header.
        Drawable drawer_icon = ContextCompat.getDrawable(this, R.drawable.ic_menu_90_2);
        if (headertheme != null && headertheme.equals("light"))
            drawer_icon = ContextCompat.getDrawable(this, R.drawable.ic_menu_90_2_dark);

        getSupportActionBar().setHomeAsUpIndicator(drawer_icon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Closes the full-screen menu through onBackPressed, which shuts the drawer when it is
        // open.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Colors are configuration strings parsed by Color.parseColor, which accepts forms such as
        // #RRGGBB and throws IllegalArgumentException on anything it cannot parse.
        toolbar.setBackgroundColor(Color.parseColor(AppService.headerbackground));

        LinearLayout menuLnr = (LinearLayout) findViewById(R.id.menuLnr);
        menuLnr.setBackgroundColor(Color.parseColor(AppService.menubackground));

        String menu_bg_link = AppService.menubackgroundimage;

        // The optional menu background is a path relative to the app domain. A missing or failed
        // image leaves the view transparent, and loaded images are cached in memory and on disk.
        if (menu_bg_link != null && menu_bg_link.length() > 0) {

            menu_bg_link = AppService.getAppDomain() + menu_bg_link;

            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(android.R.color.transparent).showImageForEmptyUri(android.R.color.transparent).resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true).build();
            imageLoader.displayImage(menu_bg_link, menu_bg, options);
        }

        // Status bar coloring needs API 21. The flag lets the window draw the bar background, so
        // setStatusBarColor takes effect with the menu background color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor(AppService.menubackground));
        }

        // Groups are the top-level menu entries and children their drop-down entries; MenuAdapter
        // renders menuItems.
        final AnimatedExpandableListView listView = (AnimatedExpandableListView) findViewById(R.id.listView);
        MenuAdapter menuAdapter = new MenuAdapter(this);
        menuAdapter.setData(menuItems);
        listView.setAdapter(menuAdapter);

        // View Expander, collapse previously opened item
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Keeps at most one group open by collapsing every other group index whenever one
            // expands.
            @Override
            public void onGroupExpand(int groupPosition) {
                int len = menuItems.size();
                for (int i = 0; i < len; i++) {
                    if (i != groupPosition) {
                        listView.collapseGroup(i);
                    }
                }
            }
        });

        // Start a database connection, get info about all available stations
        StationsDM db = new StationsDM(this);
        // Loads the station rows for the selected language once, publishes them through AppService
        // and keeps a final local copy. Every listener below uses this startup copy, so station
        // changes after onCreate are not seen here.
        db.open();
        final ArrayList<HashMap<String, String>> stationsList = db.getStationsInfo(AppService.getLanguageSelection());
        AppService.setStationsList(stationsList);
        db.close();

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                if (menuItems == null || menuItems.size() == 0)
                    menuItems = AppService.getMenu();

                // No DropDownMenu item is found, open fragment or activity
                if (menuItems.get(groupPosition).items.size() < 1) {

                    // Clean backstack
                    fm.popBackStack(null, 1);

                    // Home, browse, languages and privacy are matched by exact title against
                    // AppService strings, so the menu titles must equal those strings.
                    if (menuItems.get(groupPosition).groupTitle.equals(AppService.home)) {

                        // Repeats the start-screen choice made at the end of onCreate. Universal
                        // and News types get their own fragments. Otherwise a Network plan with
                        // more than one station gets the station list, any station gets the first
                        // station's player, and no stations gets About. Example: plan Network with
                        // 1 station fails the first test and opens StationFragment for station 0.
                        // Only the News case adds a back stack entry here.
                        String appType = AppService.getApplicationType();
                        if (appType != null && appType.equals("Universal")) {
                            UniversalFragment myFragment = UniversalFragment.newInstance();
                            FragmentManager fragmentManager = fm;
                            fragmentManager.beginTransaction().replace(R.id.content_frame, myFragment).commit();
                        } else if (appType != null && appType.equals("News")) {
                            NewsFragment myFragment = NewsFragment.newInstance(AppService.mainrsslink, AppService.news, AppService.enabledatetime, true);
                            FragmentManager fragmentManager = fm;
                            fragmentManager.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();
                        } else {
                            String appPlan = AppService.getApplicationPlan();
                            if (stationsList != null && stationsList.size() > 1 && appPlan.equals("Network")) {
                                StationsListFragment myFragment = StationsListFragment.newInstance();
                                FragmentManager fragmentManager = fm;
                                fragmentManager.beginTransaction().replace(R.id.content_frame, myFragment).commit();
                            } else if (stationsList != null && stationsList.size() > 0) {
                                AppService.setSelectedStation(stationsList.get(0));
                                StationFragment myFragment = StationFragment.newInstance();
                                FragmentManager fragmentManager = fm;
                                fragmentManager.beginTransaction().replace(R.id.content_frame, myFragment).commit();
                            } else {
                                AboutFragment myFragment = AboutFragment.newInstance(menuItems.get(groupPosition).groupTitle);
                                FragmentManager fragmentManager = fm;
                                fragmentManager.beginTransaction().replace(R.id.content_frame, myFragment).commit();
                            }
                        }

                        // Closes the drawer after the swap. Because onBackPressed closes an open
                        // drawer instead of going back, it does not undo the transaction just
                        // committed.
                        onBackPressed();

                    } else if (menuItems.get(groupPosition).groupTitle.equals(AppService.browse)) {
                        // Browse opens at its root, given as id 0 with the browse label as its
                        // name.
                        BrowseFragment myFragment = new BrowseFragment();
                        Bundle args = new Bundle();
                        args.putString("id", "0");
                        args.putString("name", AppService.browse);
                        myFragment.setArguments(args);
                        fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                        onBackPressed();
                    } else if (menuItems.get(groupPosition).groupTitle.equals(AppService.languages_str)) {

                        // Start a database connection, get all available languages
                        LanguagesDM mydb = new LanguagesDM(App.getContext());
                        // Languages are read from the local database and passed to
                        // LanguagesActivity. This activity then finishes, so it does not stay
                        // behind the language picker.
                        mydb.open();
                        ArrayList<HashMap<String, String>> languages = mydb.getLanguages();
                        mydb.close();

                        // Create a new intent and pass languages list to it
                        Intent i = new Intent(MenuActivity.this, LanguagesActivity.class);
                        i.putExtra("languages", languages);
                        startActivity(i);
                        finish();
                    }
                    // Show WebView with Privacy info
                    else if (menuItems.get(groupPosition).groupTitle.equals(AppService.privacypolicytext)) {
                        // Privacy policy opens in an in-app web view, titled with the same text
                        // used to match the menu entry.
                        WebViewFragment myFragment = WebViewFragment.newInstance(AppService.privacypolicylink, AppService.privacypolicytext);
                        fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                        onBackPressed();
                    }
                    // Show radio player
                    else if (menuItems.get(groupPosition).groupLink.equals("radio player")) {
                        // Player entries always use the first station of the startup list, so they
                        // require at least one station.
                        AppService.setSelectedStation(stationsList.get(0));
                        StationFragment myFragment = StationFragment.newInstance();
                        fm.beginTransaction().replace(R.id.content_frame, myFragment).commit();

                        onBackPressed();
                    }
                    // Show recently played list
                    else if (menuItems.get(groupPosition).groupLink.equals("recently played")) {
                        // Recently played, record, alarm and weather entries are chosen by
                        // groupLink keyword and titled with the menu entry's title.
                        RecentlyPlayedFragment myFragment = RecentlyPlayedFragment.newInstance(menuItems.get(groupPosition).groupTitle);
                        fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                        onBackPressed();
                    }
                    // Show recording list
                    else if (menuItems.get(groupPosition).groupLink.equals("record")) {
                        RecordFragment myFragment = RecordFragment.newInstance(menuItems.get(groupPosition).groupTitle);
                        fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                        onBackPressed();
                    }
                    // Show Alarms list
                    else if (menuItems.get(groupPosition).groupLink.equals("alarm")) {
                        AlarmFragment myFragment = AlarmFragment.newInstance(menuItems.get(groupPosition).groupTitle);
                        fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                        onBackPressed();
                    }
                    // Show weather
                    else if (menuItems.get(groupPosition).groupLink.equals("weather")) {
                        WeatherFragment myFragment = WeatherFragment.newInstance(menuItems.get(groupPosition).groupTitle);
                        fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                        onBackPressed();
                    }
                    // WebLink is selected, show this weblink
                    else if (menuItems.get(groupPosition).groupApplicationId.equals("1001")) {
                        // Application id 1001 marks a web link whose groupLink is a path relative
                        // to the app domain. The page replaces the content without a back stack
                        // entry, and the banner strip is hidden.
                        String name = menuItems.get(groupPosition).groupTitle;

                        WebViewFragment myFragment = WebViewFragment.newInstance(AppService.getAppDomain() + menuItems.get(groupPosition).groupLink, name);
                        fm.beginTransaction().replace(R.id.content_frame, myFragment).commit();

                        admob_layout.setVisibility(View.GONE);

                        onBackPressed();
                    }
                    // About Us is selected
                    else if (menuItems.get(groupPosition).groupApplicationId.equals("3")) {
                        AboutFragment myFragment = AboutFragment.newInstance(menuItems.get(groupPosition).groupTitle);
                        fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                        onBackPressed();
                    }
                    // Webview is selected
                    else if (menuItems.get(groupPosition).groupApplicationId.equals("4")) {

                        // Webview entries are resolved by matching the entry's groupItemId against
                        // the online_id values in urlsList.
                        urlsList = AppService.urlsList;

                        // Check if weblink should be opened in mobile device browser. Otherwise an app WebView will be opened
                        for (int i = 0; i < urlsList.size(); i++) {
                            if (urlsList.get(i).get("online_id").equals(menuItems.get(groupPosition).groupItemId)) {

                                final String weblink = urlsList.get(i).get("weblink");

                                String name = urlsList.get(i).get("name");
                                String openinapp = urlsList.get(i).get("openinapp");

                                // openinapp equal to yes shows the page in WebViewFragment and
                                // hides the banner. Any other value, or none, hands the link to an
                                // external app through ACTION_VIEW, but only when online and only
                                // for links starting with http; offline, an error toast appears.
                                if (openinapp != null && openinapp.equals("yes")) {
                                    WebViewFragment myFragment = WebViewFragment.newInstance(weblink, name);
                                    fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                                    admob_layout.setVisibility(View.GONE);

                                    onBackPressed();
                                } else {
                                    if (InternetAvailability.isNetworkAvailable()) {
                                        // Send a request in a separate thread
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (weblink != null && weblink.startsWith("http")) {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(weblink));
                                                    startActivity(intent);
                                                }
                                            }
                                        }).start();
                                    } else
                                        setCrouton(AppService.nointernet, "error");

                                }
                                // Returning inside the loop ends the handler at the first match
                                // and skips the expand toggle; when no online_id matches, control
                                // falls through to the toggle.
                                return true;
                            }
                        }
                    }
                    // General Views are selected
                    else if (menuItems.get(groupPosition).groupApplicationId.equals("12")) {

                        // General views: groupItemId -1 marks a category entry, and any other id
                        // names one item. The category's groupLayoutview picks catalogue, calendar
                        // or map, and the category id is stored in AppService as the parent
                        // category. A layoutview other than those three opens nothing.
                        ArrayList<GeneralViewsItem> generalviewsitemlist = AppService.generalViewsList;

                        if (menuItems.get(groupPosition).groupItemId.equals("-1")) {
                            String layoutview = menuItems.get(groupPosition).groupLayoutview;
                            String categoryId = menuItems.get(groupPosition).groupCategoryId;
                            String title = menuItems.get(groupPosition).groupTitle;
                            String enabledatetime = menuItems.get(groupPosition).groupEnableDatetime;
                            AppService.setGvParentCategId(categoryId);
                            if (layoutview.equals("catalogue")) {
                                // Open GVCategories and check if it has sub-categories
                                GVCategoriesDM mydb = new GVCategoriesDM(App.getContext());
                                mydb.open();
                                // Catalogue first asks the local database for sub-categories of
                                // this category in the current language. If there are any, the
                                // list fragment gets the id, name and enabledatetime.
                                ArrayList<HashMap<String, String>> gv_subcat_list = mydb.getInfo(AppService.getLanguageSelection(), categoryId);
                                mydb.close();
                                if (gv_subcat_list.size() > 0) {
                                    GViewsListFragment myFragment = new GViewsListFragment();
                                    Bundle args = new Bundle();
                                    args.putString("catid", categoryId);
                                    args.putString("catname", title);
                                    args.putString("enabledatetime", enabledatetime);
                                    myFragment.setArguments(args);
                                    fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                                    onBackPressed();
                                } else {

                                    // Check if this gv category contains only ONE gv item
                                    GeneralViewsDM gdb = new GeneralViewsDM(App.getContext());
                                    gdb.open();
                                    ArrayList<GeneralViewsItem> gv_item_list = gdb.getGvInfo(AppService.getLanguageSelection(), categoryId, "");
                                    gdb.close();

                                    // Without sub-categories, a category holding exactly one item
                                    // opens that item's activity directly and leaves the drawer as
                                    // it is; zero or several items show GeneralViewsFragment.
                                    if (gv_item_list != null && gv_item_list.size() == 1) {
                                        Intent intent = new Intent(MenuActivity.this, GeneralViewsItemActivity.class);
                                        intent.putExtra("list", gv_item_list.get(0));
                                        intent.putExtra("categoryId", categoryId);
                                        startActivity(intent);
                                    } else {
                                        GeneralViewsFragment myFragment = GeneralViewsFragment.newInstance(categoryId, "", title, enabledatetime);
                                        fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                                        onBackPressed();
                                    }
                                }
                            } else if (layoutview.equals("calendar")) {
                                // Calendar and map layouts receive only the category id and name,
                                // without enabledatetime.
                                GViewsCalendarFragment myFragment = new GViewsCalendarFragment();
                                Bundle args = new Bundle();
                                args.putString("catid", categoryId);
                                args.putString("catname", title);
                                myFragment.setArguments(args);
                                fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                                onBackPressed();
                            } else if (layoutview.equals("map")) {
                                GViewsMapFragment myFragment = new GViewsMapFragment();
                                Bundle args = new Bundle();
                                args.putString("catid", categoryId);
                                args.putString("catname", title);
                                myFragment.setArguments(args);
                                fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                                onBackPressed();
                            }
                        } else {
                            // Item entries scan the shared general views list and start
                            // GeneralViewsItemActivity for every item whose id equals groupItemId;
                            // the loop does not stop at the first match.
                            for (int i = 0; i < generalviewsitemlist.size(); i++) {
                                if (generalviewsitemlist.get(i).getId().equals(menuItems.get(groupPosition).groupItemId)) {
                                    Intent intent = new Intent(MenuActivity.this, GeneralViewsItemActivity.class);
                                    intent.putExtra("list", generalviewsitemlist.get(i));
                                    intent.putExtra("categoryId", menuItems.get(groupPosition).groupCategoryId);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                    // Gallery Categories are tapped by user
                    else if (menuItems.get(groupPosition).groupApplicationId.equals("20")) {

                        // Gallery entries use AppService.galleryList, and groupItemId -1 again
                        // marks a category.
                        ArrayList<HashMap<String, String>> gimages = AppService.galleryList;

                        if (menuItems.get(groupPosition).groupItemId.equals("-1")) {

                            // Connect to GalleriesCategories db and get all sub-categories
                            GalleriesCategoriesDM db = new GalleriesCategoriesDM(MenuActivity.this);
                            db.open();
                            ArrayList<HashMap<String, String>> gimagesCat = db.getInfo(AppService.getLanguageSelection(), menuItems.get(groupPosition).groupCategoryId);
                            db.close();

                            // Without sub-categories, entries are collected by splitting each
                            // row's comma-separated catid and comparing whole values. A row with
                            // catid 3,12 matches category 12 but not category 1.
                            if (gimagesCat.size() == 0) {

                                String catID = menuItems.get(groupPosition).groupCategoryId;
                                ArrayList<HashMap<String, String>> searchList = new ArrayList<HashMap<String, String>>();
                                for (int i = 0; i < gimages.size(); i++) {
                                    if (Arrays.asList(gimages.get(i).get("catid").split(",")).contains(catID))
                                        searchList.add(gimages.get(i));
                                }
                                // Exactly one match is shown directly: PhotoGalleryFragment for
                                // type image, WebViewDataFragment for any other type. Zero or
                                // several matches go to PhotoGalleryListItemsFragment, which then
                                // gets an empty or a longer list.
                                if (searchList.size() == 1) {
                                    String type = searchList.get(0).get("type");
                                    String src = searchList.get(0).get("content");
                                    String cat = searchList.get(0).get("title");
                                    String content = searchList.get(0).get("shortdescription");
                                    if (type.equals("image")) {
                                        PhotoGalleryFragment myFragment = PhotoGalleryFragment.newInstance(src, cat, content);
                                        fm.beginTransaction().replace(R.id.content_frame, myFragment).commit();
                                    } else {
                                        WebViewDataFragment dataFragment = WebViewDataFragment.newInstance(src, cat, content);
                                        fm.beginTransaction().replace(R.id.content_frame, dataFragment).commit();
                                    }
                                    onBackPressed();
                                } else {
                                    PhotoGalleryListItemsFragment myFragment = PhotoGalleryListItemsFragment.newInstance(menuItems.get(groupPosition).groupTitle, searchList);
                                    fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                                    onBackPressed();
                                }

                            } else {

                                // Sub-categories exist, so the category list fragment gets them
                                // with the category id and title.
                                PhotoGalleryListFragment myFragment = PhotoGalleryListFragment.newInstance(menuItems.get(groupPosition).groupCategoryId, menuItems.get(groupPosition).groupTitle, gimagesCat);
                                fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                                onBackPressed();
                            }
                        } else {
                            // A single gallery item is looked up by online_id and shown the same
                            // way as a lone category match.
                            for (int i = 0; i < gimages.size(); i++) {
                                if (gimages.get(i).get("online_id").equals(menuItems.get(groupPosition).groupItemId)) {
                                    String type = gimages.get(i).get("type");
                                    String src = gimages.get(i).get("content");
                                    String cat = gimages.get(i).get("title");
                                    String content = gimages.get(i).get("shortdescription");
                                    if (type.equals("image")) {
                                        PhotoGalleryFragment myFragment = PhotoGalleryFragment.newInstance(src, cat, content);
                                        fm.beginTransaction().replace(R.id.content_frame, myFragment).commit();
                                    } else {
                                        WebViewDataFragment dataFragment = WebViewDataFragment.newInstance(src, cat, content);
                                        fm.beginTransaction().replace(R.id.content_frame, dataFragment).commit();
                                    }
                                    onBackPressed();
                                }
                            }
                        }

                    }
                    // Authors Categories are tapped by user
                    else if (menuItems.get(groupPosition).groupApplicationId.equals("25")) {

                        // Connect to AuthorsCategories db and get all sub-categories
                        AuthorsCategoriesDM db = new AuthorsCategoriesDM(MenuActivity.this);
                        // Authors: if sub-categories exist, AuthorsListFragment gets them, with
                        // the category id passed for both of its first two arguments; otherwise
                        // AuthorsFragment shows the category directly.
                        db.open();
                        ArrayList<HashMap<String, String>> authCat = db.getInfo(AppService.getLanguageSelection(), menuItems.get(groupPosition).groupCategoryId);
                        db.close();

                        if (authCat.size() > 0) {
                            AuthorsListFragment myFragment = AuthorsListFragment.newInstance(menuItems.get(groupPosition).groupCategoryId, menuItems.get(groupPosition).groupCategoryId, menuItems.get(groupPosition).groupTitle, authCat, false);
                            fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                            onBackPressed();
                        } else {

                            AuthorsFragment myFragment = AuthorsFragment.newInstance(menuItems.get(groupPosition).groupCategoryId, menuItems.get(groupPosition).groupTitle);
                            fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                            onBackPressed();
                        }

                    }
                    // Price list Categories are tapped by user
                    else if (menuItems.get(groupPosition).groupApplicationId.equals("24")) {

                        // Connect to PriceList db and get all sub-categories
                        PricelistCategoriesDM db = new PricelistCategoriesDM(MenuActivity.this);
                        // Price list follows the same split: sub-categories go to
                        // PricelistListFragment, and none opens PricelistFragment for the category
                        // itself.
                        db.open();
                        ArrayList<HashMap<String, String>> pricelistCat = db.getInfo(AppService.getLanguageSelection(), menuItems.get(groupPosition).groupCategoryId);
                        db.close();

                        if (pricelistCat != null && pricelistCat.size() > 0) {
                            PricelistListFragment myFragment = PricelistListFragment.newInstance(menuItems.get(groupPosition).groupCategoryId, menuItems.get(groupPosition).groupTitle, pricelistCat);
                            fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                            onBackPressed();
                        } else {
                            PricelistFragment myFragment = PricelistFragment.newInstance(menuItems.get(groupPosition).groupCategoryId, menuItems.get(groupPosition).groupTitle);
                            fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                            onBackPressed();
                        }

                    }
                    // NewsFeed with current RSS Feed Category has been opened
                    else if (menuItems.get(groupPosition).groupLink.equals("rss")) {

                        // rss entries pass their own feed link and date setting. The last argument
                        // is false here and true for the home News screen, and no back stack entry
                        // is added.
                        NewsFragment myFragment = NewsFragment.newInstance(menuItems.get(groupPosition).groupRssLink, menuItems.get(groupPosition).groupTitle, menuItems.get(groupPosition).groupEnableDatetime, false);
                        fm.beginTransaction().replace(R.id.content_frame, myFragment).commit();

                        onBackPressed();
                    }
                }

                // Reached by every tap except a matched webview entry. Returning true stops
                // ExpandableListView from running its own expand or collapse on top of this
                // animated toggle.
                if (listView.isGroupExpanded(groupPosition))
                    listView.collapseGroupWithAnimation(groupPosition);
                else
                    listView.expandGroupWithAnimation(groupPosition);

                return true;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {

                if (menuItems == null || menuItems.size() == 0)
                    menuItems = AppService.getMenu();

                // Child item of DropDown menu has been tapped by user. Open an activity
                ChildItem item = menuItems.get(groupPosition).items.get(childPosition);

                // Show Player
                if (item.childLink.equals("radio player")) {
                    // Like the group case, this requires at least one station in the startup list.
                    AppService.setSelectedStation(stationsList.get(0));
                    StationFragment myFragment = StationFragment.newInstance();
                    fm.beginTransaction().replace(R.id.content_frame, myFragment).commit();

                    onBackPressed();
                }
                // Show recently played list
                else if (item.childLink.equals("recently played")) {
                    RecentlyPlayedFragment myFragment = RecentlyPlayedFragment.newInstance(item.childTitle);
                    fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                    onBackPressed();
                }
                // Show recordings list
                else if (item.childLink.equals("record")) {
                    RecordFragment myFragment = RecordFragment.newInstance(item.childTitle);
                    fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                    onBackPressed();
                }
                // Show Alarms list
                else if (item.childLink.equals("alarm")) {
                    AlarmFragment myFragment = AlarmFragment.newInstance(item.childTitle);
                    fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                    onBackPressed();
                }
                // Show weather
                else if (item.childLink.equals("weather")) {
                    WeatherFragment myFragment = WeatherFragment.newInstance(item.childTitle);
                    fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                    onBackPressed();
                }
                // WebLink is selected
                else if (item.childApplicationId.equals("1001")) {
                    String name = item.childTitle;

                    // Child web links are also paths relative to the app domain and hide the
                    // banner strip.
                    WebViewFragment myFragment = WebViewFragment.newInstance(AppService.getAppDomain() + item.childLink, name);
                    fm.beginTransaction().replace(R.id.content_frame, myFragment).commit();

                    admob_layout.setVisibility(View.GONE);

                    onBackPressed();
                }
                // About Us is selected:
                else if (item.childApplicationId.equals("3")) {
                    AboutFragment myFragment = AboutFragment.newInstance(item.childTitle);
                    fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                    onBackPressed();
                }
                // Webview is selected
                else if (item.childApplicationId.equals("4")) {

                    // Same lookup as the group webview case, keyed by childItemId; the first match
                    // returns true.
                    urlsList = AppService.urlsList;

                    // Check if weblink should be opened in mobile device browser. Otherwise an app WebView will be opened
                    for (int i = 0; i < urlsList.size(); i++) {
                        if (urlsList.get(i).get("online_id").equals(item.childItemId)) {

                            final String weblink = urlsList.get(i).get("weblink");

                            String name = urlsList.get(i).get("name");
                            String openinapp = urlsList.get(i).get("openinapp");

                            if (openinapp != null && openinapp.equals("yes")) {
                                WebViewFragment myFragment = WebViewFragment.newInstance(weblink, name);
                                fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                                admob_layout.setVisibility(View.GONE);

                                onBackPressed();
                            } else {
                                if (InternetAvailability.isNetworkAvailable()) {
                                    // Send a request in a separate thread
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (weblink != null && weblink.startsWith("http")) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(weblink));
                                                startActivity(intent);
                                            }
                                        }
                                    }).start();
                                } else
                                    setCrouton(AppService.nointernet, "error");

                            }
                            return true;
                        }
                    }
                }
                // General Views are selected
                else if (item.childApplicationId.equals("12")) {

                    ArrayList<GeneralViewsItem> generalviewsitemlist = AppService.generalViewsList;

                    // A childItemId of -1 marks a general views category, handled exactly as for
                    // groups, with the child's category, title and layoutview.
                    if (item.childItemId.equals("-1")) {
                        String layoutview = item.childLayoutview;
                        String categoryId = item.childCategoryId;
                        String title = item.childTitle;
                        String enabledatetime = item.childEnableDatetime;
                        AppService.setGvParentCategId(categoryId);
                        if (layoutview.equals("catalogue")) {
                            // Open GVCategories and check if it has sub-categories
                            GVCategoriesDM mydb = new GVCategoriesDM(App.getContext());
                            mydb.open();
                            ArrayList<HashMap<String, String>> gv_subcat_list = mydb.getInfo(AppService.getLanguageSelection(), categoryId);
                            mydb.close();

                            if (gv_subcat_list.size() > 0) {
                                GViewsListFragment myFragment = new GViewsListFragment();
                                Bundle args = new Bundle();
                                args.putString("catid", categoryId);
                                args.putString("catname", title);
                                args.putString("enabledatetime", enabledatetime);
                                myFragment.setArguments(args);
                                fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                                onBackPressed();
                            } else {

                                // Check if this gv category contains only ONE gv item
                                GeneralViewsDM gdb = new GeneralViewsDM(App.getContext());
                                gdb.open();
                                ArrayList<GeneralViewsItem> gv_item_list = gdb.getGvInfo(AppService.getLanguageSelection(), categoryId, "");
                                gdb.close();

                                if (gv_item_list != null && gv_item_list.size() == 1) {
                                    Intent intent = new Intent(MenuActivity.this, GeneralViewsItemActivity.class);
                                    intent.putExtra("list", gv_item_list.get(0));
                                    intent.putExtra("categoryId", categoryId);
                                    startActivity(intent);
                                } else {
                                    GeneralViewsFragment myFragment = GeneralViewsFragment.newInstance(categoryId, "", title, enabledatetime);
                                    fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                                    onBackPressed();
                                }
                            }
                        } else if (layoutview.equals("calendar")) {
                            GViewsCalendarFragment myFragment = new GViewsCalendarFragment();
                            Bundle args = new Bundle();
                            args.putString("catid", categoryId);
                            args.putString("catname", title);
                            myFragment.setArguments(args);
                            fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                            onBackPressed();
                        } else if (layoutview.equals("map")) {
                            GViewsMapFragment myFragment = new GViewsMapFragment();
                            Bundle args = new Bundle();
                            args.putString("catid", categoryId);
                            args.putString("catname", title);
                            myFragment.setArguments(args);
                            fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                            onBackPressed();
                        }
                    } else {
                        // Starts the item activity for every general view whose id equals
                        // childItemId.
                        for (int i = 0; i < generalviewsitemlist.size(); i++) {
                            if (generalviewsitemlist.get(i).getId().equals(item.childItemId)) {
                                Intent intent = new Intent(MenuActivity.this, GeneralViewsItemActivity.class);
                                intent.putExtra("list", generalviewsitemlist.get(i));
                                intent.putExtra("categoryId", item.childCategoryId);
                                startActivity(intent);
                            }
                        }
                    }
                }
                // Gallery Categories are tapped by user
                else if (item.childApplicationId.equals("20")) {

                    ArrayList<HashMap<String, String>> gimages = AppService.galleryList;

                    // Child gallery categories use the same sub-category test and comma-separated
                    // catid matching as the group case.
                    if (item.childItemId.equals("-1")) {
                        // Connect to GalleriesCategories db and get all sub-categories
                        GalleriesCategoriesDM db = new GalleriesCategoriesDM(MenuActivity.this);
                        db.open();
                        ArrayList<HashMap<String, String>> gimagesCat = db.getInfo(AppService.getLanguageSelection(), item.childCategoryId);
                        db.close();

                        if (gimagesCat.size() == 0) {
                            String catID = item.childCategoryId;
                            ArrayList<HashMap<String, String>> searchList = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < gimages.size(); i++) {
                                if (Arrays.asList(gimages.get(i).get("catid").split(",")).contains(catID))
                                    searchList.add(gimages.get(i));
                            }
                            if (searchList.size() == 1) {
                                String type = searchList.get(0).get("type");
                                String src = searchList.get(0).get("content");
                                String cat = searchList.get(0).get("title");
                                String content = searchList.get(0).get("shortdescription");
                                if (type.equals("image")) {
                                    PhotoGalleryFragment myFragment = PhotoGalleryFragment.newInstance(src, cat, content);
                                    fm.beginTransaction().replace(R.id.content_frame, myFragment).commit();
                                } else {
                                    WebViewDataFragment dataFragment = WebViewDataFragment.newInstance(src, cat, content);
                                    fm.beginTransaction().replace(R.id.content_frame, dataFragment).commit();
                                }
                                onBackPressed();
                            } else {
                                PhotoGalleryListItemsFragment myFragment = PhotoGalleryListItemsFragment.newInstance(item.childTitle, searchList);
                                fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                                onBackPressed();
                            }
                        } else {

                            PhotoGalleryListFragment myFragment = PhotoGalleryListFragment.newInstance(item.childCategoryId, item.childTitle, gimagesCat);
                            fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                            onBackPressed();
                        }
                    } else {
                        // A single gallery child is found by online_id and shown as image or data
                        // page by its type.
                        for (int i = 0; i < gimages.size(); i++) {
                            if (gimages.get(i).get("online_id").equals(item.childItemId)) {
                                String type = gimages.get(i).get("type");
                                String src = gimages.get(i).get("content");
                                String cat = gimages.get(i).get("title");
                                String content = gimages.get(i).get("shortdescription");
                                if (type.equals("image")) {
                                    PhotoGalleryFragment myFragment = PhotoGalleryFragment.newInstance(src, cat, content);
                                    fm.beginTransaction().replace(R.id.content_frame, myFragment).commit();
                                } else {
                                    WebViewDataFragment dataFragment = WebViewDataFragment.newInstance(src, cat, content);
                                    fm.beginTransaction().replace(R.id.content_frame, dataFragment).commit();
                                }
                                onBackPressed();
                            }
                        }
                    }
                }
                // Authors Categories are tapped by user
                else if (item.childApplicationId.equals("25")) {

                    // Connect to AuthorsCategories db and get all sub-categories
                    AuthorsCategoriesDM db = new AuthorsCategoriesDM(MenuActivity.this);
                    db.open();
                    ArrayList<HashMap<String, String>> authCat = db.getInfo(AppService.getLanguageSelection(), item.childCategoryId);
                    db.close();

                    // Authors child: sub-categories go to the list fragment, and a null or empty
                    // result shows the category directly.
                    if (authCat != null && authCat.size() > 0) {
                        AuthorsListFragment myFragment = AuthorsListFragment.newInstance(item.childCategoryId, item.childCategoryId, item.childTitle, authCat, false);
                        fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                        onBackPressed();
                    } else {

                        AuthorsFragment myFragment = AuthorsFragment.newInstance(item.childCategoryId, item.childTitle);
                        fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                        onBackPressed();
                    }
                }
                // PriceList Categories are tapped by user
                else if (item.childApplicationId.equals("24")) {

                    // Connect to PriceList db and get all sub-categories
                    PricelistCategoriesDM db = new PricelistCategoriesDM(MenuActivity.this);
                    db.open();
                    ArrayList<HashMap<String, String>> pricelistCat = db.getInfo(AppService.getLanguageSelection(), item.childCategoryId);
                    db.close();

                    // Price list child: the same split between a sub-category list and the
                    // category's own price list.
                    if (pricelistCat != null && pricelistCat.size() > 0) {
                        PricelistListFragment myFragment = PricelistListFragment.newInstance(item.childCategoryId, item.childTitle, pricelistCat);
                        fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                        onBackPressed();
                    } else {
                        PricelistFragment myFragment = PricelistFragment.newInstance(item.childCategoryId, item.childTitle);
                        fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();

                        onBackPressed();
                    }
                }
                // RSS Item has been selected
                else if (item.childLink.equals("rss")) {

                    // RSS child replaces the content with its own feed and no back stack entry.
                    NewsFragment myFragment = NewsFragment.newInstance(item.childRssLink, item.childTitle, item.childEnableDatetime, false);
                    fm.beginTransaction().replace(R.id.content_frame, myFragment).commit();

                    onBackPressed();
                }

                // false is returned for every child case except a matched webview entry.
                return false;
            }
        });

        // With enablebanner yes, a Google Mobile Ads banner fills the strip. Otherwise
        // server-provided custom ads rotate in an ImageView, and with no custom ads the strip is
        // hidden and given zero height.
        admob_layout.setBackgroundColor(Color.parseColor(AppService.bannerbackground));

        // Starting a Banner
        if (AppService.enablebanner != null && AppService.enablebanner.equals("yes")) {

            admob_layout.setVisibility(View.VISIBLE);

            String BANNER = AppService.banner;

            // Setup the Ad
            AdView mAdView = new AdView(this);
            // The ad unit id comes from configuration; SMART_BANNER sizes the ad to the screen
            // width.
            mAdView.setAdUnitId(BANNER);
            mAdView.setAdSize(AdSize.SMART_BANNER);

            admob_layout.addView(mAdView);

            // addTestDevice makes the listed devices receive test ads instead of live ones.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("D2805371481C719E797F743609BC0432")
                    .addTestDevice("137C2FEBA5563BD9F009AB10EC4F8590")
                    .build();
            mAdView.loadAd(adRequest);

        } else {

            final ArrayList<HashMap<String, String>> adsList = AppService.adsList;
            if (adsList != null && adsList.size() > 0) {

                // Set the height of the Banner block
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) admob_layout.getLayoutParams();

                // Custom banners get a fixed height of 100 dp on tablets and 50 dp elsewhere,
                // converted with the display density: at density 2.0, 50 dp becomes 100 px.
                Resources r = getResources();
                float height = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        r.getBoolean(R.bool.isTablet) ? 100 : 50,
                        r.getDisplayMetrics()
                );
                params.height = (int) (height);
                admob_layout.setLayoutParams(params);

                // Create an ImageView
                final ImageView imgView = new ImageView(this);
                // A full-size FIT_CENTER ImageView shows the whole ad inside the strip, keeping
                // its aspect ratio without cropping.
                RelativeLayout.LayoutParams margins = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imgView.setLayoutParams(margins);
                imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                admob_layout.addView(imgView);

                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (InternetAvailability.isNetworkAvailable()) {
                            String url = adsList.get(advCnt).get("clickurl");
                            if (url != null && url.length() > 0) {
                                if (url.length() > 0) {
                                    if (!url.startsWith("http"))
                                        url = "http://" + url;

                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);

                                    // Store banner click to db
                                    storeBannerClick(adsList.get(advCnt).get("id"));
                                }
                            }
                        } else
                            setCrouton(AppService.nointernet, "error");
                    }
                });

                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));

                // The previous banner stays visible while the next one loads, since
                // resetViewBeforeLoading is false; images are cached on disk only.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnFail(android.R.color.transparent)
                        .showImageForEmptyUri(android.R.color.transparent)
                        .showImageOnLoading(android.R.color.transparent)
                        .resetViewBeforeLoading(false)
                        .cacheOnDisk(true)
                        .build();

                // Several ads rotate on a Timer that fires at once and then every 5000 ms. It
                // posts to a Handler created here on the main thread, so the ImageView is only
                // touched there.
                if (adsList.size() > 1) {
                    // define the updateResults
                    final Handler mHandler = new Handler();

                    // Create runnable for posting
                    final Runnable mUpdateResults = new Runnable() {
                        @Override
                        public void run() {
                            // Advances and wraps the index at the list size, e.g. with 3 ads it
                            // goes 0 to 1 to 2 to 0. Since advCnt starts at 0, the first image
                            // shown is index 1.
                            advCnt += 1;
                            if (advCnt == adsList.size())
                                advCnt = 0;

                            imageLoader.displayImage(adsList.get(advCnt).get("imagelink"), imgView, options);
                        }
                    };

                    int delay = 0; // milliseconds
                    int period = 5000; // the period between successive executions

                    animTimer = new Timer();
                    animTimer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            mHandler.post(mUpdateResults);
                        }
                    }, delay, period);
                } else if (adsList.size() == 1) {
                    // A single ad is displayed once, if its imagelink is non-empty, and never
                    // rotated.
                    String img = adsList.get(0).get("imagelink");
                    if (img != null && img.length() > 0)
                        imageLoader.displayImage(img, imgView, options);
                }
            } else {
                // INVISIBLE plus zero height leaves no gap where the banner would be.
                admob_layout.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) admob_layout.getLayoutParams();
                params.height = 0;
                admob_layout.setLayoutParams(params);
            }
        }

        // Start screen, in order: Universal type, News type, a Network plan with more than one
        // station, at least one station, and finally About titled with the home label. None of
        // these commits adds a back stack entry, so the start fragment is the root of navigation.
        // The plan must be non-null whenever more than one station exists, since equals is called
        // on it.
        String type = AppService.getApplicationType();
        String appPlan = AppService.getApplicationPlan();

        // Show the start fragment depending on the application type
        if (type != null && type.equals("Universal")) {
            // Show universal player
            UniversalFragment myFragment = UniversalFragment.newInstance();
            FragmentManager fragmentManager = fm;
            fragmentManager.beginTransaction().replace(R.id.content_frame, myFragment).commit();
        } else if (type != null && type.equals("News")) {
            NewsFragment myFragment = NewsFragment.newInstance(AppService.mainrsslink, AppService.news, AppService.enabledatetime, true);
            FragmentManager fragmentManager = fm;
            fragmentManager.beginTransaction().replace(R.id.content_frame, myFragment).commit();
        } else if (stationsList != null && stationsList.size() > 1 && appPlan.equals("Network")) {
            StationsListFragment myFragment = StationsListFragment.newInstance();
            FragmentManager fragmentManager = fm;
            fragmentManager.beginTransaction().replace(R.id.content_frame, myFragment).commit();
        } else if (stationsList != null && stationsList.size() > 0) {
            AppService.setSelectedStation(stationsList.get(0));
            StationFragment myFragment = StationFragment.newInstance();
            FragmentManager fragmentManager = fm;
            fragmentManager.beginTransaction().replace(R.id.content_frame, myFragment).commit();
        } else {
            AboutFragment myFragment = AboutFragment.newInstance(AppService.home);
            FragmentManager fragmentManager = fm;
            fragmentManager.beginTransaction().replace(R.id.content_frame, myFragment).commit();
        }

        // userselection is all unless the user switched to favorites with the toggle below; a
        // missing value counts as all.
        final SharedPreferences settings = getSharedPreferences("prefs3ds", 0);
        String position = settings.getString("userselection", "all");

        // When online, a background thread asks the server for push messages in the current
        // language, so the messages icon appears only if at least one exists. Offline, the icon is
        // removed at once.
        if (InternetAvailability.isNetworkAvailable()) {
            // Show Messages (Push Notifications) Icon only if there is any message
            new Thread(new Runnable() {
                @Override
                public void run() {

                    String urlString;

                    // Get all messages
                    final ArrayList<HashMap<String, String>> messagesList = new ArrayList<HashMap<String, String>>();

                    try {

                        // dt is the current Unix time in seconds, e.g. 5250 ms gives 5. Names and
                        // values are URL-encoded in UTF-8 and joined as name=value pairs separated
                        // by &.
                        long unixTime = System.currentTimeMillis() / 1000L;
                        String data = URLEncoder.encode("give_permission", "UTF-8") + "=" +
                                URLEncoder.encode(App.getContext().getResources().getString(R.string.give_permission), "UTF-8");
                        data += "&" + URLEncoder.encode("code", "UTF-8") + "=" +
                                URLEncoder.encode(AppService.getLanguageSelection(), "UTF-8");
                        data += "&" + URLEncoder.encode("dt", "UTF-8") + "=" +
                                URLEncoder.encode(String.valueOf(unixTime), "UTF-8");

                        // The endpoint is the app domain followed by the app_domain_prsr resource,
                        // PushNotifications/ and the app_domain_ext resource.
                        urlString = AppService.getAppDomain() + activity.getResources().getString(R.string.app_domain_prsr);
                        urlString = urlString + "PushNotifications/" + activity.getResources().getString(R.string.app_domain_ext);

                        // Send a POST request
                        String jsonString = JSONRetriever.main(urlString, data);
                        // A null reply leaves the list empty. Otherwise the reply is a JSON object
                        // keyed by index strings 0, 1, 2 and so on, read up to its length, and
                        // each entry gives modifiedAt, title and shortdescription.
                        if (jsonString != null) {
                            JSONObject rootObj = new JSONObject(jsonString);

                            for (int c = 0; c < rootObj.length(); c++) {
                                JSONObject listObj = rootObj.getJSONObject(String.valueOf(c));
                                HashMap<String, String> list = new HashMap<String, String>();

                                String date = listObj.getString("modifiedAt");
                                list.put("date", date);
                                String title = listObj.getString("title");
                                list.put("title", title);
                                String description = listObj.getString("shortdescription");
                                list.put("description", description);

                                messagesList.add(list);
                            }
                        }

                    } catch (IOException e) {
                        // Failures are only printed; entries parsed before a failure still count
                        // toward showing the icon.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Display messages only if there is at least one
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (messagesList.size() > 0) {
                                    messagesImg.setVisibility(View.VISIBLE);

                                    int id = R.drawable.message_row;
                                    if (headertheme != null && headertheme.equals("light") && messagesList.size() > 0)
                                        id = R.drawable.message_row_dark;
                                    else if (headertheme != null && headertheme.equals("light"))
                                        id = R.drawable.message_dark;
                                    else if (messagesList.size() == 0)
                                        id = R.drawable.message;

                                    messagesImg.setImageResource(id);
                                } else
                                    messagesImg.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }).start();
        } else
            messagesImg.setVisibility(View.GONE);

        // The favorites toggle appears only with more than one station, and the player icon only
        // for Radio apps with at least one station.
        if (stationsList != null && stationsList.size() > 1)
            favoritesImg.setVisibility(View.VISIBLE);
        else
            favoritesImg.setVisibility(View.GONE);

        if (type != null && type.equals("Radio") && stationsList != null && stationsList.size() > 0)
            playerImg.setVisibility(View.VISIBLE);
        else
            playerImg.setVisibility(View.GONE);

        // Initial favorites icon: the selected variant whenever userselection is anything but all,
        // using dark variants on a light header.
        if (headertheme != null && headertheme.equals("light")) {
            int id = R.drawable.favorite_icon_unselected_dark;
            if (position.equals("all"))
                id = R.drawable.favorite_icon_unselected_dark;
            else
                id = R.drawable.favorite_icon_selected_dark;

            favoritesImg.setImageResource(id);
        } else {
            int id = R.drawable.favorite_icon_unselected;
            if (position.equals("all"))
                id = R.drawable.favorite_icon_unselected;
            else
                id = R.drawable.favorite_icon_selected;

            favoritesImg.setImageResource(id);
        }

        // Clears the back stack and shows MessagesFragment as the new root.
        messagesImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clean backstack
                fm.popBackStack(null, 1);

                MessagesFragment myFragment = MessagesFragment.newInstance();
                fm.beginTransaction().replace(R.id.content_frame, myFragment).commit();
            }
        });

        // Flips userselection between all and favorites and saves it asynchronously with apply. It
        // then updates the icon to match and reloads the station list fragment after the change.
        favoritesImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String position = settings.getString("userselection", "all");
                if (position.equals("all")) {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("userselection", "favorites");
                    editor.apply();

                    int id = R.drawable.favorite_icon_selected;
                    if (headertheme != null && headertheme.equals("light"))
                        id = R.drawable.favorite_icon_selected_dark;

                    favoritesImg.setImageResource(id);
                } else {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("userselection", "all");
                    editor.apply();

                    int id = R.drawable.favorite_icon_unselected;
                    if (headertheme != null && headertheme.equals("light"))
                        id = R.drawable.favorite_icon_unselected_dark;

                    favoritesImg.setImageResource(id);
                }

                StationsListFragment myFragment = StationsListFragment.newInstance();
                fm.beginTransaction().replace(R.id.content_frame, myFragment).commit();
            }
        });

        // Binding these views here lets resetPopUp and setPopUpPlayer act once onCreate has
        // reached this point.
        popupPlayer = (LinearLayout) findViewById(R.id.popupPlayer);

        triangleImg = (ImageView) findViewById(R.id.triangleImg);
        coverArt = (ImageView) findViewById(R.id.coverArt);
        artistTxt = (TextView) findViewById(R.id.artist);
        songTxt = (TextView) findViewById(R.id.song);

        playStopBtn = (ImageButton) findViewById(R.id.playStopBtn);

        ImageButton moveToBtn = (ImageButton) findViewById(R.id.moveToBtn);

        // The artist line shows the application name until metadata replaces it.
        artistTxt.setText(AppService.applicationname);

        moveToBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the station player unless it already fills the content frame, and only
                // when the selected station has a non-empty streaminglink. The player goes on the
                // back stack, so back returns to the previous screen.
                if (!fm.findFragmentById(R.id.content_frame).getClass().getName().equals(StationFragment.class.getName())) {
                    HashMap<String, String> selectedStation = AppService.getSelectedStation();
                    if (selectedStation != null && selectedStation.get("streaminglink") != null && selectedStation.get("streaminglink").length() > 0) {
                        // Show the station player
                        StationFragment myFragment = StationFragment.newInstance();
                        fm.beginTransaction().replace(R.id.content_frame, myFragment).addToBackStack(null).commit();
                    }
                }
            }
        });

        // Starts with the play icon and switches to stop when AppService reports the stream as
        // playing.
        playStopBtn.setImageResource(R.drawable.play_light);
        if (AppService.getPlayerStatus() != null && AppService.getPlayerStatus())
            playStopBtn.setImageResource(R.drawable.notif_stop);

        playStopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While playing, this stops the stream, switches the now-playing state off, clears
                // the player's metadata and shows play; otherwise it starts the selected station.
                if (AppService.getPlayerStatus() != null && AppService.getPlayerStatus()) {
                    AppService.stopStreaming();
                    showNowPlaying(false);

                    PlayerFragment.clearMetadata();

                    playStopBtn.setImageResource(R.drawable.play_light);
                } else {
                    showNowPlaying(true);

                    HashMap<String, String> selectedStation = AppService.getSelectedStation();
                    if (selectedStation != null && selectedStation.get("streaminglink") != null && selectedStation.get("streaminglink").length() > 0) {

                        String playlink = selectedStation.get("streaminglink");
                        String codec = selectedStation.get("codec");

                        String streaminglink2nd = selectedStation.get("streaminglink2nd");
                        String codec2nd = selectedStation.get("codec2nd");
                        String name = selectedStation.get("name");

                        // Get Streaming Position in case of 2 streaming links
                        SharedPreferences settings = App.getContext().getSharedPreferences("prefs3ds", MODE_PRIVATE);
                        int streamingPosition = settings.getInt("streamingPosition", 0);

                        if (streamingPosition != 0) {
                            playlink = streaminglink2nd;
                            codec = codec2nd;
                        }

                        // After setSong, both the pop-up and the player fragment's button show
                        // stop. The fragment button's background follows mobileplayertheme, and
                        // metadata parsing starts. PlayerFragment.playStopBtn is a static view, so
                        // a PlayerFragment must already have created it.
                        AppService.setSong(playlink, codec, name);

                        playStopBtn.setImageResource(R.drawable.notif_stop);

                        PlayerFragment.playStopBtn.setChecked(true);

                        if (AppService.mobileplayertheme.equals("light"))
                            PlayerFragment.playStopBtn.setBackgroundResource(R.drawable.stop);
                        else
                            PlayerFragment.playStopBtn.setBackgroundResource(R.drawable.stop_light);

                        PlayerFragment.startMetaParsing();
                    }
                }
            }
        });

        // Loaded once here; showNowPlaying's toggle listener plays them on the pop-up.
        slideUp = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_down);

        // The triangle and pop-up are hidden only when slideUp ends, so they stay visible while it
        // plays.
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                triangleImg.setVisibility(View.INVISIBLE);
                popupPlayer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // At the end of slideDown both views stay visible and the player icon is enabled again.
        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                triangleImg.setVisibility(View.VISIBLE);
                popupPlayer.setVisibility(View.VISIBLE);

                playerImg.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Syncs the player button and attaches the pop-up toggle according to the current playback
        // status.
        if (AppService.getPlayerStatus() != null && AppService.getPlayerStatus())
            showNowPlaying(true);
        else
            showNowPlaying(false);

        // Forward user to the url, which was specified in registered notification
        // and which was tapped by the user
        if (getIntent() != null && fcm_id != null && !fcm_id.equals("0")) {
            if (fcm_click_action != null && fcm_click_action.length() > 0) {
                Intent notifIntent = new Intent(App.getContext(), WebViewActivity.class);
                notifIntent.putExtra("url", fcm_click_action);
                notifIntent.putExtra("name", fcm_click_action);
                startActivity(notifIntent);
            } else {
                Intent notifIntent = new Intent(MenuActivity.this, PushNotificationsActivity.class);
                notifIntent.putExtra("fcm_id", fcm_id);
                notifIntent.putExtra("fcm_application_id", fcm_application_id);
                notifIntent.putExtra("fcm_click_action", fcm_click_action);
                notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(notifIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Logs a banner click by POSTing give_permission and the banner id to
     * acommon/store_banner_click.php under the app domain and app_domain_prsr path. The request
     * runs on its own thread and the reply is ignored. IO failures are only printed, so a lost
     * click is not retried.
     */
    private void storeBannerClick(final String id) {

        String url = "";

        // Store banner click by sending a POST request to the server
        url = AppService.getAppDomain() + getResources().getString(R.string.app_domain_prsr);
        final String urlString = url + "acommon/store_banner_click.php";

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Prepare data for POST Request before sending it to the server
                    String data = URLEncoder.encode("give_permission", "UTF-8") + "=" +
                            URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8");
                    data += "&" + URLEncoder.encode("id", "UTF-8") + "=" +
                            URLEncoder.encode(id, "UTF-8");
                    JSONRetriever.main(urlString, data);
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sets the full-screen background from a URL and skips any call whose URL is already in bg's
     * tag. With blurredbackground yes, the loaded bitmap is blurred and shown, optionally with
     * fades. With blurring off, only the first call shows anything, and it shows
     * AppService.background rather than url; later calls only update the tag. bg must be bound by
     * onCreate.
     */
    public static void setBlurredImage(final String url, final boolean hasAnimation) {
        if (bg.getTag() == null || (bg.getTag() != null && !bg.getTag().equals(url))) {

            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(android.R.color.transparent)
                    .showImageForEmptyUri(android.R.color.transparent)
                    .showImageOnLoading(android.R.color.transparent)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();

            String enableblurredbackground = AppService.blurredbackground;
            // Any value other than yes, including null, takes the unblurred path.
            if (enableblurredbackground != null && enableblurredbackground.equals("yes")) {
                imageLoader.loadImage(url, options, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                        Animation animationFadeIn = AnimationUtils.loadAnimation(App.getContext(), android.R.anim.fade_in);
                        Animation animationFadeOut = AnimationUtils.loadAnimation(App.getContext(), android.R.anim.fade_out);

                        animationFadeIn.setDuration(200);
                        animationFadeOut.setDuration(200);
                        // With animation, the old image fades out over 200 ms, the blurred one is
                        // set when that ends, and it then fades in over 200 ms.
                        if (hasAnimation) {
                            bg.startAnimation(animationFadeOut);
                            animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // A mutable ARGB_8888 copy is blurred with radius 8, leaving
                                    // the loader's own bitmap untouched.
                                    Bitmap defaultBitmap = loadedImage.copy(Bitmap.Config.ARGB_8888, true);
                                    bg.setImageBitmap(new GaussianFastBlur().blur(8, defaultBitmap));
                                    bg.startAnimation(animationFadeIn);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });

                        } else {
                            Bitmap defaultBitmap = loadedImage.copy(Bitmap.Config.ARGB_8888, true);
                            bg.setImageBitmap(new GaussianFastBlur().blur(8, defaultBitmap));
                        }
                    }
                });
            } else if (bg.getTag() == null) {
                imageLoader.displayImage(AppService.background, bg, options);
            }

            // The tag is updated before the asynchronous load finishes, so a second call with the
            // same URL during loading is skipped too.
            bg.setTag(url);
        }
    }

    /**
     * Styles and fills the toolbar title pair, then reports the screen to analytics. Title and
     * subtitle use the bold and light app fonts at 18 and 17 scaled pixels, both in the
     * headertitle color, and a null or empty value hides its view. The reported name joins both
     * with a space, so title News with a null subtitle reports News null.
     */
    public static void setTitleToolBar(String title, String subtitle) {

        mTitle.setTextSize(18);
        mTitle.setTypeface(App.font_bold);
        mTitle.setTextColor(Color.parseColor(AppService.headertitle));

        mSubTitle.setTextSize(17);
        mSubTitle.setTypeface(App.font_light);
        mSubTitle.setTextColor(Color.parseColor(AppService.headertitle));

        if (title != null && title.length() > 0) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        } else
            mTitle.setVisibility(View.GONE);

        if (subtitle != null && subtitle.length() > 0) {
            mSubTitle.setVisibility(View.VISIBLE);
            mSubTitle.setText(subtitle);
        } else
            mSubTitle.setVisibility(View.GONE);

        sendScreen(title + " " + subtitle);
    }

    /**
     * Shows a long Toasty toast in one of five styles: info, error, success and warning with their
     * icon, normal without one. Any other style shows nothing. It uses the stored activity as
     * context, so it works only after onCreate, and style must not be null.
     */
    public static void setCrouton(String text, String style) {
        if (style.equals("info"))
            Toasty.info(activity, text, Toast.LENGTH_LONG, true).show();
        else if (style.equals("error"))
            Toasty.error(activity, text, Toast.LENGTH_LONG, true).show();
        else if (style.equals("success"))
            Toasty.success(activity, text, Toast.LENGTH_LONG, true).show();
        else if (style.equals("warning"))
            Toasty.warning(activity, text, Toast.LENGTH_LONG, true).show();
        else if (style.equals("normal"))
            Toasty.normal(activity, text, Toast.LENGTH_LONG).show();
    }

    /**
     * true makes the favorites icon visible and false removes it from the layout.
     */
    public static void hideFavoriteIcon(boolean hide) {
        favoritesImg.setVisibility(hide ? View.VISIBLE : View.GONE);
    }

    /**
     * Updates play state in two places. If the player fragment's button exists, its background
     * shows stop while AppService reports playing and play otherwise, with the theme variant from
     * mobileplayertheme. Then, for Radio apps or whenever stations exist, the player icon gets a
     * listener that toggles the pop-up. Nothing happens before onCreate binds playerImg.
     */
    public static void showNowPlaying(boolean show) {

        // Update the player button and attach the popup player toggle
        if (playerImg != null) {
            String theme = AppService.mobileplayertheme;
            if (PlayerFragment.playStopBtn != null) {
                if (AppService.getPlayerStatus() != null && AppService.getPlayerStatus()) {
                    if (theme.equals("light"))
                        PlayerFragment.playStopBtn.setBackgroundResource(R.drawable.stop);
                    else
                        PlayerFragment.playStopBtn.setBackgroundResource(R.drawable.stop_light);
                } else {
                    if (theme.equals("light"))
                        PlayerFragment.playStopBtn.setBackgroundResource(R.drawable.play);
                    else
                        PlayerFragment.playStopBtn.setBackgroundResource(R.drawable.play_light);
                }
            }

            String type = AppService.getApplicationType();
            if ((type != null && type.equals("Radio")) || AppService.stationsList.size() > 0) {
                playerImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A hidden pop-up is made visible first so slideDown animates it in. A
                        // visible one plays slideUp, whose end listener hides it and the triangle.
                        if (triangleImg.getVisibility() == View.GONE || triangleImg.getVisibility() == View.INVISIBLE) {
                            triangleImg.setVisibility(View.VISIBLE);
                            popupPlayer.setVisibility(View.VISIBLE);
                            popupPlayer.startAnimation(slideDown);
                        } else {
                            popupPlayer.startAnimation(slideUp);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reports the screen name to Firebase Analytics against the stored activity; does nothing
     * until an activity has been stored.
     */
    public static void sendScreen(String name) {
        if (activity != null)
            FirebaseAnalytics.getInstance(App.getContext()).setCurrentScreen(activity, name, null);
    }

    /**
     * Lets other classes finish the stored activity; does nothing before onCreate.
     */
    public static void closeActivity() {
        if (activity != null)
            activity.finish();
    }

    /**
     * Resets the pop-up to a cover URL, artist and song and to the play icon. Everything is
     * skipped unless all four pop-up views are bound. An empty link or failed load leaves the
     * cover transparent.
     */
    public static void resetPopUp(String link, String artist, String song) {

        if (artistTxt != null && songTxt != null && coverArt != null && playStopBtn != null) {

            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(android.R.color.transparent).showImageForEmptyUri(android.R.color.transparent).resetViewBeforeLoading(true).cacheOnDisk(true).build();
            imageLoader.displayImage(link, coverArt, options);

            artistTxt.setText(artist);
            songTxt.setText(song);

            playStopBtn.setImageResource(R.drawable.play_light);
        }
    }

    /**
     * Fills the pop-up with metadata. A null or empty artist or song shows as an empty line, and
     * the bitmap is set as given. Requires the pop-up views to be bound.
     */
    public static void setPopUpPlayer(String artist, String song, Bitmap image) {

        String strArtist = "";
        String strSong = "";

        if (artist != null && artist.length() > 0)
            strArtist = artist;

        if (song != null && song.length() > 0)
            strSong = song;

        artistTxt.setTypeface(App.font_bold);
        songTxt.setTypeface(App.font_light);

        artistTxt.setText(strArtist);
        songTxt.setText(strSong);

        coverArt.setImageBitmap(image);
    }

    /**
     * Opens TimePickerFragment on the shared fragment manager with the given day, month and year
     * and the date string under the key alarm, tagged timePicker.
     */
    public static void showTimePickerDialog(int day, int month, int year, String date) {
        DialogFragment newFragment = new TimePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("day", day);
        bundle.putInt("month", month);
        bundle.putInt("year", year);
        bundle.putString("alarm", date);
        newFragment.setArguments(bundle);
        newFragment.show(fm, "timePicker");
    }

    /**
     * Opens DatePickerFragment with the date string under the key alarm, tagged datePicker; fm
     * must be set by onCreate.
     */
    public static void showDatePickerDialog(String date) {
        DialogFragment newFragment = new DatePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("alarm", date);
        newFragment.setArguments(bundle);
        newFragment.show(fm, "datePicker");
    }

    @Override
    protected void onDestroy() {
        // the banner rotator stops with the screen
        if (animTimer != null)
            animTimer.cancel();
        super.onDestroy();
    }

    /**
     * Back first closes an open drawer. Only with the drawer closed does it pop the fragment back
     * stack or finish, which is why the menu handlers call it to close the drawer after
     * navigating.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
