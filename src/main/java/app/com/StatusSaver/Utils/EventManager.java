/*
 * Sends named analytics events to both Firebase Analytics and Flurry through one static call, with
 * the label, key and value strings kept as public constants alongside it. Spaces in the label and
 * key become underscores before logging, while the value is passed on as given. An event with no
 * key goes only to Firebase, with an empty parameter bundle. An event with a key carries that one
 * key-value pair to both services.
 */
package app.com.StatusSaver.Utils;

import android.os.Bundle;
import android.text.TextUtils;

import app.com.StatusSaver.StatusSaverApplication;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class EventManager {

    // Lable Values
    public static String LBL_SPLASH_SCREEN = "Splash Screen", LBL_HOME = "Home Screen", LBL_DOUBLE_WALLPAPER = "Double Wallpaper Screen"
            , LBL_FOUR_WALLPAPER = "FourK Wallpaper Screen", LBL_LIVE_WALLPAPER = "Live Wallpaper Screen", LBL_DETAIL_PAGE = "Detail Page"
            , LBL_PUSH = "Push Notification New", LBL_CATEGORY_SCREEN = "Category Screen", LBL_Advertise = "Advertise", LBL_CATEGORY_CLICK = "Category Click"
            , LBL_REFERRER_PAGE = "Referer";

    // Attribute Keys
    public static String ATR_KEY_ADMOB = "admob", ATR_KEY_FB = "FB", ATR_KEY_FB_NATIVE = "FB_NATIVE", ATR_KEY_TIME_PUSH = "Push With Duration", ATR_KEY_CATEGORY_CLICK = "Category Cilck"
            , ATR_KEY_STOCK_CATEGORY_CLICK = "Stock Category Cilck", ATR_KEY_LIVE_WALLPAPER_CLICK = "Live Wallpaper Cilck", ATR_KEY_GOD_CLICK = "God App Cilck"
            , ATR_KEY_LOCAL_PUSH_INTERNET_STATUS = "Internet Status"
            , ATR_KEY_ABOUT = "About Us", ATR_KEY_TERMS = "Terms", ATR_KEY_RATE = "Rate Click", ATR_KEY_SHARE = "Share App"
            , ATR_KEY_SET_LIVE_WALLPAPER = "Set Live Wallpaper", ATR_KEY_DOWNLOAD = "Download Page", ATR_KEY_LIVE_WALL = "Live Wallpaper Screen"
            , ATR_KEY_LIVE_WALL_SETTING = "Live Wallpaper Setting Screen", ATR_KEY_FAV = "Fav Page", ATR_KEY_DOUBLE_WALLPAPER = "Double Wallpaper"
            , ATR_KEY_FOUR_WALLPAPER = "FourK Wallpaper", ATR_KEY_REFERRER_DETAILS = "Detail", ATR_KEY_REPORT = "Report", ATR_KEY_IMAGE_LOADING_ERROR = "Img Loading Error";

    // Attribute Value
    public static String ATR_VALUE_TIME_PUSH_SET = "Push Alarm Set", ATR_VALUE_TIME_PUSH_RECEIVED = "Push Alarm Received", ATR_VALUE_TIME_PUSH_DIRECT = "Push Direct Received", ATR_VALUE_TIME_PUSH_SKIP = "Push Alarm Skip"
            , ATR_VALUE_ABOUT = "About Click", ATR_VALUE_TERMS = "Terms Click", ATR_VALUE_SHARE = "Share Click", ATR_VALUE_LIVE_WALL_SETTING = "Live Wallpaper Setting Click"
            , ATR_VALUE_LIVE_WALL = "Live Wallpaper Click", ATR_VALUE_DOWNLOAD = "Download Page Click", ATR_VALUE_FAV = "Fav Page Click", ATR_VALUE_REPORT = "Report Click";


    /**
     * Example: sendEvent(LBL_HOME, ATR_KEY_RATE, null) logs the event Home_Screen with the
     * parameter Rate_Click mapped to null.
     */
    public static void sendEvent(String lable, String key, String value) {
        // TextUtils.isEmpty treats null as empty, so a null key or label skips the replace and is
        // passed on unchanged.
        if (!TextUtils.isEmpty(key))
            key = key.replace(" ", "_");
        if (!TextUtils.isEmpty(lable))
            lable = lable.replace(" ", "_");
        app.com.StatusSaver.Utils.Log.i("EventManager", "sendEvent Lable:" + lable + " :: Key:" + key + " :: Value:" + value);
        try {
            // With no key, Flurry gets nothing and Firebase gets the label with an empty bundle.
            if (TextUtils.isEmpty(key)) {
                Bundle bundle = new Bundle();
                StatusSaverApplication.getApplication().getFirebaseAnalytics().logEvent(lable, bundle);

            } else {
                // Firebase is skipped when the application instance is null, but the Flurry call
                // below still runs.
                if (StatusSaverApplication.getApplication() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(key, value);
                    StatusSaverApplication.getApplication().getFirebaseAnalytics().logEvent(lable, bundle);
                }
                Map<String, String> params = new HashMap<>();
                params.put(key, value);
                FlurryAgent.logEvent(lable, params);
            }

        } catch (Exception e) {
            // Any exception thrown inside the try is only logged, so a failed send never reaches
            // the caller.
            app.com.StatusSaver.Utils.Log.logException(e);
        }
    }
}
