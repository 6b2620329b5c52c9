/*
 * Lists the items of one category, passing a selected date to the query, and opens
 * GeneralViewsItemActivity for the tapped item. Arguments from newInstance are read in onCreate.
 * onCreateView loads the items from GeneralViewsDM and binds them through GeneralViewsAdapter, or
 * shows the noitems error crouton when none come back.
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

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.db.GeneralViewsDM;

public class GeneralViewsFragment extends Fragment {

	String TAG = "App";

	View view;
	
	private boolean hasShare = false;
	String categoryid;
	String selectedDate;
	String categoryName;
	String categoryEnableDateTime;

	/**
	 * The four values travel in the argument bundle under plain keys that onCreate reads back.
	 */
	public static GeneralViewsFragment newInstance(String catId, String selectedDateTime, String catName, String enableEventDateTime) {
		GeneralViewsFragment fragment = new GeneralViewsFragment();
		Bundle args = new Bundle();
		args.putString("catid", catId);
		args.putString("selecteddate", selectedDateTime);
		args.putString("catname", catName);
		args.putString("enabledatetime", enableEventDateTime);
		fragment.setArguments(args);

        return fragment;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Arguments are required here: getArguments() is dereferenced directly, so a fragment
		// created without newInstance throws.
		categoryid = getArguments().getString("catid");
		selectedDate = getArguments().getString("selecteddate");
		categoryName = getArguments().getString("catname");
		categoryEnableDateTime = getArguments().getString("enabledatetime");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_general_views, container, false);

		MenuActivity.setTitleToolBar(AppService.applicationname, categoryName);
        
        // Read in the items of this category
        GeneralViewsDM db = new GeneralViewsDM(App.getContext());
		db.open();
		final ArrayList<GeneralViewsItem> list = db.getGvInfo(AppService.getLanguageSelection(), categoryid, selectedDate);
		db.close();

		if(list != null && list.size() > 0){
			String enableshare = AppService.enableshare;
			// Sharing is on only when enableshare is exactly "yes". hasShare starts false and
			// nothing here clears it, so it stays fixed for this fragment.
			if(enableshare != null && enableshare.equals("yes")){
				hasShare = true;
			}

	        final String blurredbackground = AppService.blurredbackground;
	        
	        // Populate the items in the listview
	        if(getActivity() != null){
		        // This binding runs only with a live Activity, because the adapter starts its
		        // share chooser on it. When the fragment is detached, the list is left without an
		        // adapter.
		        ListView rowListView = (ListView) view.findViewById(R.id.listView);
		        rowListView.setAdapter(new GeneralViewsAdapter(getActivity(), App.getContext(), R.layout.generalviews_row, list, blurredbackground, hasShare, categoryEnableDateTime));
				rowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (getActivity() != null) {
							Intent mIntent = new Intent(getActivity(), GeneralViewsItemActivity.class);
							// The whole item is passed as the "list" extra, so GeneralViewsItem
							// must be Serializable or Parcelable for putExtra to accept it.
							mIntent.putExtra("list", list.get(position));
							mIntent.putExtra("categoryId", categoryid);
							startActivity(mIntent);
						}
		            }
					});
	        }
		}
		else{
			// A null or empty result leaves the list without an adapter and reports the noitems
			// message as an error.
			MenuActivity.setCrouton(AppService.noitems,  "error");
		}

		return view;
	}
}
