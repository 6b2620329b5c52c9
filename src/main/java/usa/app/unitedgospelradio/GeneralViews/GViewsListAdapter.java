/*
 * Fills list rows for general-view entries from maps with "name" and "image" keys, using the
 * ArrayAdapter view-holder pattern. The constructor fixes the row layout, the data, whether the
 * device is a tablet and the image-loading options. getView reuses a recycled row when it gets
 * one, applies the app's list colors and bold font to the title, and loads the image from the app
 * domain joined with the entry's image path.
 */
package usa.app.unitedgospelradio.GeneralViews;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;

public class GViewsListAdapter extends ArrayAdapter<HashMap<String, String>> {
    private Context context;
    private int layoutResourceId;
    private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    private String hasBlur;
    DisplayImageOptions options;
    public ImageLoader imageLoader;

    /**
     * Read once from the R.bool.isTablet resource; getView uses it to enlarge images.
     */
    private boolean isTablet;

    public GViewsListAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String, String>> data, String hasBlur) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.hasBlur = hasBlur;
        isTablet = App.getContext().getResources().getBoolean(R.bool.isTablet);
        imageLoader = ImageLoader.getInstance();
        // Initializes the shared ImageLoader singleton with a default configuration each time an
        // adapter is built.
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
        // Loaded images are cached in memory and on disk. resetViewBeforeLoading(false) leaves a
        // recycled row's old image in place until the new one arrives, and no_news is shown while
        // loading, for an empty URI and on failure.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_news)
                .showImageForEmptyUri(R.drawable.no_news).showImageOnFail(R.drawable.no_news)
                .resetViewBeforeLoading(false).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        // A fresh row is inflated and its views looked up once; the holder is stored as the row's
        // tag, so reused rows skip the findViewById calls.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, null);

            holder = new ViewHolder();
            holder.title = (TextView) row.findViewById(R.id.title);
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.headerLt = (LinearLayout) row.findViewById(R.id.headerLt);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));

        HashMap<String, String> gvItem = data.get(position);
        holder.title.setTypeface(App.font_bold);
        holder.title.setTextColor(Color.parseColor(AppService.listtitle));
        holder.title.setText(gvItem.get("name"));

        String origIMGurl = gvItem.get("image");
        // Only a non-empty path gets the domain prefix, so domain D and path p become D followed
        // by p. A null or empty value passes through unchanged, and the loader shows the empty-URI
        // drawable.
        if (origIMGurl != null && origIMGurl.length() > 0) {
            origIMGurl = AppService.getAppDomain() + gvItem.get("image");
        }
        // Taller image on tablets
        if (isTablet == true) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360.0F, App.getContext().getResources().getDisplayMetrics());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) px);
            holder.image.setLayoutParams(layoutParams);
        }
        imageLoader.displayImage(origIMGurl, holder.image, options);
        return row;
    }

    /**
     * One row's views, kept with setTag so a recycled row can reuse them.
     */
    static class ViewHolder {
        TextView title;
        ImageView image;
        LinearLayout headerLt;
    }
}
