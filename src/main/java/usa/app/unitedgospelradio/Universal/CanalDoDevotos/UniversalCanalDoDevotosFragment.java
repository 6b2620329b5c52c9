/*
 * Builds a profile screen from the shared AppService configuration: a timed image slider, a
 * vertical list of contact rows and social links, an optional tab strip of horizontal links, and a
 * single link bar at the bottom. onCreateView does all assembly in one pass. It reads
 * AppService.universalInfo keys and matches their comma-separated id lists against
 * AppService.generalViewsList and AppService.urlsList. The slider's page index lives in the static
 * current_position, which the timer, the page-change listener and the destroy callbacks write and
 * setSliderItem reads. Taps on rows, tabs and the link bar open a dialer, mail app, map viewer,
 * the in-app WebViewActivity or an external browser.
 */
package usa.app.unitedgospelradio.Universal.CanalDoDevotos;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.GeneralViews.GeneralViewsItem;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.Stations.StationFragment;
import usa.app.unitedgospelradio.Universal.UniversalSliderFragment;
import usa.app.unitedgospelradio.Universal.UniversalUrlsAdapter;
import usa.app.unitedgospelradio.WebView.WebViewActivity;
import usa.app.unitedgospelradio.widgets.InternetAvailability;

public class UniversalCanalDoDevotosFragment extends Fragment {

    /**
     * Both static fields are reassigned on every onCreateView, so all instances share the latest
     * options and loader.
     */
    static DisplayImageOptions options;
    static ImageLoader imageLoader;
    /**
     * Index of the slide on screen. It is static, so it is shared by every instance, and it is
     * reset to 0 in onCreateView, onDestroyView and onDestroy.
     */
    static int current_position;
    static String TAG = "App";
    /**
     * Each entry holds the keys image (already prefixed with the app domain), title and id.
     * ProfilerSliderAdapter reads it statically and hands the whole list to every
     * UniversalSliderFragment.
     */
    public static ArrayList<HashMap<String, String>> sliderArray;
    ViewPager slider;
    TextView title;
    View view;
    ProfilerSliderAdapter adapter;
    /**
     * Kept as a field because tabAction searches it by online_id after onCreateView has returned.
     */
    ArrayList<HashMap<String, String>> urlsList;
    /**
     * Created only when the slider has at least one item, and cancelled in onDestroyView and
     * onDestroy.
     */
    private Timer timer;
    /**
     * Milliseconds: 10000 gives 10 seconds before the first auto-advance and between later ones.
     */
    int interval = 10000;

