/*
 * Reports whether the device has a connected network right now, using the application context from
 * App.
 */
package usa.app.unitedgospelradio.widgets;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import usa.app.unitedgospelradio.App;

public class InternetAvailability {

    /**
     * @return true when the device has an active, connected network
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // no network.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
