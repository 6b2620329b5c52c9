/*
 * Shows one level of gallery categories in a vertical RecyclerView and decides where a tap leads.
 * newInstance stores the category list, its id and its name in the arguments bundle. onCreateView
 * reads them back, sets the toolbar title and builds the adapter with a click callback. A tap
 * first looks up subcategories in the database and, if any exist, pushes another instance of this
 * fragment for them. Otherwise it filters the shared AppService.galleryList down to the items
 * tagged with the tapped category and opens either that single item or a list of them, each time
 * replacing content_frame through MenuActivity.fm with a back-stack entry.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.WebView.WebViewDataFragment;
import usa.app.unitedgospelradio.db.GalleriesCategoriesDM;

public class PhotoGalleryListFragment extends Fragment {

    View view;
    private String TAG = "App";
    /**
     * Rows shown by this list; each map is read by the keys "catid" and "name".
     */
    ArrayList<HashMap<String, String>> photogalleryList;
    /**
     * Id and name of the category whose children this screen shows. categoryName goes to the
     * toolbar with the app name, and it also titles any item list opened from here.
     */
    String categoryId, categoryName;

    /**
     * Packs the list as a Serializable together with the category id and name, so the fragment can
     * be rebuilt from its arguments alone; onCreateView reads the same three keys back.
     */
    public static PhotoGalleryListFragment newInstance(String catId, String catName, ArrayList<HashMap<String, String>> list) {
        PhotoGalleryListFragment f = new PhotoGalleryListFragment();
        Bundle args = new Bundle();
        args.putSerializable("list", list);
        args.putString("catid", catId);
        args.putString("catname", catName);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_photogallery_list, container, false);
        // Unchecked cast: the bundle holds whatever list newInstance stored under "list".
        photogalleryList = (ArrayList<HashMap<String, String>>) getArguments().getSerializable("list");
        categoryId = getArguments().getString("catid");
        categoryName = getArguments().getString("catname");
        MenuActivity.setTitleToolBar(AppService.applicationname, categoryName);
        MenuActivity.hideFavoriteIcon(false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        PhotoGalleryListAdapter adapter = new PhotoGalleryListAdapter(photogalleryList, new PhotoGalleryItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Subcategories of the clicked category, if any
                GalleriesCategoriesDM dm = new GalleriesCategoriesDM(App.getContext());
                // Opens the database only for this single query: child categories of the tapped
                // row in the current language.
                dm.open();
                ArrayList<HashMap<String, String>> filterItems = dm.getInfo(AppService.getLanguageSelection(), photogalleryList.get(position).get("catid"));
                dm.close();
                // A category with children leads to another level of this same fragment, titled
                // with the tapped row's name; only categories without children go on to their
                // gallery items.
                if (filterItems != null && filterItems.size() > 0) {

                    PhotoGalleryListFragment f2 = PhotoGalleryListFragment.newInstance(photogalleryList.get(position).get("catid"), photogalleryList.get(position).get("name"), filterItems);
                    FragmentTransaction xfragmentTransaction = MenuActivity.fm.beginTransaction();
                    xfragmentTransaction.replace(R.id.content_frame, f2);
                    xfragmentTransaction.addToBackStack(null);
                    xfragmentTransaction.commit();
                } else {

                    // Category without children: scan every gallery item and keep those whose
                    // comma-separated "catid" field lists the tapped id.
                    ArrayList<HashMap<String, String>> photoGalleryItemList = AppService.galleryList;

                    //Filter Items
                    ArrayList<HashMap<String, String>> filterItems2 = new ArrayList<HashMap<String, String>>();

                    for (int i = 0; i < photoGalleryItemList.size(); i++) {
                        String catIds = photoGalleryItemList.get(i).get("catid");
                        // Items with an empty catid are skipped. The split parts are compared
                        // exactly and are not trimmed, so "3,7" matches a tap on 7, while "17" and
                        // "3, 7" do not.
                        if (catIds.length() > 0) {
                            List<String> items = Arrays.asList(photoGalleryItemList.get(i).get("catid").split(","));
                            if (items.contains(photogalleryList.get(position).get("catid"))) {
                                filterItems2.add(photoGalleryItemList.get(i));
                            }
                        }
                    }
                    // One match skips the list and opens the item directly, and two or more open
                    // an item list. No branch handles zero matches, so the screen stays as it is.
                    if (filterItems2.size() == 1) {
                        //Gallery detail page
                        String urltype = filterItems2.get(0).get("type");
                        String urlstr = filterItems2.get(0).get("content");
                        String urlname = filterItems2.get(0).get("title");
                        String desc = filterItems2.get(0).get("shortdescription");
                        // "image" items open in the photo viewer; any other type value goes to the
                        // web view with the same content, title and short description.
                        if (urltype.equals("image")) {

                            PhotoGalleryFragment f2 = PhotoGalleryFragment.newInstance(urlstr, urlname, desc);
                            FragmentTransaction xfragmentTransaction = MenuActivity.fm.beginTransaction();
                            xfragmentTransaction.replace(R.id.content_frame, f2);
                            xfragmentTransaction.addToBackStack(null);
                            xfragmentTransaction.commit();
                        } else {
                            WebViewDataFragment f2 = WebViewDataFragment.newInstance(urlstr, urlname, desc);
                            FragmentTransaction xfragmentTransaction = MenuActivity.fm.beginTransaction();
                            xfragmentTransaction.replace(R.id.content_frame, f2);
                            xfragmentTransaction.addToBackStack(null);
                            xfragmentTransaction.commit();
                        }
                    } else if (filterItems2.size() > 1) {
                        //Gallery list
                        PhotoGalleryListItemsFragment f2 = PhotoGalleryListItemsFragment.newInstance(categoryName, filterItems2);
                        // The item list is titled with this screen's category name, not with the
                        // tapped row's name.
                        FragmentTransaction xfragmentTransaction = MenuActivity.fm.beginTransaction();
                        xfragmentTransaction.replace(R.id.content_frame, f2);
                        xfragmentTransaction.addToBackStack(null);
                        xfragmentTransaction.commit();
                    }
                }
            }
        });
        // The RecyclerView's own size does not depend on the adapter contents, so it need not
        // re-measure itself when items change.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        return view;
    }


}
