/*
 * Binds price list categories (name and image) into RecyclerView rows and reports taps to a
 * PricelistItemClickListener supplied by the fragment. Taps reach the listener through the click
 * handler attached in onCreateViewHolder. That handler is set after the holder's constructor
 * registers the holder itself, and a view keeps only one click listener, so the later handler
 * wins. Colours come from AppService strings and images come from Universal Image Loader, as in
 * PricelistAdapter.
 */
package usa.app.unitedgospelradio.Pricelist;

import android.annotation.SuppressLint;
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

public class PricelistListAdapter extends RecyclerView.Adapter<PricelistListAdapter.ViewHolder> {
    private ArrayList<HashMap<String, String>> items;
    private String TAG = "App";

    /**
     * Invoked from each row's click handler with the holder's current adapter position.
     */
    PricelistItemClickListener listener;

    //Constructor
    public PricelistListAdapter(ArrayList<HashMap<String, String>> pricelistCategoriesList, PricelistItemClickListener listener) {
        items = pricelistCategoriesList;
        this.listener = listener;
    }

    // 1. get a reference to the components of the view
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private  String TAG;
        private  LinearLayout headerLt;
        private  TextView titleView;
        private  DisplayImageOptions options;
        private  ImageView imageView;
        private  ImageLoader imageLoader;

        public ViewHolder(View view) {
            super(view);
            // Overwritten by the listener that onCreateViewHolder sets right after this
            // constructor returns.
            view.setOnClickListener(this);
            titleView = (TextView) view.findViewById(R.id.titleView);
            headerLt = (LinearLayout) view.findViewById(R.id.headerLt);
            imageView = (ImageView) view.findViewById(R.id.imageView);

            // Create global configuration and initialize ImageLoader with this configuration
            imageLoader = ImageLoader.getInstance();
            // The same shared loader instance is initialised once per holder created.
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));

            // Create display options
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.no_news)
                    .showImageForEmptyUri(R.drawable.no_news)
                    .showImageOnFail(R.drawable.no_news)
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
            }

        @Override
        public void onClick(View v){
        }
    }

    @Override
    public PricelistListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pricelist_list_row, viewGroup, false);
        final ViewHolder mViewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at creation, so a
                // recycled holder reports the row it currently shows.
                listener.onItemClick(v, mViewHolder.getAdapterPosition());
            }
        });
        return mViewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        HashMap<String, String> item = items.get(i);
        // Parsed on every bind; a string that is not a colour makes Color.parseColor throw.
        int listbackground = Color.parseColor(AppService.listbackground);

        viewHolder.headerLt.setBackgroundColor(listbackground);
        viewHolder.titleView.setTextColor(Color.parseColor(AppService.listtitle));

        viewHolder.titleView.setTypeface(App.font_bold);

        // Category entries use the "name" key, whereas price items use "title".
        viewHolder.titleView.setText(item.get("name"));

        viewHolder.imageLoader.displayImage(item.get("image"), viewHolder.imageView, viewHolder.options);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
