/*
 * Shows the top-rated songs for the selected station on two tabbed pages, one ordered by average
 * rating and one by vote count. onCreateView sets up pull-to-refresh and starts fetchRatedSongs.
 * That method queries the rating endpoint on a background thread and keeps the two JSON sections
 * in static strings. It then rebuilds the pager and the tab strip on the UI thread.
 * TopRatedAdapter reads those static strings when it creates each page, so they must be stored
 * before the adapter is set. Because the shared state is static, every instance reads and
 * overwrites the same values.
 */
package usa.app.unitedgospelradio.Stations.TopRated;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.widgets.InternetAvailability;
import usa.app.unitedgospelradio.widgets.JSONRetriever;

/*
    The layer that displays rated songs
*/

public class TopRatedFragment extends Fragment {

    ViewPager pager;

    View view;
    LinearLayout  tabPageLnr;

    /**
     * Static, so the layout from the most recent onCreateView is reachable from anywhere;
     * fetchRatedSongs stops its spinner both when offline and after a fetch.
     */
    public static  SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Index of the page last reported by onPageSelected: 0 is by average, 1 is by votes.
     */
    public static int currentPos;
    /**
     * Tab titles, rebuilt on each fetch with two entries (AppService.byrate, then
     * AppService.byvotes); its size is the page count of TopRatedAdapter.
     */
    public static ArrayList<String> CONTENT;

    //JSON
    static String byRate;
    /**
     * Like byRate above, holds the JSON text of one response section. Both keep their previous
     * values, or null before the first success, when a fetch fails, and they are handed to pages
     * as the feed argument.
     */
    static String byVotes;
    static String TAG = "App";


    public static TopRatedFragment newInstance() {
        TopRatedFragment fragment = new TopRatedFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_top_rated, container, false);

        pager = (ViewPager) view.findViewById(R.id.pager);

        //Tab cover
        tabPageLnr = (LinearLayout) view.findViewById(R.id.tabPageLnr);


