/*
 * Binds GeneralViewsItem objects to list rows: title, short description, a date and time taken
 * from the item's seconds timestamp, an image loaded through Universal Image Loader, and icons for
 * photos, videos and links. The constructor fixes per-adapter settings: image options, text sizes
 * by screen density, and the share and date-time flags. getView inflates a row and caches its
 * views in a ViewHolder on first use, then reuses both for recycled rows. When sharing is on, the
 * share button sends the app name, the item title and a TinyUrl link through a chooser started on
 * the given Activity.
 */
package usa.app.unitedgospelradio.GeneralViews;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Date;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.widgets.DateTimeFormat;
import usa.app.unitedgospelradio.widgets.TinyUrl;

public class GeneralViewsAdapter extends ArrayAdapter<GeneralViewsItem> {

	private Context context;
	private int layoutResourceId;
	private ArrayList<GeneralViewsItem> data = null;
	private String hasBlur;
	private boolean hasShare;
	private String enableDateTime;
	private int textSizeSmall;
	private int textSize;
	private Activity activity;
	
	DisplayImageOptions options;
	public ImageLoader imageLoader;
	
	public GeneralViewsAdapter(Activity activity, Context context, int layoutResourceId, ArrayList<GeneralViewsItem> data, String hasBlur, boolean hasShare, String enableDateTime) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.activity = activity;
		this.data = data;
		this.hasShare = hasShare;
		this.hasBlur = hasBlur;
		this.enableDateTime = enableDateTime;
		
		// Setup Image cache
		imageLoader=ImageLoader.getInstance();
		// ImageLoader.getInstance() returns a process-wide singleton, so this configures the
		// shared instance that displayImage uses below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));

		// A single placeholder, no_news, covers all three not-loaded states, and loaded images are
		// cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
	 		.showImageOnLoading(R.drawable.no_news)	
	 		.showImageForEmptyUri(R.drawable.no_news)		// empty URL
	 		.showImageOnFail(R.drawable.no_news)			// load failed
	 		.resetViewBeforeLoading(false)  // default
	 		.cacheInMemory(true)
	 		.cacheOnDisk(true)
	 		.considerExifParams(true)
			.build();
		
		// Setup font size based on resolution
		int dpi=context.getResources().getDisplayMetrics().densityDpi;
		// Denser screens get larger text: a densityDpi of 320 gives 18 and 16, while 240 or below
		// gives 16 and 14.
		if(dpi>240){
			textSize = 18;
			textSizeSmall = 16;
		}
		else{
			textSize = 16;
			textSizeSmall = 14;
		}
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;

