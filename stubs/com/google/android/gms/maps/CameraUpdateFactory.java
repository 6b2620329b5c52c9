/* Stand-in for Google Maps (no Google Play services here): keeps markers, camera and listeners, draws nothing. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    /**
     * Bounds and padding are ignored; the real update fits the camera to them.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate();
    }
}
