/*
 * Shows a list of GeneralViewsItem entries in a RecyclerView, one row per entry with a title, a
 * short description and an image. Row colours come from the static AppService.listbackground and
 * AppService.listtitle strings, and the fonts come from App. A tap on any row is passed to the
 * RelatedItemClickListener given to the constructor, together with the row's current adapter
 * position.
 */
package usa.app.unitedgospelradio.GeneralViews;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;

public class RelatedAdapter extends RecyclerView.Adapter<RelatedAdapter.ViewHolder> {
    private String TAG = "App";
    /**
     * The list is kept by reference, not copied, so changes made by the caller show up in
     * getItemCount and binding only after the adapter is notified.
     */
    private ArrayList<GeneralViewsItem> items;
    RelatedItemClickListener listener;

    public RelatedAdapter(ArrayList<GeneralViewsItem> items, RelatedItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_row, parent, false);
        final ViewHolder mViewHolder = new ViewHolder(view);
        // One click listener is attached when each row view is created. It asks the holder for its
        // position at the moment of the tap, so a recycled view still reports the entry it
        // currently shows. During a pending layout that position can be RecyclerView.NO_POSITION
        // (-1).
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is not null-checked, so the constructor must be given a non-null
                // one.
                listener.onItemClick(view, mViewHolder.getAdapterPosition());
            }
        });

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GeneralViewsItem item = items.get(position);

        // Color.parseColor throws if these strings are null or not valid colours;
        // LanguagesActivity fills them from the theme database before lists are shown.
        holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));
        holder.titleView.setTextColor(Color.parseColor(AppService.listtitle));
        holder.subtitleView.setTextColor(Color.parseColor(AppService.listtitle));

        holder.titleView.setTypeface(App.font_bold);
        holder.subtitleView.setTypeface(App.font_light);

        holder.titleView.setTextSize(18);
        holder.subtitleView.setTextSize(16);

        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getShortDescription());

        // If getImage() returns null, Java string concatenation produces the domain followed by
        // the text "null".
        String image = AppService.getAppDomain() + item.getImage();
        holder.imageLoader.displayImage(image, holder.imageView, holder.options);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private String TAG;
        private LinearLayout headerLt;
        private TextView titleView, subtitleView;
        private ImageView imageView;

        private ImageLoader imageLoader;
        private DisplayImageOptions options;

        public ViewHolder(View itemView) {
            super(itemView);
            headerLt = (LinearLayout) itemView.findViewById(R.id.headerLt);
            titleView = (TextView) itemView.findViewById(R.id.titleView);
            subtitleView = (TextView) itemView.findViewById(R.id.subtitleView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);

            // ImageLoader is a process-wide singleton. init runs for every new holder, but once a
            // configuration is set the library keeps it and only logs a warning on later calls.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
            // Memory and disk caching are off, so every bind downloads the image again.
            // resetViewBeforeLoading clears a recycled ImageView so an earlier row's picture does
            // not show while the new one loads.
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_news) // resource or drawable
                    .showImageForEmptyUri(R.drawable.no_news) // resource or drawable
                    .showImageOnFail(R.drawable.no_news) // resource or drawable
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .considerExifParams(true)
                    .build();
        }

        @Override
        public void onClick(View v) {

        }
    }
}
