/*
 * Tests the Charts, Program and Producers tabs of station 1 against records set up so that some
 * belong only to station 12, checking that each tab filters by station. Charts play their video,
 * the program shows today's weekday and what is on air, and programs and producers both open a
 * NewsItemActivity.
 */
package usa.app.unitedgospelradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import usa.app.unitedgospelradio.News.NewsItem;
import usa.app.unitedgospelradio.News.NewsItemActivity;
import usa.app.unitedgospelradio.Stations.StationFragment;

@RunWith(RobolectricTestRunner.class)
public class ProgramTest {

    @Before
    public void start() throws Exception {
        Drive.startPlainBackend();
        // a program of both stations, and a chart, program and producer of a station 12, not of station 1
        Drive.records("Program").get(0).put("stations", "1,2");
        Drive.add(Drive.records("Charts"), "online_id", "4", "song", "Far Away", "stations", "12");
        Drive.add(Drive.records("Program"), "online_id", "3", "title", "Night Owls", "shortdescription", "Late hours", "stations", "12");
        Drive.add(Drive.records("Producers"), "online_id", "3", "title", "Guest DJ", "stations", "12");
        Drive.start(() -> Drive.shows("Gospel One"));
        Drive.tap("Gospel One");
        Drive.until(() -> Drive.content() instanceof StationFragment && Drive.shows("Player"));
    }

    @After
    public void stop() {
        Drive.stop();
    }

    @Test
    public void chartsListTheStationsSongsAndPlayTheirVideo() {
        Drive.tap("Charts");
        Drive.until(() -> Drive.shows("Morning Light") && Drive.shows("River of Peace"));
        assertFalse(Drive.shows("Higher Ground"));
        assertFalse(Drive.shows("Far Away"));
        // The chart's play button opens its video URL through an external intent.
        Drive.activity.findViewById(R.id.playBtn).performClick();
        Drive.until(() -> !Drive.external.isEmpty());
        assertEquals("http://localhost/videos/1", Drive.external.get(0).getDataString());
    }

    @Test
    public void programShowsTodaysScheduleAndWhatIsOnAir() {
        Drive.until(() -> Drive.shows("Now on air") && Drive.shows("Gospel All Day"));
        Drive.tap("Program");
        // The header must show today's full weekday name in the device locale, as the EEEE pattern
        // formats it.
        Drive.until(() -> Drive.shows(new SimpleDateFormat("EEEE").format(new Date())) && Drive.shows("Non-stop praise"));
        // Night Owls carries this description but belongs only to station 12.
        assertFalse(Drive.shows("Late hours"));
        Drive.tap("Non-stop praise");
        Drive.until(() -> Drive.activity instanceof NewsItemActivity && Drive.shows("Gospel All Day"));
    }

    @Test
    public void producersOpenTheirPages() {
        Drive.tap("Producers");
        Drive.until(() -> Drive.shows("Pastor John"));
        assertFalse(Drive.shows("Guest DJ"));
        Drive.tap("Pastor John");
        Drive.until(() -> Drive.activity instanceof NewsItemActivity && Drive.shows("Pastor John"));
        // The producer's data travel as a serializable list extra, whose first NewsItem carries
        // the author image.
        ArrayList<?> list = (ArrayList<?>) Drive.activity.getIntent().getSerializableExtra("list");
        assertEquals("http://localhost/images/author1.png", ((NewsItem) list.get(0)).getImage());
    }
}
