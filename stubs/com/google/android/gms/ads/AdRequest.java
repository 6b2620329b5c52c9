/* Stand-in for Google Mobile Ads (no ad server here): every load fails, nothing is shown. */
package com.google.android.gms.ads;

public class AdRequest {

    /** There is no ad to fill the request with */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        /**
         * The device is ignored; the real builder asks for test ads on it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
