package usa.app.unitedgospelradio.widgets;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Opens icy:// urls: an ICY stream is served over HTTP on the same host, port and file
 */
public class IcyURLStreamHandler extends URLStreamHandler {

    @Override
    protected int getDefaultPort() {
        // Used when an icy url has no port.
        return 80;
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        // Keeps the host, the port (or -1 for http's default) and the file with its query.
        return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
    }
}
