/*
 * Wraps a single Facebook Audience Network interstitial behind a lazily created static singleton,
 * loading it on demand and showing it only when a shared time-or-click throttle allows.
 * loadFbInterstitialAd builds the ad and its listener config, then loadAd checks several
 * preference and install gates before requesting from the network. showInterstitial stores a
 * pending redirect (intent, operation id, finish flag). If the ad is shown, its dismissal calls
 * redirectToScreen; if it is skipped, redirectToScreen is called directly. That method hands the
 * redirect to the listener, fires the optional close listener, requests the next ad and clears the
 * pending values. The static click_count and last_time_to_view are shared by every instance;
 * showing an ad or starting a new load resets them.
 */
package app.interstitial.winsofttech;

import android.app.Activity;
import android.content.Intent;

import app.com.StatusSaver.AppManagers.SharedPreferenceManagerFile;
import app.com.StatusSaver.StatusSaverApplication;
import app.com.StatusSaver.Utils.AppConstant;
import app.com.StatusSaver.Utils.Common;
import app.com.StatusSaver.Utils.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Calendar;

public class InterstitialFbAdsCustom {
    private boolean needToDisplayAd, needToShowAdEveryTime;
    /**
     * -1 marks "no pending operation"; redirectToScreen puts it back to -1 after each redirect.
     */
    private int operationId = -1;
    private InterStitialListner listner;
    private Intent redirectIntent;
    private Activity act;


    private InterstitialAd mInterstitialAd;
    private InterstitialAd.InterstitialLoadAdConfig loadAdConfig;


    private String TAG = "FbAdsCustom";
    boolean needToFinishAct = false;

    /**
     * Throttle state is static, so every instance shares it; last_time_to_view of 0 means no ad
     * has been shown since the last reset, which makes isTimeToAdDisplay return true.
     */
    private static int click_count = 0;
    private static long last_time_to_view = 0;
    public static InterstitialFbAdsCustom interstitialFbAdsCustom;
    boolean needToLoadAd;

    public static InterstitialFbAdsCustom getInterstitialFbAdsCustom() {
        return interstitialFbAdsCustom;
    }


    /**
     * Creates the singleton on the first call and immediately loads with the placement id stored
     * under FB_DOWNLOAD_INTERSTITIAL_NEW. It passes fbId 0 so that string is used, with callbacks
     * that do nothing. Later calls return the existing instance and ignore ctx.
     */
    public static InterstitialFbAdsCustom getInterstitialFbAdsCustom(final Activity ctx) {
        if (interstitialFbAdsCustom == null) {
            String placement_id = SharedPreferenceManagerFile.getInstance(ctx)
                    .getFromSharedPreference(SharedPreferenceManagerFile.FB_DOWNLOAD_INTERSTITIAL_NEW);
            interstitialFbAdsCustom = new InterstitialFbAdsCustom(ctx);
            interstitialFbAdsCustom.loadFbInterstitialAd(ctx, true, false, 0, placement_id, new InterStitialListner() {
                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdCloseAndRedirect(Intent i, int operationId, boolean needTofinishActivity, Activity fr) {

                }

                @Override
                public void onAdClosed() {

                }
            });
        }

        return interstitialFbAdsCustom;
    }


    public InterstitialFbAdsCustom(Activity act) {
        this.act = act;

    }