		// Typefaces, sizes and fixed colors are set only when a row is inflated, and recycled rows
		// keep them. Values that depend on the item are therefore set after this branch.
		if(row == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(layoutResourceId, null);

			holder = new ViewHolder();

			holder.item_title = (TextView)row.findViewById(R.id.item_text);
			holder.image = (ImageView)row.findViewById(R.id.item_image);
			holder.item_date = (TextView)row.findViewById(R.id.item_date);
			holder.item_description = (TextView)row.findViewById(R.id.item_description);
			holder.item_time = (TextView)row.findViewById(R.id.item_time);
			holder.headerLt = (LinearLayout)row.findViewById(R.id.headerLt);
			holder.shareBtn = (ImageView)row.findViewById(R.id.shareBtn);
			holder.item_link = (ImageView)row.findViewById(R.id.item_link);
			holder.item_photos = (ImageView)row.findViewById(R.id.item_photos);
			holder.item_videos = (ImageView)row.findViewById(R.id.item_videos);
			holder.datetimeView = (LinearLayout)row.findViewById(R.id.datetimeView);

			holder.item_title.setTypeface(App.font_bold);
			holder.item_date.setTypeface(App.font_light);
			holder.item_time.setTypeface(App.font_light);
			holder.item_description.setTypeface(App.font_light);

			holder.item_description.setTextSize(textSizeSmall);
			holder.item_title.setTextSize(textSize);
			
			// The AppService color strings must be parseable by Color.parseColor, such as #RRGGBB.
			// An unparsable or null value throws as the row is inflated.
			holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));
			holder.item_date.setBackgroundColor(Color.parseColor(AppService.mainbackground));
			holder.item_time.setBackgroundColor(Color.parseColor(AppService.maintitle));
			holder.item_date.setTextColor(Color.parseColor(AppService.maintitle));
			holder.item_time.setTextColor(Color.parseColor(AppService.mainbackground));
			holder.item_title.setTextColor(Color.parseColor(AppService.listtitle));
			holder.item_description.setTextColor(Color.parseColor(AppService.listtitle));
			
			row.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)row.getTag();
		}

		// Only the exact string "yes" shows the date-time block, and null or any other value hides
		// it. Both branches run on every bind, so a recycled row cannot keep the other state.
		if(enableDateTime != null && enableDateTime.equals("yes")){
			holder.datetimeView.setVisibility(View.VISIBLE);
		}
		else{
			holder.datetimeView.setVisibility(View.GONE);
		}
		
		final GeneralViewsItem item = data.get(position);
		
		// Setup listview title text color
		holder.item_title.setTextColor(Color.parseColor(AppService.listtitle));

		// Setup listview title/body 
		String title = item.getTitle();
		holder.item_title.setText(title);
		
		String shortDescription = item.getShortDescription();
		holder.item_description.setTextColor(Color.parseColor(AppService.listtitle));
		holder.item_description.setText(shortDescription);
		
	    // getDate() holds seconds as text, and multiplying by 1000 gives milliseconds for Date:
	    // "60" becomes 60000 ms. A non-numeric or null value throws NumberFormatException.
	    Date date = new Date(Long.parseLong(item.getDate())*1000);  

	    holder.item_date.setText(DateTimeFormat.parseDate(date, false));

	    holder.item_time.setText(DateTimeFormat.parseTime(date));

		String item_image = item.getImage();
		
		// If we have a url add the fill URL, otherwise it had a default image
		if(item_image != null && item_image.length() > 0) { 
			// Stored image paths get the app domain prefixed. Null or empty values pass through
			// unchanged, so the empty-URI placeholder shows.
			item_image = AppService.getAppDomain() + item.getImage();
		}

		imageLoader.displayImage(item_image, holder.image, options);

		// The listener is attached on every bind and replaces the previous item's listener, so a
		// tap shares the item now shown. hasShare is fixed for the adapter, so rows never switch
		// between the two branches.
		if(hasShare){
			holder.shareBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.share_bg));
			holder.shareBtn.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			    	// Everything inside, including the TinyUrl.getTinyUrl call and starting the
			    	// chooser, runs on a newly started thread.
			    	new Thread(new Runnable() {
			    		public void run() {
			    			String url = "https://play.google.com/store/apps/details?id=" + App.getContext().getPackageName();
							String shareBody = "";                	
		                	String title = item.getTitle();
		                	
		                	shareBody = AppService.applicationname + "\n";
		                	// The title line is added only when it is non-empty, so a titled item
		                	// gives three lines (name, title, Google Play link) and an untitled
		                	// one gives two.
		                	if(title.length() > 0){
		                		shareBody += title + "\n";
		                	}

							shareBody += "Google Play: " + TinyUrl.getTinyUrl(url);
							
							try {                            
					            Intent mIntent = new Intent();
					            mIntent.setAction(Intent.ACTION_SEND);
					            mIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
					            mIntent.setType("text/plain");
					            activity.startActivity(Intent.createChooser(mIntent, ""));                           
					        } catch(ActivityNotFoundException e) {
					            e.printStackTrace();
					        }        
			            }
                    }).start();
			    }
			});
	    }
	    else{
			holder.shareBtn.setVisibility(View.GONE);
	    }
	    
	    String photos = item.getPhotogallery();
	    String videos = item.getVideogallery();
		if(photos != null && photos.length() > 0){
			holder.item_photos.setVisibility(View.VISIBLE);
		}
		else{
			holder.item_photos.setVisibility(View.GONE);
		}
		if(videos != null && videos.length() > 0){
			holder.item_videos.setVisibility(View.VISIBLE);
		}
		else{
			holder.item_videos.setVisibility(View.GONE);
		}

		String links = item.getUrls();
		if(links != null && links.length() > 0){
			holder.item_link.setVisibility(View.VISIBLE);
		}
		else{
			// INVISIBLE rather than GONE keeps the link icon's space, so the row layout does not
			// shift between items with and without links.
			holder.item_link.setVisibility(View.INVISIBLE);
		}

		return row;
	}

	/**
	 * Holds a row's child views, found once at inflation, stored as the row's tag and read back
	 * for recycled rows.
	 */
	static class ViewHolder
	{
		ImageView image;
		TextView item_description;
		TextView item_date;
		TextView item_time;
		TextView item_title;
		LinearLayout headerLt;
		LinearLayout datetimeView;
		ImageView shareBtn;
		ImageView item_link;
		ImageView item_photos;
		ImageView item_videos;
	}

	
}
