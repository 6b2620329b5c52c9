/*
 * Fills list rows from maps with "name" and "image" keys, showing the name as a coloured title
 * over an image loaded from the app domain. getView reuses rows through a ViewHolder kept in the
 * row tag, and colours come from AppService.
 */
package usa.app.unitedgospelradio.News;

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

public class NewsListAdapter extends ArrayAdapter<HashMap<String, String>> {
	static String TAG = "App";
	private Context context;
	private int layoutResourceId;
	private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	public ImageLoader imageLoader;
	DisplayImageOptions options;
	private String hasBlur;
	private boolean isTablet;

	public NewsListAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String, String>> items, String blur) {
		super(context, layoutResourceId, items);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = items;
		hasBlur = blur;
		isTablet = App.getContext().getResources().getBoolean(R.bool.isTablet);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
		// Caching is on and each image view is reset before loading, so a recycled row shows the
		// no_news placeholder rather than the previous row's picture until its own image arrives.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_news).showImageForEmptyUri(R.drawable.no_news).showImageOnFail(R.drawable.no_news).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		// Only a new row is inflated and has its views looked up; a reused row takes them from its
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			row = inflater.inflate(layoutResourceId, null);
			holder.title = (TextView) row.findViewById(R.id.title);
			holder.image = (ImageView) row.findViewById(R.id.image);
			holder.headerLt = (LinearLayout) row.findViewById(R.id.headerLt);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));
		HashMap<String, String> niArray = data.get(position);
		holder.title.setTypeface(App.font_bold);
		holder.title.setTextColor(Color.parseColor(AppService.listtitle));
		holder.title.setText(niArray.get("name"));
		String image = niArray.get("image");
		// A non-empty path is made absolute with the app domain; a null or empty path is passed
		// on, which displays the placeholder.
		if (image != null && image.length() > 0) {
			image = AppService.getAppDomain() + niArray.get("image");
		}
		// Tablets get a fixed image height of 360dp in pixels; phones keep the layout's own
		// height.
		if (isTablet) {
			int vheight = 360;
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, vheight, App.getContext().getResources().getDisplayMetrics());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) px);
			holder.image.setLayoutParams(params);
		}
		imageLoader.displayImage(image, holder.image, options);
		return row;
	}

	/**
	 * Holds a row's views so findViewById runs only once per inflated row.
	 */
	static class ViewHolder {
		LinearLayout headerLt;
		TextView title;
		ImageView image;
	}

}
