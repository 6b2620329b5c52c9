/*
 * Full-screen pager showing one zoomable photo with its title per entry of the list received from
 * PhotoGalleryFragment, starting at the tapped position. onCreate stores the intent's list in a
 * static field that the inner PagerAdapter reads, so it must be set before the adapter is
 * attached. Each page fetches its bitmap with ImageLoader.loadImage, puts it in the ImageView when
 * it arrives and refreshes the PhotoViewAttacher so zooming uses the new image. A parallax
 * transformer moves the image views while swiping, and a theme-dependent close icon finishes the
 * activity.
 */
package usa.app.unitedgospelradio.Galleries;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xgc1986.parallaxPagerTransformer.ParallaxPagerTransformer;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoViewAttacher;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;

public class PhotoGalleryItemActivity extends AppCompatActivity {
    static String TAG = "App";

    /**
     * This inner class reads the outer static list directly, so its page count is the size of that
     * list.
     */
    class PhotoGalleryItemAdapter extends PagerAdapter {

        LayoutInflater mLayoutInflater;
        private DisplayImageOptions options;

        PhotoGalleryItemAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
            // Pages use EXACTLY scaling, disk caching, a transparent placeholder and reset before
            // loading, so a page never shows another photo while it loads.
            options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(android.R.color.transparent)
                .showImageOnFail(android.R.color.transparent)
                .showImageOnLoading(android.R.color.transparent)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        }
        @Override
        public int getCount() {
            return photoGalleryList.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so the view is compared
            // with that key directly.
            return view.equals(object);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added.
            container.removeView((View) object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.photo_gallery_row, container, false);
            final ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
            // The attacher wraps the image view before any bitmap exists, which is why
            // onLoadingComplete calls update.
            final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
            final ProgressBar spinner = (ProgressBar) itemView.findViewById(R.id.loading);
            TextView title = (TextView) itemView.findViewById(R.id.title);

            title.setTextColor(Color.WHITE);
            title.setTypeface(App.font_light);
            title.setTextSize(20f);
            title.setText(photoGalleryList.get(position).get("title"));

            // loadImage delivers the bitmap to the callback instead of binding it to a view, so
            // the bitmap is set on the image view by hand.
            ImageLoader.getInstance().loadImage(photoGalleryList.get(position).get("url_image"), options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        spinner.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        spinner.setVisibility(View.GONE);
                    }
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        spinner.setVisibility(View.GONE);
                        imageView.setImageBitmap(loadedImage);
                        attacher.update();
                    }
                }
            );
            // The page must be added to the container before it is returned as its key.
            container.addView(itemView, 0);
            return itemView;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {}
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Shared by all instances and replaced on each onCreate. It must be filled before setAdapter,
     * which reads its size.
     */
    static ArrayList<HashMap<String, String>> photoGalleryList;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery_item);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.main_lnr);
        relativeLayout.setBackgroundColor(Color.parseColor(AppService.itembackgroundstrict));

        Intent intent = getIntent();
        // The position arrives as a string and is parsed below. Without it, parseInt throws
        // NumberFormatException.
        String position = intent.getStringExtra("position");
        photoGalleryList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("list");

        ViewPager mPager = (ViewPager) findViewById(R.id.pagerPhotoGallery);
        // The adapter inflates its pages with the application context.
        mPager.setAdapter(new PhotoGalleryItemAdapter(App.getContext()));
        mPager.setPageTransformer(false, new ParallaxPagerTransformer(R.id.image));
        // Called after setAdapter so the index has pages to select. For example, "2" opens on the
        // third photo.
        mPager.setCurrentItem(Integer.parseInt(position));

        ImageView exitBtn = (ImageView) findViewById(R.id.closeBtn);
        String mobileitemtheme = AppService.mobileitemtheme;
        // The "light" theme gets the dark icon; null or any other value gets the default icon.
        exitBtn.setImageResource((mobileitemtheme != null && mobileitemtheme.equals("light")?R.drawable.ic_menu_dark:R.drawable.ic_menu));
        exitBtn.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
