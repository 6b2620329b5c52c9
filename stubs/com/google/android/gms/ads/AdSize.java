/* Stand-in for Google Mobile Ads (no ad server here): every load fails, nothing is shown. */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
