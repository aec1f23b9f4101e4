// Stand-in for Google Mobile Ads' NativeAdOptions (library not served here): holds no options,
// since no native ad is ever served.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {

        public Builder() {
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
