/*
 * Binds price entries into RecyclerView rows, each with a title, subtitle, price and image. Each
 * ViewHolder looks up its views once and sets up image display options. onBindViewHolder then
 * fills those views from the map at the given position, styling them with colours parsed from
 * AppService strings and fonts from App. Images load through Universal Image Loader using the
 * entry's "image" URL.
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

public class PricelistAdapter  extends RecyclerView.Adapter<PricelistAdapter.ViewHolder> {
    /**
     * The list passed to the constructor itself, not a copy. getItemCount and onBindViewHolder
     * both read it directly.
     */
    private ArrayList<HashMap<String, String>> items;
    private String TAG = "App";

    //Constructor
    public PricelistAdapter(ArrayList<HashMap<String, String>> pricelistList) {
        items = pricelistList;
    }

    // 1. get a reference to the components of the view
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each holder looks up its views once, so binding a recycled row needs no further
         * findViewById calls.
         */
        private  LinearLayout headerLt;
        private  TextView titleView;
        private  TextView subtitleView;
        private  TextView priceView;
        private  DisplayImageOptions options;
        private  ImageView imageView;
        private  ImageLoader imageLoader;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.titleView);
            subtitleView = (TextView) view.findViewById(R.id.subtitleView);
            priceView = (TextView) view.findViewById(R.id.priceView);
            headerLt = (LinearLayout) view.findViewById(R.id.headerLt);
            imageView = (ImageView) view.findViewById(R.id.imageView);

            // Create global configuration and initialize ImageLoader with this configuration
            imageLoader = ImageLoader.getInstance();
            // getInstance returns the library's single shared loader, so every holder created
            // calls init on the same object.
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
    }

    @Override
    public PricelistAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pricelist_row, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        HashMap<String, String> item = items.get(i);
        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException otherwise. The colours are parsed again on every bind; for
        // example, "#FFFFFF" gives white.
        int listbackground = Color.parseColor(AppService.listbackground);

        // Title, subtitle and price all use the list title colour.
        viewHolder.headerLt.setBackgroundColor(listbackground);
        viewHolder.titleView.setTextColor(Color.parseColor(AppService.listtitle));
        viewHolder.subtitleView.setTextColor(Color.parseColor(AppService.listtitle));
        viewHolder.priceView.setTextColor(Color.parseColor(AppService.listtitle));

        viewHolder.titleView.setTypeface(App.font_bold);
        viewHolder.subtitleView.setTypeface(App.font_light);
        viewHolder.priceView.setTypeface(App.font_light);

        // The sizes are in sp, so they scale with the user's font setting.
        viewHolder.titleView.setTextSize(18);
        viewHolder.subtitleView.setTextSize(16);
        viewHolder.priceView.setTextSize(16);

        // Missing keys give null, which leaves the TextView empty.
        viewHolder.titleView.setText(item.get("title"));
        viewHolder.subtitleView.setText(item.get("subtitle"));
        viewHolder.priceView.setText(item.get("price"));

        // Loads in the background. The no_news drawable shows while loading and for an empty or
        // failed URL. resetViewBeforeLoading clears a recycled row's old picture first.
        viewHolder.imageLoader.displayImage(item.get("image"), viewHolder.imageView, viewHolder.options);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
