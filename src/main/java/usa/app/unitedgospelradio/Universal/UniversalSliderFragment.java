/*
 * Shows one page of the slider. It reads its index and the full slide list from its arguments and
 * loads that entry's image with a 300 ms fade. On a tap, it finds the general-view item with the
 * same id. If that item has a slider URL starting with "http", the URL opens in an external
 * viewer, provided the network is available. Otherwise the item's detail screen opens.
 */
package usa.app.unitedgospelradio.Universal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.GeneralViews.GeneralViewsItem;
import usa.app.unitedgospelradio.GeneralViews.GeneralViewsItemActivity;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.widgets.InternetAvailability;

public class UniversalSliderFragment extends Fragment {
	
	static String TAG = "App";
	View view;
	
	static ImageLoader imageLoader;
	static DisplayImageOptions options;

	ArrayList<HashMap<String, String>> sliderArray = new ArrayList<HashMap<String, String>>();
	/**
	 * These defaults stay in place only if the fragment is created without arguments.
	 */
	int position = 0;
	
	public static UniversalSliderFragment newInstance(int position, ArrayList<HashMap<String, String>> sliderArray) {
		UniversalSliderFragment f = new UniversalSliderFragment();
		Bundle b = new Bundle();
		b.putInt("pos", position);
		// The whole list goes into the arguments so the page can rebuild itself after recreation
		// without relying on the parent's static field.
		b.putSerializable("item", sliderArray);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			position = bundle.getInt("pos");
			sliderArray = (ArrayList<HashMap<String, String>>) bundle.getSerializable("item");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_profiler_slider, container, false);
		
		ImageView image = (ImageView) view.findViewById(R.id.image);
		
		//IMAGE LOADER
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(App.getContext());
		imageLoader.init(config);

		options = new DisplayImageOptions.Builder()
			.showImageOnFail(android.R.color.transparent)
			.showImageForEmptyUri(android.R.color.transparent)
	    	.displayer(new FadeInBitmapDisplayer(300))
			.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
			.build();
		//END
		
		final HashMap<String, String> item = sliderArray.get(position);
		// The image URL already carries the app domain, which the parent prefixed when it built
		// the list.
		imageLoader.displayImage(item.get("image"), image, options);
		
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				ArrayList<GeneralViewsItem> generalViewsList = AppService.generalViewsList;
				if (generalViewsList.size() > 0) {
					for (int i = 0; i < generalViewsList.size(); i++) {
						// The loop does not stop at a match, so every item sharing the slide's id
						// triggers its own action.
						if (generalViewsList.get(i).getId().equals(item.get("id"))) {

							String sliderUrl = generalViewsList.get(i).getSliderurl();
							if (sliderUrl != null && sliderUrl.length() > 0 && sliderUrl.startsWith("http")) {
								if (InternetAvailability.isNetworkAvailable()) {
									Thread dataThread = new Thread(new Runnable() {
										@Override
										public void run() {
											Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(sliderUrl));
											startActivity(intent); 
										}
									});
									dataThread.start();
								} else {
									MenuActivity.setCrouton(AppService.nointernet, "error");
								}
							} else {
								// When there is no usable slider URL, the detail screen gets the
								// item under "list" and a fixed categoryId of "0".
								Intent localIntent = new Intent(App.getContext(), GeneralViewsItemActivity.class);
								localIntent.putExtra("list",  generalViewsList.get(i));
								localIntent.putExtra("categoryId", "0");
								startActivity(localIntent);
							}
							
						}
					}
				}
				
			}
		});
		
		return view;
	}
}
