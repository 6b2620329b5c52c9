/*
 * Shows one level of a category tree of authors and lets the user drill down. The level's list
 * arrives serialized in the fragment arguments. Tapping a row asks AuthorsCategoriesDM for child
 * categories of the tapped one. The fragment then pushes either another AuthorsListFragment with
 * those children or, at a leaf, an AuthorsFragment that lists the category's authors. Each push
 * goes onto the back stack through MenuActivity.fm, so Back returns to the previous level.
 */
package usa.app.unitedgospelradio.Authors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.db.AuthorsCategoriesDM;

public class AuthorsListFragment extends Fragment {
	
	private String TAG = "App";
	String categoryId, categoryName, categoryParentId;
	View view;
	ArrayList<HashMap<String, String>> authorsList;
	Boolean categoryShowBack;

	/**
	 * ArrayList and HashMap are serializable, which lets the list travel in the Bundle. Create the
	 * fragment here so that onCreateView finds every argument it reads.
	 */
	public static AuthorsListFragment newInstance(String catparentid, String catid, String catname, ArrayList<HashMap<String, String>> alist, boolean showBack) {
		AuthorsListFragment f = new AuthorsListFragment();
		Bundle args = new Bundle();
		args.putSerializable("list", alist);
		args.putString("catid", catid);
		args.putString("catname", catname);
		args.putString("catparentid", catparentid);
		args.putBoolean("showback", showBack);
		f.setArguments(args);
			
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_authors_list, container, false);
		authorsList = (ArrayList<HashMap<String, String>>) getArguments().getSerializable("list");
		categoryId = getArguments().getString("catid");
		categoryName = getArguments().getString("catname");
		categoryParentId = getArguments().getString("catparentid");
		categoryShowBack = getArguments().getBoolean("showback");
		MenuActivity.setTitleToolBar(AppService.applicationname, categoryName);	
    	MenuActivity.hideFavoriteIcon(false);

		RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
		AuthorsListAdapter mAdapter = new AuthorsListAdapter(authorsList, new AuthorsItemClickListener() {

			@Override
			public void onItemClick(View v, int position) {
				
				// The database is opened and closed around a single query, which uses the current
				// language selection and the tapped row's "catid".
				AuthorsCategoriesDM pDB = new AuthorsCategoriesDM(App.getContext());
		        pDB.open();
		        ArrayList <HashMap <String, String>> pCategories = pDB.getInfo(AppService.getLanguageSelection(), authorsList.get(position).get("catid")); 
		        pDB.close();

				// A null or empty result marks a leaf category. Otherwise the new level records
				// the current category as its parent and is told to show a back control.
				if (pCategories != null && pCategories.size() > 0) {
					Fragment fragment = AuthorsListFragment.newInstance(categoryId, authorsList.get(position).get("catid"), authorsList.get(position).get("name"), pCategories, true);
					// Replacing the content frame with addToBackStack(null) means this level is
					// restored when Back is pressed.
					MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
				} else {		
					Fragment fragment = AuthorsFragment.newInstance(authorsList.get(position).get("catid"), authorsList.get(position).get("name"));
					MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
				}
			}
			
		});
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
		recyclerView.setAdapter(mAdapter);
		
		LinearLayout backBtn = view.findViewById(R.id.backBtn);
		backBtn.setVisibility(View.GONE);
		
		return view;
	}
	
}
