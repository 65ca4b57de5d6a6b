/* Stand-in for the ad SDK, which no registry here serves: no network, no real ads. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/** Native ad: its texts are plain words that mark it as a test ad. */
public class i implements a {
    private j listener;

    public i(Context context, String placementId) {
    }

    public void a(j listener) {
        this.listener = listener;
    }

    /** Loads the ad: it is ready at once and reported to the listener set now. */
    public void i() {
        if (listener != null) {
            listener.c(this);
        }
    }

    public String l() {
        return "Test ad";
    }

    public String m() {
        return "This is a test ad, not a real one.";
    }

    public String n() {
        return "Test";
    }

    public String o() {
        return "No network";
    }

    public String p() {
        return "Sponsored";
    }

    public void a(View adView, MediaView media, AdIconView icon, List<View> clickableViews) {
    }
}
