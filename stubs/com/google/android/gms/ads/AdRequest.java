// Stand-in for Google Mobile Ads' AdRequest (library not served here): an empty request; no ad is
// ever served for it.
package com.google.android.gms.ads;

public final class AdRequest {

    /** The error code every load reports here: the ad server had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
