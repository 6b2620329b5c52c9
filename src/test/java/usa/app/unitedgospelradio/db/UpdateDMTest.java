package usa.app.unitedgospelradio.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateDMTest {

    @Test
    public void updateKeepsOnlyTheLastCheck() {
        Context context = RuntimeEnvironment.getApplication();
        new DBAdapter(context).open().close();
        UpdateDM update = new UpdateDM(context).open();
        assertEquals("0", update.getUpdateId());
        assertEquals("", update.getApplicationType().get("type"));
        update.createEntry("1", "Radio", "Network", "{\"0\":\"en-GB\"}");
        update.createEntry("2", "News", "Single", "{\"0\":\"en-GB\"}");
        assertEquals("2", update.getUpdateId());
        HashMap<String, String> app = update.getApplicationType();
        update.close();
        assertEquals("News", app.get("type"));
        assertEquals("Single", app.get("plan"));
    }

    @Test
    public void universalInfoIsPerLanguageWithDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        new DBAdapter(context).open().close();
        UniversalDM universal = new UniversalDM(context).open();
        assertEquals("no", universal.getInfo("en-GB").get("enablesocial"));
        assertEquals("0", universal.getEntryDate());
        universal.manageEntry(0, "1", "100", "en-GB", "Visit", "http://localhost/en", "yes", "geo:0,0", "yes", "no", "icons/web.png", "1", "a@b", "1,2", "1", "2");
        universal.manageEntry(0, "1", "100", "pt-BR", "Visite", "http://localhost/pt", "yes", "geo:0,0", "yes", "no", "icons/web.png", "1", "a@b", "1,2", "1", "2");
        universal.manageEntry(1, "1", "101", "pt-BR", "Visite já", "http://localhost/pt", "yes", "geo:0,0", "yes", "no", "icons/web.png", "1", "a@b", "1,2", "1", "2");
        HashMap<String, String> english = universal.getInfo("en-GB");
        HashMap<String, String> portuguese = universal.getInfo("pt-BR");
        assertEquals("101", universal.getEntryDate());
        universal.close();
        assertEquals("Visit", english.get("title"));
        assertEquals("yes", english.get("enablesocial"));
        assertEquals("icons/web.png", english.get("image"));
        assertEquals("Visite já", portuguese.get("title"));
    }
}
