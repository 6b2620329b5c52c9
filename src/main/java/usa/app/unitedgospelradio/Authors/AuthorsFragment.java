/*
 * Shows the authors that belong to one category. It reads the category id and name from its
 * arguments, keeps only the records in AppService.authorsList whose "categoryid" list contains
 * that id, and hands them to AuthorsAdapter in a vertical list.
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
import java.util.Arrays;
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;

public class AuthorsFragment extends Fragment {
	
	private String TAG = "App";
	String categoryId, categoryName;
	View view;

	/**
	 * Create the fragment through this factory, because onCreateView reads both arguments and
	 * fails without them.
	 */
	public static AuthorsFragment newInstance(String id, String name) {
		AuthorsFragment f = new AuthorsFragment();
		Bundle args = new Bundle();
		args.putString("catid", id);
		args.putString("catname", name);
		f.setArguments(args);
		
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_authors, container, false);
		categoryId = getArguments().getString("catid");
		categoryName = getArguments().getString("catname");
		MenuActivity.setTitleToolBar(AppService.applicationname, categoryName);	
    	MenuActivity.hideFavoriteIcon(false);

		RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
		
		ArrayList<HashMap<String, String>> alist = AppService.authorsList;
		ArrayList<HashMap<String, String>> itemsList = new ArrayList<>();
		
		for (int i = 0; i < alist.size(); i++) {
			// A record's "categoryid" is a comma-separated list matched exactly: "2,5" matches
			// category "5", but "2, 5" does not.
			if (Arrays.asList(alist.get(i).get("categoryid").split(",")).contains(categoryId)) {
				itemsList.add(alist.get(i));
			}
		}
		
		// An empty result only shows the no-items message; the empty adapter is still attached
		// below.
		if (itemsList.size() == 0) {
			MenuActivity.setCrouton(AppService.noitems, "error");
		}
		
		AuthorsAdapter mAdapter = new AuthorsAdapter(itemsList);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
		recyclerView.setAdapter(mAdapter);
		
		LinearLayout backBtn = view.findViewById(R.id.backBtn);
		backBtn.setVisibility(View.GONE);
		
		return view;
	}
}
