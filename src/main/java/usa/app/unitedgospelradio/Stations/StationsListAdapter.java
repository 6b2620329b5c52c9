/*
 * Renders station rows from a list of string maps, showing the name, the "moto" text and a logo
 * loaded from the app domain plus the "logo" path. Each row's favorite button toggles the station
 * id in the shared StationsListFragment.favsList, saves the whole list as a comma-joined string
 * under "favorites" in the prefs3ds preferences, and swaps the icon to suit the theme. When the
 * stored user selection is "favorites", unfavoriting also removes the row from the adapter. An
 * optional share button builds a text message with the app name, the station details and a
 * shortened store link, then opens a chooser.
 */
package usa.app.unitedgospelradio.Stations;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.widgets.TinyUrl;

public class StationsListAdapter extends ArrayAdapter<HashMap<String, String>> {
	
	private Context context;
	private Activity activity;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int layoutResourceId;
	/**
	 * This is the same list handed to the ArrayAdapter constructor, so removing from it in the
	 * favorite handler changes what the adapter shows.
	 */
	private ArrayList<HashMap<String, String>> data;
	static String TAG = "App";

	private int txtSize, txtSizeMoto;

	private boolean hasShare;

	private static final String PREFS_NAME = "prefs3ds";

	public StationsListAdapter(Activity activity, Context context,
							   int layoutResourceId, ArrayList<HashMap<String, String>> data, boolean hasShare) {
		super(context, layoutResourceId, data);

		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.activity = activity;
		this.data = data;
		this.hasShare = hasShare;

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
		// Loading, empty and failed images all show transparent, and loaded logos are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(android.R.color.transparent)
				.showImageForEmptyUri(android.R.color.transparent)
				.showImageOnFail(android.R.color.transparent).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int densityDpi = metrics.densityDpi;

		txtSize = 14;
		txtSizeMoto = 12;

		// Screens denser than 160 dpi get larger text. For example, 240 dpi gives 18 for names and
		// 16 for motos instead of 14 and 12.
		if( densityDpi > 160 ){
			txtSize = 18;
			txtSizeMoto = 16;
		}

	}
	
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		final View row;
		final ViewHolder holder;
		// View holder pattern: inflation, view lookups and font, size and color setup run only for
		// new rows. Recycled rows reuse the holder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutResourceId, null);

