// Part of the Google Mobile Ads stand-in (library not served here): how every ad load ends.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers a load the way a server with no ad would: later, on the main looper, with no fill. */
final class NoFill {

    /** Gives the listener that a load reports to at the time the answer arrives. */
    interface Target {
        AdListener listener();
    }

    private NoFill() {
    }

    static void report(final Target target) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = target.listener();
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
