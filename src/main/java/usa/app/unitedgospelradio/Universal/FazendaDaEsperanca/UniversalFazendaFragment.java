/*
 * Builds a landing screen with a logo and a bottom navigation bar. The bar's entries lead to the
 * radio player, an optional web link and a general-views category. onCreateView reads the link row
 * and the category row from local databases and keeps them in fields. The selection listener later
 * passes the stored link map to openWebUrl, or the stored category id to openGVCategory. Each
 * destination replaces MenuActivity's shared content frame through its static fragment manager.
 * The logo is fetched asynchronously and is set only after the view has been laid out.
 */
package usa.app.unitedgospelradio.Universal.FazendaDaEsperanca;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.GeneralViews.GViewsCalendarFragment;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.Stations.StationFragment;
import usa.app.unitedgospelradio.WebView.WebViewFragment;
import usa.app.unitedgospelradio.db.GVCategoriesDM;
import usa.app.unitedgospelradio.db.URLsDM;
import usa.app.unitedgospelradio.widgets.BottomNavigationViewHelper;
import usa.app.unitedgospelradio.widgets.InternetAvailability;

/**
 * Takes no arguments, since every id it uses is a fixed field.
 */
public class UniversalFazendaFragment extends Fragment {

    View view;
    static String TAG = "App";
    static boolean isTablet;
    /**
     * Shared by all instances and reassigned to the library singleton on each onCreateView.
     */
    static ImageLoader imageLoader;
    static DisplayImageOptions options;
    private HashMap<String, String> webUrl_1;
    /**
     * Row for category catid_1. Its "name" labels the third menu item, and openGVCategory reuses
     * it as the title it passes on.
     */
    private HashMap<String, String> gvc_1;
    /**
     * Row for the second web link. It stays null when the database returns none, and then no menu
     * item is added for it.
     */
    private HashMap<String, String> webUrl_2;

    String catid_1 = "120"; /* General Views Category ID */
    String webUrl_1id="643"; /* Web Link */
    String webUrl_2id="640"; /* Web Link */

    public static UniversalFazendaFragment newInstance() {
        UniversalFazendaFragment fragment = new UniversalFazendaFragment();
        return fragment;
    }

