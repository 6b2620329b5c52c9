/*
 * Builds a profile-style screen entirely from the configuration held in AppService: an
 * auto-advancing slider of related general views, a list of contact and link rows, an optional bar
 * of link tabs and an optional footer link. onCreateView does all setup in one pass, matching
 * comma-separated id lists from universalInfo against AppService.generalViewsList and
 * AppService.urlsList, and keeping that configured order. Slider state lives in static fields
 * shared by the timer task, the page listener, setSliderItem and the nested pager adapter. A Timer
 * advances the slide on the UI thread until onDestroyView or onDestroy cancels it. Taps start a
 * dial, mail or map intent, open WebViewActivity, hand an http link to an external viewer, or swap
 * in StationFragment.
 */
package usa.app.unitedgospelradio.Universal.ClickDoBem;

import android.Manifest;
import android.content.ActivityNotFoundException;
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
import usa.app.unitedgospelradio.Stations.StationFragment;
import usa.app.unitedgospelradio.Universal.UniversalSliderFragment;
import usa.app.unitedgospelradio.Universal.UniversalUrlsAdapter;
import usa.app.unitedgospelradio.WebView.WebViewActivity;
import usa.app.unitedgospelradio.widgets.InternetAvailability;

public class UniversalClickDoBemFragment extends Fragment {
	
	/** Declare Variables */
	static String TAG = "App";
	TextView title;
	/**
	 * Static and reassigned on every onCreateView; shared by the logo, the tab icons and the
	 * footer link icon.
	 */
	static ImageLoader imageLoader;
	static DisplayImageOptions options;
	View view;
	
	ViewPager slider;
	ProfilerSliderAdapter adapter;
	ArrayList<HashMap<String,String>> urlsList;
	/**
	 * Static, so every instance and the timer task share one slide index; it is reset to 0 on view
	 * creation and on both destroy callbacks.
	 */
	static int current_position;
	/**
	 * Rebuilt on each onCreateView and read by the pager adapter, which passes the whole list to
	 * every slide fragment.
	 */
	public static ArrayList<HashMap<String, String>> sliderArray;
	private Timer timer;
	/**
	 * Milliseconds, used as both the first delay and the period of the slider timer, so the first
	 * automatic move comes after 10 seconds.
	 */
	int interval = 10000;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	 
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	/** Get the view from fragment_profiler_clickdobem.xml */
		view = inflater.inflate(R.layout.fragment_profiler_clickdobem, container, false);
		
		/** Set Tittle ToolBar */
		MenuActivity.setTitleToolBar(AppService.applicationname,"");
		
		/** Hide Favorite Icon */
		MenuActivity.hideFavoriteIcon(false);
		
