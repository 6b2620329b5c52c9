/*
 * Receives a gallery as a JSON string, with a title and short description, through its arguments.
 * It sets the toolbar, shows the description when there is one, and parses the JSON into a list of
 * title/url_image maps shown in a grid by PhotoGalleryAdapter. Tapping a cell opens
 * PhotoGalleryItemActivity with the tapped position and the whole list. The list is a static
 * field, shared by every instance and rebuilt on each onCreateView.
 */
package usa.app.unitedgospelradio.Galleries;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;

public class PhotoGalleryFragment extends Fragment {

    private static final String RESPONSEJSON = "photogallery";
    private static final String TITLEPARAM = "title";
    private static final String SHORTDESCRIPTIONPARAM = "shortdescription";

    static String TAG = "App";
    private String photoGalleryJson;
    private String title;
    private String shortdescription;

    View view;
    static ArrayList<HashMap<String, String>> photoGalleryList;

    /**
     * Packs the three strings under the keys that onCreate reads back. Creating the fragment
     * through this factory is what gives onCreateView non-null values.
     */
    public static PhotoGalleryFragment newInstance(String photoGalleryJson, String title, String shortdescription) {
        PhotoGalleryFragment fragment = new PhotoGalleryFragment();
        Bundle args = new Bundle();
        args.putString(RESPONSEJSON, photoGalleryJson);
        args.putString(TITLEPARAM, title);
        args.putString(SHORTDESCRIPTIONPARAM, shortdescription);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all three fields stay null, while onCreateView expects them to be
        // set.
        if (getArguments() != null) {
            photoGalleryJson = getArguments().getString(RESPONSEJSON);
            title = getArguments().getString(TITLEPARAM);
            shortdescription = getArguments().getString(SHORTDESCRIPTIONPARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_photo_gallery, container, false);
        view.setBackgroundColor(Color.parseColor(AppService.itembackground));
        MenuActivity.setTitleToolBar(AppService.applicationname, title);
        MenuActivity.hideFavoriteIcon(false);

        TextView descTxt = (TextView) view.findViewById(R.id.desc);
        // An empty description hides the text view, so the grid moves up.
        if (shortdescription.length() > 0){
            descTxt.setTextColor(Color.parseColor(AppService.itemtitle));
            descTxt.setTextSize(18);
            descTxt.setTypeface(App.font_light);
            descTxt.setText(shortdescription);
            descTxt.setVisibility(View.VISIBLE);
        }else{
            descTxt.setVisibility(View.GONE);
        }

        photoGalleryList = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject objData = new JSONObject(photoGalleryJson);
            // The gallery is a JSON object keyed "0", "1", "2" and so on, not an array, so keys
            // are rebuilt from the index up to the object's size. For example, three entries need
            // the keys "0" to "2". A missing key throws JSONException, which skips the rest,
            // including the grid setup below.
            for (int i = 0; i < objData.length(); i++) {
                JSONObject e = objData.getJSONObject(String.valueOf(i));
                HashMap<String, String> map = new HashMap<String, String>();
                String url_image = e.getString("url_image");
                // Relative image paths get the app domain in front, and an empty path stays empty,
                // so the adapter shows its placeholder.
                url_image = ((url_image != null && url_image.length() > 0)?AppService.getAppDomain()+url_image:"");
                // Only the title and image URL are kept from each entry.
                map.put("title"   , e.getString("title"));
                map.put("url_image"   , url_image);
                photoGalleryList.add(map);
            }
            GridView gridView = (GridView) view.findViewById(R.id.gridView);
            // Tablets get three columns; otherwise the layout's column count applies.
            if (App.getContext().getResources().getBoolean(R.bool.isTablet)){
                gridView.setNumColumns(3);
            }
            gridView.setAdapter(new PhotoGalleryAdapter(getActivity(), photoGalleryList));
            gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent(getActivity(), PhotoGalleryItemActivity.class);
                    // The position is sent as a string, which the item activity parses back. The
                    // list goes as a Serializable extra, which ArrayList and HashMap of strings
                    // allow.
                    i.putExtra("position", String.valueOf(position));
                    i.putExtra("list", photoGalleryList);
                    startActivity(i);
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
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
