/* Stand-in for Facebook Audience Network (audience-network-sdk), written for this project: no ad ever fills. */
package com.facebook.ads;

public class AdSettings {

    private AdSettings() {
    }

    /**
     * Does nothing; the SDK marks this device for test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
