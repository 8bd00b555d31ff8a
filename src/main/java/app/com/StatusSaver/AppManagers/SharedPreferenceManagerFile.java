/*
 * Wraps one SharedPreferences file, named by FILE_NAME, behind typed getters and setters, plus a
 * few helpers that read app-specific keys. Callers reach it through getInstance, which builds the
 * object once and returns the same one afterwards, so all reads and writes go through one
 * preferences handle. Every setter uses commit, so the write has finished by the time the call
 * returns. The constants are the key names other code passes in. Each getter falls back to a fixed
 * default when the key is absent or the preferences object is null.
 */
package app.com.StatusSaver.AppManagers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.com.StatusSaver.Utils.Common;
import app.com.StatusSaver.Utils.Log;

import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;
import java.util.Set;

public class SharedPreferenceManagerFile {

	/**
	 * Holds the object created by getInstance; it is null until the first call.
	 */
	public static SharedPreferenceManagerFile sharedPref = null;
	public SharedPreferences moSharedPreferences;
	/**
	 * Read only by the constructor, so changing it later affects only instances built after the
	 * change.
	 */
	public static String FILE_NAME = "AppConfig";           // main app data

	public static String APP_DATA = "app_data";
	public static final String UPDATE_REDIRECTION_LINK = "update_redirection_link";
	public static final String VERSION_CODE = "version_code";
	public static final String NEED_TO_FORCE_UPDATE = "needToForceUpdate";
	public static final String VERSION_UPDATE_MSG = "version_update_msg";
	public static final String AD_TIME_INTERVAL = "ad_time_interval";
	public static final String AD_CLICK_INTERVAL = "ad_click_interval";
	public static final String AD_DISABLE = "ad_disable";
	public static final String RATE_TEXT = "rate_text";
	public static final String SHARE_TEXT = "share_text";
	public static final String PRIVACY_POLICY_LINK = "privacy_policy_link";
	public static final String AD_FREQ_TIME = "ad_freq_time";
	public static final String AD_FREQ_COUNT = "ad_freq_count";
	public static final String ADMOB_BANNER_ID = "admob_banner_id";
	public static final String FB_NATIVE_ID_NEW = "fb_native_id_new";
	public static final String ADMOB_NATIVE_ID_NEW = "admob_native_new";
	public static final String ADS_ON_SAVE_SHARE = "ads_on_save_share";
	public static final String ADMOB_BANNER_ENABLE = "admob_banner_enable";
	public static final String INTERSTITIAL_UNIT_ID = "interstitial_unit_id";
	public static final String INTERSTITIAL_ENABLE = "interstitial_enable";
	public static final String ADS_NATIVE_ENABLE_NEW = "ads_native_enable_new";
	public static final String SPLASH_ADS_ENABLE = "splash_ads_enable";
	public static final String NUMBER_OF_ADS_REQUEST = "number_of_ads_request";
	public static final String HAS_NAVIGATION_BAR = "HasNavigationbar";
	public static final String NAVIGATION_BAR_HEIGHT = "NavigationbarHeight";
	public static final String UNDER_MAINTENANCE = "under_maintenance";
	public static String AD_VALUE = "AdValue";
	public static String AD_COUNT = "AdCount";
	public static String IS_TERMS_ACCEPTED = "IsTermsAccepted";
	public static String STATUS_FOLDER_PATH = "status_folder";
	public static String B_STATUS_FOLDER_PATH = "b_status_folder";
	public static String STATUS_SAVER_FOLDER_PATH = "WhatzApp Status Saver";
	public static String STATUS_SAVER_OLD_FOLDER_PATH = ".StatusSaver";
	public static String IMAGES_FOLDER_PATH = "images_folder";
	public static String B_IMAGES_FOLDER_PATH = "b_images_folder";
	public static String VIDEO_FOLDER_PATH = "video_folder";
	public static String B_VIDEO_FOLDER_PATH = "b_video_folder";
	public static String FIRST_INSTALLED_TIME = "FIRST_INSTALLED_TIME";
	public static String RATING_DIALOG_OPEN = "RatingDialogOpen";
	public static String REFER_DIALOG_OPEN = "ReferDialogOpen";
	public static String IS_TOKEN_SUBMITTED = "IS_TOKEN_SUBMITTED";
	public static final String START_SUBSCRIPTION = "start_subscription";
    public static final String IS_USER_PRO = "is_user_pro";
    public static final String TEMP_PRO_USER_DATE = "temp_pro_user_date";
	public static final String IS_INAPP_ACTIVE_TEST = "is_inapp_active_test";
	public static final String TOTAL_AD_COUNT_IN_SESSION = "total_ad_count_in_session";
	public static final String EVENT_FOR_INSTALlATION = "EVENT_FOR_INSTALlATION";
	public static String NEED_TO_SERVICE_START = "NeedToServiceStart";
	public static String FB_BANNER_ADS_NEW = "fb_banner_ads_new";
	public static String FB_DOWNLOAD_INTERSTITIAL_NEW = "fb_download_interstitial_new";
	public static String SELECTED_FROM_LANG_POS = "SELECTED_FROM_LANG_POS";
	public static String SELECTED_TO_LANG_POS = "SELECTED_TO_LANG_POS";
	Context moContext;
	public static String DISPLAY_PERMISSION_DIALOG_FIRST_TIME = "PermissionDialogFistTime";
	public static String USER_PROFILE_UPDATED = "user_profile_updated";
	public static String HINT_INSTANT_STATUS = "ForInstantStatus";