    /**
     * A non-zero fbId is treated as a string resource id and wins over place_id_new. clearOldValue
     * runs first, so the throttle is reset and the next showInterstitial with a loaded ad passes
     * the time check.
     */
    public void loadFbInterstitialAd(final Activity act, boolean needToDisplayAd, boolean needToShowAdEveryTime, int fbId, String place_id_new, InterStitialListner listner) {
        clearOldValue();
        this.needToDisplayAd = needToDisplayAd;
        this.act = act;
        this.listner = listner;
        this.needToShowAdEveryTime = needToShowAdEveryTime;
        String placeMentId;
        if (fbId != 0) {
            placeMentId = act.getString(fbId);

        } else {
            placeMentId = place_id_new;
        }
        // The ad object and its config are built even when ads are stopped or the user is pro;
        // only the network load is skipped. The ad it replaces is destroyed first.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        mInterstitialAd = new InterstitialAd(act, placeMentId);

        // Callbacks read listner from the instance when they fire, so they reach whichever
        // listener the most recent load installed.
        loadAdConfig = mInterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                InterstitialFbAdsCustom.this.listner.onAdOpened();
                // Showing an ad restarts the throttle: click_count goes to 0 and last_time_to_view
                // to now, so the next ad must wait a full time or click interval.
                resetAdClick();
                Log.i(TAG, "Interstitial ad displayed.");
                AppConstant.sendEvent("Ads", "Fb Interstitial", "Fb Ad Open");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal takes the same path as a skipped ad, so the caller's navigation runs
                // only after the user closes the ad.
                redirectToScreen();
                Log.i(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                InterstitialFbAdsCustom.this.listner.onAdFailedToLoad(adError.getErrorCode());
                Log.i(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                AppConstant.sendEvent("Ads", "Fb Interstitial", "Fb Ad Error " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // The loaded notification is dropped when the activity is finishing; the analytics
                // event below still fires.
                if (act != null && !act.isFinishing()) {
                    InterstitialFbAdsCustom.this.listner.onAdLoaded();
                }
                AppConstant.sendEvent("Ads", "Fb Interstitial", "Fb Ad Load");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.i(TAG, "Interstitial ad clicked!");
                AppConstant.sendEvent("Ads", "Fb Interstitial", "Fb Ad Click");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.i(TAG, "Interstitial ad impression logged!");
            }
        }).build();
        if (Log.NEED_TO_STOP_ADS) return;
        if (Common.isProUser(act)) return;
        loadAd();

    }

    /**
     * Parse failure or a missing ads_on_save_share value keeps the default 1, so only an explicit
     * value other than 1 blocks loading.
     */
    public void loadAd() {

        int ads_on_save_share = 1;
        try {
            ads_on_save_share = Integer.parseInt(SharedPreferenceManagerFile.getInstance(act).getFromSharedPreference("ads_on_save_share"));
        } catch (Exception e) {

        }
        if (ads_on_save_share != 1) return;
        if (mInterstitialAd == null) return;
        if (StatusSaverApplication.getApplication() == null) {
            return;
        }
        if (StatusSaverApplication.getApplication().getApplicationContext() == null) {
            return;
        }

        try {
            String ad_disable = SharedPreferenceManagerFile.getInstance(act)
                    .getFromSharedPreference("ad_disable");
            // An empty ad_disable also blocks loading, so the preference must be set to something
            // other than "1" before any ad is requested; an exception while reading it lets
            // loading continue.
            if (Common.isEmpty(ad_disable) || ad_disable.equals("1")) {
                return;
            }
        } catch (Exception e) {
        }


        if (Common.isInstallFromPlayStore(StatusSaverApplication.getApplication().getApplicationContext())) {
            if (!isLoaded()) {
                mInterstitialAd.loadAd(loadAdConfig);
            }
        }
    }

    public void setAdCloseListner(InterStitialAdCloseListner listnerAdClose) {
        this.listnerAdClose = listnerAdClose;
    }

