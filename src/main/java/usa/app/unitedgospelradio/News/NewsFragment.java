/*
 * Downloads an RSS feed on a background thread, parses it into NewsItem objects and shows them in
 * a pull-to-refresh list. onCreate unpacks the link, title and date switch that newInstance
 * packed, and onCreateView builds the list and starts the first fetch; each swipe fetches again.
 * parseFeed walks the XML with a pull parser, gathers each item's child elements into a map and
 * turns each map into a NewsItem through toNewsItem. The finished list goes back to the UI thread,
 * fills NewsAdapter, and is handed whole to NewsItemActivity when a row is tapped.
 */
package usa.app.unitedgospelradio.News;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.widgets.DateTimeFormat;
import usa.app.unitedgospelradio.widgets.InternetAvailability;
import usa.app.unitedgospelradio.widgets.JSONRetriever;

// Lists the items of an RSS feed; an item opens the news pager
public class NewsFragment extends Fragment {

    /**
     * Argument keys; onCreate reads the values back under the same keys, so both sides must stay
     * in step.
     */
    private static final String RSSLINKPARAM = "rsslink";
    private static final String TITLEPARAM = "title";
    private static final String ENABLEDATETIMEPARAM = "enabledatetime";
    private String rssLink;
    private String title;
    /**
     * Only the exact string "yes" turns on pubDate parsing; null or any other value leaves rows
     * without a date.
     */
    private String enableDatetime;
    SwipeRefreshLayout swipeRefreshLayout;
    ListView listView;
    View view;

    public NewsFragment() {
    }

