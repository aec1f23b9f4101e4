// Stand-in for Google Mobile Ads' InterstitialAd (library not served here): never loaded, so
// isLoaded() is false, show() does nothing and each load reports "no fill" to the listener.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports the failure later, to whichever listener is set by then. */
    public void loadAd(AdRequest adRequest) {
        NoFill.report(() -> adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    /** There is never an ad to show. */
    public void show() {
    }
}
