package app.com.StatusSaver.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import app.com.StatusSaver.AppManagers.SharedPreferenceManagerFile;
import app.com.myapp.R;

/**
 * App-wide constants and small shared actions: analytics, the rate and share texts, and the
 * place kinds that the NearBy and Emergency screens search for.
 */
public class AppConstant {

    /**
     * Native ads to request at once. -1 until read from the settings; the splash resets it.
     */
    public static int NUMBER_OF_ADS_REQUEST = -1;
    public static boolean isForSetStatus = false;
    /**
     * Google Translate API key; translation is skipped while it is empty.
     */
    public static String API_KEY = "YOUR_GOOGLE_TRANSLATE_API_KEY";

    /**
     * Place kinds for the NearBy screen. IMAGES and TYPES line up with NAMES by index.
     */
    public static final String[] NAMES = {"ATM", "Bank", "Bus Stand", "Cafe", "Hospital", "Hotel",
            "Parking", "Petrol Pump", "Restaurant", "Shopping Mall"};
    /**
     * Same order and length as NAMES. Adding a place kind means adding to all three arrays at the
     * same index.
     */
    public static final int[] IMAGES = {R.mipmap.ic_near_atm, R.mipmap.ic_near_bank, R.mipmap.ic_near_bus_stand,
            R.mipmap.ic_near_cafe, R.mipmap.ic_near_hospital, R.mipmap.ic_near_hotel, R.mipmap.ic_near_parking,
            R.mipmap.ic_near_petrol_pump, R.mipmap.ic_near_restaurant, R.mipmap.ic_near_shopping_mall};
    /**
     * The search key for each name: Hotel searches lodging, and Petrol Pump searches gas_station.
     */
    public static final String[] TYPES = {"atm", "bank", "bus_station", "cafe", "hospital", "lodging",
            "parking", "gas_station", "restaurant", "shopping_mall"};

    /**
     * EMERGENCY_IMAGES lines up with these names by index.
     */
    public static final String[] EMERGENCY_NAMES = {"Hospital", "Police Station", "Fire Station", "Pharmacy",
            "Blood Bank"};
    public static final int[] EMERGENCY_IMAGES = {R.mipmap.ic_near_hospital, R.mipmap.ic_near_police_station,
            R.mipmap.ic_near_fire_station, R.mipmap.ic_near_pharmacy, R.mipmap.ic_near_blood_bank};

    public static void sendEvent(String lable, String key, String value) {
        EventManager.sendEvent(lable, key, value);
    }

    /**
     * Stores whether the device shows a navigation bar, which Common.hasNavBar reads back.
     */
    public static void checkNavigationBarVisibility(Activity activity) {
        SharedPreferenceManagerFile.getInstance(activity).setInSharedPreferenceBoolean(SharedPreferenceManagerFile.HAS_NAVIGATION_BAR, Common.deviceHasNavBar(activity));
    }

    /**
     * Sends the install event on the first start only.
     */
    public static void sendEventForInstallationCheck(Context context) {
        SharedPreferenceManagerFile sharedPref = SharedPreferenceManagerFile.getInstance(context);
        // The flag is set right after the event is sent, so later starts skip it.
        if (!sharedPref.getFromSharedPreferenceBoolean(SharedPreferenceManagerFile.EVENT_FOR_INSTALlATION)) {
            EventManager.sendEvent(EventManager.LBL_SPLASH_SCREEN, "Installation", "New Install");
            sharedPref.setInSharedPreferenceBoolean(SharedPreferenceManagerFile.EVENT_FOR_INSTALlATION, true);
        }
    }

    /**
     * Asks for a rating with the stored rate_text. "Rate us" opens the store app, or the web store
     * page when no store app is there.
     */
    public static void rateUs(final Activity activity) {
        String rateText = SharedPreferenceManagerFile.getInstance(activity).getFromSharedPreference(SharedPreferenceManagerFile.RATE_TEXT);
        // Falls back to the built-in text when no rate text is stored or it is empty.
        if (Common.isEmpty(rateText)) {
            rateText = "If you enjoy using this app, please take a moment to rate it. Thanks for your support!";
        }
        // Wrapped in the app's dialog style so that it matches the other dialogs.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
        builder.setTitle("Rate us");
        builder.setMessage(rateText);
        builder.setPositiveButton("Rate us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String appPackageName = activity.getPackageName();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                // Logged after either link is opened.
                EventManager.sendEvent(EventManager.LBL_HOME, EventManager.ATR_KEY_RATE, "Rate us");
            }
        });
        // Later only closes the dialog. Nothing is stored, so the prompt can come back.
        builder.setNegativeButton("Later", null);
        builder.show();
    }

    /**
     * The stored share_text, or the app's default text with its store link.
     */
    public static String getShareDetails(Context context) {
        String shareText = SharedPreferenceManagerFile.getInstance(context).getFromSharedPreference(SharedPreferenceManagerFile.SHARE_TEXT);
        if (Common.isEmpty(shareText)) {
            // The default text plus this app's store link, built from its package name.
            shareText = "Find location using below GPS app" + "\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        }
        return shareText;
    }
}
