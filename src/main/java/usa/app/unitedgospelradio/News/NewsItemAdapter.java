/*
 * Builds the pages of a ViewPager, one per NewsItem, each showing a themed header with title, date
 * and time, an optional cover image, the item's HTML body in a WebView, buttons for linked entries
 * from AppService.urlsList, a three-step font size choice and optional comments and share buttons.
 * instantiateItem fills each page from the item and from static AppService colour and setting
 * strings, adds it to the container and returns the page view itself as its key, which destroyItem
 * later removes. The font size choice is kept in the "prefs3ds" shared preferences, so a change
 * made on one page is what pages built afterwards start with. Full-screen video from a WebView is
 * laid over the decor view of NewsItemActivity.activity.
 */
package usa.app.unitedgospelradio.News;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import es.dmoral.toasty.Toasty;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.Comments.CommentsActivity;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.WebView.WebViewActivity;
import usa.app.unitedgospelradio.widgets.InternetAvailability;
import usa.app.unitedgospelradio.widgets.TinyUrl;

public class NewsItemAdapter extends PagerAdapter {
	static String TAG = "App";
	Activity activity;
	LayoutInflater inflater;
	/**
	 * The list passed to the constructor is stored as is, so getCount and instantiateItem follow
	 * its current size and contents.
	 */
	private ArrayList<NewsItem> data = new ArrayList<NewsItem>();
	String src;
	/**
	 * A null value or "no" hides the comments button; any other value is passed on to
	 * CommentsActivity as the "type" extra.
	 */
	String enablecomments;
	String disqusshortname;
	public ImageLoader imageLoader;
	private DisplayImageOptions options, options_icons;

