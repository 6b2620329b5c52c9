/*
 * Tests of the drawer menu, toolbar buttons and bottom banner of the menu screen. Before each test
 * the backend serves English only with no start-up advert, and the app is launched and driven
 * until "Gospel One" shows in the station list. Each test then taps through Drive and waits until
 * the content frame holds the expected fragment, the radio changes state, or the backend counts a
 * click. Afterwards any playing radio is stopped along with the backend, so the next test starts
 * from a silent player.
 */
package usa.app.unitedgospelradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import usa.app.unitedgospelradio.Stations.StationFragment;
import usa.app.unitedgospelradio.Stations.StationsListFragment;
import usa.app.unitedgospelradio.WebView.WebViewFragment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void start() throws Exception {
        // With English only and the start-up advert removed, the launch goes straight to the menu
        // rather than a language choice or an advert.
        Drive.startPlainBackend();
        Drive.start(() -> Drive.shows("Gospel One"));
    }

    @After
    public void stop() {
        Drive.stop();
    }

    /**
     * Opens the drawer first so the entry is on screen, then waits up to Drive's 30-second limit
     * for the frame to hold an instance of the screen class, failing with the visible texts
     * otherwise.
     */
    private static void open(String entry, Class<? extends Fragment> screen) {
        Drive.openMenu();
        Drive.tap(entry);
        Drive.until(() -> screen.isInstance(Drive.content()));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        open("Radio", StationFragment.class);
        open("Our Website", WebViewFragment.class);
        // Home comes last: the app already starts on the station list, so only after another
        // screen does this wait show that the entry switched back.
        open("Home", StationsListFragment.class);
    }

    @Test
    public void groupsOpenAndCloseWithTheirChildren() {
        Drive.openMenu();
        // A collapsed group's children are not visible, and shows() skips views that are not
        // visible.
        assertFalse(Drive.shows("Event List"));
        Drive.tap("Events");
        Drive.idle(500);
        assertTrue(Drive.shows("Event List") && Drive.shows("Event Calendar") && Drive.shows("Event Map"));
        Drive.tap("Tools");
        Drive.idle(500);
        assertTrue(Drive.shows("Weather"));
        // Opening Tools has collapsed Events, so only one group stays expanded here.
        assertFalse(Drive.shows("Event List"));
        // A second tap on an expanded group collapses it.
        Drive.tap("Tools");
        Drive.idle(1000);
        assertFalse(Drive.shows("Weather"));
    }

    @Test
    public void toolbarFavouritesButtonShowsTheFavouriteStations() {
        // the first station's star
        Drive.activity.findViewById(R.id.favoriteBtn).performClick();
        Drive.activity.findViewById(R.id.favoritesImg).performClick();
        // "Gospel Two" being absent shows the list is filtered, since only the first station was
        // starred.
        Drive.until(() -> Drive.content() instanceof StationsListFragment && Drive.shows("Gospel One") && !Drive.shows("Gospel Two"));
        // The choice is kept in the "prefs3ds" preferences under "userselection"; "all" is read
        // back only when nothing is stored.
        assertEquals("favorites", Drive.activity.getSharedPreferences("prefs3ds", 0).getString("userselection", "all"));
        // a favourite has its news
        Drive.tap("Gospel One");
        Drive.until(() -> Drive.content() instanceof StationFragment && Drive.shows("Player") && Drive.shows("News"));
    }

    @Test
    public void playerButtonShowsThePopUpPlayerWhichStopsTheRadio() {
        Drive.tap("Gospel One");
        // Drive's step builds and starts AppService from the started service intent, so the player
        // status can turn true.
        Drive.until(() -> Boolean.TRUE.equals(AppService.getPlayerStatus()));
        Drive.activity.findViewById(R.id.playerImg).performClick();
        Drive.until(() -> Drive.activity.findViewById(R.id.popupPlayer).getVisibility() == View.VISIBLE);
        Drive.activity.findViewById(R.id.popupPlayer).findViewById(R.id.playStopBtn).performClick();
        Drive.until(() -> Boolean.FALSE.equals(AppService.getPlayerStatus()));
    }

    @Test
    public void bottomBannerShowsAndCountsClicks() {
        RelativeLayout banner = Drive.activity.findViewById(R.id.admob_layout);
        assertTrue(banner.getLayoutParams().height > 0);
        ImageView image = (ImageView) banner.getChildAt(0);
        image.performClick();
        // Waits for both the backend's "click:18" counter and an intent to another app, since the
        // click is counted and the link opened separately.
        Drive.until(() -> Drive.backend.counters.containsKey("click:18") && !Drive.external.isEmpty());
        Intent view = Drive.external.get(0);
        assertEquals("http://localhost/sponsor.html", view.getDataString());
    }
}
