/* Stand-in for Facebook Audience Network (audience-network-sdk), written for this project: no ad ever fills. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {
    private Listener listener;

    /**
     * Ignores its arguments; the SDK asks for up to count ads.
     */
    public NativeAdsManager(Context context, String placementId, int count) {
    }

    // Never fills. The listener is read when the posted runnable runs, so one set after loadAds still hears NO_FILL.
    public void loadAds(NativeAdBase.MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdError(AdError.NO_FILL);
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public NativeAd nextNativeAd() {
        return null;
    }

    public int getUniqueNativeAdCount() {
        return 0;
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
