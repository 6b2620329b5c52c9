/*
 * Follows app startup against the full backend: the first download and the language choice, later
 * starts that reuse stored content, and how the first screen, the switched-off state, the
 * interstitial and the startup advert depend on backend records. Each test changes records and
 * then starts the app again with Drive.start. A changed record is not picked up until newUpdate
 * raises updateId, after stopping any playback. Drive.visited holds the activity names that tests
 * compare against.
 */
package usa.app.unitedgospelradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import usa.app.unitedgospelradio.AboutUs.AboutFragment;
import usa.app.unitedgospelradio.Languages.LanguagesActivity;
import usa.app.unitedgospelradio.News.NewsFragment;
import usa.app.unitedgospelradio.Stations.StationFragment;
import usa.app.unitedgospelradio.Stations.StationsListFragment;
import usa.app.unitedgospelradio.Universal.UniversalFragment;
import usa.app.unitedgospelradio.db.StationsDM;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void backend() throws Exception {
        Drive.startBackend();
    }

    @After
    public void stop() {
        Drive.stop();
    }

    private static void noAdvert() {
        // Removing the banners with catid 17 drops the startup advert, so start conditions reach
        // the menu without waiting for it.
        Drive.records("Banners").removeIf(b -> b.get("catid").equals("17"));
    }

    /** A newer update id; the one station screen's radio is stopped first, or the app would skip the update */
    private static void newUpdate() {
        if (Boolean.TRUE.equals(AppService.getPlayerStatus())) {
            AppService.stopStreaming();
        }
        // updateId is kept as a string, so it is parsed, incremented and written back as a string;
        // for example "5" becomes "6".
        Drive.backend.content.put("updateId", String.valueOf(Integer.parseInt((String) Drive.backend.content.get("updateId")) + 1));
    }

    @Test
    public void firstStartDownloadsEveryModuleThenAsksForTheLanguage() {
        Drive.start(() -> Drive.activity instanceof LanguagesActivity);
        StationsDM stations = new StationsDM(RuntimeEnvironment.getApplication()).open();
        // Both stations are already stored for pt-BR before any language is picked.
        assertEquals(2, stations.getStationsInfo("pt-BR").size());
        stations.close();
        // The language screen lists exactly these two names, in this order.
        assertEquals(Arrays.asList("English", "Português"), Drive.texts());

        Drive.tap("Português");
        Drive.until(() -> Drive.activity instanceof MenuActivity && Drive.shows("Gospel Um"));
        assertTrue(Drive.content() instanceof StationsListFragment);
        assertTrue(Drive.shows("Gospel Dois"));
    }

    @Test
    public void languageChangesFromTheMenu() {
        Drive.start(() -> Drive.activity instanceof LanguagesActivity);
        Drive.tap("English");
        Drive.until(() -> Drive.shows("Gospel One"));

        Drive.openMenu();
        Drive.tap("Languages");
        Drive.until(() -> Drive.activity instanceof LanguagesActivity);
        Drive.tap("Português");
        Drive.until(() -> Drive.activity instanceof MenuActivity && Drive.shows("Gospel Um"));
        Drive.openMenu();
        // The menu labels switch too, so the Languages item now reads Idiomas.
        assertTrue(Drive.shows("Idiomas"));
    }

    @Test
    public void firstScreenFollowsTypeAndPlan() {
        Drive.englishOnly();
        noAdvert();
        Drive.start(() -> Drive.activity instanceof MenuActivity && Drive.content() instanceof StationsListFragment);

        Map<String, Object> second = Drive.records("Stations").get(1);
        // Setting state 0 with a new modifiedAt takes the second station out, and with one station
        // left the app opens it directly instead of the list.
        second.put("state", 0);
        second.put("modifiedAt", 1764633600L);
        newUpdate();
        Drive.start(() -> Drive.activity instanceof MenuActivity && Drive.content() instanceof StationFragment);

        // applicationType picks the first screen: News and Universal open their own fragments.
        Drive.backend.content.put("applicationType", "News");
        newUpdate();
        Drive.start(() -> Drive.activity instanceof MenuActivity && Drive.content() instanceof NewsFragment);

        Drive.backend.content.put("applicationType", "Universal");
        newUpdate();
        Drive.start(() -> Drive.activity instanceof MenuActivity && Drive.content() instanceof UniversalFragment);

        // Back on Radio with both stations at state 0, there is no station to show, and the first
        // screen is About.
        Drive.backend.content.put("applicationType", "Radio");
        Map<String, Object> first = Drive.records("Stations").get(0);
        first.put("state", 0);
        first.put("modifiedAt", 1764633600L);
        newUpdate();
        Drive.start(() -> Drive.activity instanceof MenuActivity && Drive.content() instanceof AboutFragment);
    }

    @Test
    public void laterStartsUseTheStoredContent() {
        Drive.englishOnly();
        noAdvert();
        Drive.start(() -> Drive.shows("Gospel One"));

        // changed content without a newer update id is not downloaded
        Map<String, Object> station = Drive.records("Stations").get(0);
        ((Map<String, Object>) station.get("title")).put("en-GB", "Gospel One Renamed");
        // modifiedAt changes as well, but without newUpdate the stored title is kept.
        station.put("modifiedAt", 1764633600L);
        Drive.start(() -> Drive.activity instanceof MenuActivity && Drive.shows("Gospel One"));
        assertTrue(!Drive.shows("Gospel One Renamed"));

        // a server failing its update check: the app starts on the content it has
        Object updateId = Drive.backend.content.put("updateId", "broken");
        Drive.start(() -> Drive.activity instanceof MenuActivity && Drive.shows("Gospel One"));
        Drive.backend.content.put("updateId", updateId);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network the app starts from its database, which still lists both
        // stations.
        Drive.start(() -> Drive.activity instanceof MenuActivity && Drive.shows("Gospel Two"));
    }

    @Test
    public void switchedOffAppShowsOnlyTheOutOfServiceScreen() {
        Drive.records("AdministratorArea").get(0).put("activeapp", "no");
        Drive.start(() -> Drive.activity instanceof OutOfServiceActivity && Drive.shows("We will be back soon."));
        // Idling two seconds leaves time for any later screen, so visited must still hold only the
        // out-of-service activity.
        Drive.idle(2000);
        assertEquals(Arrays.asList("OutOfServiceActivity"), Drive.visited);
    }

    @Test
    public void interstitialWithNoAdGoesOnToTheMenu() {
        Drive.englishOnly();
        Map<String, Object> admin = Drive.records("AdministratorArea").get(0);
        admin.put("enableinterstitial", "yes");
        // Interstitials are switched on with this ad unit, and with no ad shown the app must pass
        // through InterstitialActivity to the menu.
        admin.put("interstitial", "ca-app-pub-0000000000000000/0000000000");
        Drive.start(() -> Drive.activity instanceof MenuActivity);
        assertEquals(Arrays.asList("InterstitialActivity", "MenuActivity"), Drive.visited);
    }

    @Test
    public void startupAdvertShowsForItsTimeAndCountsImpressionsAndClicks() {
        Drive.englishOnly();
        Drive.start(() -> Drive.activity instanceof SplashScreenActivity);
        long shown = System.currentTimeMillis();
        Drive.until(() -> Drive.activity instanceof MenuActivity);
        // The splash must stay up at least 4000 ms, and banners 17 and 18 each record exactly one
        // impression.
        assertTrue(System.currentTimeMillis() - shown >= 4000);
        assertEquals(1, (int) Drive.backend.counters.get("impression:17"));
        assertEquals(1, (int) Drive.backend.counters.get("impression:18"));

        Drive.start(() -> Drive.activity instanceof SplashScreenActivity);
        // A second start shows the advert again; tapping it counts a click for banner 17 and opens
        // its link in an external ACTION_VIEW intent.
        Drive.activity.findViewById(R.id.splashImage).performClick();
        Drive.until(() -> Drive.backend.counters.containsKey("click:17") && !Drive.external.isEmpty());
        Intent view = Drive.external.get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/advert.html", view.getDataString());
    }
}
