/*
 * Shows the child categories of one category as a list and sends each tap to the next screen. The
 * category id, name and date-time flag arrive as arguments and are read in onCreate, and
 * onCreateView loads the child rows from GVCategoriesDM. A tap looks one level deeper. If the
 * tapped child has children of its own, another instance of this fragment opens. Otherwise the
 * child's items are loaded from GeneralViewsDM: one item opens GeneralViewsItemActivity, several
 * open GeneralViewsFragment, and none shows an error crouton. Each new fragment replaces
 * content_frame through MenuActivity.fm and goes on the back stack.
 */
package usa.app.unitedgospelradio.GeneralViews;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.db.GVCategoriesDM;
import usa.app.unitedgospelradio.db.GeneralViewsDM;

public class GViewsListFragment extends Fragment {

	static String TAG = "App";
    /**
     * These argument keys are shared by newInstance, onCreate and the click handler, which builds
     * a child fragment's bundle by hand with the same keys.
     */
    private static final String RESPONSECATID = "catid";
    private static final String RESPONSENAME = "catname";
    private static final String RESPONSEENABLEDATETIME = "enabledatetime";
    private String categoryid;
    private String categoryname;
    private String enabledatetime;

	View view;
	
    /**
     * Packs the three values into the argument bundle so that onCreate can read them back.
     */
    public static GViewsListFragment newInstance(String categoryid, String categoryname, String enabledatetime) {
    	GViewsListFragment fragment = new GViewsListFragment();
        Bundle args = new Bundle();
        args.putString(RESPONSECATID, categoryid);
        args.putString(RESPONSENAME, categoryname);
        args.putString(RESPONSEENABLEDATETIME, enabledatetime);
        fragment.setArguments(args);
        return fragment;
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three fields stay null, so the title is null and the child query
        // runs with a null category id.
        if (getArguments() != null) {
            categoryid = getArguments().getString(RESPONSECATID);
            categoryname = getArguments().getString(RESPONSENAME);
            enabledatetime = getArguments().getString(RESPONSEENABLEDATETIME);
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_gv_list, container, false);

		MenuActivity.setTitleToolBar(AppService.applicationname, categoryname);
		MenuActivity.hideFavoriteIcon(false);
        
        // Load the child categories of this category
        GVCategoriesDM db = new GVCategoriesDM(App.getContext());
        db.open();
		// The list is final because the click listener reads it by position, so adapter positions
		// and list indexes must stay in step.
		final ArrayList<HashMap<String, String>> gvChildList = db.getInfo(AppService.getLanguageSelection(), categoryid);
		db.close();

        final String blurredbackground = AppService.blurredbackground;
        
        // Populate the child categories in the listview
		ListView rowListView = (ListView) view.findViewById(R.id.listView);
		rowListView.setAdapter(new GViewsListAdapter(App.getContext(), R.layout.gv_listview_row, gvChildList, blurredbackground));
		rowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String categoryId = gvChildList.get(position).get("catid");
				String categoryName = gvChildList.get(position).get("name");
				
				GeneralViewsDM gviewsDB;
				
				// check if we have subcategories
				GVCategoriesDM categoriesDB = new GVCategoriesDM(App.getContext());
				categoriesDB.open();
				// This looks up the tapped child's own children with the same language selection,
				// only to decide which screen comes next.
				ArrayList<HashMap<String, String>> mList = categoriesDB.getInfo(AppService.getLanguageSelection(), categoryId);
				categoriesDB.close();
				
				if(mList != null && mList.size() > 0){
					GViewsListFragment fragment = new GViewsListFragment();
					Bundle bundle = new Bundle();
			        bundle.putString(RESPONSECATID, categoryId);
			        // Titles accumulate down the tree: parent A and child B give "A - B", and one
			        // more level gives "A - B - C".
			        bundle.putString(RESPONSENAME, categoryname + " - " + categoryName);
			        bundle.putString(RESPONSEENABLEDATETIME, enabledatetime);
			        fragment.setArguments(bundle);
					
			        // Using replace together with addToBackStack lets Back return to this list.
			        MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
				}
				else{
					// No subcategory
					// Check if we have more than one item in this category
					// If we have more than one, display them in a list
					// If we have only one, display in details view
					gviewsDB = new GeneralViewsDM(App.getContext());
					gviewsDB.open();
					ArrayList<GeneralViewsItem> gvList = gviewsDB.getGvInfo(AppService.getLanguageSelection(), categoryId, "");
					gviewsDB.close();
				    
					// Exactly one item skips the list and opens the detail activity directly.
					// getActivity() is checked because the fragment may already be detached when
					// the tap arrives.
					if (gvList.size() == 1) {
						if (getActivity() != null) {
							Intent mIntent = new Intent(getActivity(), GeneralViewsItemActivity.class);
							mIntent.putExtra("list", gvList.get(0));
							mIntent.putExtra("categoryId", categoryId);
							startActivity(mIntent);
						}
					} 
					else if (gvList.size() > 1) {
						// Several items open the item list for this child, carrying the combined
						// title and this fragment's date-time flag.
						GeneralViewsFragment fragment = GeneralViewsFragment.newInstance(categoryId, "", categoryname + " - " + categoryName, enabledatetime);
						MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
					}
					else{
						MenuActivity.setCrouton(AppService.noitems,  "error");
					}
				}
			}
		});

		return view;
	}
}
