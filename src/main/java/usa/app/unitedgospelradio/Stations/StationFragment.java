/*
 * Builds a tabbed pager for the selected station. onCreateView reads the station's settings from
 * AppService into static fields, then appends a tab title to the static CONTENT list for each
 * enabled section: player, charts, rating, program, producers, news, each matching social network,
 * and the photo gallery. Charts, program and producers are first queried from local databases, and
 * their tabs are added only when rows come back. The inner StationsAdapter reads CONTENT to decide
 * the page count, the titles and which child fragment each position creates, so CONTENT must be
 * complete before the adapter is set. The tab strip marks the selected tab bold and the others
 * light, and it is hidden when there is at most one tab.
 */
package usa.app.unitedgospelradio.Stations;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.Galleries.PhotoGalleryFragment;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.News.NewsFragment;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.Stations.Charts.ChartsFragment;
import usa.app.unitedgospelradio.Stations.Charts.ChartsItem;
import usa.app.unitedgospelradio.Stations.Player.PlayerFragment;
import usa.app.unitedgospelradio.Stations.Producers.ProducersFragment;
import usa.app.unitedgospelradio.Stations.Program.ProgramFragment;
import usa.app.unitedgospelradio.Stations.Program.ProgramItem;
import usa.app.unitedgospelradio.Stations.TopRated.TopRatedFragment;
import usa.app.unitedgospelradio.WebView.WebViewFragment;
import usa.app.unitedgospelradio.db.ChartsDM;
import usa.app.unitedgospelradio.db.ProducersDM;
import usa.app.unitedgospelradio.db.ProgramDM;

public class StationFragment extends Fragment {

	View view;
	/**
	 * Tab titles in display order, rebuilt on every onCreateView. It is the adapter's only source
	 * for count, titles and fragment choice, and being static it is shared across instances.
	 */
	public static ArrayList<String> CONTENT;

	static String socialnetworks, disqusshortname;
	public static String photogallery;
	public static String enablerating;
	static String rsslink, enablecomments;
	public static String enablerss;
	public static String stationId;
	/**
	 * These lists are assigned only when the program feature is enabled. Otherwise they keep
	 * whatever an earlier call left, which may be null.
	 */
	public static ArrayList<ProgramItem> programList, producersList;
	public static ArrayList<ChartsItem> chartsList;
	public static ArrayList<HashMap<String, String>> urlsList;

	private String TAG = "App";

	public static StationFragment newInstance() {
		StationFragment myFragment = new StationFragment();
		return myFragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_stations, container, false);

		// All station settings come from this map. A missing key yields null, which most of the
		// checks below treat as disabled.
		final HashMap<String,String> selectedStation = AppService.getSelectedStation();
		final String stationName = selectedStation.get("name");
		String slogan = selectedStation.get("moto");
		String streamingLink = selectedStation.get("streaminglink");
		socialnetworks = selectedStation.get("socialnetworks");
		photogallery = selectedStation.get("photogallery");
		rsslink = selectedStation.get("rsslink");
		enablecomments = selectedStation.get("enablecomments");
		disqusshortname = selectedStation.get("disqusshortname");
		enablerating = selectedStation.get("enablerating");
		enablerss = selectedStation.get("enablerss");
		stationId = selectedStation.get("onlineid");
		urlsList = AppService.urlsList;

		MenuActivity.setTitleToolBar(stationName, slogan);
		MenuActivity.hideFavoriteIcon(false);

		CONTENT = new ArrayList<>();

		// The player tab is added first whenever a streaming link exists, so in that case position
		// 0 is the player.
		if (streamingLink != null && streamingLink.length() > 0) {
			CONTENT.add(AppService.player);
		}

