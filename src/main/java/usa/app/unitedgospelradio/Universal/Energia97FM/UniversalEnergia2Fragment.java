/*
 * A home screen fragment that turns a fixed layout of tiles, icons and a three-tab bar into
 * navigation actions for the rest of the app. onCreateView inflates the layout and attaches a
 * click listener to each view. Each listener either swaps the fragment in MenuActivity's
 * content_frame, starts an activity through an Intent, or looks up a link by id in
 * AppService.urlsList. Tab taps are routed by position to either a phone call or a category lookup
 * in the local database. Colors, titles, stations and links all come from static AppService state,
 * so that state must be loaded before this view is created.
 */
package usa.app.unitedgospelradio.Universal.Energia97FM;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.GeneralViews.GViewsListFragment;
import usa.app.unitedgospelradio.GeneralViews.GeneralViewsFragment;
import usa.app.unitedgospelradio.GeneralViews.GeneralViewsItem;
import usa.app.unitedgospelradio.GeneralViews.GeneralViewsItemActivity;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.Record.RecordFragment;
import usa.app.unitedgospelradio.Stations.StationFragment;
import usa.app.unitedgospelradio.WebView.WebViewActivity;
import usa.app.unitedgospelradio.WebView.WebViewFragment;
import usa.app.unitedgospelradio.db.GVCategoriesDM;
import usa.app.unitedgospelradio.db.GeneralViewsDM;
import usa.app.unitedgospelradio.widgets.InternetAvailability;

public class UniversalEnergia2Fragment extends Fragment {

    View view;
    static String TAG = "App";
    /**
     * Static, so every instance of this fragment shares them; each onCreateView call replaces them
     * with a freshly initialised loader and options.
     */
    static DisplayImageOptions options;
    static ImageLoader imageLoader;

    String playlistsLink = "https://www.radio.example/podcasts";
    String tvLink = "https://tv.radio.example/";
    String replayLink = "http://site.radio.example/replay/?app";
    /**
     * Title and id pairs back the tab bar; each id is a category id handed to openGVCategory.
     */
    final String promotionTitle = "PROMOÇÕES";
    final String promotionId = "123";
    final String comercialTitle = "COMERCIAL";
    final String comercialId = "122";
    final String contactTitle = "CONTATO";
    /**
     * Number dialed by the first tab through openPhoneCall.
     */
    final String contatoNo = "+5500000000000";

    /**
     * Sets no arguments; everything the fragment shows comes from AppService and MenuActivity
     * static state.
     */
    public static UniversalEnergia2Fragment newInstance() {

        return new UniversalEnergia2Fragment();
    }

