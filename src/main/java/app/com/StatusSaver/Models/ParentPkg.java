/*
 * Base model carrying ad placeholder fields shared by list items.
 */
package app.com.StatusSaver.Models;

import java.io.Serializable;

public class ParentPkg implements IModel, Serializable {
    /**
     * Marks an item as an ad slot rather than content.
     */
    public boolean isAds = false;
    public Object nativeAd1;
    public int adsType;

    public Object getNativeAd1() {
        return nativeAd1;
    }

    public void setNativeAd1(Object nativeAd1) {
        this.nativeAd1 = nativeAd1;
    }

    public int getAdsType() {
        return adsType;
    }


}
