/*
 * Builds a station home screen: it inflates the layout, loads the logo, and wires tiles, social
 * icons and a three-tab bar to navigation. In-app screens replace the fragment in MenuActivity's
 * content_frame through MenuActivity.fm, and outside links leave through ACTION_VIEW intents.
 * Social icons look up their link by id in AppService.urlsList. Tab actions depend on tab
 * position, so the order the tabs are added must match the switch cases in the tab listener.
 * Colours, logo, app name and language all come from static state on AppService.
 */
package usa.app.unitedgospelradio.Universal.Energia97FM;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.GeneralViews.GViewsListFragment;
import usa.app.unitedgospelradio.GeneralViews.GeneralViewsFragment;
import usa.app.unitedgospelradio.GeneralViews.GeneralViewsItem;
import usa.app.unitedgospelradio.GeneralViews.GeneralViewsItemActivity;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.Record.RecordFragment;
import usa.app.unitedgospelradio.Stations.StationFragment;
import usa.app.unitedgospelradio.WebView.WebViewActivity;
import usa.app.unitedgospelradio.WebView.WebViewFragment;
import usa.app.unitedgospelradio.db.GVCategoriesDM;
import usa.app.unitedgospelradio.db.GeneralViewsDM;
import usa.app.unitedgospelradio.widgets.InternetAvailability;

public class UniversalEnergiaFragment extends Fragment {

	/**
	 * Static, so every instance of this fragment shares the loader and display options; both are
	 * reassigned each time a view is created.
	 */
	static ImageLoader imageLoader;
	static DisplayImageOptions options;
	
	static String TAG = "App";

	View view;

	/**
	 * Playlists and replay links go to an external app through openBrowser, while tvLink opens
	 * inside the app through openWebView.
	 */
	String playlistsLink = "http://share.example/api/redirect/share?id=%5B%220000000000000%22%5D&pack=com.example.app";
	String tvLink = "https://tv.example/";
	String replayLink = "http://media.example/?app";

	final String promotionTitle = "PROMOÇÕES";
	/**
	 * Category ids passed to openGVCategory by the promotions and commercial tabs.
	 */
	final String promotionId = "123";
	final String comercialTitle = "COMERCIAL";
	final String comercialId = "122";
	final String contactTitle = "CONTATO";
	/**
	 * Dialled by openPhoneCall when the contact tab is tapped.
	 */
	final String contatoNo = "+551100000000";

	public UniversalEnergiaFragment() {

	}

	public static UniversalEnergiaFragment newInstance() {
		UniversalEnergiaFragment fragment = new UniversalEnergiaFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout of the fragment.
		view = inflater.inflate(R.layout.fragment_universal_energia, container,
				false);

		// Set toolbar title and favorite icon visibility
		MenuActivity.setTitleToolBar(AppService.applicationname, "");
		MenuActivity.hideFavoriteIcon(false);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
		// Failed loads and empty URIs show a transparent colour, so the logo area stays blank
		// instead of showing an error image.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(android.R.color.transparent)
				.showImageForEmptyUri(android.R.color.transparent)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true).build();

		ImageView logoImg = (ImageView) view.findViewById(R.id.logoImg);
		imageLoader.displayImage(AppService.logo, logoImg, options);

