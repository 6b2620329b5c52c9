package usa.app.unitedgospelradio.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import usa.app.unitedgospelradio.Drive;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Before
    public void backend() throws Exception {
        Drive.startBackend();
    }

    @After
    public void stop() {
        Drive.backend.stop();
    }

    @Test
    public void icyMetadataGivesArtistAndTitleOrFails() throws Exception {
        IcyStreamMeta meta = new IcyStreamMeta(new URL("http://localhost/stream/2.mp3"));
        assertEquals("Old Hymnal", meta.getArtist());
        assertEquals("Amazing Grace", meta.getTitle());
        try {
            new IcyStreamMeta(new URL("http://localhost/index.html")).getArtist();
            fail("a page without ICY metadata has no title");
        } catch (IOException expected) {
        }
    }

    @Test
    public void retrieverReturnsTheBodyOrNothing() throws Exception {
        assertEquals("{\"0\":\"http://localhost/\"}", JSONRetriever.mainGet("http://localhost/domain.php"));
        assertNull(JSONRetriever.mainGet("http://localhost/missing.php"));
        try {
            JSONRetriever.main("http://localhost/parser/ingest.php", "give_permission=wrong");
            fail("a refused request has no body");
        } catch (IOException expected) {
        }
    }

    @Test
    public void shortLinkResolvesBackOrTheLongLinkIsKept() throws Exception {
        String link = "https://play.google.com/store/apps/details?id=usa.app.unitedgospelradio";
        String shortLink = TinyUrl.getTinyUrl(link);
        assertTrue(shortLink, shortLink.startsWith("http://tinyurl.com/"));
        Drive.backend.stop();
        assertEquals(link, TinyUrl.getTinyUrl(link));
        Drive.startBackend();
    }

    @Test
    public void blurSpreadsEdgesAndKeepsPlainColours() {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                bitmap.setPixel(x, y, x < 10 ? Color.BLACK : Color.WHITE);
            }
        }
        Bitmap blurred = new GaussianFastBlur().blur(3, bitmap);
        assertEquals(Color.BLACK, blurred.getPixel(0, 10));
        assertEquals(Color.WHITE, blurred.getPixel(19, 10));
        int edge = Color.red(blurred.getPixel(10, 10));
        assertTrue(String.valueOf(edge), edge > 0 && edge < 255);
    }
}
