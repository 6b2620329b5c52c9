/*
 * Grid adapter that shows one image cell per map in the list, loading each map's "url_image" with
 * Universal Image Loader while a progress bar tracks the download percentage. Inflated cells are
 * reused through a ViewHolder kept in the view tag, and their height is fixed once at inflation.
 * The list is held by reference, so a caller changing it must also notify the grid.
 */
package usa.app.unitedgospelradio.Galleries;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.R;

public class PhotoGalleryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<HashMap<String, String>> photoGalleryList;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public PhotoGalleryAdapter(Context context,  ArrayList<HashMap<String, String>> photoGalleryList) {
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // The shared ImageLoader singleton is configured from the application context before any
        // displayImage call. Each new adapter repeats this call.
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
        // A transparent placeholder covers loading, an empty URI and failure. Because
        // resetViewBeforeLoading is false, a reused cell keeps its previous bitmap until the new
        // one arrives. Images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
            .showImageOnLoading(android.R.color.transparent)
            .showImageForEmptyUri(android.R.color.transparent)
            .showImageOnFail(android.R.color.transparent)
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
        this.photoGalleryList = photoGalleryList;
    }
    @Override
    public int getCount() {
        return this.photoGalleryList.size();
    }
    @Override
    public Object getItem(int position) {
        // No item object is returned; callers read data by position from their own list.
        return null;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh view is inflated only when the grid has none to reuse. Otherwise the holder
        // stored in the tag skips the findViewById lookups and the height setup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photo_gallery_grid_image, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.box = (FrameLayout) convertView.findViewById(R.id.box);

            // The cell height is 220dp on tablets and 120dp otherwise, converted to pixels. For
            // example, 120dp at density 3.0 gives 360px and 220dp at density 2.0 gives 440px. The
            // int cast drops any fraction.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (App.getContext().getResources().getBoolean(R.bool.isTablet)?220:120), App.getContext().getResources().getDisplayMetrics());
            ViewGroup.LayoutParams params = holder.box.getLayoutParams();
            params.height = (int) px;
            holder.box.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every bind starts a new display request. The listeners capture this holder, so progress
        // updates go to the cell currently showing this position.
        imageLoader.displayImage(photoGalleryList.get(position).get("url_image"),  holder.imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    holder.progressBar.setProgress(0);
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.progressBar.setVisibility(View.GONE);
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Float math keeps the ratio from truncating to 0 before scaling. For example,
                    // 512 of 2048 bytes gives 25.
                    holder.progressBar.setProgress(Math.round(100.0f * current / total));
                }
            }
        );
        return convertView;
    }

    /**
     * Caches a cell's three views so that reuse needs no lookups.
     */
    static class ViewHolder {
        FrameLayout box;
        ImageView imageView;
        ProgressBar progressBar;
    }
}
