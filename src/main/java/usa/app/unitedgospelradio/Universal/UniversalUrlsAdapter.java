/*
 * Shows only an icon for each row of the contact and link list that the profile fragment builds.
 * Rows whose type is phone, email or location get bundled drawables. Any other row loads its image
 * key, prefixed with the app domain, through the shared ImageLoader. A ViewHolder kept in the
 * row's tag lets reused rows skip findViewById.
 */
package usa.app.unitedgospelradio.Universal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;

public class UniversalUrlsAdapter extends ArrayAdapter<HashMap<String, String>> {

    static String TAG = "App";
    private static final String PREFS_NAME = "prefs3ds";
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    private Context context;
    private int layoutResourceId;

    public UniversalUrlsAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String, String>> list) {
        super(context, layoutResourceId, list);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = list;
        // Initialises the ImageLoader singleton with the default configuration, as the fragment
        // does. The options show a transparent image while loading, for an empty URI and on
        // failure, and apply the EXIF orientation.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .showImageForEmptyUri(android.R.color.transparent)
                .showImageOnFail(android.R.color.transparent)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        context.getResources().getDisplayMetrics();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ViewHolder holder;
        // A row is inflated only when the list has no view to reuse. With a null parent, the
        // layout params are supplied by the ListView.
        if (row == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, null);
            holder.imageView = (ImageView) row.findViewById(R.id.imageView);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        HashMap<String, String> hashMap = data.get(position);
        String imagePath = hashMap.get("image");
        String type = hashMap.get("type");
        // Types are checked in order, and any row without a matching type falls through to loading
        // its image from the network.
        if (type != null && type.equals("phone"))
            holder.imageView.setImageResource(R.drawable.phone);
        else if (type != null && type.equals("email"))
            holder.imageView.setImageResource(R.drawable.mail);
        else if (type != null && type.equals("location"))
            holder.imageView.setImageResource(R.drawable.map);
        else
            imageLoader.displayImage(AppService.getAppDomain() + imagePath, holder.imageView, options);

        return row;
    }

    /**
     * Caches the one ImageView looked up when the row is inflated.
     */
    static class ViewHolder {
        ImageView imageView;
    }


}
