/*
 * Fetches the title an ICY stream is playing and splits it into artist and song at the first " -
 * ". The first call opens the stream and asks for metadata, skips the audio that comes before the
 * first metadata block, and reads that block. The title it finds stays cached for the object's
 * life.
 */
package usa.app.unitedgospelradio.widgets;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the now playing title of an ICY (Shoutcast / Icecast) stream
 */
public class IcyStreamMeta {

    private final URL streamUrl;
    private String streamTitle;

    public IcyStreamMeta(URL streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getArtist() throws IOException {
        String title = getStreamTitle();
        // "Artist - Song" gives artist "Artist" and title "Song". A title with no " - " gives
        // artist "" and the whole text as title.
        int dash = title.indexOf(" - ");
        return dash < 0 ? "" : title.substring(0, dash).trim();
    }

    public String getTitle() throws IOException {
        String title = getStreamTitle();
        int dash = title.indexOf(" - ");
        return dash < 0 ? title.trim() : title.substring(dash + 3).trim();
    }

    private String getStreamTitle() throws IOException {
        // The stream is read once per object, so a newer title needs a new IcyStreamMeta.
        if (streamTitle == null) {
            streamTitle = readStreamTitle();
        }
        return streamTitle;
    }

    private String readStreamTitle() throws IOException {
        URLConnection connection = streamUrl.openConnection();
        // Asking for Icy-MetaData makes the server put a metadata block after every icy-metaint
        // bytes of audio.
        connection.setRequestProperty("Icy-MetaData", "1");
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        connection.connect();
        String metaInt = connection.getHeaderField("icy-metaint");
        if (metaInt == null) {
            connection.getInputStream().close();
            throw new IOException("The stream sends no ICY metadata");
        }
        try (InputStream stream = connection.getInputStream()) {
            // A header value that is not a number throws NumberFormatException.
            skip(stream, Integer.parseInt(metaInt.trim()));
            // The length byte counts 16-byte units, so a byte of 2 means 32 bytes. A length of 0
            // yields "", and end of stream gives -1 * 16, which is negative.
            int length = stream.read() * 16;
            if (length < 0) {
                throw new IOException("The stream ended");
            }
            byte[] block = new byte[length];
            int read = 0;
            // A single read may return fewer bytes than asked, so the loop goes on until the block
            // is full.
            while (read < length) {
                int n = stream.read(block, read, length - read);
                if (n < 0) {
                    throw new IOException("The stream ended");
                }
                read += n;
            }
            // The non-greedy match stops at the first "';", so StreamTitle='A - B'; gives "A - B".
            Matcher m = Pattern.compile("StreamTitle='(.*?)';").matcher(new String(block, "UTF-8"));
            return m.find() ? m.group(1) : "";
        }
    }

    private static void skip(InputStream stream, long count) throws IOException {
        while (count > 0) {
            long n = stream.skip(count);
            // skip may return 0 before the end, so one byte is read to tell a stall from the end
            // of the stream.
            if (n <= 0) {
                if (stream.read() < 0) {
                    throw new IOException("The stream ended");
                }
                n = 1;
            }
            count -= n;
        }
    }
}