    /**
     * Takes no arguments; all content comes from AppService when the view is created.
     */
    public static UniversalCanalDoDevotosFragment newInstance() {
        UniversalCanalDoDevotosFragment f = new UniversalCanalDoDevotosFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_profiler, container, false);
        MenuActivity.setTitleToolBar(AppService.applicationname, "");
        MenuActivity.hideFavoriteIcon(false);
        slider = (ViewPager) view.findViewById(R.id.slider);
        AppBarLayout barLayout = (AppBarLayout) view.findViewById(R.id.social_bar_layout);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.social_tabs);
        // A zero indicator height hides the underline under the selected tab. Both text colour
        // states are the same, so a selected tab looks the same as the others.
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setTabTextColors(Color.parseColor(AppService.maintitle), Color.parseColor(AppService.maintitle));
        this.title = (TextView) view.findViewById(R.id.title);
        // The global ImageLoader singleton is initialised here with the default configuration;
        // UniversalUrlsAdapter initialises the same singleton again.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
        // A failed or empty URI shows a transparent image. Resetting the view before loading keeps
        // a reused view from showing its previous image while the new one loads.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(android.R.color.transparent)
                .showImageForEmptyUri(android.R.color.transparent)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        RelativeLayout mainlayout = (RelativeLayout) view.findViewById(R.id.mainLnr);
        mainlayout.setBackgroundColor(Color.parseColor(AppService.itembackground));
        HashMap<String, String> map = AppService.universalInfo;
        String enableimagetitles = map.get("enableimagetitles");
        // The caption is hidden only when the key is absent or exactly "no"; any other value keeps
        // it visible.
        if (enableimagetitles == null || enableimagetitles.equals("no"))
            this.title.setVisibility(View.GONE);
        // The slider restarts at the first slide each time the view is created.
        current_position = 0;
        ImageView logo = (ImageView) view.findViewById(R.id.logo);
        String logoURL = AppService.logo;
        // The logo background colour is applied only when there is a non-empty logo URL to load.
        if (logoURL != null && logoURL.length() > 0) {
            String logoBg = AppService.logobackground;
            logo.setBackgroundColor(Color.parseColor(logoBg));
            imageLoader.displayImage(logoURL, logo, options);
        }
        ArrayList<GeneralViewsItem> generalViewsList = AppService.generalViewsList;
        sliderArray = new ArrayList<HashMap<String, String>>();
        if (generalViewsList.size() > 0) {
            // related is a comma-separated list of general view ids, and its order sets the slide
            // order. For example, "7,3" puts item 7 before item 3 whatever their order in
            // generalViewsList. A repeated id in related adds that slide twice.
            String related = map.get("related");
            String related_array[] = related.split(",");
            for (int i = 0; i < related_array.length; i++) {
                for (int j = 0; j < generalViewsList.size(); j++) {
                    if (related_array[i].equals(generalViewsList.get(j).getId())) {
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("image", AppService.getAppDomain() + generalViewsList.get(j).getImage());
                        hashMap.put("title", generalViewsList.get(j).getTitle());
                        hashMap.put("id", generalViewsList.get(j).getId());
                        sliderArray.add(hashMap);
                    }
                }
            }
            // The adapter, indicator and timer are set up only when at least one id matched. With
            // no match, the slider gets no adapter.
            if (sliderArray.size() > 0) {
                adapter = new ProfilerSliderAdapter(getChildFragmentManager());
                CircleIndicator indicator = (CircleIndicator) view.findViewById(R.id.indicator);
                slider.setAdapter(adapter);
                indicator.setViewPager(slider);
                // The page-change listener is only added further down, so the caption for the
                // first slide has to be set here directly.
                slider.setCurrentItem(current_position);
                setSliderItem(current_position);
                timer = new Timer();
                // TimerTask runs on a background thread, first after interval and then every
                // interval. The page change is posted to the UI thread because views may only be
                // touched there.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // Wraps around. With 3 slides, the positions go 0, 1, 2, 0, and so
                                // on.
                                if (current_position == (sliderArray.size() - 1))
                                    current_position = 0;
                                else
                                    current_position++;

                                // This fires onPageSelected below, which updates current_position
                                // and the caption.
                                slider.setCurrentItem(current_position);

                            }
                        });
                    }
                }, interval, interval);
                slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Manual swipes update the shared index too, so the next timer tick
                        // continues from the slide the user picked.
                        current_position = position;
                        setSliderItem(current_position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }

        //vertical urls

        urlsList = AppService.urlsList;
        // Rows appear in this order: phone, email, location, then the matched social links. The
        // list is final because the click listener indexes it by the same positions the adapter
        // shows.
        final ArrayList<HashMap<String, String>> finalUrlsList = new ArrayList<HashMap<String, String>>();
        //phone
        String phone = map.get("phone");
        HashMap<String, String> hashMapPhone;
        // Each contact row is added only for a non-empty value. Contact maps carry the keys type
        // and value, while social-link maps are the AppService.urlsList entries; the adapter and
        // the click handler tell them apart by type.
        if (phone != null && phone.length() > 0) {
            hashMapPhone = new HashMap<>();
            hashMapPhone.put("type", "phone");
            hashMapPhone.put("value", phone);
            finalUrlsList.add(hashMapPhone);
        }
        //email
        String email = map.get("email");
        HashMap<String, String> hashMapEmail;
        if (email != null && email.length() > 0) {
            hashMapEmail = new HashMap<>();
            hashMapEmail.put("type", "email");
            hashMapEmail.put("value", email);
            finalUrlsList.add(hashMapEmail);
        }
        //location
        String location = map.get("location");
        HashMap<String, String> hashMapLocation;
        if (location != null && location.length() > 0) {
            hashMapLocation = new HashMap<>();
            hashMapLocation.put("type", "location");
            hashMapLocation.put("value", location);
            finalUrlsList.add(hashMapLocation);
        }
        String enablesocial = map.get("enablesocial");
        // Social links join the vertical list only when enablesocial is exactly "yes".
        if (enablesocial.equals("yes")) {
            if (urlsList != null && urlsList.size() > 0) {
                String vertical_urls = map.get("vertical_urls");
                // vertical_urls lists online_id values separated by commas. As with related, the
                // id order decides the row order, and each id adds every urlsList entry with that
                // id.
                String vertical_ids[] = vertical_urls.split(",");
                for (int k = 0; k < vertical_ids.length; k++) {
                    for (int m = 0; m < urlsList.size(); m++) {
                        if (vertical_ids[k].equals(urlsList.get(m).get("online_id")))
                            finalUrlsList.add(urlsList.get(m));
                    }
                }
            }
        }
        ListView verticalList = (ListView) view.findViewById(R.id.vertical_urls);
        // The adapter receives the same list instance the click listener reads, so positions line
        // up.
        verticalList.setAdapter(new UniversalUrlsAdapter(App.getContext(), R.layout.universal_urls_row, finalUrlsList));
        verticalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> hashMap = finalUrlsList.get(position);
                String type = hashMap.get("type");
                String value = hashMap.get("value");
                if (type != null && type.equals("phone")) {
                    // Without CALL_PHONE, only the permission request (request code 0) is made. No
                    // call is placed on this tap; a tap after the permission is granted places it.
                    if (ActivityCompat.checkSelfPermission(App.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CALL_PHONE}, 0);
                    } else {
                        try {
                            // ACTION_CALL dials at once instead of opening the dialer, which is
                            // why the permission is checked first.
                            Intent phoneIntent = new Intent(Intent.ACTION_CALL);
                            phoneIntent.setData(Uri.parse("tel:" + value));
                            startActivity(phoneIntent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }

                } else if (type != null && type.equals("email")) {
                    try {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        // EXTRA_EMAIL expects an array of addresses, hence the one-element array.
                        // The message/rfc822 type limits the choice to mail-capable apps.
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{value});
                        emailIntent.setType("message/rfc822");
                        startActivity(emailIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                } else if (type != null && type.equals("location")) {
                    // The location value is parsed unchanged, so it must already be a complete URI
                    // that a map or browser app can open.
                    Uri gmmIntentUri = Uri.parse(value);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    try {
                        startActivity(mapIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // Rows without a type are social-link maps. With openinapp "yes", they open in
                    // WebViewActivity with url and name extras.
                    final String openInApp = hashMap.get("openinapp");
                    final String viewTitle = hashMap.get("name");
                    final String website = hashMap.get("weblink");
                    if (openInApp != null && openInApp.equals("yes")) {
                        Intent i = new Intent(App.getContext(), WebViewActivity.class);
                        i.putExtra("url", website);
                        i.putExtra("name", viewTitle);
                        startActivity(i);
                    } else {
                        // The network is checked first; when it is down, an error crouton is shown
                        // instead. Only links starting with "http" (so http and https) are opened,
                        // and other values do nothing.
                        if (InternetAvailability.isNetworkAvailable())
                            new Thread(new Runnable() {
                                public void run() {
                                    if (website != null && website.startsWith("http")) {
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
                                        startActivity(i);
                                    }
                                }
                            }).start();
                        else
                            MenuActivity.setCrouton(AppService.nointernet, "error");
                    }
                }
            }
        });

        //end vertical urls
        String enable_social = map.get("enablesocial");
        // This reads the same key again. "yes" shows the tab strip and the bar it sits in.
        if (enable_social.equals("yes")) {
            // The tab strip is made transparent so the bar's mainbackground colour shows through.
            tabLayout.setBackgroundColor(Color.TRANSPARENT);
            barLayout.setBackgroundColor(Color.parseColor(AppService.mainbackground));
            if (urlsList != null && urlsList.size() > 0) {
                String horizontal_urls = map.get("horizontal_urls");
                // Works like vertical_urls. Each matched entry becomes a tab tagged with its
                // online_id, which is the key tabAction uses to find the link again.
                String horizontal_array[] = horizontal_urls.split(",");
                for (int i = 0; i < horizontal_array.length; i++) {
                    for (int j = 0; j < urlsList.size(); j++) {
                        if (horizontal_array[i].equals(urlsList.get(j).get("online_id"))) {
                            String titleTab = urlsList.get(j).get("name");
                            String iconTab = urlsList.get(j).get("image");
                            final TabLayout.Tab item = tabLayout.newTab();
                            item.setTag(urlsList.get(j).get("online_id"));
                            item.setText(titleTab);
                            // NonViewAware loads a 50×50 cropped bitmap without a target view. The
                            // icon is set in the callback once loading finishes, so a tab can show
                            // its text before its icon appears.
                            ImageSize targetSize = new ImageSize(50, 50); // result Bitmap will be fit to this size
                            ImageAware awareTarget = new NonViewAware(targetSize, ViewScaleType.CROP);
                            imageLoader.displayImage(AppService.getAppDomain() + iconTab, awareTarget, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    Drawable d = new BitmapDrawable(App.getContext().getResources(), loadedImage);
                                    // Bounds are 50×50 pixels. SRC_IN keeps the bitmap's alpha
                                    // shape and fills it with the maintitle colour.
                                    d.setBounds(0, 0, 50, 50);
                                    item.setIcon(d);
                                    item.getIcon().setColorFilter(Color.parseColor(AppService.maintitle), PorterDuff.Mode.SRC_IN);
                                }
                            });
                            tabLayout.addTab(item);
                        }
                    }
                }
            } else {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) barLayout.getLayoutParams();
                params1.height = 1;
                barLayout.setLayoutParams(params1);
            }
            // The listener is added after all tabs, so TabLayout's automatic selection of the
            // first tab opens nothing. A tap on that already-selected tab arrives as a reselect,
            // which is why reselect also runs tabAction.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    String tagTab = tab.getTag().toString();
                    tabAction(tagTab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    String tagTab = tab.getTag().toString();
                    tabAction(tagTab);
                }
            });
            float height = 55;
            Resources r = App.getContext().getResources();
            // Converts 55 dp to pixels using the screen density. For example, 55 × 2.0 gives 110
            // px on a density-2 screen, and the int cast below truncates any fraction.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, r.getDisplayMetrics());
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) barLayout.getLayoutParams();
            params1.height = (int) px;
            barLayout.setLayoutParams(params1);
        } else {
            // With social links off, the bar is shrunk to 1 pixel high rather than hidden.
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) barLayout.getLayoutParams();
            params1.height = 1;
            barLayout.setLayoutParams(params1);
        }
        String link = map.get("link");
        LinearLayout linkLayout = (LinearLayout) view.findViewById(R.id.link);
        ImageView linkIcon = (ImageView) view.findViewById(R.id.link_icon);
        TextView linkTitle = (TextView) view.findViewById(R.id.link_title);
        // The link bar is shown only for a non-empty link; otherwise it is set to GONE.
        if (link != null && link.length() > 0) {
            final String website = map.get("link");
            final String title = map.get("title");
            final String openinapp = map.get("openinapp");
            if (website != null && website.length() > 0) {
                linkTitle.setText(title);
                linkTitle.setTextSize(16);
                linkTitle.setTypeface(App.font_bold);
                String image = AppService.getAppDomain() + map.get("image");
                // The icon URL is the app domain plus the image key, passed through
                // AppService.splitIcon with maintheme.
                String icon = AppService.splitIcon(image, AppService.maintheme);
                imageLoader.displayImage(icon, linkIcon, options);
                linkLayout.setBackgroundColor(Color.parseColor(AppService.mainbackground));
                linkTitle.setTextColor(Color.parseColor(AppService.maintitle));
                linkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the same rules as the social rows: in-app WebView for openinapp
                        // "yes", otherwise a network check and an http-only browser intent.
                        if (openinapp != null && openinapp.equals("yes")) {
                            Intent i = new Intent(App.getContext(), WebViewActivity.class);
                            i.putExtra("url", website);
                            i.putExtra("name", title);
                            startActivity(i);
                        } else {
                            if (InternetAvailability.isNetworkAvailable())
                                new Thread(new Runnable() {
                                    public void run() {
                                        if (website != null && website.startsWith("http")) {
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
                                            startActivity(i);
                                        }
                                    }
                                }).start();
                            else MenuActivity.setCrouton(AppService.nointernet, "error");
                        }
                    }
                });
            }
        } else linkLayout.setVisibility(LinearLayout.GONE);
        return view;
    }

    /**
     * Restyles the caption on every call and shows the title of the slide at position. It runs for
     * the first slide and for every selected page; position must be within sliderArray.
     */
    private void setSliderItem(int position) {
        HashMap<String, String> map = sliderArray.get(position);
        title.setBackgroundColor(Color.parseColor(AppService.itembackground));
        title.setTextColor(Color.parseColor(AppService.itemtitle));
        title.setTextSize(16);
        title.setTypeface(App.font_bold);
        title.setText(map.get("title"));
    }

    /**
     * Acts on every urlsList entry whose online_id equals the tab tag, so duplicate ids trigger
     * more than one action. The station branch selects index 0 of AppService.getStationsList(), so
     * that list must not be empty. It then swaps the content frame through MenuActivity.fm.
     */
    private void tabAction(String tag) {
        for (int j = 0; j < urlsList.size(); j++) {
            if (tag.equals(urlsList.get(j).get("online_id"))) {
                final String website = urlsList.get(j).get("weblink");
                final String title = urlsList.get(j).get("name");
                final String openinapp = urlsList.get(j).get("openinapp");
                String id = tag;
                // this tab opens the first station instead of a link
                if (id.equals("362")) {
                    AppService.setSelectedStation(AppService.getStationsList().get(0));
                    StationFragment fStationItems = StationFragment.newInstance();
                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fStationItems).commit();
                } else {
                    if (openinapp != null && openinapp.equals("yes")) {
                        Intent i = new Intent(App.getContext(), WebViewActivity.class);
                        i.putExtra("url", website);
                        i.putExtra("name", title);
                        startActivity(i);
                    } else {
                        if (InternetAvailability.isNetworkAvailable())
                            new Thread(new Runnable() {
                                public void run() {
                                    if (website != null && website.startsWith("http")) {
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
                                        startActivity(i);
                                    }
                                }
                            }).start();
                        else MenuActivity.setCrouton(AppService.nointernet, "error");
                    }
                }
            }
        }
    }

    /**
     * Cancelling here stops the timer from posting page changes to a view that no longer exists.
     * Setting it to null makes the same cleanup in onDestroy skip the timer.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        current_position = 0;
        if (this.timer != null) {
            // purge drops cancelled tasks from the queue, and cancel then stops the timer thread.
            this.timer.purge();
            this.timer.cancel();
            this.timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        current_position = 0;
        if (this.timer != null) {
            this.timer.purge();
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Builds one UniversalSliderFragment per page, passing its position and the whole list. The
     * page count follows the static sliderArray, which onCreateView replaces before setting the
     * adapter.
     */
    private class ProfilerSliderAdapter extends FragmentStatePagerAdapter {
        public ProfilerSliderAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return UniversalSliderFragment.newInstance(position, UniversalCanalDoDevotosFragment.sliderArray);
        }

        @Override
        public int getCount() {
            return UniversalCanalDoDevotosFragment.sliderArray.size();
        }
    }
}
