/* Stand-in for the ad SDK, which no registry here serves: no network, no real ads. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/** Banner: a plain grey box of the banner's height. */
public class AdView extends TextView implements a {
    private c listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setText("Test banner");
        setBackgroundColor(Color.LTGRAY);
        setHeight((int) (size.height * context.getResources().getDisplayMetrics().density));
    }

    public void setAdListener(c listener) {
        this.listener = listener;
    }

    public void a() {
        if (listener != null) {
            listener.c(this);
        }
    }
}