	/**
	 * Builds the instance on the first call and returns that same object on later calls. The
	 * context passed to later calls is ignored.
	 */
	public static SharedPreferenceManagerFile getInstance(Context context) {
		if(sharedPref==null) {
			sharedPref = new SharedPreferenceManagerFile(context);
		}
		return sharedPref;
	}

	public SharedPreferenceManagerFile(Context context) {
		moContext = context;
		// Tries multi-process mode first. If that call throws, the catch opens the same file with
		// MODE_PRIVATE instead.
		try {
			moSharedPreferences = moContext.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
		} catch (Exception e) {
			moSharedPreferences = moContext.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		}
	}

	public void setInSharedPreference(String name, String value) {
		if (moSharedPreferences != null) {
			// A null value is skipped, so it never overwrites or removes an existing key. An
			// absent key still reads back as null through getFromSharedPreference.
			if (value != null) {
				final SharedPreferences.Editor
						edit =
						moSharedPreferences.edit();
				edit.putString(name, value);
				edit.commit();
			}
		}
	}

	/**
	 * Writes all entries in a single commit. Each value is cast to String, so a value of any other
	 * type throws ClassCastException and nothing is committed. Unlike the other setters, it does
	 * not check moSharedPreferences for null first.
	 */
	public void setValuesInSharedPreference(Map<String, Object> values){
		final SharedPreferences.Editor
				edit =
				moSharedPreferences.edit();

		Set<String> keys = values.keySet();
		for (String key:keys){
			edit.putString(key, (String) values.get(key));
		}

		edit.commit();
	}

	/**
	 * Batch form for config data parsed by Gson into a LinkedTreeMap. All keys are written in one
	 * commit.
	 */
	public void setValuesInPreference(LinkedTreeMap<String, String> appConfigData){
		if (moSharedPreferences != null) {
			final SharedPreferences.Editor
					edit =
					moSharedPreferences.edit();
			Set<String> keys = appConfigData.keySet();
			for (String key:keys){
				edit.putString(key, appConfigData.get(key));
			}

			edit.commit();
		}
	}

	/**
	 * Returns null both for a missing key and when no preferences object exists, so callers must
	 * check for null.
	 */
	public String getFromSharedPreference(String name) {
		if (moSharedPreferences != null) {
			return moSharedPreferences.getString(name, null);
		}
		return null;
	}


	public void setInSharedPreferenceBoolean(String name, boolean isAccept) {
		if (moSharedPreferences != null) {
			final SharedPreferences.Editor
					edit =
					moSharedPreferences.edit();
			edit.putBoolean(name, isAccept);
			edit.commit();
		}
	}

	/**
	 * Missing keys read as false, the same as a stored false.
	 */
	public boolean getFromSharedPreferenceBoolean(String name) {
		if (moSharedPreferences != null) {
			return moSharedPreferences.getBoolean(name, false);
		}
		return false;
	}


	public void setInSharedPreferenceInt(String name, int isAccept) {
		if (moSharedPreferences != null) {
			final SharedPreferences.Editor
					edit =
					moSharedPreferences.edit();
			edit.putInt(name, isAccept);
			edit.commit();
		}
	}

	/**
	 * Absent keys read as -1, so a stored -1 cannot be told apart from no value.
	 */
	public int getFromSharedPreferenceInt(String name) {
		if (moSharedPreferences != null) {
			return moSharedPreferences.getInt(name, -1);
		}
		return -1;
	}

	public void setInSharedPreferenceLong(String name, long isAccept) {
		if (moSharedPreferences != null) {
			final SharedPreferences.Editor
					edit =
					moSharedPreferences.edit();
			edit.putLong(name, isAccept);
			edit.commit();
		}
	}

	/**
	 * Absent keys read as 0, so a stored 0 looks the same as no value.
	 */
	public long getFromSharedPreferenceLong(String name) {
		if (moSharedPreferences != null) {
			return moSharedPreferences.getLong(name, 0);
		}
		return 0;
	}

	/**
	 * Only the exact string "1" means true. For example, "1" returns true, while "true", "0", null
	 * and "" all return false.
	 */
	public boolean needToStartService() {
		String decision = getFromSharedPreference(NEED_TO_SERVICE_START);
		if (TextUtils.isEmpty(decision)) {
			return false;
		} else if (decision.equals("1")) {
			return true;
		}
		return false;
	}

	public boolean isTermsAccepted() {
		return getFromSharedPreferenceBoolean(IS_TERMS_ACCEPTED);
	}

	/**
	 * Fixed value of 1000 * 60 * 60 = 3,600,000, which is one hour if read as milliseconds. It is
	 * not taken from preferences.
	 */
	public int getStopTime() {
		return 1000 * 60 * 60;
	}

	/**
	 * An empty or missing AD_VALUE counts as "ADMOB", so the method returns true by default. "FB"
	 * returns false.
	 */
	public boolean isAdmob() {
		String response = getFromSharedPreference(AD_VALUE);
		if (TextUtils.isEmpty(response)) {
			response = "ADMOB";
		}

		if (response.equals("ADMOB")) {
			Log.i("Response", "Ads Type ::::: true");
			return true;
		} else if (response.equals("FB")) {
			Log.i("Response", "Ads Type ::::: false");
			return false;
		}
		// Any other stored string, such as "OTHER", leaves the choice to Common.isAdMob().
		boolean adMob = Common.isAdMob();
		Log.i("Response", "Ads Type ::::: " + adMob);
		return adMob;
	}

}