		/** Declare Views */
		slider = (ViewPager) view.findViewById(R.id.slider);
		AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.social_bar_layout);
		TabLayout tabLayout = (TabLayout) view.findViewById(R.id.social_tabs);
		tabLayout.setSelectedTabIndicatorHeight(0);
		// Selected and unselected text get the same color and the indicator height is 0, so a
		// selected tab looks like any other.
		tabLayout.setTabTextColors(Color.parseColor(AppService.maintitle), Color.parseColor(AppService.maintitle));
		title = (TextView) view.findViewById(R.id.title);
		
		/** Get Image Loader */
		imageLoader = ImageLoader.getInstance();
		// The shared loader is initialised again on every view creation before any displayImage
		// call below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
		// Failed or empty image URIs show transparent; views are cleared before loading and
		// results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
			.showImageOnFail(android.R.color.transparent)
			.showImageForEmptyUri(android.R.color.transparent)
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
		
		/** Set Background */
		RelativeLayout main = (RelativeLayout) view.findViewById(R.id.mainLnr);
	    // Color.parseColor throws IllegalArgumentException if the configured string is not a valid
	    // color.
	    main.setBackgroundColor(Color.parseColor(AppService.itembackground));
		
	    /** Get data from applicationinfo */
	    HashMap<String, String> universalInfo = AppService.universalInfo;
        
        /** Set Image Title Visibility */
	    String enableimagetitles = universalInfo.get("enableimagetitles");
	    // The title is hidden when the key is missing or "no"; any other value leaves it visible.
	    if(enableimagetitles == null) {
	    	title.setVisibility(View.GONE);
	    }else if(enableimagetitles.equals("no")) {
	    	title.setVisibility(View.GONE);
	    }
	    
        /** Set Current Slider Position */
        current_position = 0;
		
		/** Get Logo */
        ImageView logo = (ImageView) view.findViewById(R.id.logo);
		String imageLogo = AppService.logo;
		// The logo and its background color are applied only when a non-empty logo URL is
		// configured.
		if(imageLogo != null && imageLogo.length() > 0) {
			logo.setBackgroundColor(Color.parseColor(AppService.logobackground));
			imageLoader.displayImage(imageLogo, logo, options);
		}
		
		/** Get general views array list */
		ArrayList<GeneralViewsItem> generalViewsList = AppService.generalViewsList;
        
		/** Pass general views to slider array list */
        sliderArray = new ArrayList<HashMap<String, String>>();
        if(generalViewsList.size() > 0) {
        	// universalInfo must hold "related" here. Slides follow the order of this list, not
        	// generalViewsList: with "related" = "4,9" and views with ids 9 then 4, slide 0 is
        	// view 4. A repeated id gives a repeated slide.
        	String [] slider_views = universalInfo.get("related").split(",");
    		for (int i = 0; i < slider_views.length; i++) {
    			for (int j = 0; j < generalViewsList.size(); j++) {
    				if(slider_views[i].equals(generalViewsList.get(j).getId())) {
    					HashMap<String, String> map = new HashMap<String, String>();
    					// Stored image paths are relative, so the app domain is prefixed to form
    					// the full URL.
    					map.put("image", AppService.getAppDomain() + generalViewsList.get(j).getImage());
    					map.put("title", generalViewsList.get(j).getTitle());
    					map.put("id", generalViewsList.get(j).getId());
    					sliderArray.add(map);
    				}
    			}
    		}
        
	        // With no matching view, no adapter or timer is created and timer stays null.
	        if(sliderArray.size() > 0) {
	        	/** Set Slider Adapter */
	        	adapter = new ProfilerSliderAdapter(getChildFragmentManager());
	        	
	        	/** Set Slider Indicator */
	        	CircleIndicator indicator = (CircleIndicator) view.findViewById(R.id.indicator);
				
	        	/** Bind Views To Slider */
	        	slider.setAdapter(adapter);
	        	
	        	/** Bind Indicator To ViewPager */
	    		indicator.setViewPager(slider);
		    	// The page listener is attached later, so the first slide's title is filled
		    	// directly by setSliderItem.
		    	slider.setCurrentItem(current_position);
		    	
		    	/** Automate the slider */
	    		setSliderItem(current_position);
		        timer = new Timer();
		        // TimerTask runs on a background thread, so the page change is posted to the UI
		        // thread.
		        timer.schedule(new TimerTask() { 
		            public void run() {
		            	getActivity().runOnUiThread(new Runnable() {
		            		public void run() {
		            			// Wraps at the end: with three slides the sequence is 0, 1, 2, 0;
		            			// with one slide it stays at 0.
		            			if (current_position == sliderArray.size()-1) {
		                            current_position = 0;
		                        } else {
		                        	current_position = current_position+1;
		                        }
		            			slider.setCurrentItem(current_position);
		            		}
		            	});
		            }
		        }, interval, interval);
	    		
		        /** Add Listener when user click a view */
		        slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		            @Override
		            public void onPageScrollStateChanged(int i) {
		            }
		            
		            @Override
		            public void onPageSelected(int position) {
		                // Keeps the shared index in step with manual swipes so the timer continues
		                // from the page the user chose.
		                current_position = position;
		                setSliderItem(current_position);
		            }
		             
		            @Override
		            public void onPageScrolled(int i, float v, int i2) {
		            }
		        });
	        }
        }
        
        /** Declare Variables */
        String phone;
        String email;
        String location;
        
        /** Get URLs Array List */
        urlsList = AppService.urlsList;
        
        /** Create new array list for vertical urls  */
        final ArrayList<HashMap<String, String>> verticalurlsList = new ArrayList<HashMap<String, String>>();
        
        /** Get Phone info */
        phone = universalInfo.get("phone");
         // Each contact row is added only when its value is non-empty.
         if(phone != null && phone.length() > 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", "phone");
			map.put("value", phone);
			verticalurlsList.add(map);
		}
        
        /** Get Email info */
        email = universalInfo.get("email");
        if(email != null && email.length() > 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", "email");
			map.put("value", email);
			verticalurlsList.add(map);
		}
        
        /** Get Location info */
        location = universalInfo.get("location");
        if(location != null && location.length() > 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", "location");
			map.put("value", location);
			verticalurlsList.add(map);
		}
        
        /** Add the configured vertical urls to the list */
		String enablesocial = universalInfo.get("enablesocial");
		// "enablesocial" must be present, as equals is called on it; link rows are added only when
		// it is "yes".
		if(enablesocial.equals("yes")) {
	        if(urlsList != null && urlsList.size() > 0) {
				String [] vertical_urls = universalInfo.get("vertical_urls").split(",");
				for (int i = 0; i < vertical_urls.length; i++) {
					for (int j = 0; j < urlsList.size(); j++) {
						if(vertical_urls[i].equals(urlsList.get(j).get("online_id"))) {
							// The same HashMap objects from urlsList are added, so these rows
							// carry keys such as "name", "weblink" and "openinapp" rather than
							// "type".
							verticalurlsList.add(urlsList.get(j));
						}
					}
				}
			}
		}
        
        /** Create array of vertical urls */
        final ListView vertical_urls = (ListView) view.findViewById(R.id.vertical_urls);
        UniversalUrlsAdapter vertical_urlsAdapter = new UniversalUrlsAdapter(App.getContext(), R.layout.universal_urls_row_clickdobem, verticalurlsList);
        vertical_urls.setAdapter(vertical_urlsAdapter);
        
        /** Create onClick Listener when a Social Item is Clicked */
        vertical_urls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Getting values from selected ListItem
            	HashMap<String, String> item = verticalurlsList.get(position);
                String type = item.get("type");
                String value = item.get("value");
                if(type != null && type.equals("phone")) {
					// Without CALL_PHONE the permission is only requested and no call is made; the
					// user must tap the row again once it is granted.
					if (ActivityCompat.checkSelfPermission(App.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.CALL_PHONE},0);
					}
					else {
						try {
					    	Intent intent = new Intent(Intent.ACTION_CALL);
					    	intent.setData(Uri.parse("tel:" + value));
					    	startActivity(intent);
					    }catch (ActivityNotFoundException e) { 
					    	e.printStackTrace(); 
					    }
					}
				}else if(type != null && type.equals("email")) {
					try {
						Intent Email = new Intent(Intent.ACTION_SEND);
		    			Email.putExtra(Intent.EXTRA_EMAIL, new String[]{value});
		    			// The message/rfc822 type limits the chooser to mail apps; if none exists
		    			// the exception is printed and nothing happens.
		    			Email.setType("message/rfc822");
		    			startActivity(Email);
				    }catch (ActivityNotFoundException e1) {
						e1.printStackTrace();
					}
				}else if(type != null && type.equals("location")) {
					// The location value is parsed as it stands, so it must already be a full URI.
					Uri gmmIntentUri = Uri.parse(value);
					Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
					try {
						startActivity(mapIntent);
					}catch (ActivityNotFoundException e1) {
						e1.printStackTrace();
					}
				}else{
					// Rows without a recognised type are configured links: "openinapp" = "yes"
					// opens WebViewActivity, otherwise an online device opens the link externally,
					// and an offline one shows the no-internet message.
					String openinapp = item.get("openinapp");
					final String name = item.get("name");
					final String weburl = item.get("weblink");
					if(openinapp != null && openinapp.equals("yes")) {
						Intent intent = new Intent(App.getContext(), WebViewActivity.class);
						intent.putExtra("url", weburl);
						intent.putExtra("name", name);
						startActivity(intent);
					}else if(InternetAvailability.isNetworkAvailable()) {
						Thread thread = new Thread(new Runnable() { 
							public void run() {
								// Only links beginning with "http" are launched; anything else is
								// ignored silently.
								if(weburl != null && weburl.startsWith("http")) {
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(weburl));
									startActivity(intent);
								}
							}
						});
						thread.start();
					}else {
						MenuActivity.setCrouton(AppService.nointernet, "error");
					}
				}
            }
        });
        
        if(enablesocial.equals("yes")) {
		    /** Make the tab bar transparent and color the AppBar */
			tabLayout.setBackgroundColor(Color.TRANSPARENT);
			appBarLayout.setBackgroundColor(Color.parseColor(AppService.mainbackground));
			
			if(urlsList != null && urlsList.size() > 0) {
				/** Get social urls from applicationinfo */
				String [] horizontal_urls = universalInfo.get("horizontal_urls").split(",");
				for (int i = 0; i < horizontal_urls.length; i++) {
					for (int j = 0; j < urlsList.size(); j++) {
						if(horizontal_urls[i].equals(urlsList.get(j).get("online_id"))) {
							String name = urlsList.get(j).get("name");
							String url = urlsList.get(j).get("image");
							
							/** Add Tabs */
							final TabLayout.Tab item = tabLayout.newTab();
							item.setTag(urlsList.get(j).get("online_id"));
							item.setText(name);
		
		    				/** Get image icon */
						    ImageSize targetSize = new ImageSize(50, 50); // result Bitmap will be fit to this size
						    // NonViewAware loads a 50×50 cropped bitmap without binding it to a
						    // view, so the icon arrives asynchronously, often after the tab is
						    // already added.
						    NonViewAware imageAware = new NonViewAware(targetSize, ViewScaleType.CROP);
						    imageLoader.displayImage(AppService.getAppDomain() + url, imageAware, new SimpleImageLoadingListener() {
		    					@Override
						        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						    		Drawable d = new BitmapDrawable(App.getContext().getResources(), loadedImage);
					                d.setBounds(0,0, 50, 50);
					                item.setIcon(d);
					                // SRC_IN keeps only the icon's shape and fills it with the
					                // title color.
					                item.getIcon().setColorFilter(Color.parseColor(AppService.maintitle), PorterDuff.Mode.SRC_IN);
						    	}
				        	});
							
							/** Add tab to layout */
							tabLayout.addTab(item);
						}
					}
				}
			}else{
				/** Hide Social Bar Layout when no url has been found */
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) appBarLayout.getLayoutParams();
				// The bar is collapsed to 1 pixel instead of hidden with GONE.
				params.height = 1;
			    appBarLayout.setLayoutParams(params);;
			}
			
			// Set a listener that will be notified when the selected tab changes.
			tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
				public void onTabSelected(TabLayout.Tab tab) {
	        		tabAction(tab.getTag().toString());
	        	}
	            @Override
	            public void onTabReselected(TabLayout.Tab tab) {
	            	tabAction(tab.getTag().toString());
	            }
	            @Override
	            public void onTabUnselected(TabLayout.Tab tab) {
	            	
	            }
	        });
			
			/** Convert DP to PX to resize tablayout */
			float px = 55;
			Resources r = App.getContext().getResources();
			// Converts 55 dp to pixels for the current screen: at a density of 2.0 this gives 110
			// px.
			float outPX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 
			        px, 
			        r.getDisplayMetrics()
			);
		
			/** Reset size after convert */
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) appBarLayout.getLayoutParams();
		    // Uses the converted height when links exist and 1 pixel otherwise.
		    params.height = urlsList != null && urlsList.size() > 0 ? (int) outPX : 1;
		    appBarLayout.setLayoutParams(params);
		}else{
			/** Hide Social Bar Layout when the social is Disabled */
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) appBarLayout.getLayoutParams();
			params.height = 1;
		    appBarLayout.setLayoutParams(params);;
		}
		
		String link = universalInfo.get("link");
	    LinearLayout layout_link = (LinearLayout) view.findViewById(R.id.link);
	    ImageView link_icon = (ImageView) view.findViewById(R.id.link_icon);
	    TextView link_title = (TextView) view.findViewById(R.id.link_title);
		// The footer row is shown only when "link" is non-empty; it also uses "title", "openinapp"
		// and "image" from the same map.
		if(link != null && link.length() > 0) {
			final String website = universalInfo.get("link");
			// Inside this block, title is this config string and shadows the TextView field of the
			// same name.
			final String title = universalInfo.get("title");
			final String openinapp = universalInfo.get("openinapp");
			if(website != null && website.length() > 0) {
				String imageicon = universalInfo.get("image");
				link_title.setText(title);
				link_title.setTextSize(16);
				link_title.setTypeface(App.font_bold);
				// The icon URL is the domain plus the configured image, passed through
				// AppService.splitIcon with the main theme.
				imageLoader.displayImage(AppService.splitIcon(AppService.getAppDomain() + imageicon,AppService.maintheme) ,link_icon, options);
				layout_link.setBackgroundColor(Color.parseColor(AppService.mainbackground));
				link_title.setTextColor(Color.parseColor(AppService.maintitle));
				layout_link.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	if(openinapp != null && openinapp.equals("yes")) {
							Intent intent = new Intent(App.getContext(), WebViewActivity.class);
							intent.putExtra("url", website);
							intent.putExtra("name", title);
							startActivity(intent);
		            	}else if(InternetAvailability.isNetworkAvailable()) {
		            		Thread thread = new Thread(new Runnable() { 
		    					public void run() {
		    						if(website != null && website.startsWith("http")) {
		    							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
		    							startActivity(intent);
		    						}
		    					}
		    				});
		    				thread.start();
		    			}else {
		    				MenuActivity.setCrouton(AppService.nointernet, "error");
		    			}
		            }
		        });
			}
		}else{
			/** Hide Link Layout when the URL is Disabled */
			layout_link.setVisibility(View.GONE);
		}
        
		/** Return the view */
		return view;
    }
  
    /** Set the Item View */
  	private void setSliderItem(int position) {
  		// Getting values from selected ListItem
        HashMap<String, String> item = sliderArray.get(position);
        	title.setBackgroundColor(Color.parseColor(AppService.itembackground));
		title.setTextColor(Color.parseColor(AppService.itemtitle));
			title.setTextSize(16);
		title.setTypeface(App.font_bold);
        title.setText(item.get("title"));
  	}
  	
  	/**
  	 * Scans every link entry and acts on each whose online_id matches, so a repeated id would
  	 * trigger its action more than once.
  	 */
  	private void tabAction(String online_id) {
  		/** Get URLs from applicationinfo */
		for (int i = 0; i < urlsList.size(); i++) {
			if(online_id.equals(urlsList.get(i).get("online_id"))) {
				final String weblink = urlsList.get(i).get("weblink");
				final String name = urlsList.get(i).get("name");
				String open_in_app = urlsList.get(i).get("openinapp");
				
				/** Open Radio Fragment if station option has been selected */
				if(online_id.equals("308")) {
			   		// Set fragment for selected list item
					AppService.setSelectedStation((HashMap<String, String>) AppService.getStationsList().get(0));
					StationFragment fragment = StationFragment.newInstance();
					MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).commit();
				}else if(open_in_app != null && open_in_app.equals("yes")) {
					Intent intent = new Intent(App.getContext(), WebViewActivity.class);
					intent.putExtra("url", weblink);
					intent.putExtra("name", name);
					startActivity(intent);
				}else if(InternetAvailability.isNetworkAvailable()) {
					Thread thread = new Thread(new Runnable() { 
						public void run() {
							if(weblink != null && weblink.startsWith("http")) {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(weblink));
								startActivity(intent);
							}
						}
					});
					thread.start();
				}else {
					MenuActivity.setCrouton(AppService.nointernet, "error");
				}
			}
		}
	}
  	
    @Override
    public void onDestroyView() { 
    	super.onDestroyView();
    	// Resets the shared index so the next view starts at slide 0, and stops the timer so its
    	// task can no longer touch this view.
    	current_position = 0;
    	if(timer != null) {
       	 	timer.purge();
            timer.cancel();
            // Clearing the field makes the repeat in onDestroy skip when the timer is already
            // stopped.
            timer = null;
        }
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Same cleanup as onDestroyView; it stops the timer if the fragment is destroyed while it
    	// still runs.
    	current_position = 0;
    	if(timer != null) {
       	 	timer.purge();
            timer.cancel();
            timer = null;
        }
    }
    
    /** Create Slider Adapter for views */
    private class ProfilerSliderAdapter extends FragmentStatePagerAdapter {
  
        public ProfilerSliderAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
  
        @Override
        public Fragment getItem(int position) {
        	return UniversalSliderFragment.newInstance(position, sliderArray);
        }
 
        @Override
        public int getCount() {
            return sliderArray.size();
        }
    }
    
	/**
	 * Takes no arguments; all content comes from AppService when the view is created.
	 */
	public static UniversalClickDoBemFragment newInstance() {
		UniversalClickDoBemFragment fragment = new UniversalClickDoBemFragment();
        return fragment;
    }
}