			holder.rowLnr = (LinearLayout) convertView
					.findViewById(R.id.rowLnr);
			
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.moto = (TextView) convertView.findViewById(R.id.moto);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo);
			holder.favoriteBtn = (ImageView) convertView.findViewById(R.id.favoriteBtn);
			holder.shareBtn = (ImageView) convertView.findViewById(R.id.shareBtn);

			holder.name.setTextSize(txtSize);
			holder.name.setTypeface(App.font_bold);
			holder.name.setTextColor(Color.parseColor(AppService.listtitle));

			holder.moto.setTextSize(txtSizeMoto);
			holder.moto.setTypeface(App.font_light);
			holder.moto.setTextColor(Color.parseColor(AppService.listtitle));

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		row = convertView;
		
		// Background, texts, logo, share button and favorite icon are set on every call, because a
		// recycled row still carries the previous item's values.
		String listBg = AppService.listbackground;
		holder.rowLnr.setBackgroundColor(Color.parseColor(listBg));
		
		final HashMap<String, String> item = data.get(pos);

		final String name = item.get("name");
		final String moto = item.get("moto");

		holder.name.setText(name);
		holder.moto.setText(moto);
		
		imageLoader.displayImage(AppService.getAppDomain()+item.get("logo"), holder.logo, options);
		
		if (hasShare) {
			holder.shareBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.share_bg));

			holder.shareBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick (View v){
					// The message is built on a worker thread, including the TinyUrl call. Its
					// form is the app name, a newline, then "name - moto" and a newline, then
					// "Google Play: " and the short link. The " - moto" part is dropped when moto
					// is null or empty, and the whole station line is dropped when the name is
					// empty.
					Thread thread = new Thread(new Runnable(){
						@Override
						public void run() {
							String playStoreUrl = "https://play.google.com/store/apps/details?id=" + App.getContext().getPackageName();

							String msgBody = AppService.applicationname+"\n";
							if(name.length() > 0){
								msgBody = msgBody + name;
								msgBody = ( moto != null && moto.length() > 0 ) ? ( msgBody + " - " + moto ):( msgBody );
								msgBody = msgBody+"\n";
							}

							msgBody = msgBody + "Google Play: "+TinyUrl.getTinyUrl(playStoreUrl);

							try {
								Intent shareIntent = new Intent();
								shareIntent.setAction(Intent.ACTION_SEND);
								shareIntent.putExtra(Intent.EXTRA_TEXT, msgBody);
								shareIntent.setType("text/plain");
								activity.startActivity(Intent.createChooser(shareIntent, "Share via..."));
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
						}
					});
					thread.start();
				}
			});
		}else{
			// Without sharing, the button is hidden.
			holder.shareBtn.setVisibility(View.GONE);
		}
		
		final String onlineId = item.get("onlineid");
		final String title = item.get("name");

		final ImageView favBtn = holder.favoriteBtn;
		final String theme = AppService.maintheme;
		// The icon is set only when favsList exists, and the light theme uses the dark drawable
		// variants.
		if (StationsListFragment.favsList != null) {
			if (StationsListFragment.favsList.contains(onlineId)) {
				if (theme != null && theme.equals("light")) {
					holder.favoriteBtn.setImageResource(R.drawable.favorite_icon_selected_dark);
				} else {
					holder.favoriteBtn.setImageResource(R.drawable.favorite_icon_selected);
				}
			} else {
				if (theme != null && theme.equals("light")) {
					holder.favoriteBtn.setImageResource(R.drawable.favorite_icon_unselected_dark);
				} else {
					holder.favoriteBtn.setImageResource(R.drawable.favorite_icon_unselected);
				}
			}
		}
		holder.favoriteBtn.setBackgroundColor(Color.parseColor(AppService.mainbackground));
		// Each click flips membership of onlineId and then rewrites the whole list, so favorites
		// with ids 5 and 9 are stored as "5,9". apply() saves asynchronously.
		holder.favoriteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StationsListFragment.favsList.contains(onlineId)) {
					StationsListFragment.favsList.add(onlineId);

					SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("favorites", TextUtils.join(",", StationsListFragment.favsList));
					editor.apply();

					if (theme != null && theme.equals("light")) {
						favBtn.setImageResource(R.drawable.favorite_icon_selected_dark);
					} else {
						favBtn.setImageResource(R.drawable.favorite_icon_selected);
					}

				} else {
					StationsListFragment.favsList.remove(onlineId);

					SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("favorites", TextUtils.join(",", StationsListFragment.favsList));
					editor.apply();

					if (theme != null && theme.equals("light")) {
						favBtn.setImageResource(R.drawable.favorite_icon_unselected_dark);
					} else {
						favBtn.setImageResource(R.drawable.favorite_icon_unselected);
					}

					// When the list shows only favorites, the unfavorited row is removed at the
					// position it was bound with and the list refreshes. If nothing remains, the
					// no-items message is shown.
					String selection = settings.getString("userselection", "all");
					if( selection.equals("favorites") ){
						data.remove(pos);
						notifyDataSetChanged();
						if( data.size() == 0 ){
							MenuActivity.setCrouton(AppService.noitems, "error");
						}
					}
				}
			}
		});
		
		return row;
	}

	/**
	 * Caches a row's child views, stored as the row view's tag.
	 */
	static class ViewHolder {
		TextView name;
		TextView moto;
		ImageView logo;
		ImageView favoriteBtn;
		ImageView shareBtn;
		LinearLayout rowLnr;
	}
}
