/*
 * Manages one lazily created interstitial ad that sits between a screen and the activity it opens.
 * The static show methods pass the activity, target intent and finish flag to showInterstitial.
 * That method either shows the loaded ad or redirects at once. Once an ad closes, redirectToScreen
 * starts the intent, finishes the activity if asked and requests the next ad. Whether an ad exists
 * depends on preference flags read in the constructor. Whether a loaded ad is shown depends on
 * shared static pacing state: a click counter and the time the last ad opened. Registered
 * listeners hear load, open, close and failure events.
 */
package app.interstitial.winsofttech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import app.com.StatusSaver.AppManagers.SharedPreferenceManagerFile;
import app.com.StatusSaver.StatusSaverApplication;
import app.com.StatusSaver.Utils.AppConstant;
import app.com.StatusSaver.Utils.Common;

import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;

public class AdsCustomStatic {

    /**
     * The shared instance, created by getInstance and dropped by clearObjects.
     */
    private static AdsCustomStatic ads;
    /**
     * Stays null when preferences disable ads or no unit id is stored; every use checks for null
     * first, so the instance then only redirects.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * When true, redirectToScreen finishes the current activity after starting the intent; it is
     * reset to false after each redirect.
     */
    boolean needToFinishAct;
    /**
     * Epoch milliseconds at which the last ad opened, set by resetAdClick; zero means no ad has
     * opened yet, which lets the next one show immediately.
     */
    public static long last_time_to_view = 0L;

    /**
     * Counts redirects that skipped a loaded ad because pacing did not allow it; isTimeToAdDisplay
     * compares it with the click interval.
     */
    public static int click_count = 0;
    private Activity act;
    /**
     * Held until the ad closes or the redirect runs, then cleared so the same intent is not
     * started twice.
     */
    private Intent redirectIntent;

    boolean needToLoadAd;

    /**
     * Invoked on every redirect and also when an ad fails to load.
     */
    public InterStitialAdCloseListner interStitialAdCloseListner;
    /**
     * While true, showAdsAndRedirect skips ads and showAdsOnExit shows them; nothing in this class
     * changes it.
     */
    private static boolean needToShowOnExit = true;
    private String adKey;

    /**
     * An ad object is built only if ad_disable is non-empty and not "1", interstitial_enable is
     * non-empty and not "0", and interstitial_unit_id is non-empty. Loading is not started here.
     */
    public AdsCustomStatic() {
        needToFinishAct = false;
        // Without an application object no preferences can be read, so the instance stays without
        // an ad.
        if (StatusSaverApplication.getApplication() == null) {
            return;
        }
        SharedPreferenceManagerFile sharedPreferenceManagerFile = SharedPreferenceManagerFile.getInstance(StatusSaverApplication.getApplication().getApplicationContext());
        String adsEnable = sharedPreferenceManagerFile.getFromSharedPreference("ad_disable");
        if (!(Common.isEmpty(adsEnable) || adsEnable.equals("1"))) {
            String enable = sharedPreferenceManagerFile.getFromSharedPreference("interstitial_enable");
            if (!(Common.isEmpty(enable) || enable.equals("0"))) {
                adKey = sharedPreferenceManagerFile.getFromSharedPreference("interstitial_unit_id");
                if (Common.isEmpty(adKey)) {
                    return;
                }
                mInterstitialAd = new InterstitialAd(StatusSaverApplication.getApplication().getApplicationContext());
                mInterstitialAd.setAdUnitId(adKey);
                // Each SDK callback logs an analytics event where shown and forwards to the
                // matching private method, which notifies the listeners.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.i("Admob", "ADMOB ads: onAdLoad");
                        AppConstant.sendEvent("Ads", "Admob Interstitial", "Admob Ad Load");
                        onAdLoad();
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdOpened() {
                        AppConstant.sendEvent("Ads", "Admob Interstitial", "Admob Ad Open");
                        onAdsOpen();
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdClosed() {
                        onAdClose();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Listeners hear the error code first. The error text is then logged
                        // inside a catch-all, so an exception or error from toString or the event
                        // call cannot escape the SDK callback.
                        onAdFail(loadAdError.getCode());
                        try {
                            String error = loadAdError.toString();
                            Log.i("Admob", "ADMOB ads: onAdFailedToLoad:" + error);
                            AppConstant.sendEvent("Ads", "Admob Interstitial", "Admob Ad Fail " + error);
                        } catch (Exception | Error e) {
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        AppConstant.sendEvent("Ads", "Admob Interstitial", "Admob Ad Click");
                    }
                });
                Log.i("Admob", "ADMOB ads: 0");
            }
        }
    }

