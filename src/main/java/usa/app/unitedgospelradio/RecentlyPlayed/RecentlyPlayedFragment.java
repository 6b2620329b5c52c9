/*
 * Shows the saved recently played tracks in a list, loaded from RecentlyPlayedDM each time the
 * view is created, with back-to-back repeats of the same artist and song collapsed into one row.
 * The activity, adapter, list view and list are static, so the static notifyList can reload the
 * rows from the database and redraw them from outside the fragment. notifyList does nothing until
 * onCreateView has set the adapter and activity. When video search is on, tapping a row opens a
 * YouTube search for that track; an empty list shows an info message instead of rows.
 */
package usa.app.unitedgospelradio.RecentlyPlayed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.db.RecentlyPlayedDM;
import usa.app.unitedgospelradio.widgets.InternetAvailability;

public class RecentlyPlayedFragment extends Fragment{

    static String TAG = "App";
    /**
     * Bundle key that newInstance writes the title under and onCreate reads back into nameParam.
     */
    private static final String RESPONSENAME = "name";

    /**
     * Set in onCreateView; notifyList posts to its UI thread and the row click starts the search
     * intent from it.
     */
    static Activity activity;
    private String nameParam;
    View view;
    public static RecentlyPlayedAdapter adapter;
    public static ListView listView;
    public static ArrayList<RecentlyPlayedItem> recentlyPlayedList;

    /**
     * The title goes through the arguments Bundle, so onCreate can read it again when Android
     * recreates the fragment.
     */
    public static RecentlyPlayedFragment newInstance(String name) {
        RecentlyPlayedFragment fragment = new RecentlyPlayedFragment();
        Bundle args = new Bundle();
        args.putString(RESPONSENAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            nameParam = getArguments().getString(RESPONSENAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_recently_played, container, false);

        MenuActivity.setTitleToolBar(AppService.applicationname, nameParam);
        MenuActivity.hideFavoriteIcon(false);

        activity = this.getActivity();
        String blurredbackground = AppService.blurredbackground;

        RecentlyPlayedDM dm = new RecentlyPlayedDM(App.getContext());
        dm.open();
        recentlyPlayedList = dm.getRecentlyPlayedList();
        dm.close();

        String appPlan = AppService.getApplicationPlan();
        // True only for the exact plan string "Network"; a null plan gives false. The flag is
        // passed on to the adapter.
        boolean Network = appPlan != null && appPlan.equals("Network");

        // Drop entries that repeat the previous artist and song
        ArrayList<RecentlyPlayedItem> newRecentlyPlayedList = new ArrayList<>();
        // Each entry is compared only with the last entry kept, so only adjacent repeats are
        // dropped: A, A, B, A becomes A, B, A.
        String previous = "";
        for (int i = 0; i < recentlyPlayedList.size(); i++) {
            String current = recentlyPlayedList.get(i).getArtist() + " - " + recentlyPlayedList.get(i).getSong();
            if (!previous.equals(current)) {
                newRecentlyPlayedList.add(recentlyPlayedList.get(i));
                previous = recentlyPlayedList.get(i).getArtist() + " - " + recentlyPlayedList.get(i).getSong();
            }
        }
        // The deduplicated list replaces the field, so the adapter and the click handler index
        // into it.
        recentlyPlayedList = newRecentlyPlayedList;

        if(recentlyPlayedList!=null && recentlyPlayedList.size()>0) {
            // Sharing is on only when the setting is exactly "yes"; null or any other value turns
            // it off.
            boolean enableshare = AppService.enableshare != null && AppService.enableshare.equals("yes");
            listView = (ListView) view.findViewById(R.id.listView);
            adapter = new RecentlyPlayedAdapter(activity, App.getContext(), R.layout.recentlyplayed_row, recentlyPlayedList, enableshare, blurredbackground, Network);
            listView.setAdapter(adapter);
            String enablevideosearch = AppService.enablevideosearch;
            if (enablevideosearch != null && enablevideosearch.equals("yes")) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int pos, long l) {
                        // Uri.encode escapes the spaces and symbols in "artist - song" so the text
                        // can be used as the query value.
                        final String webLink = "https://www.youtube.com/results?search_query=" + Uri.encode(recentlyPlayedList.get(pos).getArtist() + " - "
                                + recentlyPlayedList.get(pos).getSong());
                        if (InternetAvailability.isNetworkAvailable()) {
                            Thread t = new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        // ActivityNotFoundException is caught so a device with no
                                        // app for the URL only logs the error and nothing is shown
                                        // to the user.
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(webLink));
                                        activity.startActivity(i);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            t.start();
                        } else {
                            MenuActivity.setCrouton(AppService.nointernet, "error");
                        }
                    }
                });
            }
        }else
        {
            MenuActivity.setCrouton(AppService.noitems, "info");
        }
        return view;
    }


    /**
     * Reloads the rows from the database on the UI thread. It clears and refills the list object
     * handed to the adapter rather than replacing it, then calls notifyDataSetChanged to redraw.
     * It is skipped when no view has been created yet.
     */
    public static void notifyList(){
        if (adapter != null && activity!=null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RecentlyPlayedDM dm = new RecentlyPlayedDM(App.getContext());
                    dm.open();
                    recentlyPlayedList.clear();
                    ArrayList<RecentlyPlayedItem> list = dm.getRecentlyPlayedList();
                    dm.close();
                    recentlyPlayedList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
