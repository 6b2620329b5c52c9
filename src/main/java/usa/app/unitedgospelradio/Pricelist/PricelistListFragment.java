/*
 * Shows a list of price list categories passed in its arguments. Tapping one queries the local
 * categories database for subcategories of that category in the currently selected language. If
 * there are any, it pushes another instance of this fragment holding them. Otherwise it opens
 * PricelistFragment with that category's items. Both transactions replace content_frame and go on
 * the back stack, so Back climbs one level.
 */
package usa.app.unitedgospelradio.Pricelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.db.PricelistCategoriesDM;

public class PricelistListFragment extends Fragment {
    View view;
    String categoryId;
    String categoryName;
    ArrayList<HashMap<String, String>> categoriesList;
    private String TAG = "App";

    public static PricelistListFragment newInstance(String catid, String name, ArrayList<HashMap<String, String>> list) {
        PricelistListFragment fragment = new PricelistListFragment();
        Bundle args = new Bundle();
        // ArrayList and HashMap are both Serializable, so the whole list can travel in the bundle;
        // onCreateView casts it back.
        args.putSerializable("list", list);
        args.putString("catid", catid);
        args.putString("catname", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pricelist_list, container, false);
        // getArguments must be non-null, which holds when the fragment is created through
        // newInstance.
        categoriesList = (ArrayList<HashMap<String, String>>) getArguments().getSerializable("list");
        categoryId = getArguments().getString("catid");
        categoryName = getArguments().getString("catname");

        MenuActivity.setTitleToolBar(AppService.applicationname,categoryName);
        MenuActivity.hideFavoriteIcon(false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // 3. create an adapter
        PricelistListAdapter adapter = new PricelistListAdapter(categoriesList, new PricelistItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // A new connection is opened for each tap and closed before navigating; getInfo
                // must run between open and close.
                PricelistCategoriesDM db = new PricelistCategoriesDM(App.getContext());
                db.open();
                ArrayList<HashMap<String, String>> subcategories = db.getInfo(AppService.getLanguageSelection(), categoriesList.get(pos).get("catid"));
                db.close();
                // A null or empty result counts as a leaf. For example, if catid "4" has two
                // subcategory rows, a new list showing those two rows is pushed.
                if(subcategories != null && subcategories.size()>0){
                    // The tapped category's name becomes the next screen's toolbar subtitle.
                    PricelistListFragment pricelistListFragment = PricelistListFragment.newInstance(categoriesList.get(pos).get("catid"),categoriesList.get(pos).get("name"),subcategories);
                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, pricelistListFragment).addToBackStack(null).commit();
                } else {
                    PricelistFragment pricelistFragment = PricelistFragment.newInstance(categoriesList.get(pos).get("catid"),categoriesList.get(pos).get("name"));
                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, pricelistFragment).addToBackStack(null).commit();
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }
}