    public UniversalFazendaFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_universal_fazenda, container, false);

        MenuActivity.setTitleToolBar(AppService.applicationname, "");
        MenuActivity.hideFavoriteIcon(false);

        // The loader is a process-wide singleton, so this setup is shared with every other user of
        // the static fields.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
        // Failed or empty URIs show a transparent placeholder. Bitmaps are cached in memory and on
        // disk, so reopening the screen does not fetch the logo again.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(android.R.color.transparent)
                .showImageForEmptyUri(android.R.color.transparent)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        isTablet = App.getContext().getResources().getBoolean(R.bool.isTablet);

        final ImageView img = (ImageView) view.findViewById(R.id.logo);
        // loadImage hands the Bitmap to the listener instead of binding it to a view, so the
        // listener must set it on the logo itself.
        imageLoader.loadImage(AppService.logo, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                        // Waits for the next layout pass before setting the bitmap. The listener
                        // removes itself first, so it runs once rather than on every later layout.
                        final ViewTreeObserver vto = img.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // API levels below 16 only have the older removal method.
                                if (Build.VERSION.SDK_INT < 16) {
                                    img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    img.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                img.setImageBitmap(loadedImage);
                            }
                        });
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }
                });

        BottomNavigationView bottomNavigation = (BottomNavigationView) view.findViewById(R.id.bottom_navigation);
        bottomNavigation.setBackgroundColor(Color.TRANSPARENT);

        Menu menu = bottomNavigation.getMenu();

        URLsDM db_urls = new URLsDM(App.getContext());

        MenuItem item;

        // Menu item ids: 0 web link 1, 1 radio, 2 web link 2, 3 general views category
        item = menu.add(1, 1, 0, AppService.radiop);
        // The radio entry is always added, and its item id 1 is what the listener switches on.
        item.setIcon(R.drawable.fazenda_radio);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setChecked(true);

        // The database is opened for this single lookup and closed right after, and the categories
        // lookup below does the same.
        db_urls.open();
        webUrl_2 = db_urls.getWebUrlInfo(AppService.getLanguageSelection(), webUrl_2id);
        db_urls.close();
        // The item is skipped when no map comes back or the map has no name. In that case the bar
        // holds only two entries.
        if (webUrl_2 != null && webUrl_2.get("name") != null) {
            // All items use order 0, so they keep their insertion order: radio, link, category.
            item = menu.add(2, 2, 0, webUrl_2.get("name"));
            item.setIcon(R.drawable.fazenda_doeagora);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setChecked(true);
        }

        GVCategoriesDM db_gvc = new GVCategoriesDM(App.getContext());

        db_gvc.open();
        gvc_1 = db_gvc.getCategory(AppService.getLanguageSelection(), catid_1);
        db_gvc.close();

        item = menu.add(3, 3, 0, gvc_1.get("name"));
        item.setIcon(R.drawable.fazenda_palavradiaria);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setChecked(true);

        BottomNavigationViewHelper.disableShiftMode(bottomNavigation);

        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Dispatches on the item ids given to menu.add above.
                switch (item.getItemId()) {
                    case 1:
                        // Always plays the first station, so the station list must not be empty.
                        // This replace is not added to the back stack, unlike the other
                        // destinations, so Back cannot undo it.
                        AppService.setSelectedStation(AppService.getStationsList().get(0));
                        Fragment station = StationFragment.newInstance();
                        MenuActivity.fm.beginTransaction().replace(R.id.content_frame, station).commit();
                        break;
                    case 2:
                        openWebUrl(webUrl_2);
                        break;
                    case 3:
                        openGVCategory(catid_1);
                        break;
                    case 0:
                        openWebUrl(webUrl_1);
                        break;
                }
                // Returning false tells the bar not to mark the tapped item as selected, so the
                // highlight does not move when a destination opens.
                return false;
            }
        });

        return view;
    }

    /**
     * Opens the calendar view of a category and titles it with the name cached in gvc_1, so
     * onCreateView must already have loaded that row.
     */
    public void openGVCategory(String catid) {

        String ismap = gvc_1.get("ismap");
        String category_name = gvc_1.get("name");
        String enabledatetime= gvc_1.get("enabledatetime");

        // The id also becomes the app-wide parent category before the calendar fragment is built.
        AppService.setGvParentCategId(catid);

        GViewsCalendarFragment fragment = new GViewsCalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("catid", catid);
        bundle.putString("catname", category_name);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = MenuActivity.fm;
        // Added to the back stack so that Back returns to this screen.
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();

    }

    /**
     * Opens a link row either inside the app or outside it, chosen by its "openinapp" column. Only
     * the exact value "yes" selects the in-app web view; null or any other text takes the external
     * path.
     */
    public void openWebUrl(HashMap<String, String> web) {
        final String webLink = web.get("weblink");
        String openinapp = web.get("openinapp");
        String title=web.get("name");
        if (openinapp != null && openinapp.equals("yes")) {
            WebViewFragment fragment = WebViewFragment.newInstance(webLink,title);
            FragmentManager fragmentManager = MenuActivity.fm;
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .addToBackStack(null)
                    .commit();
            // The shared ad banner is hidden while the in-app page is shown.
            MenuActivity.admob_layout.setVisibility(View.GONE);
        } else {
            // Connectivity is checked first. Without it only an error message appears and nothing
            // opens.
            if (InternetAvailability.isNetworkAvailable()) {
                new Thread(new Runnable() {
                    public void run() {
                        // Links that do not start with http, including null, are dropped silently.
                        // "https" also passes this prefix test.
                        if (webLink != null && webLink.startsWith("http")) {
                            try {
                                Intent androidBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webLink));
                                startActivity(androidBrowserIntent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            } else {
                MenuActivity.setCrouton(AppService.nointernet, "error");
            }
        }
    }

}
