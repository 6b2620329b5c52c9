/*
 * Adapts a list of ProgramItem into rows that show a title, a short description, a circular image
 * and, unless in producer mode, the program's time range. Row views are reused through a
 * ViewHolder stored as the row's tag, so inflating and styling happen only for new rows. Each bind
 * fills the text and asks the shared Universal Image Loader to load the image, with a circular
 * displayer and caching in memory and on disk. If loading fails or is cancelled, the app icon is
 * shown in its place.
 */
package usa.app.unitedgospelradio.Stations.Program;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.widgets.CircleImageDisplayer;

public class ProgramFragmentItemAdapter extends ArrayAdapter<ProgramItem> {
    private Activity activity;
    private Context context;
    /**
     * The same list given to super, so the ArrayAdapter's item count and the index used in getView
     * refer to one list.
     */
    private ArrayList<ProgramItem> data = new ArrayList<ProgramItem>();
    private int layoutResourceId;
    /**
     * When true, the time view is neither styled nor filled.
     */
    private boolean isProducers;

    private ImageLoader imageLoader;
    DisplayImageOptions options;

    public ProgramFragmentItemAdapter(Activity activity, Context context, int layoutResourceId, ArrayList<ProgramItem> data, boolean isProducers) {
        super(context, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.activity = activity;
        this.data = data;

        this.isProducers = isProducers;

        // ImageLoader is a process-wide singleton, and init is called on it each time an adapter
        // is constructed.
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));

        // Loading, failure and empty-URI states show a transparent placeholder.
        // resetViewBeforeLoading clears a reused row's old image before the new one arrives.
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .showImageOnFail(android.R.color.transparent)
                .showImageForEmptyUri(android.R.color.transparent)
                .displayer(new CircleImageDisplayer(2, Color.WHITE))
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true);

        options = b.build();
    }

    /**
     * Returns a recycled or newly inflated row, bound to the item at position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) { // if there is not view to reuse
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without a parent, so the row's root layout parameters from XML are not
            // applied here.
            row = inflater.inflate(layoutResourceId, null);
            holder = new ViewHolder();


            holder.time = (TextView)row.findViewById(R.id.time);
            holder.title = (TextView)row.findViewById(R.id.title);
            holder.description = (TextView)row.findViewById(R.id.description);
            holder.image = (ImageView)row.findViewById(R.id.image);




            // On tablets the image is made a fixed square of 200 dp, converted to pixels. For
            // example, at a density of 2.0 it is 400 px by 400 px, centred.
            if (App.getContext().getResources().getBoolean(R.bool.isTablet)) {
                int dp = 200;
                float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.getContext().getResources().getDisplayMetrics());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)px, (int)px);
                params.gravity = Gravity.CENTER;
                holder.image.setLayoutParams(params);
            }

            // Fonts, sizes and colours are set only when a row is created. Reused rows keep them,
            // since they are the same for every item.
            holder.title.setTextSize(22);
            holder.title.setTypeface(App.font_bold);
            holder.title.setTextColor(Color.parseColor(AppService.listtitle));

            holder.description.setTextSize(20);
            holder.description.setTypeface(App.font_light);
            holder.description.setTextColor(Color.parseColor(AppService.listtitle));

            // In producer mode the time view is left as inflated.
            if (!isProducers) {
                holder.time.setTextSize(20);
                holder.time.setTypeface(App.font_light);
                holder.time.setTextColor(Color.parseColor(AppService.listtitle));
            }


            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        ProgramItem item = data.get(position);


        // The time range text is rebuilt on every bind because a reused row may have shown another
        // program.
        if (!isProducers) { holder.time.setText(AppService.convertProgramTime(item.getTimestart(), item.getTimeend())); }

        // A null or empty title writes "", so a reused row does not keep the previous item's text.
        // The description below is handled the same way.
        if (item.getTitle() != null && item.getTitle().length() > 0) {
            holder.title.setText(item.getTitle());
        } else {
            holder.title.setText("");
        }

        if (item.getShortDescription() != null && item.getShortDescription().length() > 0) {
            holder.description.setText(item.getShortDescription());
        } else {
            holder.description.setText("");
        }

        final ImageView img = holder.image;
        String imageurl = item.getImage();


        // A relative path gets the app domain prefix. A null or empty value is passed on as it is,
        // and the loader then shows the empty-URI placeholder.
        if (imageurl != null && imageurl.length() > 0) {
            imageurl = AppService.getAppDomain() + item.getImage();
        }


        // img is a final copy of the holder's view, because the anonymous listener needs a final
        // local to reach it.
        imageLoader.displayImage(imageurl, holder.image, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                imageLoader.displayImage("drawable://" + R.drawable.icon, img, options);
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                imageLoader.displayImage("drawable://" + R.drawable.icon, img, options);
            }
        });



        return row;
    }

    /**
     * Holds the row's child views so a reused row skips findViewById.
     */
    static class ViewHolder {
        TextView time;
        TextView title;
        TextView description;
        ImageView image;
    }
}
