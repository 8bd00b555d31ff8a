package app.com.StatusSaver.Utils;

import app.com.myapp.BuildConfig;

/**
 * App-wide logging switch: messages reach android.util.Log only in debug builds.
 */
public class Log {

    /**
     * Follows the build type, so release builds log nothing through this class.
     */
    public static final boolean IS_DEBUG = BuildConfig.DEBUG;
    /**
     * When true, every ad load is skipped and waiting screens are told the ad loaded.
     */
    public static final boolean NEED_TO_STOP_ADS = false;

    public static void i(String tag, String msg) {
        if (IS_DEBUG) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void logException(Exception e) {
        // Null is ignored, so callers may pass on whatever they caught.
        if (IS_DEBUG && e != null) {
            e.printStackTrace();
        }
    }
}
