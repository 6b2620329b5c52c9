/*
 * Sends HTTP requests with 15-second timeouts and reads the whole answer as UTF-8 text. main POSTs
 * form data and passes IOExceptions on, while mainGet swallows them and returns null. Both read
 * through read(), which disconnects when it ends.
 */
package usa.app.unitedgospelradio.widgets;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSONRetriever {

    /**
     * POSTs the form data to the url
     * @return the body of the answer, or null when there is none
     */
    public static String main(String url, String data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // Enabling output makes HttpURLConnection send a POST. data must already be URL-encoded.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = connection.getOutputStream()) {
            os.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            // read() would disconnect later but is never reached here, so a failed write
            // disconnects before rethrowing.
            connection.disconnect();
            throw e;
        }
        return read(connection);
    }

    /**
     * GETs the url
     * @return the body of the answer, or null when there is none
     */
    public static String mainGet(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            return read(connection);
        } catch (IOException e) {
            // A null result from mainGet means either a failure or an empty body.
            e.printStackTrace();
            return null;
        }
    }

    private static String read(HttpURLConnection connection) throws IOException {
        // An error status makes getInputStream throw IOException, and the finally block still
        // disconnects.
        try (InputStream is = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            // An empty body returns null, not "".
            return body.size() > 0 ? body.toString("UTF-8") : null;
        } finally {
            connection.disconnect();
        }
    }
}