    /**
     * The redirect fields are stored before the decision because both branches end in
     * redirectToScreen, directly or through dismissal, and it reads them.
     */
    public void showInterstitial(Intent i, int operationId, boolean needToLoadAd, boolean needToFinishActivity) {
        this.redirectIntent = i;
        this.operationId = operationId;
        this.needToLoadAd = needToLoadAd;
        this.needToFinishAct = needToFinishActivity;

        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded() && isTimeToAdDisplay()) {
            mInterstitialAd.show();
        } else {
            // A loaded ad held back by the throttle counts as a click. With the default interval
            // of 3: after a display, three skipped calls raise click_count to 3, and the fourth
            // call shows the ad unless 30 s passed earlier.
            if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
                increaseClick();
            }
            redirectToScreen();
        }
    }

    public boolean isLoaded() {
        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
            return true;
        }
        return false;

    }

    /**
     * Optional second listener; redirectToScreen calls it after the main listener on every
     * redirect.
     */
    public InterStitialAdCloseListner listnerAdClose;


    public interface InterStitialListner {
        void onAdOpened();

        void onAdFailedToLoad(int errorCode);

        void onAdLoaded();

        void onAdCloseAndRedirect(Intent i, int operationId, boolean needTofinishActivity, Activity act);

        void onAdClosed();

    }

    /**
     * Order matters: the caller redirects first, then the close listener runs, then the next ad is
     * requested, then the pending values are cleared so a later dismissal cannot replay a stale
     * intent.
     */
    private void redirectToScreen() {
        listner.onAdCloseAndRedirect(redirectIntent, operationId, needToFinishAct, act);
        if (listnerAdClose != null) {
            listnerAdClose.onAdClosed();
        }
        loadAd();
        needToLoadAd = false;
        redirectIntent = null;
        operationId = -1;
        needToFinishAct = false;

    }


    public interface InterStitialAdCloseListner {
        void onAdClosed();
    }

    /**
     * Reads ad_time_interval (milliseconds) and ad_click_interval from preferences; if either
     * fails to parse, both fall back to 30000 ms and 3. Example: an ad is shown at t, then a check
     * comes at t+10 s with click_count 1, which gives false; at t+31 s it gives true. Only exact
     * equality with the click interval counts.
     */
    public static boolean isTimeToAdDisplay() {
        long current_time = Calendar.getInstance().getTimeInMillis();

        android.util.Log.i("isTimeToAdDisplay", "ADMOB ads click_count::" + click_count + " :: Total:" + (current_time - last_time_to_view));
        if (last_time_to_view == 0)
            return true;

        int ad_time_interval;
        int ad_click_interval;
        try {
            SharedPreferenceManagerFile sh = SharedPreferenceManagerFile.getInstance(StatusSaverApplication.getApplication());
            ad_time_interval = Integer.parseInt(sh.getFromSharedPreference("ad_time_interval"));
            ad_click_interval = Integer.parseInt(sh.getFromSharedPreference("ad_click_interval"));
        } catch (Exception e) {
            e.printStackTrace();
            ad_time_interval = 30 * 1000;
            ad_click_interval = 3;
        }

        //check the time to next Interstitial ad display time.
        if (current_time - last_time_to_view > ad_time_interval)
            return true;

        if (click_count == ad_click_interval)
            return true;

        return false;
    }

    public static void resetAdClick() {
        click_count = 0;
        last_time_to_view = Calendar.getInstance().getTimeInMillis();
    }

    public static void increaseClick() {
        click_count++;
    }

    /**
     * After this the next isTimeToAdDisplay returns true at once, because last_time_to_view is 0.
     */
    public static void clearOldValue() {
        last_time_to_view = 0;
        click_count = 0;
    }


    /**
     * Forgets the ad as well, so isLoaded returns false and loadAd does nothing until
     * loadFbInterstitialAd builds a new ad.
     */
    public void clearObjects() {
        clearOldValue();
        mInterstitialAd = null;
    }

    /**
     * Clears the static singleton so the next getInterstitialFbAdsCustom(ctx) builds and loads a
     * fresh instance; it acts only while a singleton is set.
     */
    public void destroyAll() {
        if (interstitialFbAdsCustom != null) {
            interstitialFbAdsCustom = null;
            // clearObjects may already have dropped the ad.
            if (mInterstitialAd != null) {
                mInterstitialAd.destroy();
            }
            mInterstitialAd = null;
        }
    }


}
