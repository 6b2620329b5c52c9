/*
 * Binds gallery items, each a map with "title" and "image" keys, into RecyclerView rows, showing
 * the title in the app's list colors and loading the thumbnail from its URL. Each ViewHolder looks
 * up its views and sets up the image loader and display options when it is created.
 * onCreateViewHolder wires row taps back to the PhotoGalleryItemClickListener supplied by the
 * owning fragment, passing the tapped row's adapter position.
 */
package usa.app.unitedgospelradio.Galleries;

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
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;

public class PhotoGalleryListItemsAdapter extends RecyclerView.Adapter<PhotoGalleryListItemsAdapter.ViewHolder> {

    private String TAG = "App";
    private ArrayList<HashMap<String, String>> items;
    PhotoGalleryItemClickListener listener;

    /**
     * Caches one row's views and its image-loading setup, so binding only assigns values and
     * starts a load.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private String TAG;
        private TextView titleView;
        private LinearLayout headerLt;
        private ImageView imageView;

        private ImageLoader imageLoader;
        private DisplayImageOptions options;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.titleView);
            headerLt = (LinearLayout) itemView.findViewById(R.id.headerLt);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);

            // Takes the shared ImageLoader singleton and initializes it with a default
            // configuration for the application context; this runs once per holder created.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));

            // The no_news drawable covers loading, an empty URI and failure. Nothing is cached in
            // memory or on disk, so each bind fetches the image again. The view is cleared before
            // loading, so a recycled row does not keep the previous row's picture.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.no_news)
                    .showImageForEmptyUri(R.drawable.no_news)
                    .showImageOnFail(R.drawable.no_news)
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .considerExifParams(true)
                    .build();
        }

        /**
         * Left empty; the listener that onCreateViewHolder sets on the same view replaces this
         * one, so taps go to the fragment's callback instead.
         */
        @Override
        public void onClick(View v) {
        }
    }

    public PhotoGalleryListItemsAdapter(ArrayList<HashMap<String, String>> items, PhotoGalleryItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public PhotoGalleryListItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photogallery_list_row, parent, false);
        final ViewHolder mViewHolder = new ViewHolder(view);
        // The position is read at tap time rather than captured here, because the holder is reused
        // for different rows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Triggers click upwards to the adapter on click
                listener.onItemClick(v, mViewHolder.getAdapterPosition());
            }
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(PhotoGalleryListItemsAdapter.ViewHolder holder, int position) {

        HashMap<String, String> hm = items.get(position);

        // Colors are strings parsed on every bind; Color.parseColor throws
        // IllegalArgumentException for a value in a format it does not accept.
        holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));
        holder.titleView.setTextColor(Color.parseColor(AppService.listtitle));

        holder.titleView.setTypeface(App.font_bold);
        holder.titleView.setText(hm.get("title"));

        // The "image" value is used as the URL as it stands.
        holder.imageLoader.displayImage(hm.get("image"), holder.imageView, holder.options);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
