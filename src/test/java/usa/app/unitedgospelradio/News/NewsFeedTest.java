/*
 * Checks NewsFragment.parseFeed on a two-item RSS string. The first item carries every field, and
 * the second has only a title and a date that cannot be parsed. The boolean flag decides whether
 * dates are kept at all. It also checks that nested elements, null input and text that is not a
 * feed neither break the parse nor invent items.
 */
package usa.app.unitedgospelradio.News;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    /**
     * The first item fills the title, link, CDATA description, content:encoded, comments and an
     * enclosure url. The second has no link and an unparsable pubDate, so both empty-string
     * fallbacks are exercised.
     */
    private static final String FEED = "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel><title>t</title>"
            + "<item><title>One</title><link>http://localhost/1</link><description><![CDATA[<p>d</p>]]></description>"
            + "<content:encoded><![CDATA[<p>c</p>]]></content:encoded><pubDate>Mon, 01 Dec 2025 10:00:00 +0000</pubDate>"
            + "<comments>c-1</comments><enclosure url=\"http://localhost/1.png\" type=\"image/png\"/></item>"
            + "<item><title>Two</title><pubDate>not a date</pubDate></item></channel></rss>";

    @Test
    public void feedItemsKeepTheirFieldsAndDatesOnlyWhenShown() {
        ArrayList<NewsItem> items = NewsFragment.parseFeed(FEED, true);
        assertEquals(2, items.size());
        NewsItem one = items.get(0);
        assertEquals("One", one.getTitle());
        assertEquals("http://localhost/1", one.getLink());
        assertEquals("<p>d</p>", one.getDescription());
        assertEquals("<p>c</p>", one.getContentEncoded());
        assertEquals("c-1", one.getComments());
        assertEquals("http://localhost/1.png", one.getImage());
        // The message argument prints the formatted date if the year check fails; the exact date
        // format is not pinned down.
        assertTrue(one.getCdate(), one.getCdate().contains("2025"));
        assertEquals("", items.get(1).getCdate());
        assertEquals("", items.get(1).getLink());

        // With the flag false, even a valid pubDate yields an empty date string.
        assertEquals("", NewsFragment.parseFeed(FEED, false).get(0).getCdate());
        // an element holding other elements takes no item away
        String grouped = FEED.replace("<comments>c-1</comments>", "<media:group><media:content url=\"http://localhost/1.mp4\"/></media:group>");
        assertEquals(2, NewsFragment.parseFeed(grouped, true).size());
        // Both null input and broken HTML give an empty list rather than an exception.
        assertEquals(0, NewsFragment.parseFeed(null, true).size());
        assertEquals(0, NewsFragment.parseFeed("<html><body>not a feed", true).size());
    }
}
