// Stand-in for Google Mobile Ads' AdView (library not served here): an empty banner box; no ad is
// ever loaded, and each load reports "no fill" to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports the failure later, to whichever listener is set by then (callers set it after). */
    public void loadAd(AdRequest adRequest) {
        NoFill.report(() -> destroyed ? null : adListener);
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
