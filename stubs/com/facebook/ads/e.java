/* Stand-in for the ad SDK, which no registry here serves: no network, no real ads. */
package com.facebook.ads;

import android.content.Context;

/** Interstitial ad: loads at once, and its show draws nothing. */
public class e implements a {
    private g listener;

    public e(Context context, String placementId) {
    }

    public void a(g listener) {
        this.listener = listener;
    }

    public void a() {
        if (listener != null) {
            listener.c(this);
        }
    }

    public void b() {
    }
}
