package usa.app.unitedgospelradio.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StationsDMTest {

    @Test
    public void storesStationsAndReadsThoseOfOneLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        new DBAdapter(context).open().close();
        StationsDM stations = new StationsDM(context).open();
        stations.manageEntry(0, "1", "100", "Gospel One", "moto", "Main", "http://localhost/stream/1", "mp3",
                "", "", "", "logo.png", "1", "", "", "", "", "yes", "yes", "en-GB");
        stations.manageEntry(0, "1", "100", "Gospel Um", "lema", "Principal", "http://localhost/stream/1", "mp3",
                "", "", "", "logo.png", "1", "", "", "", "", "yes", "yes", "pt-BR");
        stations.manageEntry(1, "1", "101", "Gospel One FM", "moto", "Main", "http://localhost/stream/1", "mp3",
                "", "", "", "logo.png", "1", "", "", "", "", "yes", "yes", "en-GB");
        ArrayList<HashMap<String, String>> english = stations.getStationsInfo("en-GB");
        stations.close();

        assertEquals(1, english.size());
        assertEquals("Gospel One FM", english.get(0).get("name"));
        assertEquals("http://localhost/stream/1", english.get(0).get("streaminglink"));
    }
}
