/* Stand-in for Google Mobile Ads (no ad server here): a banner that never loads, nothing is shown. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty banner: it never loads */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { }

    public void setAdSize(AdSize adSize) { }

    /**
     * Nothing is requested or shown, unlike the real banner.
     */
    public void loadAd(AdRequest request) { }
}