    public static NewsFragment newInstance(String rssLink, String title, String enableDatetime, boolean isMain) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString(RSSLINKPARAM, rssLink);
        args.putString(TITLEPARAM, title);
        args.putString(ENABLEDATETIMEPARAM, enableDatetime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rssLink = getArguments().getString(RSSLINKPARAM);
            title = getArguments().getString(TITLEPARAM);
            enableDatetime = getArguments().getString(ENABLEDATETIMEPARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_messages, container, false);

        if (title != null && title.length() > 0) {
            MenuActivity.setTitleToolBar(AppService.applicationname, title);
            MenuActivity.hideFavoriteIcon(false);
        }

        listView = (ListView) view.findViewById(R.id.listView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_2, R.color.refresh_progress_1, R.color.refresh_progress_3);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchNews();
            }
        });
        fetchNews();

        return view;
    }

    private void fetchNews() {
        // Offline, the spinner is stopped and an error message shown, and the list keeps whatever
        // it showed before.
        if (!InternetAvailability.isNetworkAvailable()) {
            swipeRefreshLayout.setRefreshing(false);
            MenuActivity.setCrouton(AppService.nointernet, "error");
            return;
        }
        // The download and parse run off the UI thread; views are touched only inside
        // runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                final ArrayList<NewsItem> newsList = parseFeed(JSONRetriever.mainGet(rssLink), "yes".equals(enableDatetime));
                // A fragment detached while the download ran has no activity, so the result is
                // dropped and no view is touched.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            // An empty result still replaces the adapter, so a failed refresh
                            // clears the earlier list as well as showing the message.
                            if (newsList.isEmpty()) {
                                MenuActivity.setCrouton(AppService.noitems, "error");
                            }
                            listView.setAdapter(new NewsAdapter(App.getContext(), newsList));
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(getActivity(), NewsItemActivity.class);
                                    intent.putExtra("position", position);
                                    // The whole list travels as a Serializable extra, which works
                                    // because NewsItem implements Serializable; the pager uses
                                    // position to open at the tapped row.
                                    intent.putExtra("list", newsList);
                                    intent.putExtra("src", "news");
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * @return the items of the RSS 2.0 feed, with their date and time when they are to be shown
     */
    static ArrayList<NewsItem> parseFeed(String feed, boolean withDatetime) {
        // A null feed, as from a failed download, gives an empty list.
        ArrayList<NewsItem> items = new ArrayList<>();
        if (feed == null) {
            return items;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            // With namespaces off, prefixed tags keep their prefix in getName, so the checks below
            // can match "media:content" and "content:encoded" as plain strings.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(feed));
            // Non-null only between an item's start and end tags, so elements of the channel
            // itself are skipped.
            HashMap<String, String> item = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if (name.equals("item")) {
                        item = new HashMap<>();
                    } else if (item != null && (name.equals("enclosure") || name.equals("media:content") || name.equals("media:thumbnail"))) {
                        // The first image URL wins: an item with an enclosure and then a
                        // media:thumbnail keeps the enclosure's url.
                        if (!item.containsKey("image") && parser.getAttributeValue(null, "url") != null) {
                            item.put("image", parser.getAttributeValue(null, "url"));
                        }
                    } else if (item != null) {
                        try {
                            // nextText leaves the parser on this element's end tag, so the loop's
                            // next() resumes after it; a repeated tag name overwrites, so of two
                            // category elements the last is kept.
                            item.put(name, parser.nextText().trim());
                        } catch (XmlPullParserException e) {
                            // an element holding other elements (a media:group...) has no text of its own: the item goes on
                        }
                    }
                } else if (event == XmlPullParser.END_TAG && name.equals("item") && item != null) {
                    // Items are added only on their closing tag, so an item cut off by a parse
                    // error is lost while the earlier ones are returned.
                    items.add(toNewsItem(item, withDatetime));
                    item = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    private static NewsItem toNewsItem(HashMap<String, String> item, boolean withDatetime) {
        String date = "";
        String time = "";
        if (withDatetime && item.containsKey("pubDate")) {
            try {
                // The pattern expects English weekday and month names, day, year, 24-hour time and
                // a numeric zone offset; Locale.US keeps those names parseable on devices set to
                // other languages.
                Date pubDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(item.get("pubDate"));
                date = DateTimeFormat.parseDate(pubDate, true);
                time = DateTimeFormat.parseTime(pubDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The feed supplies no short description, image size or urls, so these get empty strings
        // and zeros.
        return new NewsItem(value(item, "image"), value(item, "title"), date, time, value(item, "description"),
                value(item, "content:encoded"), "", value(item, "link"), value(item, "comments"), 0, 0, "");
    }

    /**
     * Missing elements become empty strings, so every text field of the built item is non-null.
     */
    private static String value(HashMap<String, String> item, String key) {
        return item.containsKey(key) ? item.get(key) : "";
    }

    /**
     * Binds each NewsItem to a news_row: title, optional date and time, and a thumbnail loaded
     * through the shared ImageLoader.
     */
    static class NewsAdapter extends ArrayAdapter<NewsItem> {
        private final ImageLoader imageLoader;
        private final DisplayImageOptions options;

        NewsAdapter(Context context, ArrayList<NewsItem> items) {
            super(context, R.layout.news_row, items);
            imageLoader = ImageLoader.getInstance();
            // Runs each time an adapter is built, that is on every fetch, with a default
            // configuration over the application context.
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
            // The no_news drawable stands in while loading, for an empty URL and on failure;
            // loaded images are cached in memory and on disk.
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_news).showImageForEmptyUri(R.drawable.no_news).showImageOnFail(R.drawable.no_news).cacheInMemory(true).cacheOnDisk(true).build();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = LayoutInflater.from(getContext()).inflate(R.layout.news_row, parent, false);
            }
            NewsItem item = getItem(position);
            // Colors come from AppService strings, parsed again for every row; Color.parseColor
            // throws on a value it cannot read.
            row.findViewById(R.id.headerLt).setBackgroundColor(Color.parseColor(AppService.listbackground));
            TextView title = (TextView) row.findViewById(R.id.title);
            title.setTypeface(App.font_bold);
            title.setTextColor(Color.parseColor(AppService.listtitle));
            title.setText(item.getTitle());
            TextView date = (TextView) row.findViewById(R.id.date);
            date.setTypeface(App.font_light);
            date.setTextColor(Color.parseColor(AppService.listtitle));
            // Shown as date, a space and time; the whole line is gone when the date is empty.
            date.setText(item.getCdate() + " " + item.getCtime());
            date.setVisibility(item.getCdate().length() > 0 ? View.VISIBLE : View.GONE);
            imageLoader.displayImage(item.getImage(), (ImageView) row.findViewById(R.id.image), options);
            return row;
        }
    }
}