    public UniversalEnergia2Fragment() {
        //empty
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        view = inflater.inflate(R.layout.fragment_universal_energia2, container, false);
        // An empty second argument clears any category subtitle left by a previous screen.
        MenuActivity.setTitleToolBar(AppService.applicationname,"");
        MenuActivity.hideFavoriteIcon(false);

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(android.R.color.transparent)
                .showImageForEmptyUri(android.R.color.transparent)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();

        LinearLayout radioaovivo = view.findViewById(R.id.radioaovivo);
        radioaovivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always plays the first station in the list, so the list must be non-empty or
                // get(0) throws IndexOutOfBoundsException.
                HashMap<String, String> stationItem = AppService.getStationsList().get(0);
                AppService.setSelectedStation(stationItem);
                StationFragment fragment = StationFragment.newInstance();
                // Replaced without addToBackStack, so Back does not come back to this home
                // fragment after opening the live station.
                MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).commit();
            }
        });

        LinearLayout playlists = view.findViewById(R.id.playlists);
        playlists.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens in an external app through ACTION_VIEW, unlike the TV tile, which stays
                // inside the app as a WebViewFragment.
                openBrowser(playlistsLink);
            }
        });

        LinearLayout tv = view.findViewById(R.id.tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebView(tvLink,"");
            }
        });

        LinearLayout replay = view.findViewById(R.id.replay);
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBrowser(replayLink);
            }
        });

        ImageView call = view.findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The argument is matched against the "online_id" value of entries in
                // AppService.urlsList; the same lookup drives the three social icons below.
                openSocial("414");
            }
        });

        ImageView facebook = view.findViewById(R.id.facebook);
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSocial("175");
            }
        });

        ImageView twitter = view.findViewById(R.id.twitter);
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSocial("254");
            }
        });

        ImageView instagram = view.findViewById(R.id.instagram);
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSocial("256");
            }
        });

        //open voice recorder
        ImageView btnRecord = view.findViewById(R.id.record);
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordFragment fragment = RecordFragment.newInstance("");
                // Added to the back stack, so Back returns here from the recorder.
                MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
            }
        });

        AppBarLayout socialBar = view.findViewById(R.id.social_bar_layout);
        // Color.parseColor throws IllegalArgumentException if headerbackground is not a valid
        // color string, which would fail the whole view creation.
        socialBar.setBackgroundColor(parseColor(AppService.headerbackground, AppService.blurredbackground.equals("yes")));

        TabLayout tabLayout = view.findViewById(R.id.social_tabs);
        // A zero-height indicator hides the selection underline, so the tabs look like plain
        // buttons.
        tabLayout.setSelectedTabIndicatorHeight(0);
        // The same color for the normal and selected states means a selected tab looks no
        // different from the others.
        tabLayout.setTabTextColors(Color.parseColor(AppService.headertitle), Color.parseColor(AppService.headertitle));

        // List order fixes the tab positions that the listener below switches on: 0 is contact, 1
        // is promotions and 2 is commercial.
        ArrayList<HashMap<String,String>> socialTabs = new ArrayList<>();
        HashMap<String,String> item1 = new HashMap<>();
        item1.put("name", contactTitle);
        // The drawable resource id is stored as a String and parsed back with Integer.parseInt
        // when the icon is built.
        item1.put("image", String.valueOf(R.drawable.energia_phone_2));
        socialTabs.add(item1);

        HashMap<String,String> item2 = new HashMap<>();
        item2.put("name", promotionTitle);
        item2.put("image", String.valueOf(R.drawable.energia_promocoes));
        socialTabs.add(item2);

        HashMap<String,String> item4 = new HashMap<>();
        item4.put("name", comercialTitle);
        item4.put("image", String.valueOf(R.drawable.energia_commercial));
        socialTabs.add(item4);

        for (int i = 0; i < socialTabs.size(); i++) {
            TabLayout.Tab newtab = tabLayout.newTab();
            // The tag equals the loop index, which matches the tab's position because the tabs are
            // added in order.
            newtab.setTag(i);
            newtab.setText(socialTabs.get(i).get("name"));

            Bitmap bmp = BitmapFactory.decodeResource(App.getContext().getResources(), Integer.parseInt(socialTabs.get(i).get("image")));
            Drawable d = new BitmapDrawable(App.getContext().getResources(), bmp);
            // A BitmapDrawable used as a tab icon needs explicit bounds; 50 by 50 pixels fixes the
            // icon size regardless of the bitmap's own dimensions.
            d.setBounds(0, 0, 50, 50);
            newtab.setIcon(d);

            // SRC_IN keeps the icon's alpha shape but paints it entirely in the header title
            // color, so each icon matches the tab text.
            newtab.getIcon().setColorFilter(Color.parseColor(AppService.headertitle), PorterDuff.Mode.SRC_IN);
            tabLayout.addTab(newtab);
        }

        // Registered after the tabs are added, so TabLayout's automatic selection of the first
        // added tab does not trigger a phone call when the view is built.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab newtab) {

                // Position 1 passes the literal "123", the same value as promotionId, which the
                // reselect branch uses.
                int tabPosition = newtab.getPosition();
                switch (tabPosition) {
                    case 0:
                        openPhoneCall(contatoNo);
                        break;
                    case 1:
                        openGVCategory("123");
                        break;
                    case 2:
                        openGVCategory(comercialId);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            // Needed because tapping the already selected tab fires only onTabReselected; the
            // first tab starts out selected, so tapping contact first ends up here.
            @Override
            public void onTabReselected(TabLayout.Tab newtab) {

                int tabPosition = newtab.getPosition();
                switch (tabPosition) {
                    case 0:
                        openPhoneCall(contatoNo);
                        break;
                    case 1:
                        openGVCategory(promotionId);
                        break;
                    case 2:
                        openGVCategory(comercialId);
                        break;
                }
            }
        });

        return view;
    }

    /**
     * Returns the ARGB int of a hex string, for example "#FF0000" gives 0xFFFF0000; only the first
     * argument affects the result.
     */
    private int parseColor(String codecolorhex, boolean isblurred) {

        return Color.parseColor(codecolorhex);
    }


    private void openSocial(String id) {
        ArrayList<HashMap<String, String>> list = AppService.urlsList;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("online_id").equals(id)) {
                String weblink = list.get(i).get("weblink");
                String name = list.get(i).get("name");
                String openinapp = list.get(i).get("openinapp");
                if (weblink.length() > 0 && !weblink.startsWith("http"))
                    weblink = "http://"+list.get(i).get("weblink");

                if (weblink.length()>0) {
                    // "yes" opens the link inside the app in WebViewActivity without a network
                    // check; any other value, including null, goes to an external viewer.
                    if (openinapp != null && openinapp.equals("yes")) {
                        Intent intent = new Intent(App.getContext(), usa.app.unitedgospelradio.WebView.WebViewActivity.class);
                        intent.putExtra("url",weblink);
                        intent.putExtra("name",name);
                        startActivity(intent);
                    } else {
                        if (InternetAvailability.isNetworkAvailable()) {
                            try {
                                Uri uri = Uri.parse(weblink);
                                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent2);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With no network, shows the app's no-internet message as an error
                            // crouton instead of firing the Intent.
                            MenuActivity.setCrouton(AppService.nointernet, "error");
                        }
                    }
                }
            }
        }
    }
    /**
     * Pushes a WebViewFragment onto the back stack and hides the ad banner; the banner is not
     * shown again here.
     */
    private void openWebView(String weblink, String name) {
        WebViewFragment fragment = WebViewFragment.newInstance(weblink,name);
        MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
        // hide elements
        MenuActivity.admob_layout.setVisibility(View.GONE);
    }

    /**
     * Does no network check and silently logs the failure when no app can handle the URL.
     */
    private void openBrowser(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * When CALL_PHONE is not granted, this only requests it with request code 0 and places no
     * call, so the user must tap again after granting. ACTION_CALL dials at once, with no dialer
     * confirmation.
     */
    private void openPhoneCall(String phone_number) {
        if (ActivityCompat.checkSelfPermission(App.getContext(),Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CALL_PHONE},
                    0);

        } else {

            try {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+phone_number));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses between an in-app WebViewFragment, for openinapp "yes", and an external ACTION_VIEW.
     * The external path requires network, and on a worker thread it opens only non-null links that
     * start with "http".
     */
    public void openWebUrl(HashMap<String, String> item) {
        final String webLink = item.get("weblink");
        final String openInApp = item.get("openinapp");
        final String name = item.get("name");
        if (openInApp != null && openInApp.equals("yes")) {
            WebViewFragment fragment = WebViewFragment.newInstance(webLink,name);
            MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
            // hide elements
            MenuActivity.admob_layout.setVisibility(View.GONE);
        } else {
            if (InternetAvailability.isNetworkAvailable()) {
                new Thread(new Runnable() {
                    public void run() {
                        if (webLink!=null && webLink.startsWith("http")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webLink));
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            } else {
                MenuActivity.setCrouton(AppService.nointernet,"error");
            }
        }
    }

    /**
     * Resolves a category into a screen. It loads the category row, sets the toolbar title,
     * records the parent id, then checks for child rows. If there are children it shows a list;
     * otherwise it opens the single entry directly, or a details fragment when there is no entry
     * or more than one. The database is opened and closed around each query.
     */
    public void openGVCategory(String catid) {
        GVCategoriesDM db = new GVCategoriesDM(App.getContext());
        db.open();
        HashMap<String, String> cat = db.getCategory(AppService.getLanguageSelection(), catid);
        db.close();
        String ismap = cat.get("ismap");

        String catName = cat.get("name");
        // Assumes the category row exists; if getCategory returns null, the earlier cat.get call
        // throws.
        MenuActivity.setTitleToolBar(App.getContext().getResources().getString(R.string.app_name), catName);
        MenuActivity.hideFavoriteIcon(false);
        // Stored before navigating so the destination screens can read the parent category from
        // AppService.
        AppService.setGvParentCategId(catid);

        db.open();
        ArrayList<HashMap<String, String>> info = db.getInfo(AppService.getLanguageSelection(), catid);
        db.close();

        // A non-empty result means the category has subcategories or entries to list.
        if (info != null && info.size() > 0) {
            // there is subcategories or entries
            GViewsListFragment fragment = new GViewsListFragment();
            Bundle b = new Bundle();
            b.putString("catid", catid);
            b.putString("catname", catName);
            // The list view always disables dates, whereas the details fragment below takes
            // AppService.enabledatetime.
            b.putString("enabledatetime", "no");
            fragment.setArguments(b);

            MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();

        } else {

            // check for single entry
            GeneralViewsDM dm = new GeneralViewsDM(App.getContext());
            dm.open();
            ArrayList<GeneralViewsItem> infoentries = dm.getInfo(AppService.getLanguageSelection());
            dm.close();

            // Exactly one entry skips the list and opens GeneralViewsItemActivity with that item;
            // zero or several entries fall through to GeneralViewsFragment.
            if (infoentries != null && infoentries.size() == 1) {
                Intent intent = new Intent(App.getContext(), GeneralViewsItemActivity.class);
                GeneralViewsItem gvItem = infoentries.get(0);
                intent.putExtra("list", gvItem);
                intent.putExtra("categoryId",catid);
                startActivity(intent);

            } else {
                // create new instance of category details
                GeneralViewsFragment fragment = GeneralViewsFragment.newInstance(catid, "", catName, AppService.enabledatetime);
                MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
            }
        }
    }
}
