package usa.app.unitedgospelradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import usa.app.unitedgospelradio.Rate.RateActivity;
import usa.app.unitedgospelradio.RecentlyPlayed.RecentlyPlayedFragment;
import usa.app.unitedgospelradio.Stations.StationFragment;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {

    @Before
    public void start() throws Exception {
        Drive.startPlainBackend();
        Drive.backend.content.put("songSeconds", 3600);
        Drive.start(() -> Drive.shows("Gospel One"));
        Drive.tap("Gospel One");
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
            Notification n = shadowOf(notifications).getNotification(1);
            return n != null && "Grace Choir".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    && "Morning Light".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        });

        Drive.openMenu();
        Drive.tap("Recently Played");
        Drive.until(() -> Drive.content() instanceof RecentlyPlayedFragment && Drive.shows("Grace Choir") && Drive.shows("Gospel One"));
        Drive.activity.findViewById(R.id.searchBtn).performClick();
        Drive.until(() -> !Drive.external.isEmpty());
        assertEquals("https://www.youtube.com/results?search_query=Grace%20Choir%20-%20Morning%20Light", Drive.external.get(0).getDataString());
        Drive.activity.findViewById(R.id.shareBtn).performClick();
        Drive.until(() -> Drive.external.size() > 1);
        Intent share = Drive.external.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Grace Choir - Morning Light\nGoogle Play: http://tinyurl.com/"));
    }

    @Test
    public void songIsRatedOnceADayAndTopRatedListsTheVotes() {
        Drive.activity.findViewById(R.id.rateButton).performClick();
        Drive.until(() -> Drive.activity instanceof RateActivity && Drive.shows("Grace Choir - Morning Light"));
        RatingBar stars = Drive.activity.findViewById(R.id.ratingBar);
        stars.setRating(3);
        HorizontalBarChart chart = Drive.activity.findViewById(R.id.hbarchart);
        Drive.until(() -> chart.getData() != null);
        BarDataSet votes = (BarDataSet) chart.getData().getDataSetByIndex(0);
        assertEquals(3, votes.getEntries().size());
        assertTrue(Drive.shows("4.00"));
        Drive.activity.finish();

        Drive.until(() -> Drive.activity instanceof MenuActivity);
        Drive.activity.findViewById(R.id.rateButton).performClick();
        Drive.until(() -> "You have already voted for this song today.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        Drive.tap("Top Rated");
        Drive.until(() -> Drive.shows("By rate") && Drive.shows("By votes") && Drive.shows("Hope Singers"));
    }
}
