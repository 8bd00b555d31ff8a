/* Stand-in for Facebook Audience Network (audience-network-sdk), written for this project: no ad ever fills. */
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {

    public enum MediaCacheFlag {
        NONE,
        ALL
    }
}
