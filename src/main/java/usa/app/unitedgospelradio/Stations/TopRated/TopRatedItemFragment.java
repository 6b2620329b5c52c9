/*
 * Turns a JSON feed string into a list of top-rated songs and shows it in a ListView through
 * TopRatedItemAdapter. The feed comes in through newInstance arguments, is read in onCreate and is
 * parsed in onCreateView. Parsing failures are caught, and the adapter is always attached with
 * whatever items were parsed. A scroll listener enables the parent TopRatedFragment's swipe
 * refresh only while the list is at its very top. When the page becomes visible with an empty
 * list, a "no items" notice is shown.
 */
package usa.app.unitedgospelradio.Stations.TopRated;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.widgets.InternetAvailability;

public class TopRatedItemFragment extends Fragment {
    static String TAG = "App";
    private static final String RESPONSEFEED = "feed";
    private String rfeed;
    View view;
    ListView listView;
    TopRatedItemAdapter adapter;
    ArrayList<TopRatedItem> topRatedList;

    /**
     * Stores the raw feed under the "feed" argument key so it is available again when the fragment
     * is recreated.
     */
    public static TopRatedItemFragment newInstance(String rfeed) {
        TopRatedItemFragment fragment = new TopRatedItemFragment();
        Bundle args = new Bundle();
        args.putString(RESPONSEFEED, rfeed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, rfeed stays null and the list is shown empty.
        if(getArguments() != null) {
            rfeed = getArguments().getString(RESPONSEFEED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_top_rated_item, container, false);
        listView = (ListView)view.findViewById(R.id.listView);
        try {
            topRatedList = new ArrayList<TopRatedItem>();
            // A null or empty feed skips parsing entirely, giving an empty list.
            if(rfeed != null && rfeed.length() > 0){
                JSONObject jt = new JSONObject(rfeed);

                // Entries are keyed by their index as strings, "0", "1" and so on; an object with
                // two entries has length 2 and is read under keys "0" and "1".
                for(int i=0; i < jt.length(); i++) {
                    JSONObject jE = jt.getJSONObject(String.valueOf(i));
                    // Each entry must have artist, song, rate, totalcount and station_id; a
                    // missing one throws JSONException, which ends the loop and keeps the items
                    // added before it.
                    String artist = jE.getString("artist");
                    String song = jE.getString("song");
                    String avg = jE.getString("rate");
                    String votes = jE.getString("totalcount");
                    String station_id = jE.getString("station_id");

                    topRatedList.add(new TopRatedItem(artist, song, avg, votes, station_id));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            // Sharing is enabled only when enableshare is exactly "yes"; the adapter gets the
            // hosting activity for launching intents and the app context for resources.
            boolean sharecheck = (AppService.enableshare != null && AppService.enableshare.equals("yes"));
            adapter = new TopRatedItemAdapter(getActivity(), App.getContext(), R.layout.toprated_row, topRatedList, sharecheck);
            listView.setAdapter(adapter);
            // Whole-row taps open the same video search as the row's search button, and only when
            // that feature flag is "yes".
            if(AppService.enablevideosearch != null && AppService.enablevideosearch.equals("yes")) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // topRatedList is the same list the adapter shows, so position maps
                        // straight to the tapped item.
                        final String web_link = "https://www.youtube.com/results?search_query=" + topRatedList.get(position).getArtist() + " - " + topRatedList.get(position).getSong();
                        boolean nw = InternetAvailability.isNetworkAvailable();
                        if (nw) {
                            Thread s = new Thread(new Runnable() {
                                public void run() {
                                    Intent iSend = new Intent(Intent.ACTION_VIEW, Uri.parse(web_link));
                                    startActivity(iSend);
                                }
                            });
                            s.start();
                        } else {
                            MenuActivity.setCrouton(AppService.nointernet, "error");
                        }
                    }
                });
            }
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                // With no child rows, enable stays false, so an empty list never allows
                // pull-to-refresh.
                if(listView != null && listView.getChildCount() > 0){
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // Writes to a static field of TopRatedFragment, so that layout must exist whenever
                // this list scrolls.
                TopRatedFragment.swipeRefreshLayout.setEnabled(enable);
            }
        });

        return view;
    }

    /**
     * topRatedList is null until onCreateView runs, so an early visibility change shows nothing;
     * afterwards an empty list shows the noitems error.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if(topRatedList != null && topRatedList.size() < 1){
                MenuActivity.setCrouton(AppService.noitems, "error");
            }
        }
    }
}
