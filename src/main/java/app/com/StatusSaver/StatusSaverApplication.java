/*
 * Keeps process-wide state for the app. On start it creates a low-importance notification channel
 * on Android O and later, builds a NetworkChecker, and initialises the ad and analytics SDKs.
 * Static fields and methods let other code reach this instance, the shared selected-item list and
 * the rating counter without passing the application around. The rating helpers work on fields of
 * instance, so until onCreate sets it they do nothing and isRatingShow returns false.
 */
package app.com.StatusSaver;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.StrictMode;

import app.com.StatusSaver.Models.ImgPkg;
import app.com.StatusSaver.Utils.Log;
import app.com.StatusSaver.Utils.NetworkChecker;
import app.interstitial.winsofttech.NativeAds.CustomNativeAdsManager;

import com.facebook.ads.AdSettings;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class StatusSaverApplication extends Application {

    /**
     * Set as the first step of onCreate, and null before then.
     */
    public static StatusSaverApplication instance;
    private NetworkChecker _networkChecker;
    public static boolean isAppRunning = false;
    /**
     * The list currently shared between screens; it is replaced wholesale by setSelectedItemList.
     */
    public static ArrayList<ImgPkg> selectedItemList = null;
    public static String initStatus = null;

    public FirebaseAnalytics mFirebaseAnalytics;
    public int ratingCounter;
    public boolean displayRated;
    private int MAX_RATING_COUNT = 3;

    public static String CHANNEL_ID = "GPS RouteFinder";

    /**
     * Created lazily on first use. If FirebaseAnalytics.getInstance throws, the exception is
     * printed and the field stays null, so callers can receive null.
     */
    public FirebaseAnalytics getFirebaseAnalytics() {
        try {
            if (mFirebaseAnalytics == null) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mFirebaseAnalytics;
    }

    /**
     * Clears the previous list, so code still holding that old reference sees it empty. A null
     * argument throws NullPointerException from the ArrayList constructor.
     */
    public static void setSelectedItemList(ArrayList<ImgPkg> list) {
        // The copy is taken first, so passing back the current list keeps its items.
        ArrayList<ImgPkg> copy = new ArrayList<>(list);
        if (selectedItemList != null) {
            selectedItemList.clear();
        }
        selectedItemList = copy;
    }

    public static StatusSaverApplication getApplication() {
        return instance;
    }

    public NetworkChecker getNetworkChecker() {
        return _networkChecker;
    }

    @Override
    public void onCreate() {
        instance = this;
        // NotificationChannel exists only from API 26, so older devices skip this block.
        // Notifications posted with CHANNEL_ID go to this silent, low-importance channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelName = "WhatsAppStatusDownload";
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        _networkChecker = new NetworkChecker(this);
        Log.i("FoniconApplication", "onCreate :: Network " + _networkChecker.isNetworkAvailable());
        // Installs a VmPolicy built with no detections enabled, which replaces any VM policy set
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Registers the test device with the Audience Network SDK only when Log.IS_DEBUG is set.
        if (Log.IS_DEBUG) {
            AdSettings.addTestDevice("TEST_DEVICE_ID");
        }

        CustomNativeAdsManager.getInstance(this);

        new FlurryAgent.Builder()
                .withLogEnabled(Log.IS_DEBUG)
                .withLogLevel(android.util.Log.VERBOSE)
                .build(this, "FLURRY_API_KEY");
        initInMobiAds();

        super.onCreate();
    }

    public void initInMobiAds() {

    }

    /**
     * Returns true at most once per cycle. For example, after three increaseRatingCounter calls
     * the counter is 3, so this returns true, sets displayRated and zeroes the counter. Every
     * later call returns false, however high the counter climbs, until resetRatingValue clears
     * displayRated.
     */
    public static boolean isRatingShow() {
        if (instance != null) {
            Log.i("isRatingShow", instance.ratingCounter + "");
            if (instance.ratingCounter >= instance.MAX_RATING_COUNT && !instance.displayRated) {
                instance.displayRated = true;
                instance.ratingCounter = 0;
                return true;
            }
        }
        return false;
    }

    public static void increaseRatingCounter() {
        if (instance != null) {
            instance.ratingCounter++;
        }
    }

    /**
     * Starts a new cycle, so isRatingShow can return true again after MAX_RATING_COUNT more
     * increments.
     */
    public static void resetRatingValue() {
        if (instance != null) {
            instance.ratingCounter = 0;
            instance.displayRated = false;
        }
    }

}
