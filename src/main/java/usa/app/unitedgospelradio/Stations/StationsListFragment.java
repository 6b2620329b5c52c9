/*
 * Shows the stations for the current language, read from the StationsDM database, or only the
 * saved favourites when the stored user selection is "favorites". The favourites and the selection
 * come from private shared preferences, with the favourites kept as one comma-separated string.
 * Tapping a row stores that station through AppService.setSelectedStation and puts a
 * StationFragment into content_frame on the back stack. A search panel, opened by a floating
 * button when there are more than five stations, filters the list by a case-insensitive name match
 * and replaces the list adapter with the matches.
 */
package usa.app.unitedgospelradio.Stations;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;

import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.db.StationsDM;

public class StationsListFragment extends Fragment {
    View view;

    /**
     * These fields are static, so every instance shares them, and each run of onCreateView
     * overwrites them. favsList is public.
     */
    private static String prefFavorites;
    private static final String PREFS_NAME = "prefs3ds";
    private static String userSelection;
    public static ArrayList<String> favsList;
    static ArrayList<HashMap<String, String>> stationsList;
    static boolean hasShare;
    static boolean isFavorite;

    public static StationsListFragment newInstance() {
        StationsListFragment fragment = new StationsListFragment();
        return fragment;
    }

    public StationsListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_stations_list, container, false);

        MenuActivity.setTitleToolBar(AppService.applicationname, "");
        MenuActivity.hideFavoriteIcon(true);

        final String maintheme = AppService.maintheme;

        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        prefFavorites = settings.getString("favorites", null);
        // The user selection defaults to "all" when the key has never been written.
        userSelection = settings.getString("userselection", "all");

        favsList = new ArrayList<String>();
        // The favourites string is split on commas, and a null or empty preference leaves favsList
        // empty. For example, "12,7" gives the list ["12", "7"].
        if(prefFavorites!=null && prefFavorites.length()>0){
            List<String> items = Arrays.asList(TextUtils.split(prefFavorites, ","));
            for (int i = 0; i < items.size(); i++) {
                favsList.add(items.get(i));
            }
        }

        // The full list for the language is always loaded first. In favourites mode a second
        // query, filtered on favsList with the same language selection, then replaces it.
        StationsDM sdm = new StationsDM(App.getContext());
        sdm.open();
        stationsList = sdm.getStationsInfo(AppService.getLanguageSelection());
        sdm.close();

        // Sharing is enabled only when AppService.enableshare is exactly "yes".
        hasShare = AppService.enableshare != null && AppService.enableshare.equals("yes") ? true : false;

        if(userSelection!=null && userSelection.equals("favorites")){
            stationsList = new ArrayList<>();

            sdm.open();
            stationsList = sdm.getFavoriteStationsInfo(favsList, AppService.getLanguageSelection());
            sdm.close();

            isFavorite = true;
        }

        final ListView listView = (ListView) view.findViewById(R.id.listView);

        // A null or empty result shows the noitems error crouton and leaves the list without an
        // adapter.
        if(stationsList!=null && stationsList.size()>0)
            listView.setAdapter(new StationsListAdapter(getActivity(), App.getContext(), R.layout.stationslist_row, stationsList, hasShare));
        else
            MenuActivity.setCrouton(AppService.noitems, "error");

        final SearchView searchView = (SearchView) view.findViewById(R.id.searchView);
        final LinearLayout searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        searchLayout.setBackgroundColor(Color.parseColor(AppService.mainbackground));
        // The search panel starts hidden and is opened only through the floating button.
        searchLayout.setVisibility(View.GONE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting a query and each text change both rebuild the matches from the full
                // stationsList. Each installs a new adapter and click listener, because a tapped
                // row index now points into searchList, not stationsList.
                final ArrayList<HashMap<String, String>> searchList = new ArrayList<HashMap<String, String>>();
                for(int t = 0; t< stationsList.size(); t++){
                    // Both sides are upper-cased before the substring test, so the query "gos"
                    // matches a station named "Radio Gospel".
                    if(stationsList.get(t).get("name").toUpperCase().contains(searchView.getQuery().toString().toUpperCase())){
                        searchList.add(stationsList.get(t));
                    }
                }

                StationsListAdapter searchAdapter = new StationsListAdapter(getActivity(), App.getContext(), R.layout.stationslist_row, searchList, hasShare);
                listView.setAdapter(searchAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        AppService.setSelectedStation(searchList.get(i));
                        StationFragment fragment3 = StationFragment.newInstance();
                        MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment3).addToBackStack("StationsList").commit();
                    }
                });
                // Returning false lets the SearchView also apply its default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                final ArrayList<HashMap<String, String>> searchList = new ArrayList<HashMap<String, String>>();
                for(int t = 0; t< stationsList.size(); t++){
                    if(stationsList.get(t).get("name").toUpperCase().contains(searchView.getQuery().toString().toUpperCase())){
                        searchList.add(stationsList.get(t));
                    }
                }

                StationsListAdapter searchAdapter = new StationsListAdapter(getActivity(), App.getContext(), R.layout.stationslist_row, searchList, hasShare);
                listView.setAdapter(searchAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        AppService.setSelectedStation(searchList.get(i));
                        StationFragment fragment3 = StationFragment.newInstance();
                        MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment3).addToBackStack("StationsList").commit();
                    }
                });
                // When the query is cleared, the search box loses focus. An empty query has
                // already matched every station, so the full list is back in place.
                if(query.length() < 1){
                    searchView.clearFocus();
                }
                return false;
            }
        });

        // The default click listener indexes stationsList. It stays in place until the first
        // search replaces it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AppService.setSelectedStation(stationsList.get(i));
                StationFragment fragment3 = StationFragment.newInstance();
                // The transaction is added to the back stack under "StationsList", so going back
                // returns to this list.
                MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment3).addToBackStack("StationsList").commit();
            }
        });

        FloatingActionButton fb = (FloatingActionButton) view.findViewById(R.id.fab);
        // The search button appears only when there are more than five stations: six stations show
        // it and five hide it.
        if(stationsList.size()>5) {
            if (maintheme.equals("light"))
                fb.setImageResource(R.drawable.search_icon_dark);
            else
                fb.setImageResource(R.drawable.search_icon);

            fb.setColorNormal(Color.parseColor(AppService.mainbackground));
            fb.setColorPressed(Color.parseColor(AppService.mainbackground));
            fb.setVisibility(View.VISIBLE);
            // Attaching the button to the list view lets it respond to the list's scrolling.
            fb.attachToListView(listView);
            fb.setShadow(true);
            fb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button toggles the panel. When hiding, the slide-down animation starts
                    // before the panel is set to GONE. When showing, the panel is made visible
                    // before it slides up, so the animation can be seen.
                    if (searchLayout.getVisibility() == View.VISIBLE) {
                        searchLayout.startAnimation(AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_down_pl));
                        searchLayout.setVisibility(View.GONE);
                    } else {
                        searchLayout.setVisibility(View.VISIBLE);
                        searchLayout.startAnimation(AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_up_pl));
                    }
                }
            });
        }else{
            fb.setVisibility(View.GONE);
        }

        ImageView closeFab = (ImageView) view.findViewById(R.id.closeFab);
        if (maintheme.equals("light"))
            closeFab.setImageResource(R.drawable.ic_menu_dark);
        else
            closeFab.setImageResource(R.drawable.ic_menu);

        // The close icon only hides the panel and does nothing when the panel is already hidden.
        closeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchLayout.getVisibility() == View.VISIBLE) {
                    searchLayout.startAnimation(AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_down_pl));
                    searchLayout.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }
}
