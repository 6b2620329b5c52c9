/*
 * Builds a profile-style screen from configuration held in AppService: a timed image slider of
 * related general-view items, a list of contact rows and link entries, an optional bar of social
 * tabs and an optional header link. onCreateView does all of the wiring in one pass. It fills the
 * static sliderArray, which ProfilerSliderAdapter, setSliderItem and each slide page then read. A
 * Timer advances the static current_position every interval milliseconds and posts the page change
 * to the UI thread, and the page listener keeps the caption in step with the visible page.
 * onDestroyView and onDestroy cancel the timer and reset the position, so the next view starts
 * again at page 0.
 */
package usa.app.unitedgospelradio.Universal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.GeneralViews.GeneralViewsItem;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.WebView.WebViewActivity;
import usa.app.unitedgospelradio.widgets.InternetAvailability;

public class UniversalFragment extends Fragment {
	
	static String TAG = "App";
	/**
	 * Static, so it is shared by every instance; both the timer task and the page listener write
	 * it, and it is reset to 0 on creation and on destruction.
	 */
	static int current_position = 0;
	View view;
	private Timer timer;
	/**
	 * Milliseconds, used as both the first delay and the period of the slider timer, so the first
	 * automatic page change comes 10 s after the view is built.
	 */
	int interval = 10000;
	
	ViewPager slider;
	ProfilerSliderAdapter adapter;
	/**
	 * Each entry has the keys image, title and id. onCreateView replaces it with a new list, and
	 * the adapter reads it again on every call.
	 */
	public static ArrayList<HashMap<String, String>> sliderArray;

	TextView title;
	
	ArrayList<HashMap<String, String>> urlsList;

	/**
	 * Both are static and are reassigned on every onCreateView, so all instances share whichever
	 * options were built last.
	 */
	static ImageLoader imageLoader;
	static DisplayImageOptions options;
	
	public static UniversalFragment newInstance() {
		UniversalFragment f = new UniversalFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_profiler, container, false);
		
		MenuActivity.setTitleToolBar(AppService.applicationname, "");
		MenuActivity.hideFavoriteIcon(false);
		
		slider = (ViewPager) view.findViewById(R.id.slider);
		AppBarLayout social_bar_layout = (AppBarLayout) view.findViewById(R.id.social_bar_layout);
		TabLayout social_tabs = (TabLayout) view.findViewById(R.id.social_tabs);
		social_tabs.setSelectedTabIndicatorHeight(0);
		social_tabs.setTabTextColors(Color.parseColor(AppService.maintitle), Color.parseColor(AppService.maintitle));
		
		title = (TextView) view.findViewById(R.id.title);
		
		//IMAGE LOADER
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton; the library keeps the configuration from its
		// first init and ignores later calls.
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(App.getContext());
		imageLoader.init(config);

		// A failed load or an empty URI leaves a transparent image, and results are cached in
		// memory and on disk, so returning to the screen does not download the images again.
		options = new DisplayImageOptions.Builder()
			.showImageOnFail(android.R.color.transparent)
			.showImageForEmptyUri(android.R.color.transparent)
			.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
			.build();
		//END
		
		
		RelativeLayout mainLnr = (RelativeLayout) view.findViewById(R.id.mainLnr);
		mainLnr.setBackgroundColor(Color.parseColor(AppService.itembackground));
		
		
		HashMap<String, String> universalInfo = AppService.universalInfo;
		String showimageTitles = universalInfo.get("enableimagetitles");
		// The caption is hidden when the key is absent or equal to "no"; any other value, such as
		// "yes", keeps it visible.
		if (showimageTitles == null || showimageTitles.equals("no")) {
			title.setVisibility(View.GONE);
		}
		
		current_position = 0;
		ImageView logo = (ImageView) view.findViewById(R.id.logo);
		String logoUrl = AppService.logo;
		// The logo and its background colour are applied only for a non-empty URL; otherwise the
		// view keeps its layout defaults.
		if (logoUrl != null && logoUrl.length() > 0) {
			logo.setBackgroundColor(Color.parseColor(AppService.logobackground));
			imageLoader.displayImage(logoUrl, logo, options);
		}
		
		
		
