/*
 * Binds category records to rows that show a name and a picture. Each row tap is reported to the
 * AuthorsItemClickListener passed in at construction, which decides what the tap opens.
 */
package usa.app.unitedgospelradio.Authors;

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

public class AuthorsListAdapter extends RecyclerView.Adapter<AuthorsListAdapter.ViewHolder> {
	
	private String TAG = "App";
	private ArrayList<HashMap<String, String>> items;
	AuthorsItemClickListener listener;

	public AuthorsListAdapter(ArrayList<HashMap<String, String>> items, AuthorsItemClickListener listener) {
		this.items = items;
		this.listener = listener;
	}

	@Override
	public AuthorsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.authors_list_row, parent, false);
		final AuthorsListAdapter.ViewHolder mViewHolder = new AuthorsListAdapter.ViewHolder(view);
		// This listener is set after the holder's constructor registered itself, so it replaces
		// the holder's own and is the one that fires. The position is read at click time rather
		// than bind time, so it follows later moves of the row.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(v, mViewHolder.getAdapterPosition());
			}
		});
		
		return mViewHolder;
	}

	@Override
	public void onBindViewHolder(AuthorsListAdapter.ViewHolder holder, int position) {
		HashMap<String, String> item = items.get(position);
		
		// Uses the same theme colours as the author rows; parseColor throws on a malformed value.
		holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));
		holder.titleView.setTextColor(Color.parseColor(AppService.listtitle));
		holder.titleView.setTypeface(App.font_bold);
		// These rows show the "name" field rather than "title".
		holder.titleView.setText(item.get("name"));
		holder.imageLoader.displayImage(item.get("image"), holder.imageView, holder.options);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Holds the row's views and image options. The picture shows a placeholder while loading, on
	 * failure or for an empty URI, and is cached in memory and on disk.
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

			titleView = itemView.findViewById(R.id.titleView);
			headerLt = itemView.findViewById(R.id.headerLt);
			imageView = itemView.findViewById(R.id.imageView);
			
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
		}

		@Override
		public void onClick(View v) {
		}
	}
}