    public void setAct(Activity act) {
        this.act = act;
    }

    /**
     * Later calls return the same instance without reloading; the first load is requested only for
     * Play Store installs.
     */
    public static AdsCustomStatic getInstance() {
        if (ads == null) {
            ads = new AdsCustomStatic();
            Log.i("Admob", "ADMOB ads: 1");
            if (StatusSaverApplication.getApplication() != null && Common.isInstallFromPlayStore(StatusSaverApplication.getApplication().getApplicationContext())) {
                Log.i("Admob", "ADMOB ads: 2");

                ads.loadAd();
            }
        }
        return ads;
    }

    /**
     * Repeats the constructor's preference checks but ignores the unit id, so it can return true
     * when no ad object exists.
     */
    public static boolean isInterstitialAdsActive() {
        if (StatusSaverApplication.getApplication() == null) {
            return false;
        }
        SharedPreferenceManagerFile sharedPreferenceManagerFile = SharedPreferenceManagerFile.getInstance(StatusSaverApplication.getApplication().getApplicationContext());
        String adsEnable = sharedPreferenceManagerFile.getFromSharedPreference("ad_disable");
        if (!(Common.isEmpty(adsEnable) || adsEnable.equals("1"))) {
            String enable = sharedPreferenceManagerFile.getFromSharedPreference("interstitial_enable");
            if (!(Common.isEmpty(enable) || enable.equals("0"))) {
                return true;
            }
        }
        return false;
    }

    private void onAdLoad() {
        app.com.StatusSaver.Utils.Log.i("Splash Screen", "Splash Screen :::: onAdLoad Custom");
        if (interStitialListners != null && interStitialListners.size() > 0) {
            for (int i = 0; i < interStitialListners.size(); i++) {
                interStitialListners.get(i).onAdLoaded();
            }
        }
    }

    private void onAdsOpen() {
        // Opening an ad restarts pacing: the click counter drops to zero and the timer starts from
        // now.
        resetAdClick();
        if (interStitialListners != null && interStitialListners.size() > 0) {
            for (int i = 0; i < interStitialListners.size(); i++) {
                interStitialListners.get(i).onAdOpened();
            }
        }
    }

    /**
     * Redirects first, so the pending intent is consumed before the listeners run; the close
     * listener hears the close once, from redirectToScreen.
     */
    private void onAdClose() {
        redirectToScreen();
        if (interStitialListners != null && interStitialListners.size() > 0) {
            for (int i = 0; i < interStitialListners.size(); i++) {
                interStitialListners.get(i).onAdClosed();
            }
        }
    }

    /**
     * A failure also fires the close listener, but the pending intent is not started here.
     */
    private void onAdFail(int errorCode) {
        if (interStitialListners != null && interStitialListners.size() > 0) {
            for (int i = 0; i < interStitialListners.size(); i++) {
                interStitialListners.get(i).onAdFailedToLoad(errorCode);
            }
        }
        if (interStitialAdCloseListner != null) {
            interStitialAdCloseListner.onAdClosed();
        }
    }

    /**
     * Skips the request when there is no application, ads are stopped by the Log flag, no ad
     * object exists, or an ad is already loading or loaded, so repeated calls do not stack
     * requests.
     */
    private void loadAd() {
        if (StatusSaverApplication.getApplication() == null) {
            return;
        }
        Context context = StatusSaverApplication.getApplication().getApplicationContext();
        Log.i("Admob", "ADMOB ads: 4");
        if (app.com.StatusSaver.Utils.Log.NEED_TO_STOP_ADS) {
            return;
        }
        if (mInterstitialAd == null) {
            return;
        }
        if (!(mInterstitialAd.isLoading() || mInterstitialAd.isLoaded())) {
            AdRequest.Builder builder = new AdRequest.Builder();
            if (app.com.StatusSaver.Utils.Log.IS_DEBUG) {
                // In debug builds the device's ANDROID_ID is hashed with md5 and upper-cased to
                // register the device as a test device, together with a fixed id.
                builder.addTestDevice(md5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase());
                builder.addTestDevice("7ea0b171-238c-4e86-89e1-2305d07b0693");
            }
            Bundle extras = new FacebookExtras()
                    .build();

            builder.addNetworkExtrasBundle(FacebookAdapter.class, extras);
            AdRequest request = builder.addNetworkExtrasBundle(FacebookAdapter.class, extras)
                    .build();
            mInterstitialAd.loadAd(request);
            Log.i("Admob", "ADMOB ads: 5");
        }
    }