		//VIEWPAGER SLIDER
		ArrayList<GeneralViewsItem> generalViewsList = AppService.generalViewsList;
		sliderArray = new ArrayList<HashMap<String, String>>();
		if (generalViewsList.size() > 0) {
			// "related" is a comma-separated list of item ids, and slides follow its order, not
			// the order of generalViewsList. For "7,3", the slide for id 7 comes first and the one
			// for id 3 second. An id that matches no item adds nothing, and an id that matches two
			// items adds two slides.
			String[] related_array = universalInfo.get("related").split(",");
			for (int i = 0; i < related_array.length; i++) {
				for (int j = 0; j < generalViewsList.size(); j++) {
					if (related_array[i].equals(generalViewsList.get(j).getId())) {
						HashMap<String, String> obj = new HashMap<String, String>();
						obj.put("image", AppService.getAppDomain()+generalViewsList.get(j).getImage());
						obj.put("title", generalViewsList.get(j).getTitle());
						obj.put("id", generalViewsList.get(j).getId());
						sliderArray.add(obj);
					}
				}
			}
			
			// With no matching items, no adapter, indicator or timer is set up, and the caption is
			// never filled.
			if (sliderArray.size() > 0) {
				adapter = new ProfilerSliderAdapter(getChildFragmentManager());
				CircleIndicator indicator = view.findViewById(R.id.indicator);
				slider.setAdapter(adapter);
				indicator.setViewPager(slider);
				
				// The page listener is only attached below, so the caption for the first page is
				// set here directly.
				slider.setCurrentItem(current_position);
				setSliderItem(current_position);
				timer = new Timer();
				// TimerTask runs on the timer's own thread, so the page change is posted to the UI
				// thread. A tick that fires after the fragment has lost its activity does nothing.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (getActivity() != null)
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								// Wraps around at the end: with 3 slides, the position goes 0, 1,
								// 2, 0.
								if (current_position==sliderArray.size()-1) {
									current_position = 0;
								} else {
									current_position = current_position+1;
								}
								slider.setCurrentItem(current_position);
							}
						});
					}
				}, interval, interval);

				slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// A manual swipe updates the shared position, so the next timer tick
						// continues from the page the user left visible.
						current_position = position;
						setSliderItem(current_position);
					}
					@Override
					public void onPageScrolled(int position, float offset, int offsetPx) {
					}
					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
	        }
		}
		//END
		
		
		//URLS
		urlsList = AppService.urlsList;
		// Rows come in a fixed order: phone, email and location (each present only when
		// non-empty), then the matched link entries. Contact rows carry type and value. Link
		// entries are the maps from urlsList itself and have no type key.
		final ArrayList<HashMap<String, String>> verticalurlsList = new ArrayList<HashMap<String, String>>();
		String phone = universalInfo.get("phone");
		if (phone != null && phone.length() > 0) {
			HashMap<String, String> obj = new HashMap<String, String>();
			obj.put("type", "phone");
			obj.put("value", phone);
			verticalurlsList.add(obj);
		}
		String email = universalInfo.get("email");
		if (email != null && email.length() > 0) {
			HashMap<String, String> obj = new HashMap<String, String>();
			obj.put("type", "email");
			obj.put("value", email);
			verticalurlsList.add(obj);
		}
		String location = universalInfo.get("location");
		if (location != null && location.length() > 0) {
			HashMap<String, String> obj = new HashMap<String, String>();
			obj.put("type", "location");
			obj.put("value", location);
			verticalurlsList.add(obj);
		}
		
		String enablesocial = universalInfo.get("enablesocial");
		if (enablesocial.equals("yes")) {
			if (urlsList != null && urlsList.size() > 0) {
				
				// Matching works as for the slider: the order comes from the comma-separated
				// "vertical_urls" ids, and each id is compared with every entry's online_id.
				String[] vertical_urls_array = universalInfo.get("vertical_urls").split(",");
				for (int i = 0; i < vertical_urls_array.length; i++) {
					for (int j = 0; j < urlsList.size(); j++) {
						if (vertical_urls_array[i].equals(urlsList.get(j).get("online_id"))) {
							verticalurlsList.add(urlsList.get(j));
						}
					}
				}
				
			}
		}
		
		ListView vertical_urls = (ListView) view.findViewById(R.id.vertical_urls);
		vertical_urls.setAdapter(new UniversalUrlsAdapter(App.getContext(), R.layout.universal_urls_row, verticalurlsList));
		vertical_urls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position indexes the same list the adapter was given, so rows and data
				// stay aligned.
				HashMap<String, String> obj = verticalurlsList.get(position);
				String type = obj.get("type");
				String value = obj.get("value");
				
				if (type != null && type.equals("phone")) {
					int permissionCheck = ContextCompat.checkSelfPermission(App.getContext(), Manifest.permission.CALL_PHONE);
					// Without the permission, a tap only requests it (request code 0); the call is
					// placed on a later tap, once the permission has been granted.
					if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 0);
					} else {
						try { 
							Intent intent = new Intent(Intent.ACTION_CALL); 
							String uri = "tel:" + value; 
							intent.setData(Uri.parse(uri)); 
							startActivity(intent); 
						} catch (android.content.ActivityNotFoundException activityException) { 
							activityException.printStackTrace(); 
						}
					}
				} else if (type != null && type.equals("email")) {
					try { 
						// The message/rfc822 type narrows the handlers to mail apps, and the
						// address goes in as a one-element EXTRA_EMAIL array.
						Intent intent = new Intent(Intent.ACTION_SEND); 
						intent.putExtra(Intent.EXTRA_EMAIL, new String[]{value});
						intent.setType("message/rfc822");
						startActivity(intent);
					} catch (android.content.ActivityNotFoundException activityException) { 
						activityException.printStackTrace(); 
					}
				} else if (type != null && type.equals("location")) {
					// The location value is parsed as a URI exactly as configured and handed to
					// any app that can view it.
					Uri gmmIntentUri = Uri.parse(value);
					Intent locationMap = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
					try {
						startActivity(locationMap);
					} catch (android.content.ActivityNotFoundException activityException) { 
						activityException.printStackTrace(); 
					}
				} else {

					// Link entries have no type, so they reach this branch. With openinapp "yes",
					// the link opens in WebViewActivity. Otherwise it goes to an external viewer,
					// but only if the network is available and the link starts with "http"; with
					// no network, an error message is shown instead.
					final String openinapp = obj.get("openinapp");
					final String urlTitle = obj.get("name");
					final String weblink = obj.get("weblink");
			
					if (openinapp != null && openinapp.equals("yes")) {
						Intent localIntent = new Intent(App.getContext(), WebViewActivity.class);
						localIntent.putExtra("url", weblink);
						localIntent.putExtra("name", urlTitle);
						startActivity(localIntent);
					} else {
						if (InternetAvailability.isNetworkAvailable()) {
							Thread dataThread = new Thread(new Runnable() {
								@Override
								public void run() {
								if (weblink != null && weblink.startsWith("http")) {
									Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(weblink));
									startActivity(intent); 
								}
								}
							});
							dataThread.start();
						} else {
							MenuActivity.setCrouton(AppService.nointernet, "error");
						}
					}
			
				}
				
			}
		});
		
		
		//SOCIAL URLS
		if (enablesocial.equals("yes")) {
			// When social links are enabled, the tab strip is transparent and the bar behind it
			// takes the main background colour.
			social_tabs.setBackgroundColor(Color.TRANSPARENT);
			social_bar_layout.setBackgroundColor(Color.parseColor(AppService.mainbackground));
			if (urlsList != null && urlsList.size() > 0) {
				// Tabs follow the order of "horizontal_urls". Each tab is tagged with its
				// online_id so that tabAction can find the entry again.
				String[] horizontal_urls_array = universalInfo.get("horizontal_urls").split(",");
				for (int i = 0; i < horizontal_urls_array.length; i++) {
					for (int j = 0; j < urlsList.size(); j++) {
						if (horizontal_urls_array[i].equals(urlsList.get(j).get("online_id"))) {
							final String menuTitle = urlsList.get(j).get("name");
							final String menuUrl = urlsList.get(j).get("image");
							final TabLayout.Tab item = social_tabs.newTab();
							item.setTag(urlsList.get(j).get("online_id"));
							item.setText(menuTitle);
							
							// Each icon is loaded without a target view, at 50x50 with crop
							// scaling. When the load completes, it becomes a 50x50 drawable tinted
							// with the title colour; SRC_IN keeps only the icon's shape.
							ImageSize targetSize = new ImageSize(50, 50);
							NonViewAware imageAware = new NonViewAware(targetSize, ViewScaleType.CROP);
							imageLoader.displayImage(AppService.getAppDomain()+menuUrl, imageAware, new  SimpleImageLoadingListener() {
				    			@Override
				    			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				    				Drawable d = new BitmapDrawable(App.getContext().getResources(), loadedImage);
				    				d.setBounds(0, 0, 50, 50);
				    				item.setIcon(d);
				    				item.getIcon().setColorFilter(Color.parseColor(AppService.maintitle), PorterDuff.Mode.SRC_IN);
				    			}
				            });
							// The tab is added at once with its text only, and the icon appears
							// later when its load completes; a failed load leaves the tab without
							// an icon.
							social_tabs.addTab(item);
						}
					}
				}
			} else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)social_bar_layout.getLayoutParams();
				params.height = 1;
				social_bar_layout.setLayoutParams(params);
			}
				
			// The listener is attached after the tabs are added, so TabLayout's automatic
			// selection of the first tab does not open a link. Reselecting the current tab also
			// calls tabAction, so each tap on a tab opens its link.
			social_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabUnselected(TabLayout.Tab tab) {
				}
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					tabAction(tab.getTag().toString());
				}
				@Override
				public void onTabReselected(TabLayout.Tab tab) {
					tabAction(tab.getTag().toString());
				}
			});
			
			// Converts 55 dp to pixels for the bar height; at a density of 2.0 this gives 110 px.
			Resources r = App.getContext().getResources();
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, r.getDisplayMetrics());
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)social_bar_layout.getLayoutParams();
			params.height = (int)px;
			social_bar_layout.setLayoutParams(params);
		} else {
			// With social links disabled, the bar shrinks to 1 px instead of being removed from
			// the layout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)social_bar_layout.getLayoutParams();
			params.height = 1;
			social_bar_layout.setLayoutParams(params);
		}

		String sampleClickImage = universalInfo.get("link");
		LinearLayout link = (LinearLayout) view.findViewById(R.id.link);
		ImageView link_icon = (ImageView) view.findViewById(R.id.link_icon);
		TextView link_title = (TextView) view.findViewById(R.id.link_title);
		
		// The header link row appears only when "link" is non-empty; otherwise it is hidden.
		if (sampleClickImage != null && sampleClickImage.length() > 0) {
			final String website = universalInfo.get("link");
			final String title = universalInfo.get("title");
			final String openinapp = universalInfo.get("openinapp");

			if (website != null && website.length() > 0) {
				link_title.setText(title);
				link_title.setTextSize(16);
				link_title.setTypeface(App.font_bold);

				// AppService.splitIcon receives the full image URL and the main theme, and the URL
				// it returns is loaded into the icon.
				String tileUrl = AppService.splitIcon(AppService.getAppDomain()+universalInfo.get("image"), AppService.maintheme);
				imageLoader.displayImage(tileUrl, link_icon, options);
	
				link.setBackgroundColor(Color.parseColor(AppService.mainbackground));
				link_title.setTextColor(Color.parseColor(AppService.maintitle));
				
				link.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 
						// Follows the same open rules as the link rows: in-app web view for
						// openinapp "yes", otherwise an external viewer for an "http" link when
						// the network is available.
						if (openinapp != null && openinapp.equals("yes")) {
							Intent intent = new Intent(App.getContext(), WebViewActivity.class);
							intent.putExtra("url", website);
							intent.putExtra("name", title);
							startActivity(intent);
						} else {
							if (InternetAvailability.isNetworkAvailable()) {
								Thread dataThread = new Thread(new Runnable() {
									@Override
									public void run() {
										if (website != null && website.startsWith("http")) {
											Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(website));
											startActivity(intent); 
										}
									}
								});
								dataThread.start();
							} else {
								MenuActivity.setCrouton(AppService.nointernet, "error");
							}
						}
					}
				});
			}
			
		} else {
			link.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Expects a position inside sliderArray. It restyles the caption each time and shows that
	 * slide's title.
	 */
	private void setSliderItem(int position) {
		HashMap<String, String> obj = sliderArray.get(position);
		
		title.setBackgroundColor(Color.TRANSPARENT);
		title.setTextColor(Color.parseColor(AppService.itemtitle));
		title.setTextSize(16);
		title.setTypeface(App.font_bold);
		title.setText(obj.get("title"));
	}

	/**
	 * Each page is built from the static sliderArray at the time it is requested.
	 * FragmentStatePagerAdapter destroys pages that go off screen and rebuilds them later through
	 * getItem.
	 */
	private class ProfilerSliderAdapter extends FragmentStatePagerAdapter {

		public ProfilerSliderAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// The page receives the whole list and its index, and picks its own entry from them.
			return UniversalSliderFragment.newInstance(position, sliderArray);
		}
		@Override
		public int getCount() {
			return sliderArray.size();
		}
	}
	
	/**
	 * Searches every entry rather than stopping at the first one, so each entry with the tapped
	 * online_id is opened, using the same in-app or external rules as the link rows.
	 */
	private void tabAction(String id) {
		for (int i = 0; i < urlsList.size(); i++) {
			if (id.equals(urlsList.get(i).get("online_id"))) {
				final String weblink = urlsList.get(i).get("weblink");
				final String menuTitle = urlsList.get(i).get("name");
				final String openinapp = urlsList.get(i).get("openinapp");
		
				if (openinapp != null && openinapp.equals("yes")) {
					Intent localIntent = new Intent(App.getContext(), WebViewActivity.class);
					localIntent.putExtra("url", weblink);
					localIntent.putExtra("name", menuTitle);
					startActivity(localIntent);
				} else {
					if (InternetAvailability.isNetworkAvailable()) {
						Thread dataThread = new Thread(new Runnable() {
							@Override
							public void run() {
							if (weblink != null && weblink.startsWith("http")) {
								Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(weblink));
								startActivity(intent); 
							}
							}
						});
						dataThread.start();
					} else {
						MenuActivity.setCrouton(AppService.nointernet, "error");
					}
				}
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling stops the timer thread before it can post page changes to a destroyed view.
		// Setting the field to null makes the later of the two destroy callbacks skip this block.
		current_position = 0;
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		current_position = 0;
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}
	}
}
