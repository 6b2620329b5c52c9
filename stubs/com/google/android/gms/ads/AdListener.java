/* Stand-in for Google Mobile Ads (no ad server here): every load fails, nothing is shown. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() { }

    public void onAdClosed() { }

    public void onAdFailedToLoad(int errorCode) { }
}
