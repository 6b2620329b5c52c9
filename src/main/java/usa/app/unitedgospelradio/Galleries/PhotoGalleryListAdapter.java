/*
 * RecyclerView adapter listing galleries as rows, each with a name and an icon. Each map's "name"
 * becomes the title, and its "icon" path, prefixed with the app domain, is loaded into the image.
 * Row taps are forwarded to the PhotoGalleryItemClickListener with the row's current adapter
 * position. Colours and font come from AppService and App on every bind.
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

public class PhotoGalleryListAdapter extends RecyclerView.Adapter<PhotoGalleryListAdapter.ViewHolder> {
    private String TAG = "App";

    private ArrayList<HashMap<String, String>> items;
    /**
     * Must be non-null, because the row click calls it without a check.
     */
    PhotoGalleryItemClickListener listener = null;
    public PhotoGalleryListAdapter(ArrayList<HashMap<String, String>> items, PhotoGalleryItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photogallery_list_row, parent, false);
        final ViewHolder mViewHolder = new ViewHolder(view);
        // Set after the ViewHolder constructor, so it replaces the holder's own listener. A view
        // keeps only one OnClickListener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at creation, because the holder is rebound
                // to other rows as the list scrolls.
                listener.onItemClick(v, mViewHolder.getAdapterPosition());
            }
        });
        return mViewHolder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        HashMap<String, String> item = items.get(i);

        holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));
        holder.titleView.setTextColor(Color.parseColor(AppService.listtitle));
        holder.titleView.setTypeface(App.font_bold);
        holder.titleView.setText(item.get("name"));

        // If an entry has no "icon" key, the text "null" is appended to the domain.
        holder.imageLoader.displayImage(AppService.getAppDomain()+item.get("icon"), holder.imageView, holder.options);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private LinearLayout headerLt;
        private ImageView imageView;

        private ImageLoader imageLoader;
        private DisplayImageOptions options;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            titleView = (TextView) view.findViewById(R.id.titleView);
            headerLt = (LinearLayout) view.findViewById(R.id.headerLt);
            imageView = (ImageView) view.findViewById(R.id.imageView);

            // Every new holder initializes the shared ImageLoader singleton again with the default
            // configuration.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
            // The no_news drawable stands in while loading, for an empty URI and on failure.
            // Memory and disk caching are both off, so each bind downloads the icon again.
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
         * Never runs, because onCreateViewHolder replaces this listener on the row view.
         */
        @Override
        public void onClick(View v) {
        }
    }
}
