// Stand-in for Google Mobile Ads' InitializationStatus (library not served here): carries nothing,
// since no ad network is ever started.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
