/*
 * Robolectric tests that drive the app's content screens against a local backend: news, web pages,
 * event lists with calendar and map, and photo galleries. Each test starts the backend in start()
 * and stops it in stop(). Some first add records and menu entries to the backend data through
 * Drive. Each then starts the app, waits until "Gospel One" shows, opens menu entries and taps
 * texts, and checks the activity, the fragment in the content area, the texts shown, and the
 * intents sent out of the app.
 */
package usa.app.unitedgospelradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import usa.app.unitedgospelradio.Comments.CommentsActivity;
import usa.app.unitedgospelradio.Galleries.PhotoGalleryFragment;
import usa.app.unitedgospelradio.Galleries.PhotoGalleryItemActivity;
import usa.app.unitedgospelradio.GeneralViews.GViewsCalendarFragment;
import usa.app.unitedgospelradio.GeneralViews.GViewsListFragment;
import usa.app.unitedgospelradio.GeneralViews.GViewsMapFragment;
import usa.app.unitedgospelradio.GeneralViews.GeneralViewsFragment;
import usa.app.unitedgospelradio.GeneralViews.GeneralViewsItemActivity;
import usa.app.unitedgospelradio.News.NewsFragment;
import usa.app.unitedgospelradio.News.NewsItemActivity;
import usa.app.unitedgospelradio.WebView.WebViewActivity;
import usa.app.unitedgospelradio.WebView.WebViewDataFragment;
import usa.app.unitedgospelradio.WebView.WebViewFragment;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Before
    public void start() throws Exception {
        Drive.startPlainBackend();
    }

    @After
    public void stop() {
        Drive.stop();
    }

    private static String loaded(int webView) {
        // Robolectric's shadow gives the last URL loaded into the WebView with that id.
        return shadowOf((WebView) Drive.activity.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void newsListsTheFeedAndPagesThroughItsItems() {
        Drive.start(() -> Drive.shows("Gospel One"));
        Drive.open("Headlines");
        Drive.until(() -> Drive.content() instanceof NewsFragment && Drive.shows("Easter concert announced") && Drive.shows("New morning show"));
        // The failure message lists every text shown.
        assertTrue(Drive.texts().toString(), Drive.texts().stream().anyMatch(t -> t.contains("2025")));
        Drive.tap("New morning show");
        Drive.until(() -> Drive.activity instanceof NewsItemActivity);
        // Tapping the second item opens the pager at index 1.
        assertEquals(1, ((ViewPager) Drive.activity.findViewById(R.id.pager)).getCurrentItem());

        ViewPager pages = Drive.activity.findViewById(R.id.pager);
        View page = null;
        // The pager keeps neighbouring pages as children too, so the page is found by its title,
        // not by its child index.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (((TextView) pages.getChildAt(i).findViewById(R.id.titleTxt)).getText().toString().equals("New morning show")) {
                page = pages.getChildAt(i);
            }
        }
        page.findViewById(R.id.shareBtn).performClick();
        Drive.until(() -> !Drive.external.isEmpty());
        // The share arrives as a chooser, and the share intent itself is in its EXTRA_INTENT.
        Intent share = Drive.external.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://localhost/news/2.html", share.getStringExtra(Intent.EXTRA_TEXT));

        // its comments: the item's Disqus thread
        page.findViewById(R.id.commentsBtn).performClick();
        Drive.until(() -> Drive.activity instanceof CommentsActivity);
        // The comments page is loaded as HTML data. It must embed the Disqus script and the item's
        // link, which identifies the thread.
        String thread = shadowOf((WebView) Drive.activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(thread, thread.contains("unitedgospelradio.disqus.com/embed.js") && thread.contains("http://localhost/news/2.html"));
    }

    @Test
    public void webPagesOpenInTheAppOrTheBrowserAsTheEntrySays() {
        Drive.start(() -> Drive.shows("Gospel One"));
        Drive.open("Privacy Policy");
        Drive.until(() -> Drive.content() instanceof WebViewFragment);
        assertEquals("http://localhost/parser/privacy.html", loaded(R.id.webView));
        Drive.open("Contact Page");
        // Both entries show a WebViewFragment, so the wait also checks that the second URL has
        // loaded.
        Drive.until(() -> Drive.content() instanceof WebViewFragment && "http://localhost/forms/contact.html".equals(loaded(R.id.webView)));

        Drive.open("About Us");
        Drive.until(() -> Drive.shows("Facebook"));
        Drive.tap("Facebook");
        Drive.until(() -> !Drive.external.isEmpty());
        // An entry marked for the browser goes out as an intent carrying its link, while Website
        // opens inside the app in WebViewActivity.
        assertEquals("http://localhost/facebook.html", Drive.external.get(0).getDataString());
        Drive.tap("Website");
        Drive.until(() -> Drive.activity instanceof WebViewActivity && Drive.shows("Website"));
        Drive.until(() -> "http://localhost/index.html".equals(loaded(R.id.webView)));
    }

    @Test
    public void generalViewsListCalendarMapAndItem() {
        Calendar nextWeek = Calendar.getInstance();
        nextWeek.add(Calendar.DAY_OF_MONTH, 7);
        // The first event's date moves to a week from today, in dd-MM-yyyy form, so the calendar
        // selection further down finds it.
        String day = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(nextWeek.getTime());
        ((Map<String, Object>) Drive.records("GeneralViews").get(0).get("events")).put("0", day);
        // a second category with its calendar
        Drive.add(Drive.records("GeneralViews/category"), "id", "2", "ordering", "2", "name", "Camps");
        // The Camps category gets two events, while Night Vigil goes in category 12, which no list
        // opened here shows.
        Drive.add(Drive.records("GeneralViews"), "online_id", "3", "category_id", "2", "title", "Gospel Fest");
        Drive.add(Drive.records("GeneralViews"), "online_id", "4", "category_id", "2", "title", "Summer Camp");
        Drive.add(Drive.records("GeneralViews"), "online_id", "5", "category_id", "12", "title", "Night Vigil");
        // The calendar layout with category 2 under parent 105 gives a second calendar entry to
        // check against Event Calendar.
        Drive.add(Drive.menu(), "item_id", "120", "title", "Camp Calendar", "parent_id", "105", "level", "2", "zoo_application_id", "12", "zoo_category_id", "2",
                "zoo_item_id", "-1", "layoutview", "calendar", "link", "", "ordering", "0007");
        Drive.start(() -> Drive.shows("Gospel One"));

        Drive.open("Events", "Event List");
        Drive.until(() -> Drive.content() instanceof GViewsListFragment && Drive.shows("Events"));
        Drive.tap("Events");
        Drive.until(() -> Drive.content() instanceof GeneralViewsFragment && Drive.shows("Praise Night") && Drive.shows("Youth Camp"));
        // An event of another category must stay out of this list.
        assertFalse(Drive.shows("Night Vigil"));
        Drive.tap("Praise Night");
        Drive.until(() -> Drive.activity instanceof GeneralViewsItemActivity && Drive.shows("Praise Night") && Drive.shows("Orlando"));
        Drive.tap("Youth Camp");
        Drive.until(() -> Drive.activity instanceof GeneralViewsItemActivity && Drive.shows("Tampa"));
        // Two item activities were opened, one per tap, so two finishes return to MenuActivity,
        // with an idle between them.
        Drive.activity.finish();
        Drive.idle(300);
        Drive.activity.finish();
        Drive.until(() -> Drive.activity instanceof MenuActivity);
        // a category's list is its own again after another category's
        Drive.open("Event List");
        Drive.until(() -> Drive.content() instanceof GViewsListFragment && Drive.shows("Camps"));
        Drive.tap("Camps");
        Drive.until(() -> Drive.shows("Gospel Fest") && !Drive.shows("Praise Night"));
        // The first back leaves the Camps list. The second must bring back the Events list with
        // its own items and none of Camps'.
        Drive.back();
        Drive.back();
        Drive.until(() -> Drive.content() instanceof GeneralViewsFragment && Drive.shows("Praise Night") && !Drive.shows("Gospel Fest"));

        Drive.open("Event Calendar");
        Drive.until(() -> Drive.content() instanceof GViewsCalendarFragment);
        CalendarPickerView calendar = Drive.activity.findViewById(R.id.calendar_view);
        // The date listener is read by reflection and called directly, as a tap on next week's
        // date would do.
        CalendarPickerView.OnDateSelectedListener listener = ReflectionHelpers.getField(calendar, "dateListener");
        listener.onDateSelected(nextWeek.getTime());
        Drive.until(() -> Drive.activity instanceof GeneralViewsItemActivity && Drive.shows("Praise Night"));
        Drive.activity.finish();
        Drive.until(() -> Drive.activity instanceof MenuActivity);
        // so is a calendar's
        Drive.open("Camp Calendar");
        Drive.until(() -> Drive.content() instanceof GViewsCalendarFragment && Drive.shows("Camp Calendar"));
        // Back from the second calendar shows the first one again under its own title.
        Drive.back();
        Drive.until(() -> Drive.content() instanceof GViewsCalendarFragment && Drive.shows("Event Calendar"));

        Drive.open("Event Map");
        // The map field is set only once the map is ready, and the idle lets the markers and the
        // camera follow.
        Drive.until(() -> Drive.content() instanceof GViewsMapFragment && ReflectionHelpers.getField(Drive.content(), "map") != null);
        Drive.idle(300);
        GoogleMap map = ReflectionHelpers.getField(Drive.content(), "map");
        List<Marker> markers = ReflectionHelpers.getField(map, "markers");
        assertEquals(2, markers.size());
        assertTrue(ReflectionHelpers.getField(map, "camera") != null);
        GoogleMap.OnInfoWindowClickListener infoWindow = ReflectionHelpers.getField(map, "onInfoWindowClickListener");
        // The info window of the second marker opens Youth Camp.
        infoWindow.onInfoWindowClick(markers.get(1));
        Drive.until(() -> Drive.activity instanceof GeneralViewsItemActivity && Drive.shows("Youth Camp"));
    }

    @Test
    public void galleriesShowTheirImagesAndContent() {
        // a second category: a subcategory of one gallery, another of two, the latter in the menu too
        Drive.add(Drive.records("Galleries/category"), "id", "3", "ordering", "2", "name", "Worship");
        Drive.add(Drive.records("Galleries/category"), "id", "2", "parent", "3", "name", "Choirs");
        Drive.add(Drive.records("Galleries/category"), "id", "4", "parent", "3", "name", "Youth");
        Drive.add(Drive.records("Galleries"), "online_id", "3", "category_id", "2,3", "title", "Choir photo", "shortdescription", "The choir at rest");
        Drive.add(Drive.records("Galleries"), "online_id", "4", "category_id", "4,3", "title", "Youth day");
        Drive.add(Drive.records("Galleries"), "online_id", "5", "category_id", "4,3", "title", "Youth night");
        Drive.add(Drive.menu(), "item_id", "120", "title", "Youth Photos", "parent_id", "114", "level", "2", "zoo_application_id", "20", "zoo_category_id", "4",
                "zoo_item_id", "-1", "link", "", "ordering", "0020");
        // and the one gallery's category as an entry, and as an entry of Tools
        Drive.add(Drive.menu(), "item_id", "121", "title", "Choir Gallery", "zoo_application_id", "20", "zoo_category_id", "2", "zoo_item_id", "-1", "link", "", "ordering", "0021");
        Drive.add(Drive.menu(), "item_id", "122", "title", "Choir Photos", "parent_id", "114", "level", "2", "zoo_application_id", "20", "zoo_category_id", "2",
                "zoo_item_id", "-1", "link", "", "ordering", "0022");
        Drive.start(() -> Drive.shows("Gospel One"));
        Drive.open("Galleries");
        Drive.until(() -> Drive.shows("Concerts") && Drive.shows("Worship"));
        // a subcategory's list gives way to its parent's again
        Drive.tap("Worship");
        Drive.until(() -> Drive.shows("Choirs") && Drive.shows("Youth") && !Drive.shows("Concerts"));
        Drive.back();
        Drive.until(() -> Drive.shows("Concerts") && Drive.shows("Worship"));
        // the one gallery of a category, and back to the categories
        Drive.tap("Worship");
        // The idle lets the subcategory list settle before the tap.
        Drive.idle(300);
        Drive.tap("Choirs");
        // A category with a single gallery opens that gallery directly instead of a list.
        Drive.until(() -> Drive.content() instanceof PhotoGalleryFragment && Drive.shows("The choir at rest"));
        Drive.back();
        Drive.until(() -> Drive.shows("Choirs") && Drive.shows("Youth"));
        Drive.back();
        Drive.until(() -> Drive.shows("Concerts"));
        Drive.tap("Concerts");
        Drive.until(() -> Drive.shows("Easter concert") && Drive.shows("Concert video"));
        Drive.tap("Concert video");
        Drive.until(() -> Drive.content() instanceof WebViewDataFragment && Drive.shows("The whole show"));
        String html = shadowOf((WebView) Drive.activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // The video is embedded as an iframe of its link.
        assertTrue(html.contains("<iframe src='http://localhost/videos/1'></iframe>"));

        Drive.activity.onBackPressed();
        Drive.until(() -> Drive.shows("Easter concert"));
        // a category's galleries are their own again after another's
        Drive.open("Tools", "Youth Photos");
        // Reaching Youth through Tools must show only its own galleries, and back must restore the
        // Concerts list.
        Drive.until(() -> Drive.shows("Youth day") && Drive.shows("Youth night") && !Drive.shows("Easter concert"));
        Drive.back();
        Drive.until(() -> Drive.shows("Easter concert") && !Drive.shows("Youth day"));
        // a menu entry of a category of one gallery shows that gallery
        Drive.open("Choir Gallery");
        Drive.until(() -> Drive.content() instanceof PhotoGalleryFragment && Drive.shows("The choir at rest"));
        // After the idle the gallery must still be shown, so nothing replaces it once it has
        // opened.
        Drive.idle(500);
        assertTrue(Drive.content() instanceof PhotoGalleryFragment);
        // Galleries is opened between the two checks so the second entry starts from another
        // screen.
        Drive.open("Galleries");
        Drive.open("Tools", "Choir Photos");
        Drive.until(() -> Drive.content() instanceof PhotoGalleryFragment && Drive.shows("The choir at rest"));
        Drive.idle(500);
        assertTrue(Drive.content() instanceof PhotoGalleryFragment);
        Drive.open("Galleries");
        Drive.tap("Concerts");
        Drive.until(() -> Drive.shows("Easter concert"));
        Drive.tap("Easter concert");
        Drive.until(() -> Drive.content() instanceof PhotoGalleryFragment && Drive.shows("Photos of the night"));
        GridView grid = Drive.activity.findViewById(R.id.gridView);
        // The wait for both thumbnails comes before the second one is clicked, at position 1 with
        // id 1.
        Drive.until(() -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Drive.until(() -> Drive.activity instanceof PhotoGalleryItemActivity && Drive.shows("Stage"));
        ViewPager pager = Drive.activity.findViewById(R.id.pagerPhotoGallery);
        // The photo pager opens at the tapped index, and moving to 0 shows the first photo.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        Drive.until(() -> Drive.shows("Choir"));
    }
}