    /**
     * Stores the redirect details first because the ad path redirects later, from onAdClose. Pro
     * users go straight through, and a loaded ad shows when pacing allows. Otherwise a loaded ad
     * that is skipped counts a click, and the redirect runs now. Example with intervals 30000 and
     * 3: an ad opened 10 s ago and click_count 2 leads to a skip and raises the count to 3. The
     * next call then shows the ad.
     */
    public void showInterstitial(Activity activity, Intent intent, int requestCode, boolean needToShowLoadAd, boolean needtoFinishAct) {
        this.act = activity;
        this.redirectIntent = intent;
        this.needToLoadAd = needToShowLoadAd;
        this.needToFinishAct = needtoFinishAct;
        SharedPreferenceManagerFile.getInstance(activity);
        if (Common.isProUser(activity)) {
            redirectToScreen();
        } else if (isLoaded() && isTimeToAdDisplay()) {
            // Checked again because isLoaded also accepts isLoadedInMobi; only the AdMob object
            // can be shown here.
            if (isLoadedAdmob()) {
                mInterstitialAd.show();
            }
        } else {
            if (isLoaded()) {
                increaseClick();
            }
            redirectToScreen();
        }
    }

    /**
     * Ads appear on forward navigation only when needToShowOnExit is false; with its initial true
     * value this just starts the intent and finishes the activity if asked.
     */
    public static void showAdsAndRedirect(Activity activity, Intent intent, int requestCode, boolean needToShowLoadAd, boolean needtoFinishAct) {
        if (!needToShowOnExit) {
            getInstance().showInterstitial(activity, intent, requestCode, needToShowLoadAd, needtoFinishAct);
        } else {
            activity.startActivity(intent);
            if (needtoFinishAct) {
                activity.finish();
            }
        }
    }

    /**
     * Goes through showInterstitial whatever needToShowOnExit holds.
     */
    public static void showAdsAndRedirectForSplash(Activity activity, Intent intent, int requestCode, boolean needToShowLoadAd, boolean needtoFinishAct) {
        getInstance().showInterstitial(activity, intent, requestCode, needToShowLoadAd, needtoFinishAct);
    }

    /**
     * When exit ads are off, the activity just finishes and the intent is not started.
     */
    public static void showAdsOnExit(Activity activity, Intent intent, int requestCode, boolean needToShowLoadAd, boolean needtoFinishAct) {
        if (needToShowOnExit) {
            getInstance().showInterstitial(activity, intent, requestCode, needToShowLoadAd, needtoFinishAct);
        } else {
            activity.finish();
        }
    }

    public boolean isLoadedAdmob() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    /**
     * Since isLoadedInMobi returns false, the result equals isLoadedAdmob.
     */
    public boolean isLoaded() {
        return (mInterstitialAd != null && mInterstitialAd.isLoaded()) || isLoadedInMobi();
    }

    /**
     * Runs after an ad closes or when no ad is shown. It notifies the close listener, starts the
     * pending intent, finishes the activity if asked, and loads the next ad for Play Store
     * installs. The fields are reset afterwards, so a later close cannot replay the same redirect.
     */
    private void redirectToScreen() {
        if (interStitialAdCloseListner != null) {
            interStitialAdCloseListner.onAdClosed();
        }

        if (act != null && redirectIntent != null) {
            act.startActivity(redirectIntent);
        }
        if (act != null && needToFinishAct) {
            act.finish();
        }

        if (Common.isInstallFromPlayStore(StatusSaverApplication.getApplication().getApplicationContext())) {
            loadAd();
        }
        needToLoadAd = false;
        redirectIntent = null;
        needToFinishAct = false;
    }

