/* Stand-in for the ad SDK, which no registry here serves: no network, no real ads. */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, i ad, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
