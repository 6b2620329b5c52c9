/* Stand-in for Google Maps (no Google Play services here): keeps markers, camera and listeners, draws nothing. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        // Drops the bitmap; the real factory keeps it as the icon.
        return new BitmapDescriptor();
    }
}
