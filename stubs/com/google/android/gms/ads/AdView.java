// Stand-in for AdMob's AdView (not served here): an empty banner, a view group with no child, so it
// wraps to no height. No ad is ever filled; it keeps the last request so a test can see that one was made.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
    }

    /** The request of the last loadAd, or null when none was made. */
    public AdRequest getLastRequest() {
        return lastRequest;
    }
}
