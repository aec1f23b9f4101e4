// Stand-in for Google Mobile Ads' UnifiedNativeAd (library not served here): no instance is ever
// made, since no native ad is served.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
