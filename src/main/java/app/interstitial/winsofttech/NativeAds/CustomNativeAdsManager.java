/*
 * Loads native ads for splicing into status lists, trying Facebook's NativeAdsManager first and
 * AdMob's AdLoader when the Facebook load errors while listeners are registered. A static
 * singleton, created by getInstance, holds the loaded ads, a listener list and adsType. The static
 * helpers read that state and return defaults while no instance exists. Registered listeners are
 * told when either network finishes a batch. addNativeAdsInList then uses adsType to insert ad
 * placeholders into a copy of a data list at a fixed spacing. The batch size comes from the
 * number_of_ads_request preference and is cached in a shared constant.
 */
package app.interstitial.winsofttech.NativeAds;

import android.content.Context;
import android.os.Handler;

import app.com.StatusSaver.AppManagers.SharedPreferenceManagerFile;
import app.com.StatusSaver.Models.NearByItemPkg;
import app.com.StatusSaver.Utils.AppConstant;
import app.com.StatusSaver.Utils.Common;
import app.com.StatusSaver.Utils.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class CustomNativeAdsManager {
    /**
     * Stays 0 until a load completes; becomes 2 on a Facebook onAdsLoaded and 1 once AdMob has
     * delivered exactly the requested count. addNativeAdsInList branches on these values.
     */
    private int adsType = 0;
    public NativeAdsManager mNativeAdsManager;
    private String placement_id;
    private Handler handler = new Handler();
    public ArrayList<NativeAdsListener> nativeAdsListeners = new ArrayList<>();
    public ArrayList<UnifiedNativeAd> mAdmobNativeAds = new ArrayList<>();
    /**
     * Set true when refreshAd starts and false when its first AdMob ad arrives.
     */
    public boolean isAdmobLoading = false;
    /**
     * Once any AdMob ad has arrived this stays true; refreshAd and destroyGoogleAd do not reset
     * it.
     */
    public boolean isAdmobLoaded = false;
    public static CustomNativeAdsManager instance;
    private Context applicationContext;
    private Runnable runInMobi;

    public CustomNativeAdsManager(Context applicationContext) {
        this.applicationContext = applicationContext;
        onCreate();
    }

    public void onCreate() {

    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public static CustomNativeAdsManager getApplication() {
        return instance;
    }

    /**
     * The first context passed is kept for the life of the singleton; contexts passed later are
     * ignored.
     */
    public static CustomNativeAdsManager getInstance(Context cx) {
        if (instance == null)
            instance = new CustomNativeAdsManager(cx);

        return instance;
    }

    /**
     * Builds a Facebook manager with the cached placement and count if none exists, but does not
     * start a load on it.
     */
    public static NativeAdsManager getNativeAdsManager() {
        if (instance == null)
            return null;
        if (instance.mNativeAdsManager == null)
            instance.mNativeAdsManager = new NativeAdsManager(instance.getApplicationContext(), instance.getPlacement_id(), instance.getNativeAdsRequestCount());
        return instance.mNativeAdsManager;
    }

    public interface NativeAdsListener {
        void nativeAdsLoaded(NativeAdsManager nativeAdsManager, int adsType);

        void nativeAdsFail();
    }

    /**
     * Once the shared constant is positive, preferences are not read again. An unparsable value
     * gives 3. A stored 0 or negative value is returned once and re-read on the next call, since
     * the cache check needs a value above 0.
     */
    public int getNativeAdsRequestCount() {
        if (AppConstant.NUMBER_OF_ADS_REQUEST > 0)
            return AppConstant.NUMBER_OF_ADS_REQUEST;

        try {
            AppConstant.NUMBER_OF_ADS_REQUEST = Integer.parseInt(SharedPreferenceManagerFile.getInstance(getApplicationContext()).getFromSharedPreference("number_of_ads_request"));
        } catch (Exception e) {
            e.printStackTrace();
            AppConstant.NUMBER_OF_ADS_REQUEST = 3;
        }
        return AppConstant.NUMBER_OF_ADS_REQUEST;
    }

    /**
     * The placement is read once and cached; an empty preference falls back to the fixed default
     * string.
     */
    public String getPlacement_id() {
        if (Common.isEmpty(placement_id)) {
            String tmp = SharedPreferenceManagerFile.getInstance(applicationContext)
                    .getFromSharedPreference("fb_native_id_new");
            if (!Common.isEmpty(tmp))
                placement_id = tmp;
            else
                placement_id = "YOUR_FB_NATIVE_PLACEMENT_ID";
        }

        return placement_id;
    }

    public static void loadNativeAd() {
        if (instance != null)
            instance.loadNativeAds();
    }

    /**
     * Reflects only the Facebook manager; AdMob ads are not considered, and an exception gives
     * false.
     */
    public static boolean isNativeAdsLoaded() {
        boolean isNativeAdLoaded = false;
        try {
            if (instance != null && instance.mNativeAdsManager != null)
                return instance.mNativeAdsManager.isLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNativeAdLoaded;

    }

    public static int getLoadedAdsType() {
        if (instance != null)
            return instance.adsType;

        return 0;

    }

    /**
     * Gates in order: pro users get nothing; installs not from the Play Store go to loadOtherAds;
     * an ad_disable that is empty or "1" stops here. Facebook is tried only when
     * ads_native_enable_new is set and not "0" and NEED_TO_STOP_ADS is off. A manager that is
     * already loaded is kept.
     */
    public void loadNativeAds() {
        if (Common.isProUser(getApplicationContext())) return;
        if (!Common.isInstallFromPlayStore(getApplicationContext())) {
            loadOtherAds();
            return;
        }

        SharedPreferenceManagerFile sh = SharedPreferenceManagerFile.getInstance(applicationContext);
        String ad_disable = sh.getFromSharedPreference("ad_disable");
        if (Common.isEmpty(ad_disable) || ad_disable.equals("1")) {
            return;
        }
        String ads_native_enable_new_admob = sh.getFromSharedPreference("ads_native_enable_new");

        if (!Common.isEmpty(ads_native_enable_new_admob)
                && !ads_native_enable_new_admob.equals("0")) {

            if (Log.NEED_TO_STOP_ADS) return;
            if (mNativeAdsManager != null && mNativeAdsManager.isLoaded())
                return;

            // Each attempt replaces the manager. The isLoaded check just after construction lets
            // listeners be told at once if the SDK already reports ads ready.
            mNativeAdsManager = new NativeAdsManager(getApplicationContext(),
                    getPlacement_id(), getNativeAdsRequestCount());
            if (mNativeAdsManager.isLoaded()) {
                if (Common.isProUser(getApplicationContext())) return;
                Log.i("onAdsLoaded", "FB Native onAdsLoaded::");
                adsType = 2;
                if (nativeAdsListeners != null && nativeAdsListeners.size() > 0) {
                    for (int i = 0; i < nativeAdsListeners.size(); i++)
                        nativeAdsListeners.get(i).nativeAdsLoaded(mNativeAdsManager, adsType);
                }
                return;
            }
            mNativeAdsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
            mNativeAdsManager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {
                    if (Common.isProUser(getApplicationContext())) return;
                    Log.i("onAdsLoaded", "FB Native onAdsLoaded::");

                    adsType = 2;
                    if (nativeAdsListeners != null
                            && nativeAdsListeners.size() > 0) {
                        for (int i = 0, size = nativeAdsListeners.size(); i < size; i++)
                            nativeAdsListeners.get(i).nativeAdsLoaded(mNativeAdsManager, adsType);
                    }
                    AppConstant.sendEvent("Ads", "Native Ads", "Fb Native Load");
                }

                @Override
                public void onAdError(AdError adError) {
                    Log.i("onAdError", "FB Native onAdError::" + adError.getErrorMessage());
                    if (nativeAdsListeners != null
                            && nativeAdsListeners.size() > 0) {
                        AppConstant.sendEvent("Ads", "Native Ads", "Fb Native Fail: " + adError.getErrorCode());
                        // Falls back to AdMob only when someone is listening; with no listeners
                        // the error is only logged.
                        refreshAd();
                    }
                }
            });
        }
    }

    /**
     * The list is a plain ArrayList, so adding the same listener twice makes it get each callback
     * twice.
     */
    public static void addListener(NativeAdsListener nativeAdsListener) {
        if (instance != null) {
            instance.nativeAdsListeners.add(nativeAdsListener);
        }
    }

    public static void removeListener(NativeAdsListener nativeAdsListener) {
        if (instance != null && nativeAdsListener != null) {
            if (instance.nativeAdsListeners != null) {
                instance.nativeAdsListeners.remove(nativeAdsListener);
            }
        }
    }


    /**
     * Pro users get an unchanged copy. Otherwise an ad slot goes before every run of position
     * items. Trace with position 2 and [A,B,C,D,E]: count reaches 2 at C, E, giving
     * [A,B,ad,C,D,ad,E]. With position 0 only one ad is inserted, at the top, since count never
     * returns to 0. The input list is never modified.
     */
    public static ArrayList<NearByItemPkg> addNativeAdsInList(int position, Context context, List<NearByItemPkg> lststatusImages) {
        if (Common.isProUser(context.getApplicationContext())) {
            return new ArrayList<>(lststatusImages);
        }

        ArrayList<NearByItemPkg> newList = new ArrayList<>(lststatusImages);
        int adsType = getLoadedAdsType();
        if (adsType == 2) {
            // The Facebook count only decides whether to insert at all; Facebook slots carry no ad
            // object, so the view layer must pull ads from the manager.
            int countAds = getNativeAdsManager().getUniqueNativeAdCount();

            ArrayList<NearByItemPkg> tmpAllImagesFb = new ArrayList<>();
            if (countAds > 0) {
                int count = 0;
                for (int i = 0; i < newList.size(); i++) {
                    NearByItemPkg imagePkg = null;
                    try {
                        imagePkg = newList.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (count == position) {
                        // An item that is already an ad is reused in place and the loop steps past
                        // it, so repeated calls on an earlier result do not stack ads.
                        if (imagePkg == null || !imagePkg.isAds) {
                            imagePkg = new NearByItemPkg();
                        } else {
                            i++;
                        }
                        imagePkg.adsType = adsType;
                        imagePkg.isAds = true;
                        tmpAllImagesFb.add(imagePkg);
                        Log.i("Ad Loop", "IsAd: true : Count:" + 0 + " :i:" + i + " new count:" + tmpAllImagesFb.size());
                        count = 0;
                    }

                    count++;
                    Log.i("Ad Loop", "IsAd: false : Count:" + count + " :i:" + i + " new count:" + tmpAllImagesFb.size());
                    tmpAllImagesFb.add(newList.get(i));
                }
            }

            if (tmpAllImagesFb.size() > 0) {
                newList.clear();
                newList.addAll(tmpAllImagesFb);
            }
        } else if (adsType == 1) {
            if (getApplication() != null && getApplication().isAdmobLoaded) {
                if (getApplication().mAdmobNativeAds != null && getApplication().mAdmobNativeAds.size() > 0) {
                    ArrayList<UnifiedNativeAd> allads = getApplication().mAdmobNativeAds;
                    int totalAds = allads.size();


                    ArrayList<NearByItemPkg> tmpAllImagesFb = new ArrayList<>();
                    if (totalAds > 0) {

                        int count = 0;
                        int adsShow = 0;
                        for (int i = 0; i < newList.size(); i++) {
                            NearByItemPkg imagePkg = null;
                            try {
                                imagePkg = newList.get(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (count == position) {
                                if (imagePkg == null || !imagePkg.isAds) {
                                    imagePkg = new NearByItemPkg();
                                    imagePkg.isAds = true;
                                    imagePkg.adsType = adsType;

                                    // AdMob slots cycle through the batch. With 3 ads, successive
                                    // slots get ads 0, 1, 2, then 0 again with adsShow reset to 1,
                                    // then 1, and so on.
                                    if (totalAds > adsShow) {
                                        imagePkg.nativeAd1 = allads.get(adsShow);
                                        adsShow++;
                                    } else {
                                        imagePkg.nativeAd1 = allads.get(0);
                                        adsShow = 1;
                                    }
                                } else {
                                    i++;
                                }

                                tmpAllImagesFb.add(imagePkg);
                                Log.i("Ad Loop", "IsAd: true : Count:" + 0 + " :i:" + i + " new count:" + tmpAllImagesFb.size());
                                count = 0;
                            }

                            count++;
                            Log.i("Ad Loop", "IsAd: false : Count:" + count + " :i:" + i + " new count:" + tmpAllImagesFb.size());
                            tmpAllImagesFb.add(newList.get(i));
                        }
                    }

                    if (tmpAllImagesFb.size() > 0) {
                        newList.clear();
                        newList.addAll(tmpAllImagesFb);
                    }
                }

            }


        }

        return newList;

    }


    public static ArrayList<UnifiedNativeAd> getAdmobNativeAds() {
        if (instance != null) {
            return instance.mAdmobNativeAds;
        }
        return new ArrayList<>();
    }

    /**
     * Starts a new AdMob batch: it empties mAdmobNativeAds and requests getNativeAdsRequestCount
     * ads with video starting muted. Each ad arrives separately in the loaded callback.
     */
    public void refreshAd() {

        Common.isInstallFromPlayStore(getApplicationContext());

        mAdmobNativeAds.clear();

        isAdmobLoading = true;

        // The AdMob ad unit id comes from the admob_native_new preference.
        String admob_native_new = SharedPreferenceManagerFile.getInstance(getApplicationContext()).getFromSharedPreference("admob_native_new");

        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
                admob_native_new);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                Log.i("onUnifiedNativeAdLoaded", "mAdmobNativeAds.si:" + mAdmobNativeAds.size());
                Log.i("onUnifiedNativeAdLoaded", "NUMBER_OF_ADS.si:" + getNativeAdsRequestCount());


                if (!isAdmobLoaded) {
                    AppConstant.sendEvent("Ads", "Native Ads", "Admob Native Loaded");
                }
                isAdmobLoaded = true;
                isAdmobLoading = false;
                mAdmobNativeAds.add(unifiedNativeAd);

                // With a count of 3, the first two arrivals are only stored; the third sets
                // adsType to 1 and notifies listeners. If fewer arrive, adsType keeps its earlier
                // value and nobody is notified. Listeners also receive the Facebook manager, which
                // may be null or unloaded here.
                if (mAdmobNativeAds.size() == getNativeAdsRequestCount() ) {
                    adsType = 1;
                }
                if (nativeAdsListeners != null && mAdmobNativeAds.size() >= getNativeAdsRequestCount()) {
                    for (int i = 0, size = nativeAdsListeners.size(); i < size; i++)
                        nativeAdsListeners.get(i).nativeAdsLoaded(mNativeAdsManager, adsType);
                }
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                AppConstant.sendEvent("Ads", "Native Ads", "Admob Native Fail : " + errorCode);
                // On failure control passes to loadOtherAds, whose body in this class is empty.
                loadOtherAds();
            }
        }).build();

        adLoader.loadAds(new AdRequest.Builder().build(), getNativeAdsRequestCount());
    }

    /**
     * Destroys and removes each AdMob ad, logging any exception. isAdmobLoaded and adsType are
     * left as they were, so the AdMob branch of addNativeAdsInList then finds an empty list and
     * returns the copy unchanged.
     */
    public void destroyGoogleAd() {
        try {
            if (mAdmobNativeAds != null) {
                for (int i = 0; i < mAdmobNativeAds.size(); i++) {
                    mAdmobNativeAds.get(i).destroy();
                }
                mAdmobNativeAds.clear();
            }
        } catch (Exception e) {
            Log.logException(e);
        }
    }

    private void loadOtherAds() {

    }

}
