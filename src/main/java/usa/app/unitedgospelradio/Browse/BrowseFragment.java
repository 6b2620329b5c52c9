/*
 * Walks a tree of station categories held in the local database, one fragment instance per level.
 * Each level reads its id, name and parent id from the argument bundle and asks
 * StationsCategoriesDM for child categories. If there are children, it lists them and opens a new
 * BrowseFragment for the chosen child. If not, the level is a leaf: it lists that category's
 * stations through StationsDM, and choosing one stores it in AppService and opens StationFragment.
 * Every step replaces R.id.content_frame on MenuActivity.fm and is added to the back stack, so
 * system Back retraces the path.
 */
package usa.app.unitedgospelradio.Browse;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.Stations.StationFragment;
import usa.app.unitedgospelradio.Stations.StationsListAdapter;
import usa.app.unitedgospelradio.db.StationsCategoriesDM;
import usa.app.unitedgospelradio.db.StationsDM;

public class BrowseFragment extends Fragment{
	private static String TAG = "App";
    private String idParam;
    private String nameParam;
    private String parentIdParam;
    View view;
    
    /**
     * These keys name the bundle arguments and also the column keys of the category maps, so both
     * sides must agree.
     */
    private static final String RESPONSEID = "id";
    private static final String RESPONSEPARENTID = "parent_id";
    private static final String RESPONSENAME = "name";
    
    /**
     * Static, so it is shared by every instance; the category click handler reads it when a row is
     * tapped, not when the adapter was built.
     */
    static ArrayList<HashMap<String, String>> stationsCategories;
    
	/**
	 * An id of "0" marks the root level, which hides the back button.
	 */
	public static BrowseFragment newInstance(String idStr, String nameStr, String parentIdStr) {
		BrowseFragment f = new BrowseFragment();
   	 	Bundle args = new Bundle();
   	 	args.putString(RESPONSEID, idStr);
   	 	args.putString(RESPONSENAME, nameStr);
   	 	args.putString(RESPONSEPARENTID, parentIdStr);
   	 	f.setArguments(args);
   	 	return f;
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments idParam stays null, and onCreateView then throws when it compares it
        // with "0", so the id argument must be supplied.
        if (getArguments() != null) {
        	idParam = getArguments().getString(RESPONSEID);
        	nameParam = getArguments().getString(RESPONSENAME);
        	parentIdParam = getArguments().getString(RESPONSEPARENTID);
        }
    }
       
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_browse, container, false);
        
        MenuActivity.setTitleToolBar(AppService.applicationname, nameParam);
        MenuActivity.hideFavoriteIcon(false);

        LinearLayout backBtn = (LinearLayout)view.findViewById(R.id.backBtn);
        // At any level but the root, the in-list back button moves up one level.
        if(!idParam.equals("0")){
        	backBtn.setVisibility(View.VISIBLE);
        	backBtn.setBackgroundColor(Color.parseColor(AppService.listbackground));
        	
	        TextView titleBtn = (TextView)view.findViewById(R.id.titleBtn);
	        titleBtn.setTextColor(Color.parseColor(AppService.listtitle));
	        titleBtn.setTextSize(16);
	        titleBtn.setText(nameParam);
	        
	        String mobilelisttheme = AppService.mobilelisttheme;
	        ImageView imgBtn = (ImageView)view.findViewById(R.id.imgBtn);
	        if(mobilelisttheme != null && mobilelisttheme.equals("light")){
	        	imgBtn.setImageResource(R.drawable.back_dark);
			}else{
		        imgBtn.setImageResource(R.drawable.back_light);
		    }
	        backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The parent's own parent id and name come from the database, because this
					// fragment was only given the parent's id. The new fragment is built from
					// those: id = parentIdParam, parent_id = the grandparent, name = parent_name.
					StationsCategoriesDM dbHelper = new StationsCategoriesDM(App.getContext());
					dbHelper.open();
					HashMap<String, String> info = dbHelper.getParentInfo(parentIdParam);
					dbHelper.close();
					
					BrowseFragment fragment = new BrowseFragment();
					Bundle args = new Bundle();
					args.putString("parent_id", info.get("parent_id"));
				 	args.putString("id", parentIdParam);
				 	args.putString("name", info.get("parent_name"));
				 	fragment.setArguments(args);
				 	
				 	// Going up pushes a new transaction rather than popping one, so the back stack
				 	// keeps growing with each level.
				 	MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
				}
			});
        }else{
        	backBtn.setVisibility(View.GONE);
        }
        
        stationsCategories = new ArrayList<HashMap<String, String>>();
        
        StationsCategoriesDM dbHelper = new StationsCategoriesDM(App.getContext());
	    dbHelper.open();
	    // Child categories are filtered by the current language selection; an empty result marks
	    // this id as a leaf category.
	    stationsCategories = dbHelper.getParentCategory(idParam, AppService.getLanguageSelection());
	    dbHelper.close();
	    
	    String blurredbackground = AppService.blurredbackground;
	    if(stationsCategories.size() > 0){
	    	ListView listView = (ListView)view.findViewById(R.id.listView);
	    	listView.setAdapter(new BrowseAdapter(App.getContext(), R.layout.browse_row, stationsCategories, blurredbackground));
	    	
	    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> a, View v, int position, long id) {
					BrowseFragment fragment = new BrowseFragment();
					Bundle args = new Bundle();
					// Each child map's own id and parent_id become the next level's arguments. Its
					// parent_id is this level's id, so that level's back button returns here.
					args.putString("parent_id", stationsCategories.get(position).get(RESPONSEPARENTID));
				 	args.putString("id", stationsCategories.get(position).get(RESPONSEID));
				 	args.putString("name", stationsCategories.get(position).get(RESPONSENAME));
				 	fragment.setArguments(args);
				 	MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
				}        	
	        });
	    }else{
	    	StationsDM dbHelper_stations = new StationsDM(getActivity());
			dbHelper_stations.open();	    	
			// A leaf lists its stations, filtered by the same category id and language.
			final ArrayList<HashMap<String, String>> filteredList = dbHelper_stations.getStationsByFilter(idParam, AppService.getLanguageSelection());
			dbHelper_stations.close();
			
	        String enableshare = AppService.enableshare;
	        // Sharing is enabled only when the setting is exactly "yes"; null or any other value
	        // disables it.
	        boolean isShareEnabled = (enableshare != null && enableshare.equals("yes")) ? true : false;
	        
	        if(filteredList != null && filteredList.size() > 0){
	        	ListView listView = (ListView)view.findViewById(R.id.listView);
	        	listView.setAdapter(new StationsListAdapter(getActivity(), App.getContext(), R.layout.stationslist_row, filteredList, isShareEnabled));
	        	
	            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            	@Override
	                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            		// The selected station is stored in AppService before StationFragment is
	            		// created and shown; the fragment itself is given no arguments.
	            		AppService.setSelectedStation(filteredList.get(position));
	            		
	            		StationFragment fragment = StationFragment.newInstance();
	                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
	            	}
	            });
	        }else{
	        	// If there are no subcategories and no stations, the list is left empty and an
	        	// error toast shows the noitems text.
	        	MenuActivity.setCrouton(AppService.noitems, "error");
	        }
	    }
	    return view;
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