        //Load with pull to refresh
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_2, R.color.refresh_progress_1, R.color.refresh_progress_3);
        // A pull runs the same fetch as the initial load; the spinner stays visible until the
        // UI-thread block or the offline branch calls setRefreshing(false).
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //fetch rated songs
                fetchRatedSongs();
            }
        });


        //Initial load
        fetchRatedSongs();

        return view;
    }



    /*
        Fetch rated songs
    */

    private void fetchRatedSongs() {

        // When offline, no request is made and only the spinner is stopped, so any existing pages
        // stay as they are.
        if (InternetAvailability.isNetworkAvailable()) {


            // Network work runs off the main thread; every view change is posted back through
            // runOnUiThread.
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {

                            try {

                                //Query JSON

                                final String getRateUrl = AppService.getAppDomain() + App.getContext().getResources().getString(R.string.app_domain_prsr)
                                        + App.getContext().getResources().getString(R.string.app_domain_rate);

                                String stationID = AppService.getSelectedStation().get("onlineid");
                                String appPlan = AppService.getApplicationPlan();
                                String data = "";
                                // The form string always carries give_permission and adds
                                // station_id only for the Network plan, e.g.
                                // "give_permission=...&station_id=12+A" for the id "12 A", since
                                // URLEncoder turns spaces into plus signs.
                                if (appPlan != null && appPlan.equals("Network")) {

                                    data += "give_permission" + "=" + URLEncoder.encode(App.getContext().getResources().getString(R.string.give_permission), "UTF-8");
                                    data += "&" + "station_id" + "=" + URLEncoder.encode(stationID, "UTF-8");

                                }else{

                                    data += "give_permission" + "=" + URLEncoder.encode(App.getContext().getResources().getString(R.string.give_permission), "UTF-8");

                                }


                                // Sends the form string to the rate URL and returns the response
                                // as text for the parsing below.
                                String response = JSONRetriever.main(getRateUrl,data);

                                // parse string to JSON
                                byRate = String.valueOf(new JSONObject(response).getJSONObject("by_avg"));
                                // Each key must hold a JSON object, or getJSONObject throws
                                // JSONException. If by_avg is missing, the line above throws first
                                // and byVotes is left unchanged.
                                byVotes = String.valueOf(new JSONObject(response).getJSONObject("by_votes"));

                            } catch (IOException e) {
                                // Failures are only logged; the finally block still rebuilds the
                                // pages from whatever byRate and byVotes held before.
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {

                                // Skipped when the fragment is detached, because there is then no
                                // activity to post to.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {


                                            swipeRefreshLayout.setRefreshing(false);
                                            // Titles are rebuilt before the adapter is created,
                                            // because getCount and getPageTitle read CONTENT.
                                            CONTENT = new ArrayList<String>();
                                            CONTENT.add(AppService.byrate);
                                            CONTENT.add(AppService.byvotes);

                                            // A new adapter on each fetch makes the pager recreate
                                            // its pages, so they receive the newly stored feeds.
                                            pager.setAdapter(new TopRatedAdapter(getChildFragmentManager()));

                                            //tabs
                                            String headerbackground = AppService.headerbackground;
                                            // Color.parseColor throws IllegalArgumentException
                                            // unless headerbackground is a colour string such as
                                            // #RRGGBB; the same applies to headertitle below.
                                            tabPageLnr.setBackgroundColor(Color.parseColor(headerbackground));

                                            final SmartTabLayout viewPagerTab = (SmartTabLayout) view.findViewById(R.id.indicator);
                                            // Links the tab strip to the pager so it shows one tab
                                            // per adapter page, titled by getPageTitle.
                                            viewPagerTab.setViewPager(pager);

                                            viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                @Override
                                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                                }

                                                @Override
                                                public void onPageSelected(int position) {
                                                    currentPos = position;
                                                    //ViewGroup is used since to access tab buttons
                                                    ViewGroup vg = (ViewGroup) viewPagerTab.getChildAt(0);

                                                    // Child 0 of the SmartTabLayout is taken as the
                                                    // strip holding one view per tab; only TextView
                                                    // children are styled, so other tab views are left
                                                    // untouched.
                                                    int tabsCount = vg.getChildCount();

                                                    for (int j = 0; j < tabsCount; j++) {
                                                        View vgTabCount = vg.getChildAt(j);
                                                        if (vgTabCount instanceof TextView) {

                                                            // Example: selecting position 1 makes tab 1 bold and
                                                            // tab 0 light, and both get the header title colour
                                                            // and size 18.
                                                            if (position == j) {
                                                                ((TextView) vgTabCount).setTypeface(App.font_bold);
                                                            } else {
                                                                ((TextView) vgTabCount).setTypeface(App.font_light);
                                                            }

                                                            ((TextView) vgTabCount).setTextColor(Color.parseColor(AppService.headertitle)); //Tab title color
                                                            ((TextView) vgTabCount).setTextSize(18); //Modify TextView

                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onPageScrollStateChanged(int state) {
                                                }
                                            });


                                            // Applies the same styling for index 0 at setup, so
                                            // the first tab looks selected before any page change
                                            // is reported.
                                            ViewGroup vg = (ViewGroup) viewPagerTab.getChildAt(0);
                                            int selectedIndex = 0;
                                            int tabsCount = vg.getChildCount();


                                            for (int j = 0; j < tabsCount; j++) {
                                                View vgTabCount = vg.getChildAt(j);
                                                if (vgTabCount instanceof TextView) {
                                                    if (selectedIndex == j) {
                                                        ((TextView) vgTabCount).setTypeface(App.font_bold);
                                                    } else {
                                                        ((TextView) vgTabCount).setTypeface(App.font_light);
                                                    }
                                                    ((TextView) vgTabCount).setTextColor(Color.parseColor(AppService.headertitle)); //Tab title color
                                                    ((TextView) vgTabCount).setTextSize(18); //Modify TextView

                                                }
                                            }


                                            //Select first tab
                                            pager.setCurrentItem(0);

                                        }
                                    });
                                }
                            }
                        }
                    }
            ).start();

        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Creates a fresh TopRatedItemFragment for each page and passes the chosen feed in its
     * arguments under "feed".
     */
    class TopRatedAdapter extends FragmentStatePagerAdapter {

        public TopRatedAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {

            Bundle bundle = new Bundle();
            TopRatedItemFragment topRatedItem = new TopRatedItemFragment();

            // Any position other than 0 gets byVotes; since getCount returns CONTENT's size of 2,
            // positions are only 0 and 1.
            if(position == 0){ //by rate
                bundle.putString("feed",  byRate);
            }else { //by votes

                bundle.putString("feed",  byVotes);
            }


            topRatedItem.setArguments(bundle);

            return topRatedItem;

        }


        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside CONTENT; with two titles, position 3 would map to
            // 3 % 2 = 1.
            return CONTENT.get(position % CONTENT.size());
        }

        @Override
        public int getCount() {
            return CONTENT.size();
        }

    }





    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }




}
