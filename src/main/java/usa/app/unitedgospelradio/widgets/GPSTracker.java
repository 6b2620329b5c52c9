/*
 * Reads the device position once, when the object is built, from the last fix the network provider
 * knows or else the GPS provider. The getters give that fix, or 0 when there is none, and
 * canGetLocation tells the two cases apart. showSettingsAlert offers to open the location
 * settings, and a new object is needed to read the position again afterwards.
 */
package usa.app.unitedgospelradio.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import usa.app.unitedgospelradio.AppService;

/**
 * The device position, from the last location the network or GPS provider knows
 */
public class GPSTracker {

    private final Context mContext;
    private Location location;

    public GPSTracker(Context context) {
        mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // The network provider comes first, and GPS is asked only when the network gave no
            // location.
            for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (location == null && locationManager.isProviderEnabled(provider)) {
                    // A provider can be on and still return null here, and then the next provider
                    // is tried.
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            // Without location permission the lookup throws SecurityException, which leaves no
            // location, so canGetLocation returns false.
            location = null;
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        // 0 is also a real coordinate, so callers should check canGetLocation first.
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * Asks the user to turn the location on in the device settings
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle(AppService.nogps)
                .setMessage(AppService.gpsdisabled)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