		LinearLayout radioAoVivo = (LinearLayout) view.findViewById(R.id.radioaovivo);
		radioAoVivo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Assumes the station list has at least one entry; get(0) throws on an empty list.
				AppService.setSelectedStation(AppService.getStationsList().get(0));
				Fragment stationFrag = StationFragment.newInstance();
				FragmentTransaction ft = MenuActivity.fm.beginTransaction();
				// Not added to the back stack, unlike the other navigation in this class, so Back
				// does not return to this screen from the station screen.
				ft.replace(R.id.content_frame, stationFrag).commit();
			}
		});

		LinearLayout playlists = (LinearLayout) view.findViewById(R.id.playlists);
		playlists.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openBrowser(playlistsLink);
			}
		});

		LinearLayout tv = (LinearLayout) view.findViewById(R.id.tv);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWebView(tvLink, "");
			}
		});

		LinearLayout replay = (LinearLayout) view.findViewById(R.id.replay);
		replay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openBrowser(replayLink);
			}
		});

		ImageView call = (ImageView) view.findViewById(R.id.call);
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each social button passes an id that openSocial matches against the "online_id"
				// field of AppService.urlsList entries.
				openSocial("414");
			}
		});

		ImageView fb = (ImageView) view.findViewById(R.id.facebook);
		fb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSocial("175");

			}
		});

		ImageView twitter = (ImageView) view.findViewById(R.id.twitter);
		twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSocial("254");
			}
		});

		ImageView instagram = (ImageView) view.findViewById(R.id.instagram);
		instagram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSocial("256");
			}
		});

		ImageView shazam = (ImageView) view.findViewById(R.id.record);
		shazam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment record = RecordFragment.newInstance("");
				MenuActivity.fm.beginTransaction().replace(R.id.content_frame, record).addToBackStack(null).commit();
			}
		});

		AppBarLayout socialBarLayout = (AppBarLayout) view.findViewById(R.id.social_bar_layout);
		// Color.parseColor throws IllegalArgumentException if headerbackground is not a colour
		// string such as "#RRGGBB" or "#AARRGGBB".
		socialBarLayout.setBackgroundColor(parseColor(AppService.headerbackground, AppService.blurredbackground.equals("yes")));

		// SOCIAL TAB LAYOUT
		TabLayout tabLayout = (TabLayout) view.findViewById(R.id.social_tabs);
		// A zero height hides the selection underline, so tabs work as plain buttons.
		tabLayout.setSelectedTabIndicatorHeight(0);
		tabLayout.setTabTextColors(Color.parseColor(AppService.headertitle), Color.parseColor(AppService.headertitle));
		ArrayList<HashMap<String, String>> tabsList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> element_phone = new HashMap<String, String>();
		element_phone.put("name", contactTitle);
		// The drawable resource id is stored as a string so it fits the String map;
		// Integer.parseInt turns it back into an id when the tab is built.
		element_phone.put("image", String.valueOf(R.drawable.energia_phone_2));
		tabsList.add(element_phone);
		HashMap<String, String> element_promos = new HashMap<String, String>();
		element_promos.put("name", promotionTitle);
		element_promos.put("image", String.valueOf(R.drawable.energia_promocoes));
		tabsList.add(element_promos);
		HashMap<String, String> element_commercial = new HashMap<String, String>();
		element_commercial.put("name", comercialTitle);
		element_commercial.put("image", String.valueOf(R.drawable.energia_commercial));

		tabsList.add(element_commercial);
		// adding items
		for(int i=0; i<tabsList.size(); i++){
			TabLayout.Tab tab = tabLayout.newTab();
			tab.setTag(i);
			tab.setText(tabsList.get(i).get("name"));
			Bitmap bm = BitmapFactory.decodeResource(App.getContext().getResources(), Integer.parseInt(tabsList.get(i).get("image")));
			Drawable icon = new BitmapDrawable(App.getContext().getResources(), bm);
			// Fixed 50 by 50 pixel bounds, whatever the bitmap's own size.
			icon.setBounds(0,0,50,50);
			tab.setIcon(icon);
			// SRC_IN keeps the icon's shape but fills it with the header title colour, so the
			// icons match the tab text.
			tab.getIcon().setColorFilter(Color.parseColor(AppService.headertitle), PorterDuff.Mode.SRC_IN);
			tabLayout.addTab(tab);
		}

		// TabLayout selects the first tab when it is added, and this listener is attached
		// afterwards, so that selection fires no action. A first tap on the contact tab therefore
		// arrives as onTabReselected.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				int position = tab.getPosition();
				switch (position) {
					case 0:
						openPhoneCall(contatoNo);
						break;
					case 1:
						openGVCategory(promotionId);
						break;
					case 2:
						openGVCategory(comercialId);
						break;
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				int position = tab.getPosition();
				switch (position) {
					case 0:
						openPhoneCall(contatoNo);
						break;
					case 1:
						openGVCategory(promotionId);
						break;
					case 2:
						openGVCategory(comercialId);
						break;
				}
			}
		});

		return view;
	}

	/**
	 * Delegates to Color.parseColor, so the same string formats and exception apply.
	 */
	private int parseColor(String color, boolean alpha){
		return Color.parseColor(color);
	}

	private void openSocial(String id) {

		ArrayList<HashMap<String, String>> urlsList = AppService.urlsList;
		// The loop has no break, so if several entries share the id, each one is opened in turn.
		for (int i = 0; i < urlsList.size(); i++) {
			// Search id in list
			if (urlsList.get(i).get("online_id").equals(id)) {
				String url = urlsList.get(i).get("weblink");
				String title = urlsList.get(i).get("name");
				String openApp = urlsList.get(i).get("openinapp");
				if (url.length() > 0 && !url.startsWith("http")) {
					url = "http://" + url;
				}
				// Go to url
				if (url.length() > 0) {
					// In-app links open WebViewActivity without a network check; only the
					// external-browser path below checks connectivity first.
					if (openApp != null && openApp.equals("yes")) {
						// Intent to WebViewActivity
						Intent goWebViewActivity = new Intent(App.getContext(),
								WebViewActivity.class);
						goWebViewActivity.putExtra("url", url);
						goWebViewActivity.putExtra("name", title);
						startActivity(goWebViewActivity);
					} else {
						if (InternetAvailability.isNetworkAvailable()) {
							try {
								Uri uri = Uri.parse(url);
								Intent goURLActivity = new Intent(
										Intent.ACTION_VIEW, uri);
								startActivity(goURLActivity);
							} catch (ActivityNotFoundException e) {
								// No activity can handle the URI; the error is only logged and the
								// user sees nothing.
								e.printStackTrace();
							}
						} else {
							MenuActivity.setCrouton(AppService.nointernet,
									"error");
						}
					}
				}
			}
		}
	}

	private void openWebView(String link, String title){
		Fragment tv = WebViewFragment.newInstance(link, title);
		MenuActivity.fm.beginTransaction().replace(R.id.content_frame, tv).addToBackStack(null).commit();
		// The ad banner is hidden while the web view fragment is shown.
		MenuActivity.admob_layout.setVisibility(View.GONE);
	}

	/**
	 * Unlike openSocial, this does not check for a network connection before handing the link to
	 * another app.
	 */
	private void openBrowser(String link){
		try {
			Uri uri = Uri.parse(link);
			Intent goURLActivity = new Intent(
					Intent.ACTION_VIEW, uri);
			startActivity(goURLActivity);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void openPhoneCall(String number) {
		// Without CALL_PHONE, this only asks for the permission (request code 0) and places no
		// call; a later tap after the permission is granted reaches the call branch.
		if (ActivityCompat.checkSelfPermission(App.getContext(),
				Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(getActivity(),
					new String[]{Manifest.permission.CALL_PHONE}, 0);
		} else {
			// Intent to make a call
			try {
				Intent callActivity = new Intent(Intent.ACTION_CALL);
				callActivity.setData(Uri.parse("tel:" + number));
				startActivity(callActivity);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes one urlsList entry and reads its "weblink", "openinapp" and "name" keys; "yes" in
	 * openinapp opens the link in the in-app web view, and anything else sends it to an external
	 * app.
	 */
	public void openWebUrl(final HashMap<String, String> urlsList) {
		final String webLink = urlsList.get("weblink");
		final String openInApp = urlsList.get("openinapp");
		final String webTitle = urlsList.get("name");
		if (openInApp != null && openInApp.equals("yes")) {
			Fragment frag = WebViewFragment.newInstance(webLink, webTitle);
			MenuActivity.fm.beginTransaction().replace(R.id.content_frame, frag).addToBackStack(null).commit();
			MenuActivity.admob_layout.setVisibility(View.GONE);
		} else { // OPEN IN BROWSER
			if (InternetAvailability.isNetworkAvailable()) {
				new Thread(new Runnable() {
					public void run() {
						// Only links starting with "http" are launched; null or other schemes do
						// nothing.
						if (webLink != null && webLink.startsWith("http")) {
							try {
								Intent goURLActivity = new Intent(Intent.ACTION_VIEW,
										Uri.parse(webLink));
								startActivity(goURLActivity);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
			} else {
				MenuActivity.setCrouton(AppService.nointernet, "error");
			}
		}
	}

	public void openGVCategory(String categoryId) {

		// DB READ AND LIST CLICK ACTIONS
		GVCategoriesDM categoriesDM = new GVCategoriesDM(App.getContext());
		// Each read opens and closes the database around a single query.
		categoriesDM.open();
		// Expects the category to exist for the current language; a null map would throw on the
		// get calls below.
		HashMap<String, String> infoMap = categoriesDM.getCategory(
				AppService.getLanguageSelection(), categoryId);
		categoriesDM.close();
		final String ismap = infoMap.get("ismap");
		final String categoryName = infoMap.get("name");
		// Set title
		MenuActivity.setTitleToolBar(App.getContext().getResources()
				.getString(R.string.app_name), categoryName);
		MenuActivity.hideFavoriteIcon(false);
		// Records this category as the parent in AppService before navigating, so the next screen
		// reads it from there.
		AppService.setGvParentCategId(categoryId);

		categoriesDM.open();
		ArrayList<HashMap<String, String>> categoryList = categoriesDM
				.getInfo(AppService.getLanguageSelection(), categoryId);
		categoriesDM.close();
		// If the category has child entries, a list of them is shown; otherwise general view items
		// are loaded directly.
		if (categoryList != null && categoryList.size() > 0) {
			// New fragment
			Fragment frag = new GViewsListFragment();

			// Arguments
			Bundle arguments = new Bundle();
			arguments.putString("catid", categoryId);
			arguments.putString("catname", categoryName);
			frag.setArguments(arguments);

			// Change fragment
			FragmentTransaction tr = MenuActivity.fm.beginTransaction();
			tr.replace(R.id.content_frame, frag).addToBackStack(null).commit();

		} else {

			// GENERALVIEWS DM
			GeneralViewsDM gvDM = new GeneralViewsDM(App.getContext());
			gvDM.open();
			// Loads general view items for the current language only; categoryId is not passed to
			// this query.
			ArrayList<GeneralViewsItem> gvList = gvDM.getInfo(AppService
					.getLanguageSelection());
			gvDM.close();

			// Exactly one item skips the list and opens its detail activity; zero or several items
			// go to GeneralViewsFragment.
			if (gvList != null && gvList.size() == 1) {
				// Go to GeneralViews Details Activity
				Intent goGVItemActivity = new Intent(App.getContext(),
						GeneralViewsItemActivity.class);
				goGVItemActivity.putExtra("list", gvList.get(0));
				goGVItemActivity.putExtra("categoryId", categoryId);
				startActivity(goGVItemActivity);

			} else {
				// FRAGMENT
				Fragment frag;
				// Passes the category id and name, with an empty second argument and "yes" as the
				// fourth.
				frag = GeneralViewsFragment.newInstance(categoryId, "",
						categoryName, "yes");
				// Change fragment
				FragmentTransaction tr = MenuActivity.fm.beginTransaction();
				tr.replace(R.id.content_frame, frag).addToBackStack(null)
						.commit();
			}
		}

	}

}
