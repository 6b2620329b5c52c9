/*
 * Drives the app from the station list into the first station and follows what the now-playing
 * song feeds: the cover art, the player notification, the recently played list with its search and
 * share actions, and the rating screen with its top-rated lists. Setup makes the backend hold each
 * song for an hour, so the shown song stays fixed until a test shortens it. The rating test also
 * checks the once-a-day vote limit and that a refresh without a network stops its spinner.
 */
package usa.app.unitedgospelradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import usa.app.unitedgospelradio.Rate.RateActivity;
import usa.app.unitedgospelradio.RecentlyPlayed.RecentlyPlayedFragment;
import usa.app.unitedgospelradio.Stations.StationFragment;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class NowPlayingTest {

    @Before
    public void start() throws Exception {
        Drive.startPlainBackend();
        // A songSeconds of 3600 keeps Grace Choir - Morning Light current for the whole test; the
        // first test lowers it to 3 to move on to the next song.
        Drive.backend.content.put("songSeconds", 3600);
        Drive.start(() -> Drive.shows("Gospel One"));
        Drive.tap("Gospel One");
        // Waiting for both the artist and the song fields means metadata has arrived, not only
        // that the fragment is shown.
        Drive.until(() -> Drive.content() instanceof StationFragment && text(R.id.metaArtist).equals("Grace Choir") && text(R.id.metaSong).equals("Morning Light"));
    }

    private static String text(int id) {
        return ((TextView) Drive.activity.findViewById(id)).getText().toString();
    }

    @After
    public void stop() {
        Drive.stop();
    }

    @Test
    public void songShowsWithItsCoverInTheNotificationAndInRecentlyPlayed() {
        Drive.until(() -> "http://localhost/images/cover1.png".equals(AppService.coverArtImage));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Drive.until(() -> {
            // Notification id 1 is the player's; its title must be the artist and its text the
            // song.
            Notification n = shadowOf(notifications).getNotification(1);
            return n != null && "Grace Choir".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    && "Morning Light".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        });

        Drive.openMenu();
        Drive.tap("Recently Played");
        Drive.until(() -> Drive.content() instanceof RecentlyPlayedFragment && Drive.shows("Grace Choir") && Drive.shows("Gospel One"));
        Drive.activity.findViewById(R.id.searchBtn).performClick();
        Drive.until(() -> !Drive.external.isEmpty());
        // The expected query encodes spaces as %20, while the top-rated search expected later
        // keeps them raw.
        assertEquals("https://www.youtube.com/results?search_query=Grace%20Choir%20-%20Morning%20Light", Drive.external.get(0).getDataString());
        Drive.activity.findViewById(R.id.shareBtn).performClick();
        Drive.until(() -> Drive.external.size() > 1);
        // The share button sends a chooser, so the real share intent with its text sits in the
        // chooser's EXTRA_INTENT.
        Intent share = Drive.external.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Grace Choir - Morning Light\nGoogle Play: http://tinyurl.com/"));

        // the next song of the same artist is taken too
        ((Map<String, Object>) Drive.backend.content.get("playlists")).put("1", Arrays.asList("Grace Choir - Morning Light", "Grace Choir - Evening Star"));
        Drive.backend.content.put("songSeconds", 3);
        // returnSong reports the current title, which changes once the shortened song ends.
        Drive.until(() -> "Evening Star".equals(AppService.returnSong()));
    }

    /** The user's touch on the view, down and up at that share of its width */
    private static void touch(View view, float share) {
        // Both events share one down time and the up is stamped 100 ms later, so the view sees a
        // single tap at that x position.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() * share, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void songIsRatedOnceADayAndTopRatedListsTheVotes() {
        Drive.activity.findViewById(R.id.rateButton).performClick();
        Drive.until(() -> Drive.activity instanceof RateActivity && Drive.shows("Grace Choir - Morning Light"));
        RatingBar stars = Drive.activity.findViewById(R.id.ratingBar);
        // A tap just past the middle of the bar picks a rating; the chart is then expected to hold
        // three entries and the screen to show 4.00 as the average.
        touch(stars, 0.55f);
        HorizontalBarChart chart = Drive.activity.findViewById(R.id.hbarchart);
        Drive.until(() -> chart.getData() != null);
        BarDataSet votes = (BarDataSet) chart.getData().getDataSetByIndex(0);
        assertEquals(3, votes.getEntries().size());
        assertTrue(Drive.shows("4.00"));
        // the average shown is not sent as a vote
        Drive.idle(1000);
        assertEquals(Integer.valueOf(1), Drive.backend.counters.get("rate"));
        Drive.activity.finish();

        Drive.until(() -> Drive.activity instanceof MenuActivity);
        Drive.activity.findViewById(R.id.rateButton).performClick();
        // Back on the menu, rating the same song again is refused with this toast.
        Drive.until(() -> "You have already voted for this song today.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // other listeners vote for another song, most voted and least rated
        List<Map<String, Object>> seeded = ReflectionHelpers.getField(Drive.backend, "votes");
        for (int i = 0; i < 4; i++) {
            Map<String, Object> vote = new HashMap<>(seeded.get(0));
            vote.put("artist", "Joy Band");
            vote.put("song", "New Day");
            vote.put("deviceToken", "listener-" + i);
            vote.put("rate", 2);
            seeded.add(vote);
        }
        Drive.tap("Top Rated");
        Drive.until(() -> Drive.shows("By rate") && Drive.shows("By votes") && Drive.shows("Hope Singers") && Drive.shows("Joy Band"));
        // a song tapped in the list by rate is the one looked for, whatever the list by votes holds
        Drive.tap("Joy Band");
        Drive.until(() -> !Drive.external.isEmpty());
        assertEquals("https://www.youtube.com/results?search_query=Joy Band - New Day", Drive.external.get(0).getDataString());

        // a pull to refresh with no network ends
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the refresh handler must still clear the spinner.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SwipeRefreshLayout refresh = Drive.activity.findViewById(R.id.swipeRefreshLayout);
        refresh.setRefreshing(true);
        // The listener is read from the layout's mListener field and called directly, because
        // setRefreshing(true) alone does not fire onRefresh.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        Drive.idle(500);
        assertFalse(refresh.isRefreshing());
    }
}