	NewsItemAdapter(Activity activity, ArrayList<NewsItem> d, String source, String etype, String disqusname) {
		this.activity = activity;
		data = d;
		src = source;
		enablecomments = etype;
		disqusshortname = disqusname;
		// The shared ImageLoader instance is initialised with a default configuration from the
		// application context each time an adapter is built.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
		int resource;
		// A "program" source selects the no_program placeholder and forces comments off, whatever
		// etype was given; any other source, null included, uses no_news.
		if (src != null && src.equals("program")) {
			resource = R.drawable.no_program;
			enablecomments = "no";
		} else {
			resource = R.drawable.no_news;
		}
		// The placeholder is shown while loading, for an empty URI and on failure; with memory and
		// disk caching off, the cover image is fetched again each time a page is instantiated.
		// options_icons has no placeholder.
		options = new DisplayImageOptions.Builder().showImageOnLoading(resource).showImageForEmptyUri(resource).showImageOnFail(resource).resetViewBeforeLoading(false).cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).build();
		options_icons = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The inflater is kept in a field because the link-button loop further down reuses it.
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.newsitem_row, container, false);
		itemView.setBackgroundColor(Color.parseColor(AppService.itembackgroundstrict));
		TextView titleTxt = (TextView) itemView.findViewById(R.id.titleTxt);
		final NewsItem currentNewsItem = data.get(position);
		final ImageView item_image = (ImageView) itemView.findViewById(R.id.item_image);
		TextView item_date = (TextView) itemView.findViewById(R.id.item_date);
		TextView item_time = (TextView) itemView.findViewById(R.id.item_time);
		ImageView commentsBtn = (ImageView) itemView.findViewById(R.id.commentsBtn);
		LinearLayout header_lnr = (LinearLayout) itemView.findViewById(R.id.header);
		String theme = AppService.mobileheadertheme;
		RadioGroup group = (RadioGroup) itemView.findViewById(R.id.radioGroup);
		RadioButton radioA = (RadioButton) itemView.findViewById(R.id.id_a);
		RadioButton radioAp = (RadioButton) itemView.findViewById(R.id.id_ap);
		RadioButton radioApp = (RadioButton) itemView.findViewById(R.id.id_app);
		String thememob = AppService.mobileitemtheme;
		// Only an item theme of exactly "light" selects light_theme; null or any other value keeps
		// dark_theme for the radio buttons and the three dividers.
		int color = R.color.dark_theme;
		if ((thememob != null) && (thememob.equals("light"))) {
			color = R.color.light_theme;
		}
		radioA.setHighlightColor(ContextCompat.getColor(App.getContext(), color));
		radioAp.setHighlightColor(ContextCompat.getColor(App.getContext(), color));
		radioApp.setHighlightColor(ContextCompat.getColor(App.getContext(), color));
		// setButtonTintList exists only from API 21, so older devices keep the default radio
		// button tint.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			radioA.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(App.getContext(), color)));
			radioAp.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(App.getContext(), color)));
			radioApp.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(App.getContext(), color)));
		}
		radioA.setTextColor(ContextCompat.getColor(App.getContext(), color));
		radioAp.setTextColor(ContextCompat.getColor(App.getContext(), color));
		radioApp.setTextColor(ContextCompat.getColor(App.getContext(), color));
		View divider = itemView.findViewById(R.id.divider);
		View divider_2 = itemView.findViewById(R.id.divider_2);
		View divider_3 = itemView.findViewById(R.id.divider_3);
		divider.setBackgroundColor(ContextCompat.getColor(App.getContext(), color));
		divider_2.setBackgroundColor(ContextCompat.getColor(App.getContext(), color));
		divider_3.setBackgroundColor(ContextCompat.getColor(App.getContext(), color));
		header_lnr.setBackgroundColor(Color.parseColor(AppService.headerbackground));
		final String itemId = currentNewsItem.getComments();
		final String itemTitle = currentNewsItem.getTitle();
		final String itemLink = currentNewsItem.getLink();
		String urls_ids = currentNewsItem.getUrls();
		if (enablecomments != null && !enablecomments.equals("no")) {
			commentsBtn.setVisibility(View.VISIBLE);
			// The icon follows the header theme, not the item theme: "light" gives comments_icon,
			// anything else comments_icon_light.
			commentsBtn.setImageResource((theme != null && theme.equals("light")) ? R.drawable.comments_icon : R.drawable.comments_icon_light);
			commentsBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item's getComments value is sent as "item_id", together with title,
					// link, comment type and shortname.
					Intent iComments = new Intent(activity, CommentsActivity.class);
					iComments.putExtra("item_id", itemId);
					iComments.putExtra("title", itemTitle);
					iComments.putExtra("link", itemLink);
					iComments.putExtra("type", enablecomments);
					iComments.putExtra("shortname", disqusshortname);
					activity.startActivity(iComments);
				}
			});
		} else {
			commentsBtn.setVisibility(View.GONE);
		}
		item_date.setTextColor(Color.parseColor(AppService.itemtitle));
		item_time.setTextColor(Color.parseColor(AppService.itemtitle));
		item_date.setTextSize(16);
		item_time.setTextSize(16);
		item_date.setTypeface(App.font_light);
		item_time.setTypeface(App.font_light);
		String cdate = currentNewsItem.getCdate();
		// Every carriage return and line feed is removed from the date text before it is shown.
		item_date.setText(cdate.replaceAll("[\n\r]", ""));
		item_time.setText(currentNewsItem.getCtime());
		String uri = currentNewsItem.getImage();
		if (uri != null && uri.length() > 0) {
			// The bitmap is set by hand in the callback; on failure the image view is hidden, as
			// it is when the item has no image URI at all.
			imageLoader.loadImage(uri, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					item_image.setImageBitmap(loadedImage);
					item_image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// Height is fixed to 220dp, or 320dp on tablets, converted to pixels;
							// at a density of 2.0, 220dp becomes 440px.
							int vheight = 220;
							if (App.getContext().getResources().getBoolean(R.bool.isTablet))
								vheight = 320;
							float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, vheight, App.getContext().getResources().getDisplayMetrics());
							ViewGroup.LayoutParams params = item_image.getLayoutParams();
							params.height = (int) px;
							// The listener removes itself before setLayoutParams, because that
							// call starts another layout pass that would otherwise run this code
							// again.
							item_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							item_image.setLayoutParams(params);
						}
					});
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason reason) {
					item_image.setVisibility(View.GONE);
				}
			});
		} else {
			item_image.setVisibility(View.GONE);
		}
		titleTxt.setTypeface(App.font_bold);
		titleTxt.setText(currentNewsItem.getTitle());
		titleTxt.setTextColor(Color.parseColor(AppService.headertitle));
		LinearLayout wvll = (LinearLayout) itemView.findViewById(R.id.webview_lnr);
		LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A fresh WebView is made for every page, with JavaScript and DOM storage on and focus
		// disabled.
		WebView mWebView = new WebView(activity);
		mWebView.setFocusable(false);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		final WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// Null parts become empty strings so the concatenation below never inserts "null".
		String shortDesc = currentNewsItem.getShortDescription() == null ? "" : currentNewsItem.getShortDescription();
		String desc = currentNewsItem.getDescription() == null ? "" : currentNewsItem.getDescription();
		String contentEnc = currentNewsItem.getContentEncoded() == null ? "" : currentNewsItem.getContentEncoded();
		// "both" appends the encoded content after the description with two breaks, "content"
		// replaces the description with it, and any other value keeps the description alone. The
		// result follows the short description after one break: short "A" and description "B" give
		// "A<br/>B", while an empty short part gives "<br/>B".
		String rssdescription = AppService.rssdescription;
		if(rssdescription.equals("both")) {
			if (contentEnc != null && contentEnc.length() > 0)
				desc += "<br/><br/>" + contentEnc;
		}else if(rssdescription.equals("content")) {
			desc = contentEnc;
		}
		String content = "";
		if (shortDesc.length() > 0)
			content += shortDesc;
		if (desc.length() > 0)
			content += "<br/>" + desc;
		String appdomain = AppService.getAppDomain();
		if(itemLink != null) {
			try {
				URL u = new URL(itemLink);
				appdomain = u.getProtocol() + "://" + u.getHost();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		// The base URL argument is null, so relative links and images in the content resolve
		// through the <base> element, which is the domain chosen above plus a slash. Body text
		// takes the itemtitle colour, and images and iframes shrink to the page width.
		mWebView.loadDataWithBaseURL(null, "<html><head><meta name='viewport' content='target-densityDpi=device-dpi'><link href='http://fonts.googleapis.com/css?family=Open+Sans+Condensed:300&subset=greek-ext,greek' rel='stylesheet' ><style> body { font-family: 'Open Sans Condensed'; color:" + AppService.itemtitle + "; -webkit-user-select: none; }"
				+ " iframe{ display:inline; height:auto; max-width:100%; } img{ display:inline; height:auto; max-width:100%; }" + " </style></head><base href='" + appdomain + "/' /><body>" + content + "</body></html>", "text/html", "utf-8", null);
		// Read once per page from the static field; the video callbacks below use this captured
		// value.
		final Activity mainActivity = NewsItemActivity.activity;
		mWebView.setWebChromeClient(new WebChromeClient() {
			private View mCustomView;
			private WebChromeClient.CustomViewCallback mCustomViewCallback;
			protected FrameLayout mFullscreenContainer;
			private int mOriginalOrientation;
			private int mOriginalSystemUiVisibility;

			@Override
			public Bitmap getDefaultVideoPoster() {
				// With no activity, null is returned and the WebView falls back to its own poster
				// handling.
				if (mainActivity == null) {
					return null;
				}
				return BitmapFactory.decodeResource(mainActivity.getApplicationContext().getResources(), R.drawable.default_poster);
			}

			@Override
			public void onHideCustomView() {
				((FrameLayout) mainActivity.getWindow().getDecorView()).removeView(this.mCustomView);
				this.mCustomView = null;
				mainActivity.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
				mainActivity.setRequestedOrientation(this.mOriginalOrientation);
				this.mCustomViewCallback.onCustomViewHidden();
				this.mCustomViewCallback = null;
			}

			@Override
			public void onShowCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback) {
				// A second show request while a view is already up hides the current one instead
				// of showing the new view.
				if (this.mCustomView != null) {
					onHideCustomView();
					return;
				}
				paramView.setBackgroundColor(Color.BLACK);
				this.mCustomView = paramView;
				// UI flags and orientation are saved before being changed so onHideCustomView can
				// restore them.
				this.mOriginalSystemUiVisibility = mainActivity.getWindow().getDecorView().getSystemUiVisibility();
				this.mOriginalOrientation = mainActivity.getRequestedOrientation();
				this.mCustomViewCallback = paramCustomViewCallback;
				((FrameLayout) mainActivity.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				// The video fills the decor view and the status and navigation bars are hidden in
				// immersive mode.
				mainActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// http and https links open in an outside viewer, tel: in the dialer and mailto:
				// in a mail app; returning true keeps the WebView from loading them itself. A
				// missing handler is only logged. Other schemes return false and load inside the
				// WebView.
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					try {
						view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					return true;
				} else if (url.startsWith("tel:")) {
					try {
						view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					view.reload();
					return true;
				} else if (url.startsWith("mailto:")) {
					try {
						view.getContext().startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					view.reload();
					return true;
				}
				return false;
			}
		});
		wvll.addView(mWebView, flp);
		// 120dp, converted to pixels, is the side margin for link buttons on tablets.
		int px1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, App.getContext().getResources().getDisplayMetrics());
		ArrayList<HashMap<String, String>> urlsList = AppService.urlsList;
		// The item's URL ids are comma separated and compared as exact strings with each entry's
		// "online_id": "3,7" adds buttons for entries "3" and "7", a repeated id adds a repeated
		// button, and "3, 7" looks for " 7" with its space.
		if (urls_ids != null && urls_ids.length() > 0) {
			String[] ids = urls_ids.split(",");
			for (String id : ids) {
				for (int i = 0; i < urlsList.size(); i++) {
					if (urlsList.get(i).get("online_id").equals(id)) {
						String webLink = AppService.urlsList.get(i).get("weblink");
						if (!webLink.startsWith("http"))
							webLink = "http://" + webLink;
						if (webLink.length() > 0) {
							final String wbst = webLink;
							// The container is used only for layout parameters; the button is
							// attached to the WebView's layout below, so buttons appear under the
							// body text in id order.
							View rdLayout = inflater.inflate(R.layout.rd_button, (ViewGroup) itemView.findViewById(R.id.mnlnr), false);
							TextView textView = (TextView) rdLayout.findViewById(R.id.rd_title);
							ImageView icon = (ImageView) rdLayout.findViewById(R.id.rd_icon);
							LinearLayout btnLnr = (LinearLayout) rdLayout.findViewById(R.id.mainBtnLnr);
							Boolean isTablet = App.getContext().getResources().getBoolean(R.bool.isTablet);
							// On tablets the button spans the width with 120dp side margins and
							// 5px above and below.
							if (isTablet) {
								LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
								lparams.setMargins(px1, 5, px1, 5);
								btnLnr.setLayoutParams(lparams);
							}
							final String name = urlsList.get(i).get("name");
							final String openInApp = urlsList.get(i).get("openinapp");
							textView.setText(name);
							// The icon path is appended to the app domain and then passed through
							// splitIcon with the main theme.
							String url_icon = AppService.getAppDomain() + urlsList.get(i).get("image");
							url_icon = AppService.splitIcon(url_icon, AppService.maintheme);
							imageLoader.displayImage(url_icon.toString(), icon, options_icons);
							btnLnr.setBackgroundColor(Color.parseColor(AppService.listbackground));
							textView.setTextColor(Color.parseColor(AppService.listtitle));
							icon.setBackgroundColor(Color.parseColor(AppService.mainbackground));
							btnLnr.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// "yes" opens the link in WebViewActivity with its url and
									// name; any other value opens an outside viewer when the
									// network is available, or shows the no-internet message as an
									// error.
									if (openInApp != null && openInApp.equals("yes")) {
										Intent iWV = new Intent(App.getContext(), WebViewActivity.class);
										iWV.putExtra("url", wbst);
										iWV.putExtra("name", name);
										NewsItemActivity.activity.startActivity(iWV);
									} else {
										if (InternetAvailability.isNetworkAvailable()) {
											try {
												Uri uri = Uri.parse(wbst);
												Intent settingsIntent = new Intent(Intent.ACTION_VIEW, uri);
												NewsItemActivity.activity.startActivity(settingsIntent);
											} catch (ActivityNotFoundException e) {
												e.printStackTrace();
											}
										} else {
											MenuActivity.setCrouton(AppService.nointernet, "error");
										}
									}
								}
							});
							wvll.addView(rdLayout);
						}
					}
				}
			}
		}
		// Stored positions 0, 1 and 2 map to font sizes 18, 20 and 22; any other value checks the
		// first button and keeps 18.
		int val = App.getContext().getSharedPreferences("prefs3ds", Context.MODE_PRIVATE).getInt("radio_position", 0);
		int defaultfontsize = 18;
		if (val == 0) {
			group.check(R.id.id_a);
		} else if (val == 1) {
			group.check(R.id.id_ap);
			defaultfontsize = 20;
		} else if (val == 2) {
			group.check(R.id.id_app);
			defaultfontsize = 22;
		} else {
			group.check(R.id.id_a);
		}
		// These check calls run before the listener is set, so restoring the saved choice does not
		// write it back.
		webSettings.setDefaultFontSize(defaultfontsize);
		final SharedPreferences settings = App.getContext().getSharedPreferences("prefs3ds", Context.MODE_PRIVATE);
		// Each change is saved and applied to this page's WebView only; pages already built keep
		// their size until they are instantiated again.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				SharedPreferences.Editor editor = settings.edit();
				int fontsize = 18;
				if (checkedId == R.id.id_a) {
					editor.putInt("radio_position", 0);
				} else if (checkedId == R.id.id_ap) {
					editor.putInt("radio_position", 1);
					fontsize = 20;
				} else if (checkedId == R.id.id_app) {
					editor.putInt("radio_position", 2);
					fontsize = 22;
				} else {
					editor.putInt("radio_position", 0);
				}
				editor.apply();
				webSettings.setDefaultFontSize(fontsize);
			}
		});
		// shareBtn
		boolean showShareButton = false;
		// Only an enableshare value of "yes" shows the share button; otherwise it is hidden.
		if (AppService.enableshare != null && AppService.enableshare.equals("yes")) {
			showShareButton = true;
		}
		ImageView shareBtn = (ImageView) itemView.findViewById(R.id.shareBtn);
		// Unlike the comments icon, the share icon follows the item theme.
		shareBtn.setImageResource((thememob != null && thememob.equals("light")) ? R.drawable.share : R.drawable.share_icon);
		if (showShareButton) {
			shareBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The share text is built and the chooser started on a new thread. With a
					// non-empty item link only the link is shared; otherwise it is the app name, a
					// newline, "Google Play: " and the TinyUrl result for this package's store
					// address.
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							String googlePlayUrl = "https://play.google.com/store/apps/details?id=" + App.getContext().getPackageName();
							String share = currentNewsItem.getLink();
							String shareBody = AppService.applicationname + "\n";
							if (share != null && share.length() > 0) {
								shareBody = share;
							} else {
								shareBody += "Google Play: " + TinyUrl.getTinyUrl(googlePlayUrl);
							}
							try {
								Intent sendIntent = new Intent();
								sendIntent.setAction(Intent.ACTION_SEND);
								sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
								sendIntent.setType("text/plain");
								activity.startActivity(Intent.createChooser(sendIntent, ""));
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
						}
					});
					thread.start();
				}
			});
		} else {
			shareBtn.setVisibility(View.GONE);
		}
		// The page fills the pager and is returned as its own key for isViewFromObject and
		// destroyItem.
		container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the page view also detaches its WebView and link buttons.
		container.removeView((View) object);
	}

	private void setCrouton(String message, String type) {
		// Shows a long Toasty message styled by type; "normal" has no icon flag, and an unknown
		// type shows nothing.
		if (type.equals("info")) {
			Toasty.info(activity, message, Toast.LENGTH_LONG, true).show();
		} else if (type.equals("error")) {
			Toasty.error(activity, message, Toast.LENGTH_LONG, true).show();
		} else if (type.equals("success")) {
			Toasty.success(activity, message, Toast.LENGTH_LONG, true).show();
		} else if (type.equals("warning")) {
			Toasty.warning(activity, message, Toast.LENGTH_LONG, true).show();
		} else if (type.equals("normal")) {
			Toasty.normal(activity, message, Toast.LENGTH_LONG).show();
		}
	}
}
