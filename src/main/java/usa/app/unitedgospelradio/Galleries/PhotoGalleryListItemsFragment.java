/*
 * Lists the gallery items of one category and opens the one the user taps. newInstance stores the
 * item maps and a category name in the arguments. onCreateView reads them back, sets the toolbar
 * title and hands the list to PhotoGalleryListItemsAdapter with a click callback. The callback
 * picks a viewer by the item's "type" and pushes it onto content_frame through MenuActivity.fm
 * with a back-stack entry.
 */
package usa.app.unitedgospelradio.Galleries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.WebView.WebViewDataFragment;

public class PhotoGalleryListItemsFragment extends Fragment {

    View view;
    String TAG = "App";
    /**
     * Item maps; on tap they are read by "type", "content", "title" and "shortdescription", and
     * the adapter reads "title" and "image".
     */
    ArrayList<HashMap<String, String>> listItems;
    String categoryName;

    /**
     * Stores only a name, no category id: this screen needs just its title and the already
     * filtered items.
     */
    public static PhotoGalleryListItemsFragment newInstance(String catName, ArrayList<HashMap<String, String>> listItems2) {
        PhotoGalleryListItemsFragment f = new PhotoGalleryListItemsFragment();
        Bundle args = new Bundle();
        args.putSerializable("list", listItems2);
        args.putString("catname", catName);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_photo_gallery_list_items, container, false);
        listItems = (ArrayList<HashMap<String, String>>) getArguments().getSerializable("list");
        categoryName = getArguments().getString("catname");
        MenuActivity.setTitleToolBar(AppService.applicationname, categoryName);
        MenuActivity.hideFavoriteIcon(false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        PhotoGalleryListItemsAdapter adapter = new PhotoGalleryListItemsAdapter(listItems, new PhotoGalleryItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The adapter is built over this same listItems list, so the position it reports
                // indexes the tapped row here.
                String urltype = listItems.get(position).get("type");
                String urlstr = listItems.get(position).get("content");
                String urlname = listItems.get(position).get("title");
                String desc = listItems.get(position).get("shortdescription");
                // "image" opens the photo viewer and any other type opens the web view, with the
                // same three values. Each item must carry a "type" value, since equals is called
                // on it.
                if (urltype.equals("image")) {

                    PhotoGalleryFragment f2 = PhotoGalleryFragment.newInstance(urlstr, urlname, desc);
                    FragmentTransaction xfragmentTransaction = MenuActivity.fm.beginTransaction();
                    xfragmentTransaction.replace(R.id.content_frame, f2);
                    // The back-stack entry lets Back return to this list.
                    xfragmentTransaction.addToBackStack(null);
                    xfragmentTransaction.commit();

                } else {
                    WebViewDataFragment f2 = WebViewDataFragment.newInstance(urlstr, urlname, desc);
                    FragmentTransaction xfragmentTransaction = MenuActivity.fm.beginTransaction();
                    xfragmentTransaction.replace(R.id.content_frame, f2);
                    xfragmentTransaction.addToBackStack(null);
                    xfragmentTransaction.commit();

                }
            }
        });
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        return view;
    }

}
