/*
 * Shows the price items that belong to one category. It reads the id and name from its arguments
 * and keeps the entries of AppService.pricelistList whose comma-separated "categoryid" contains
 * that id. It hands the matches to PricelistAdapter in a vertical RecyclerView. If nothing
 * matches, it shows an error message but still shows the empty list.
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
import java.util.Arrays;
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;

public class PricelistFragment extends Fragment {
    View view;
    String categoryName;
    String categoryId;
    private String TAG = "App";

    public static PricelistFragment newInstance(String catid, String name) {
        PricelistFragment fragment = new PricelistFragment();
        Bundle args = new Bundle();
        args.putString("catid", catid);
        args.putString("catname", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pricelist, container, false);
        // getArguments must be non-null here, which holds when the fragment is created through
        // newInstance.
        categoryId = getArguments().getString("catid");
        categoryName = getArguments().getString("catname");

        MenuActivity.setTitleToolBar(AppService.applicationname, categoryName);
        MenuActivity.hideFavoriteIcon(false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ArrayList<HashMap<String, String>> priceList = AppService.pricelistList;
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for (int i=0; i < priceList.size(); i++) {
            // Matches whole tokens, not substrings. For example, "3,12" splits into ["3","12"]:
            // categoryId "12" matches, while "1" and "2" do not.
            if (Arrays.asList(priceList.get(i).get("categoryid").split(",")).contains(categoryId)) {
                list.add(priceList.get(i));
            }
        }

        if(list.size() == 0){
            // The adapter is still attached below, so the screen shows an empty list along with
            // this message.
            MenuActivity.setCrouton(AppService.noitems,"error");
        }

        // 3. create an adapter
        PricelistAdapter adapter = new PricelistAdapter(list);
        // 4. set adapter
        recyclerView.setHasFixedSize(true);
        // Rows are stacked vertically. setHasFixedSize tells RecyclerView that changes to the
        // items do not change its own size.
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
        recyclerView.setAdapter(adapter);

        return view;
    }
}