		// Charts
		String enablecharts = AppService.enablecharts;
		// Any value other than "no" enables charts, whereas program and RSS below require exactly
		// "yes".
		if (enablecharts != null && !enablecharts.equals("no")) {

			String selectedPlan = AppService.getApplicationPlan();
			ChartsDM dbManager = new ChartsDM(App.getContext());
			dbManager.open();
			// The charts tab is added only if this query for the station id and plan returns at
			// least one row.
			chartsList = dbManager.getChartsInfo(selectedStation.get("onlineid"), selectedPlan);
			dbManager.close();

			if (chartsList != null && chartsList.size() > 0) {
				CONTENT.add(AppService.charts);
			}
		}

		// Rating
		if (enablerating != null && !enablerating.equals("no")) {
			CONTENT.add(AppService.toprated);
		}

		// Program & Producers
		String enableprogram = AppService.enableprogram;
		if (enableprogram != null && enableprogram.equals("yes")) {

			String selectedPlan = AppService.getApplicationPlan();
			ProgramDM dbManager = new ProgramDM(App.getContext());
			dbManager.open();
			programList = dbManager.getProgramInfo(selectedStation.get("onlineid"), selectedPlan, AppService.getLanguageSelection());
			dbManager.close();

			if (programList != null && programList.size() > 0) {
				CONTENT.add(AppService.program);
			}

			// Producers are loaded only inside the program branch, so a disabled program feature
			// also hides producers.
			ProducersDM dbManagerP = new ProducersDM(App.getContext());
			dbManagerP.open();
			producersList = dbManagerP.getProducersInfo(selectedStation.get("onlineid"), selectedPlan, AppService.getLanguageSelection());
			dbManagerP.close();

			if (producersList != null && producersList.size() > 0) {
				CONTENT.add(AppService.producers);
			}
		}

		// RSS
		if (enablerss != null && enablerss.equals("yes")) {
			if (rsslink != null && rsslink.length() > 0) {
				CONTENT.add(AppService.news);
			}
		}

		// Social networks
		String [] socialnetworksSplited = socialnetworks.split(",");
		for (int i = 0; i < socialnetworksSplited.length; i++) {
			for (int j = 0; j < urlsList.size(); j++) {
				if (socialnetworksSplited[i].equals(urlsList.get(j).get("online_id"))) {

					String name = urlsList.get(j).get("name");

					CONTENT.add(name);
				}
			}
		}

		if (photogallery != null && photogallery.length() > 0) {
			CONTENT.add(AppService.photogalleryTitle);
		}

		// The adapter is set only after CONTENT is final, because getCount and getPageTitle read
		// it directly.
		ViewPager pager = (ViewPager)view.findViewById(R.id.pager);
		pager.setAdapter(new StationsAdapter(getChildFragmentManager()));

		LinearLayout tabPageLnr = (LinearLayout) view.findViewById(R.id.tabPageLnr);
		tabPageLnr.setBackgroundColor(Color.parseColor(AppService.headerbackground));

		final SmartTabLayout viewPagerTab = (SmartTabLayout) view.findViewById(R.id.indicator);
		viewPagerTab.setViewPager(pager);

		// On each page change, the listener sets bold on the tab whose index equals the selected
		// page and light on every other tab. Color and size are reapplied to all tabs.
		viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(final int arg0) { }

			@Override
			public void onPageScrolled(final int arg0, final float arg1, final int arg2) {}

