package usa.app.unitedgospelradio.widgets;

import java.io.IOException;
import java.net.URLEncoder;

public class TinyUrl {

    /**
     * @return the short link of the url from the URL shortener, or the url itself when that fails
     */
    public static String getTinyUrl(String url) {
        try {
            String shortUrl = JSONRetriever.mainGet("http://tinyurl.com/api-create.php?url=" + URLEncoder.encode(url, "UTF-8"));
            // An answer counts only when it starts with http once trimmed.
            if (shortUrl != null && shortUrl.trim().startsWith("http")) {
                return shortUrl.trim();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return url;
    }
}
