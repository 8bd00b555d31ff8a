/* Stand-in for Facebook Audience Network (audience-network-sdk), written for this project: no ad ever fills. */
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    /**
     * Does nothing; the SDK registers these views for clicks and impressions.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
    }
}
