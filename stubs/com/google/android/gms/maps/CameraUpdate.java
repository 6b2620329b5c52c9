/* Stand-in for Google Maps (no Google Play services here): keeps markers, camera and listeners, draws nothing. */
package com.google.android.gms.maps;

/** A camera move */
public class CameraUpdate {
}
