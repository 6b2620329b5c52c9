/*
 * Binds each author record, a string map, to a row that shows a title, a short description and a
 * picture. It then builds a strip of clickable link icons from the comma-separated ids in the
 * record's "urls" entry. Each id is looked up by "online_id" in the shared AppService.urlsList,
 * and each match adds an icon. Clicking an icon either opens the link inside WebViewActivity or
 * hands it to another app. Colours, fonts and the link table come from static app-wide state, so
 * they must be loaded before the list is bound.
 */
package usa.app.unitedgospelradio.Authors;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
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
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.WebView.WebViewActivity;
import usa.app.unitedgospelradio.widgets.InternetAvailability;

public class AuthorsAdapter extends RecyclerView.Adapter<AuthorsAdapter.ViewHolder> {
	
	private String TAG = "App";
	/**
	 * Author records keyed by field name; this adapter only reads them, and list positions match
	 * RecyclerView rows.
	 */
	private ArrayList<HashMap<String, String>> items;

	public AuthorsAdapter(ArrayList<HashMap<String, String>> items) {
		this.items = items;
	}

	@Override
	public AuthorsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.authors_row, parent, false);
		AuthorsAdapter.ViewHolder viewHolder = new AuthorsAdapter.ViewHolder(view);
		
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(AuthorsAdapter.ViewHolder holder, int position) {
		HashMap<String, String> item = items.get(position);
		ArrayList<HashMap<String, String>> urlsList = AppService.urlsList;
		
		// Color.parseColor throws IllegalArgumentException unless these theme strings hold a valid
		// colour such as "#RRGGBB".
		holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));
		holder.titleView.setTextColor(Color.parseColor(AppService.listtitle));
		holder.subtitleView.setTextColor(Color.parseColor(AppService.listtitle));
		holder.titleView.setTypeface(App.font_bold);
		holder.subtitleView.setTypeface(App.font_light);
		// Plain setTextSize values are in sp, so these sizes follow the user's font scale.
		holder.titleView.setTextSize(18);
		holder.subtitleView.setTextSize(16);
		holder.titleView.setText(item.get("title"));
		holder.subtitleView.setText(item.get("shortdescription"));
		holder.imageLoader.displayImage(item.get("image"), holder.imageView, holder.options);

		// recycled holders still carry the icons of their previous item
		holder.socialView.removeAllViews();

		// A null or empty "urls" value leaves the icon strip empty.
		String authUrls = item.get("urls");
		
		if (authUrls != null && authUrls.length() > 0) {
			// Ids are matched exactly after splitting, with no trimming, so "3, 7" yields " 7",
			// which matches no "online_id". Icons follow the order of ids here, so for "7,3" the
			// icon for 7 comes first.
			String[] urlsArr = authUrls.split(",");
			
			for (String urls : urlsArr) {
				// Every link entry with an equal id adds an icon, so a repeated online_id gives
				// repeated icons and an unknown id gives none.
				for (int j = 0; j < urlsList.size(); j++) {
					if (urlsList.get(j).get("online_id").equals(urls)) {
						// The index is copied into a final local because the anonymous listener
						// can only capture effectively final values. The entry's fields are read
						// from urlsList when the icon is clicked, not when it is bound.
						final int finalJ = j;
						ImageView icon = new ImageView(App.getContext());
						icon.setTag(urls);
						String iconUrl = AppService.splitIcon(urlsList.get(j).get("image"), AppService.mobilelisttheme);
						holder.imageLoader.displayImage(AppService.getAppDomain() + iconUrl, icon, holder.optionsIcons);
						
						float dp = 25f;
						Resources r = App.getContext().getResources();
						// Converts 25dp to pixels for the screen density, e.g. 50px at density
						// 2.0, so icons keep one physical size. The right margin set below is in
						// raw pixels, not dp.
						int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
						
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px, px); 
				    	lp.setMargins(0, 0, 25, 0);
				    	icon.setLayoutParams(lp);
				    	icon.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								final String weblink = urlsList.get(finalJ).get("weblink");
								final String name = urlsList.get(finalJ).get("name");
								final String openinapp = urlsList.get(finalJ).get("openinapp");
					    		
					    		// Only the exact value "yes" opens the link in-app; any other
					    		// value, or none, takes the external path.
					    		if (openinapp != null && openinapp.equals("yes")) {
					    			Intent i = new Intent(App.getContext(), WebViewActivity.class);
					    			i.putExtra("url", weblink);
					    			i.putExtra("name", name);
					    			// FLAG_ACTIVITY_NEW_TASK is required because the activity is
					    			// started from the application context rather than from an
					    			// Activity.
					    			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    			App.getContext().startActivity(i);
					    		} else {    				        	
					        		// Without a network the user gets the no-internet message and
					        		// nothing is opened.
					        		if (InternetAvailability.isNetworkAvailable()) {
					        			new Thread(new Runnable() {
					        			     public void run(){
					        			        // Links that don't start with "http", including
					        			        // null, are ignored. ACTION_VIEW lets the system
					        			        // pick an app to show the URL.
					        			        if (weblink != null && weblink.startsWith("http")) {
					        			        	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(weblink));
					        			 	    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					        			 	    	App.getContext().startActivity(i);
					        			        	
					        			        }
					        			     }
					        			 }).start();
					        		} else {
					        			MenuActivity.setCrouton(AppService.nointernet, "error");
					        		}  
					    		}							
							}
						});
				    	
						holder.socialView.addView(icon);
					}
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Caches the row's views once per holder, along with two image option sets. The author picture
	 * shows a placeholder while loading, on failure or for an empty URI. Link icons show nothing
	 * until they load.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		
		private TextView titleView, subtitleView;
		private LinearLayout headerLt, socialView;
		private ImageView imageView;
		private ImageLoader imageLoader;
		private DisplayImageOptions options, optionsIcons;
                
		public ViewHolder(View itemView) {
			super(itemView);

			titleView = itemView.findViewById(R.id.titleView);
			subtitleView = itemView.findViewById(R.id.subtitleView);
			headerLt = itemView.findViewById(R.id.headerLt);
			imageView = itemView.findViewById(R.id.imageView);
			socialView = itemView.findViewById(R.id.socialView);
            imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
			
			options = new DisplayImageOptions.Builder()
			   	.showImageOnLoading(R.drawable.no_news)
			   	.showImageForEmptyUri(R.drawable.no_news)
			   	.showImageOnFail(R.drawable.no_news)
			   	.resetViewBeforeLoading(true)
			   	.cacheInMemory(true)
			   	.cacheOnDisk(true)    
			   	.considerExifParams(true)
			   	.build();   
			
			optionsIcons = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)    
				.considerExifParams(true)
				.build();
		}
	}
}