    /**
     * Each byte is printed as two hex digits, so 0x0A becomes "0a" and the result is always 32
     * characters.
     */
    public String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII input depends
            // on that encoding.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable.
        return "";
    }

    /**
     * Allows an ad when none has opened yet, when more than ad_time_interval ms have passed since
     * the last one, or when click_count equals ad_click_interval. Example with intervals 30000 and
     * 3: an ad 40000 ms ago gives true, and an ad 20000 ms ago with 2 clicks gives false.
     */
    public static boolean isTimeToAdDisplay() {
        long current_time = Calendar.getInstance().getTimeInMillis();
        Log.i("isTimeToAdDisplay", "ADMOB ads click_count::" + click_count + " :: Total:" + (current_time - last_time_to_view));
        if (last_time_to_view == 0) {
            return true;
        }
        int adTimeInterval;
        int adClickInterval;
        // A missing or non-numeric preference makes parseInt throw; both values then fall back
        // together to 30000 ms and 3 clicks, even if only one was bad.
        try {
            SharedPreferenceManagerFile sharedPreferenceManagerFile = SharedPreferenceManagerFile.getInstance(StatusSaverApplication.getApplication());
            adTimeInterval = Integer.parseInt(sharedPreferenceManagerFile.getFromSharedPreference("ad_time_interval"));
            adClickInterval = Integer.parseInt(sharedPreferenceManagerFile.getFromSharedPreference("ad_click_interval"));

        } catch (Exception e) {
            e.printStackTrace();
            adTimeInterval = 30000;
            adClickInterval = 3;

        }
        app.com.StatusSaver.Utils.Log.i("AdsCustomStatic", "AdClickInterval:" + adClickInterval + " : AdTimeInterval:" + adTimeInterval);
        if (current_time - last_time_to_view > adTimeInterval) {
            return true;
        }
        // Compared with equality; the counter returns to zero only when an ad opens or
        // clearOldValue runs.
        if (click_count == adClickInterval) {
            return true;
        }
        return false;
    }

    public static void resetAdClick() {
        click_count = 0;
        last_time_to_view = Calendar.getInstance().getTimeInMillis();
    }

    public static void increaseClick() {
        click_count++;
        Log.i("click_count", "Click Count: " + click_count);
    }


    public boolean isLoadedInMobi() {

        return false;
    }

    /**
     * Events reach these listeners in the order they were added.
     */
    ArrayList<InterStitialListner> interStitialListners = new ArrayList<>();

    /**
     * Duplicates are allowed, so a listener added twice hears each event twice. When the Log flag
     * stops ads, every registered listener, not just the new one, gets onAdLoaded at once. Returns
     * false only if adding or a listener callback throws.
     */
    public boolean addListner(InterStitialListner listner) {
        try {
            interStitialListners.add(listner);
            if (app.com.StatusSaver.Utils.Log.NEED_TO_STOP_ADS) {
                if (interStitialListners != null && interStitialListners.size() > 0) {
                    for (int i = 0; i < interStitialListners.size(); i++) {
                        interStitialListners.get(i).onAdLoaded();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * remove drops only the first matching entry, so a listener added twice stays registered once.
     */
    public void removeListner(InterStitialListner listner) {
        if (listner == null) {
            return;
        }
        try {
            interStitialListners.remove(listner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets pacing so the next isTimeToAdDisplay call returns true.
     */
    public static void clearOldValue() {
        last_time_to_view = 0L;
        click_count = 0;
    }

    /**
     * Also drops the instance, so the next getInstance rereads preferences and builds a new ad
     * object.
     */
    public static void clearObjects() {
        clearOldValue();
        ads = null;
    }

    /**
     * Single callback held in the public field; fired on every redirect and on load failure.
     */
    public interface InterStitialAdCloseListner {
        void onAdClosed();

    }

    /**
     * Callbacks for the list of listeners; this class never invokes onAdCloseAndRedirect.
     */
    public interface InterStitialListner {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdOpened();

        void onAdClosed();

        void onAdCloseAndRedirect(Intent redirectIntent, int requestCode, boolean needtoFinishAct, Activity act);
    }

}
