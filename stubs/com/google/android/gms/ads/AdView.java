/* Stand-in for Google Mobile Ads (play-services-ads), written for this project: no ad ever fills. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

// A plain empty view: the app sets no listener on it, so a load that never fills tells no one.
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Requests nothing, unlike the SDK view.
     */
    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