			@Override
			public void onPageSelected(final int arg0) {
				// The first child of the SmartTabLayout holds the tab views, and only TextView
				// children are styled.
				final ViewGroup vg = (ViewGroup) viewPagerTab.getChildAt(0);
				final int tabsCount = vg.getChildCount();
				for (int j = 0; j < tabsCount; j++) {
					final View tabViewChild = vg.getChildAt(j);
					if (tabViewChild instanceof TextView) {

						if (arg0 == j) {
							((TextView) tabViewChild).setTypeface(App.font_bold);
						}
						else {
							((TextView) tabViewChild).setTypeface(App.font_light);
						}

						((TextView) tabViewChild).setTextColor(Color.parseColor(AppService.headertitle));
						((TextView) tabViewChild).setTextSize(18);
					}
				}
			}
		});

		// Applies the initial styling with tab 0 bold, since no page change has happened yet to
		// trigger the listener.
		if( CONTENT.size() > 1 ){
			final ViewGroup vg = (ViewGroup) viewPagerTab.getChildAt(0);
			final int tabsCount = vg.getChildCount();
			for (int j = 0; j < tabsCount; j++) {
				final View tabViewChild = vg.getChildAt(j);
				if (tabViewChild instanceof TextView) {
					if( j == 0 ){
						((TextView) tabViewChild).setTypeface(App.font_bold);
					}else{
						((TextView) tabViewChild).setTypeface(App.font_light);
					}
					((TextView) tabViewChild).setTextColor(Color.parseColor(AppService.headertitle));
					((TextView) tabViewChild).setTextSize(18);
				}
			}

		}else{
			// With zero or one tab the strip is hidden, leaving only the page content.
			viewPagerTab.setVisibility(View.GONE);
		}
		
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Maps CONTENT positions to child fragments. A FragmentStatePagerAdapter may destroy and
	 * recreate pages, so getItem can run more than once for the same position.
	 */
	class StationsAdapter extends FragmentStatePagerAdapter {
		public StationsAdapter(final FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(final int position) {

			// Every page creation makes the ad layout visible.
			MenuActivity.admob_layout.setVisibility(View.VISIBLE);
			
			// Matching is by string equality of the title against AppService's section titles, so
			// a social network whose name equals one of those titles opens that section instead.
			// The modulo leaves position unchanged while position is below getCount.
			if (CONTENT.get(position % CONTENT.size()).equals(AppService.player)) {
				return PlayerFragment.newInstance();

			}else if (CONTENT.get(position % CONTENT.size()).equals(AppService.news)) {
				return NewsFragment.newInstance(rsslink, "", AppService.enabledatetime, false);

			}else if (CONTENT.get(position % CONTENT.size()).equals(AppService.charts)) {
				return ChartsFragment.newInstance();

			}else if (CONTENT.get(position % CONTENT.size()).equals(AppService.toprated)) {
				return TopRatedFragment.newInstance();

			}else if (CONTENT.get(position % CONTENT.size()).equals(AppService.program)) {
				return ProgramFragment.newInstance();

			}else if (CONTENT.get(position % CONTENT.size()).equals(AppService.producers)) {
				return ProducersFragment.newInstance();

			} else if (CONTENT.get(
					position % CONTENT.size()).equals(AppService.photogalleryTitle)) {
				return PhotoGalleryFragment
						.newInstance(photogallery, "", "");
			} else {

				// A title matching no built-in section is treated as a social network name. The
				// urlsList entry must be listed in the station's socialnetworks and its name must
				// equal the title. Its weblink is passed as "link" to a WebViewFragment, with an
				// empty name.
				if(urlsList != null && urlsList.size() > 0 ){
					for (int j = 0; j < urlsList.size(); j++) {

						List<String> socialnetworksList = Arrays.asList(socialnetworks.split(","));
						if( socialnetworksList.contains(urlsList.get(j).get("online_id")) ){
							final String name = urlsList.get(j).get("name");
							final String link = urlsList.get(j).get("weblink");

							if (CONTENT.get(position % CONTENT.size()).equals(
									name)) {
								Fragment fragment = new WebViewFragment();
								Bundle args = new Bundle();
								args.putString("link", link);
								args.putString("name", "");
								fragment.setArguments(args);
								return fragment;
							}
						}
					}
				}
			}
			// Falls back to a player page when no title matched.
			return PlayerFragment.newInstance();
		}

		@Override
		public CharSequence getPageTitle(final int position) {
			return CONTENT.get(position % CONTENT.size());
		}

		@Override
		public int getCount() {
			return CONTENT.size();
		}
	}
}
