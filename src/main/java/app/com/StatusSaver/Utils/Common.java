/*
 * Static helpers for an Android app that saves status media. They format dates and durations, show
 * a custom toast that is reused between calls, work out storage paths, copy a chosen media file
 * into the app's save folder and then ask the media scanner to index it. Several helpers read or
 * write flags through SharedPreferenceManagerFile, such as detected media folder paths,
 * first-install time, ad settings, pro-user and navigation-bar flags, so callers like updateWindow
 * depend on those flags having been stored earlier. Shared static state lives in toast, and many
 * helpers catch exceptions and return a fallback value rather than throw.
 */
package app.com.StatusSaver.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.com.StatusSaver.AppManagers.SharedPreferenceManagerFile;
import app.com.StatusSaver.StatusSaverApplication;
import app.com.myapp.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Common {

    /**
     * Each constant builds on the one before, so MILLIS_PER_DAY works out to 24 * 60 * 60 * 1000 =
     * 86,400,000. From MILLIS_PER_MINUTE on, the products are computed in long because they start
     * from an earlier long constant.
     */
    public static final long MILLIS_PER_SECOND = 1 * 1000;
    public static final long MILLIS_PER_MINUTE = 1 * MILLIS_PER_SECOND * 60;
    public static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    public static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;
    public static String TAG = "Commen";
    /**
     * Shared by every displayToastMessageShort call. While it still holds the inflated custom
     * layout, that view is reused and only its text and duration change, so a new message replaces
     * the one on screen instead of stacking a second toast.
     */
    public static Toast toast;
    public static AlertDialog dialog;
    public static String DIVIDER = "--KP--";
    /**
     * One day in milliseconds, 86,400,000.
     */
    public static final long TIME_INTERVAL = MILLIS_PER_DAY;
    public static final int MIN_PASSWORD_LENGTH = 6;
    /**
     * Map key for the primary external storage entry in getAllStorageLocations. EXTERNAL_SD_CARD
     * is the prefix for the secondary entries.
     */
    public static final String SD_CARD = "sdCard";
    public static final String EXTERNAL_SD_CARD = "externalSdCard";
    /**
     * Name of the environment variable that may list extra storage roots separated by ':'. Both
     * getAllStorageLocations and getSDcardDirectoryPath read it.
     */
    private static final String ENV_SECONDARY_STORAGE = "SECONDARY_STORAGE";

    /**
     * Returns true as soon as the application-level checker reports a network. Otherwise it falls
     * back to ConnectivityManager and needs an active network that is both connected and
     * available. If that fallback itself throws, the method returns true, so callers carry on as
     * if online.
     */
    public static boolean isInternetAvailable(Context context) {
        try {
            // A false answer here or any exception does not decide the result. Only a positive
            // answer short-circuits, and every other case falls through to the ConnectivityManager
            // check below.
            if (StatusSaverApplication.getApplication().getNetworkChecker().isNetworkAvailable())
                return true;
        } catch (Exception ignored) {
        }
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network, and that case
            // counts as offline.
            if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable())
                return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

    }

    /**
     * Parses text in the "dd-MMM-yyyy HH:mm" pattern into epoch milliseconds, using the default
     * locale and time zone. If parsing fails, the exception is logged and 0 is returned, which
     * callers cannot tell apart from the epoch itself.
     */
    public static long getTimeInMilliSecond(String date) {

        SimpleDateFormat simpleDateFormat;


        // MMM is parsed with the default locale, so the month abbreviation in the input must match
        // the device language.
        simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");

        long timeInMilliseconds = 0;
        try {
            Date mDate = simpleDateFormat.parse(date);
            timeInMilliseconds = mDate.getTime();
            System.out.println("Date in milli :: " + timeInMilliseconds);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeInMilliseconds;
    }

    /**
     * Converts "yyyy-MM-dd" text into "dd-MMM-yyyy". If the inner parse fails, date stays null and
     * format throws. The outer catch handles that, so the original string comes back unchanged.
     */
    public static String getConvertedDate(String strDate) {


        String newstring = "";
        SimpleDateFormat sdf = null;

        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date date = null;
            try {
                date = sdf.parse(strDate);

            } catch (Exception e) {

                e.printStackTrace();
            }

            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");


            newstring = sdf2.format(date);
            System.out
                    .println(".....Date..." + newstring);
            return newstring;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * Formats the current moment with a literal 'T' between date and time and with milliseconds.
     * When mFormatIn24H is false, hh gives 1–12 and aa adds the AM/PM marker. If formatting fails,
     * Date.toString is the fallback.
     */
    public static String getCurrentDateTimeString(boolean mFormatIn24H) {
        Date mCurrentDate = new Date(System.currentTimeMillis());
        String mToFormattedDateString = null;
        try {
            SimpleDateFormat mToFormatter = new SimpleDateFormat(mFormatIn24H
                    ? "MM/dd/yyyy'T'HH:mm:ss.SSS" : "MM/dd/yyyy'T'hh:mm:ss.SSS aa");

            mToFormattedDateString = mToFormatter.format(mCurrentDate);
        } catch (Exception e) {
            mToFormattedDateString = mCurrentDate.toString();
        }
        return mToFormattedDateString;
    }

    /**
     * Gives today's date as dd/MM/yyyy in the default time zone. isProUserForTheDay compares this
     * exact string with a stored value, so changing the pattern would stop stored day passes from
     * matching.
     */
    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        long mCurrentCalender = calendar.getTimeInMillis();
        Date mCurrentDate = new Date(mCurrentCalender);
        String mToFormattedDateString = null;
        try {
            SimpleDateFormat mToFormatter = new SimpleDateFormat("dd/MM/yyyy");

            mToFormattedDateString = mToFormatter.format(mCurrentDate);
        } catch (Exception e) {
            mToFormattedDateString = mCurrentDate.toString();
        }
        return mToFormattedDateString;
    }

    /**
     * The pattern has two spaces between date and time and uses a 12-hour clock followed by the
     * AM/PM marker.
     */
    public static String getDateTimeString(long time) {
        Date mCurrentDate = new Date(time);
        String mToFormattedDateString = null;
        try {
            String mToFormat = "dd-MMM-yyyy  hh:mm:ss" + " a";
            SimpleDateFormat mToFormatter = new SimpleDateFormat(mToFormat);

            mToFormattedDateString = mToFormatter.format(mCurrentDate);
        } catch (Exception e) {
            mToFormattedDateString = mCurrentDate.toString();
        }
        return mToFormattedDateString;
    }

    /**
     * Wall-clock time of the given epoch value as hours and minutes on a 12-hour clock with AM/PM,
     * in the default time zone.
     */
    public static String getTimeFormat(long time) {
        Date mCurrentDate = new Date(time);
        String mToFormattedDateString = null;
        try {
            String mToFormat = "hh:mm" + " a";
            SimpleDateFormat mToFormatter = new SimpleDateFormat(mToFormat);

            mToFormattedDateString = mToFormatter.format(mCurrentDate);
        } catch (Exception e) {
            mToFormattedDateString = mCurrentDate.toString();
        }
        return mToFormattedDateString;
    }

    /**
     * Treats the argument as a duration in milliseconds, not as a point in time, and hours wrap at
     * 24. For example, 3,725,000 ms is 3,725 s, which gives seconds 5, minutes 2 and hours 1, so
     * "01:02:05". A value of 90,000,000 ms (25 h) gives "01:00:00".
     */
    public static String getFormattedDateTime(long dateTime) {
        String str_seconds = "" + (dateTime / 1000) % 60;
        String str_minutes = "" + (dateTime / (1000 * 60)) % 60;
        // The divisor 1000 * 60 * 60 is an int product of 3,600,000, which fits in int. Dividing
        // the long argument by it yields a long.
        String str_hours = "" + (dateTime / (1000 * 60 * 60)) % 24;

        // Pads only when the value is one character long. A negative part such as "-5" is already
        // two characters, so it is left as it is.
        if (str_seconds.length() == 1) {
            str_seconds = "0" + str_seconds;
        }
        if (str_minutes.length() == 1) {
            str_minutes = "0" + str_minutes;
        }
        if (str_hours.length() == 1) {
            str_hours = "0" + str_hours;
        }
        return str_hours + ":" + str_minutes + ":" + str_seconds;
    }

    /**
     * Reads the whole stream into a String, 2048 chars at a time, decoding with the platform
     * default charset. The stream is not closed here, so the caller keeps ownership of it.
     */
    public static String getString(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuffer sb = new StringBuffer();
        int read;
        char[] cbuf = new char[2048];
        // read returns -1 at end of stream, which ends the loop. Each positive count appends
        // exactly that many chars from the buffer.
        while ((read = reader.read(cbuf)) > 0) {
            sb.append(cbuf, 0, read);
        }
        return sb.toString();
    }

    /**
     * Same arithmetic as getFormattedDateTime, but the seconds are dropped from the result. For
     * example, 3,725,000 ms gives "01:02".
     */
    public static String getFormattedHoursAndMinutes(long dateTime) {
        String str_seconds = "" + (dateTime / 1000) % 60;
        String str_minutes = "" + (dateTime / (1000 * 60)) % 60;
        String str_hours = "" + (dateTime / (1000 * 60 * 60)) % 24;

        if (str_seconds.length() == 1) {
            str_seconds = "0" + str_seconds;
        }
        if (str_minutes.length() == 1) {
            str_minutes = "0" + str_minutes;
        }
        if (str_hours.length() == 1) {
            str_hours = "0" + str_hours;
        }
        return str_hours + ":" + str_minutes;
    }

    /**
     * Despite the name, longDuration picks LENGTH_LONG or LENGTH_SHORT. It reuses the static
     * toast's layout when that layout can be found. Otherwise it builds a new Toast through
     * makeText and swaps in the inflated toast_layout_app view. The toast is shown only when both
     * the layout and its R.id.toast_text view are present, and any exception is logged and
     * swallowed.
     */
    public static void displayToastMessageShort(Context context,
                                                String msg, boolean longDuration) {

        try {

            LinearLayout toast_layout = null;
            TextView toast_title = null;

            try {
                // If the previous view is not a LinearLayout, the cast throws. The catch then
                // leaves toast_layout null, so a fresh toast is built below.
                if (toast != null && toast.getView() != null) {
                    toast_layout = (LinearLayout) toast.getView();
                    toast_title = toast_layout.findViewById(R.id.toast_text);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new toast is tied to the context passed in this call. A reused toast keeps the
            // context it was first created with.
            if (toast_layout == null) {
                toast = Toast.makeText(context, msg,
                        longDuration ? Toast.LENGTH_LONG
                                : Toast.LENGTH_SHORT);
                LayoutInflater myInflater = LayoutInflater.from(context);
                toast_layout = (LinearLayout) myInflater.inflate(
                        R.layout.toast_layout_app, null);
                toast_title = toast_layout
                        .findViewById(R.id.toast_text);
                toast.setView(toast_layout);
            }
            if (toast_layout != null && toast_title != null) {

                toast_title.setText(msg);

                if (longDuration) {
                    toast.setDuration(Toast.LENGTH_LONG);
                } else {
                    toast.setDuration(Toast.LENGTH_SHORT);
                }
                toast.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the ANDROID_ID value from secure settings, read through the context's content
     * resolver.
     */
    public static String getDeviceId(Context mContext) {

        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * When nothing in the activity has focus, it uses a new View that is not attached to any
     * window, so the token passed to the input manager comes from that detached view.
     */
    public static void hideKeyboard(Activity mActivity) {
        // Check if no view has focus:
        InputMethodManager inputManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        View view = mActivity.getCurrentFocus();
        if (view == null) {
            view = new View(mActivity);
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * SRC_ATOP tints only the pixels the drawable already draws, so transparent areas stay clear.
     * mutate() gives this view its own drawable state, so other views using the same resource are
     * not tinted as well. A view with no drawable makes the first call throw to the caller.
     */
    public static void changeImageColorToColor(ImageView imageView,
                                               Activity activity, int color) {
        Drawable myDrawable = imageView.getDrawable();

        myDrawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        imageView.setImageDrawable(myDrawable);
    }

    /**
     * Returns the BitmapDrawable's own bitmap when it has one, without copying it. Any other
     * drawable is rendered into a new ARGB_8888 bitmap at its intrinsic size. When the width or
     * height is unknown (zero or negative, as with colour drawables), it falls back to 1x1. As a
     * side effect, the drawable's bounds are reset to the canvas size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // single color bitmap will be created of 1x1 pixel
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Width in pixels of the activity's default display, as reported by DisplayMetrics.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * Maps the primary external storage under SD_CARD. Each ':'-separated entry of the
     * SECONDARY_STORAGE variable is added under "externalSdCard", "externalSdCard_1",
     * "externalSdCard_2" and so on. For example, "/a:/b" yields externalSdCard → /a and
     * externalSdCard_1 → /b. The entries are not checked for existence.
     */
    public static Map<String, File> getAllStorageLocations() {
        Map<String, File> map = new HashMap<String, File>(10);

        map.put(SD_CARD, Environment.getExternalStorageDirectory());

        final String rawSecondaryStoragesStr = System.getenv(ENV_SECONDARY_STORAGE);
        if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
            final String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(":");
            for (int i = 0; i < rawSecondaryStorages.length; i++) {
                String rawSecondaryStorage = rawSecondaryStorages[i];
                // For index 0 the format string is empty, so the key is just the prefix. Later
                // indexes add "_" and the index.
                map.put(EXTERNAL_SD_CARD + String.format((i == 0 ? "" : "_%d"), i), new File(rawSecondaryStorage));
            }
        }

        return map;

    }

    /**
     * Probes four fixed folders under /mnt/. For each one that is a writable directory, it tests
     * writing by creating and deleting a timestamp-named subfolder. The loop does not stop early,
     * so the last writable candidate decides the outcome: its path if the probe succeeded, null if
     * it failed.
     */
    public static String getExternalSdCardPath() {
        String path = null;

        String[] possibleExternalPaths = new String[]{"external_sd", "ext_sd", "external",
                "extSdCard"};

        for (String possibleExternalPath : possibleExternalPaths) {
            File folder = new File("/mnt/", possibleExternalPath);
            if (folder != null && folder.isDirectory() && folder.canWrite()) {
                path = folder.getAbsolutePath();
                // The timestamp makes the probe folder name unlikely to match an existing folder,
                // so mkdirs returning true shows this call created it.
                String infoToWrite = "test_" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                File absFile = new File(path, infoToWrite);
                if (absFile.mkdirs()) {
                    absFile.delete();
                } else {
                    path = null;
                }
            }
        }

        // Falls back to primary external storage when no candidate passed the probe.
        if (TextUtils.isEmpty(path)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        return new File(path).getAbsolutePath();
    }


    /**
     * Scans the top-level folders of every storage location for a directory with exactly one of
     * the two names checked below. For each match it stores three derived paths, for statuses,
     * video and images under Media, under that name's own set of preference keys. Returns true if
     * either was found. A later match overwrites an earlier one, and HashMap order decides which
     * storage wins when several contain the folder.
     */
    public static boolean getWhatsAppPath(Context context) {
        boolean isWhatsAppPathFound = false;
        Map<String, File> list = getAllStorageLocations();
        for (String key : list.keySet()) {

            File sdcard = list.get(key);
            // listFiles returns null for a root that is missing, is not a directory or cannot be
            // read, and such roots are skipped.
            File[] root = sdcard.listFiles();
            if (root != null) {
                for (int i1 = 0; i1 < root.length; i1++) {
                    File fold = root[i1];
                    if (fold.isDirectory()) {
                        // The contains test only pre-filters. Nothing is stored unless the name
                        // matches one of the two exact names.
                        if (fold.getName().contains("WhatsApp")) {
                            if (fold.getName().equals("WhatsApp")) {
                                isWhatsAppPathFound = true;
                                // These paths are derived and stored without checking that the
                                // folders exist.
                                File statusFolderFile = new File(fold.getAbsolutePath(), "Media/.Statuses");
                                File videoFolderFile = new File(fold.getAbsolutePath(), "Media/WhatsApp Video");
                                File imagesFolderFile = new File(fold.getAbsolutePath(), "Media/WhatsApp Images");
                                SharedPreferenceManagerFile sharedPreferenceManager = SharedPreferenceManagerFile.getInstance(context);
                                sharedPreferenceManager.setInSharedPreference(SharedPreferenceManagerFile.STATUS_FOLDER_PATH, statusFolderFile.getAbsolutePath());
                                sharedPreferenceManager.setInSharedPreference(SharedPreferenceManagerFile.IMAGES_FOLDER_PATH, imagesFolderFile.getAbsolutePath());
                                sharedPreferenceManager.setInSharedPreference(SharedPreferenceManagerFile.VIDEO_FOLDER_PATH, videoFolderFile.getAbsolutePath());
                            } else if (fold.getName().equals("WhatsApp Business")) {
                                isWhatsAppPathFound = true;
                                File statusFolderFile = new File(fold.getAbsolutePath(), "Media/.Statuses");
                                File videoFolderFile = new File(fold.getAbsolutePath(), "Media/WhatsApp Video");
                                File imagesFolderFile = new File(fold.getAbsolutePath(), "Media/WhatsApp Images");
                                SharedPreferenceManagerFile sharedPreferenceManager = SharedPreferenceManagerFile.getInstance(context);
                                sharedPreferenceManager.setInSharedPreference(SharedPreferenceManagerFile.B_STATUS_FOLDER_PATH, statusFolderFile.getAbsolutePath());
                                sharedPreferenceManager.setInSharedPreference(SharedPreferenceManagerFile.B_IMAGES_FOLDER_PATH, imagesFolderFile.getAbsolutePath());
                                sharedPreferenceManager.setInSharedPreference(SharedPreferenceManagerFile.B_VIDEO_FOLDER_PATH, videoFolderFile.getAbsolutePath());

                            }
                        }
                    }
                }
            }
        }
        return isWhatsAppPathFound;

    }


    /**
     * Same value as the SD_CARD entry in getAllStorageLocations.
     */
    public static String getInternalDirectoryPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Raw environment value. It can be null or hold several ':'-separated paths.
     */
    public static String getSDcardDirectoryPath() {
        return System.getenv(ENV_SECONDARY_STORAGE);
    }


    /**
     * For non-negative input, hour equals pTime / 3600 after truncation. Any full hour delegates
     * to the HH:MM:SS form, otherwise it returns MM:SS. For example, 125 gives "02:05" and 3,725
     * gives "01:02:05".
     */
    public static final String secondsToString(int pTime) {
        try {
            int hour = (int) ((pTime / 60) / 60.0f);
            if (hour > 0) {
                return secondsToStringWithHours(pTime);
            } else {
                return String.format("%02d:%02d", (pTime % 3600) / 60, (pTime % 60));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "00:00";

    }

    /**
     * Hours are not wrapped at 24. For example, 90,000 seconds gives 25 hours and 0 minutes, so
     * "25:00:00".
     */
    public static final String secondsToStringWithHours(int pTime) {
        try {
            int hour = (int) ((pTime / 60) / 60.0f);
            return String.format("%02d:%02d:%02d", hour, (pTime % 3600) / 60, (pTime % 60));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "00:00";

    }

    /**
     * Takes the part after the last '/' and then strips any query ('?') or fragment ('#'). For
     * example, "a/b/c.jpg?x=1#f" gives "c.jpg". With no '/', lastIndexOf returns -1 and
     * substring(0) keeps the whole string, and a trailing '/' gives "".
     */
    public static String getFileNameFromUrl(String url) {
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        fileName = fileName.split("\\?")[0].split("#")[0];
        return fileName;
    }

    /**
     * Appends ".jpg" only when the name is non-empty, the whole URL contains "http" and the name
     * contains none of the listed extensions anywhere. The extension test ignores case. For
     * example, a URL ending in "/photo?size=2" yields "photo.jpg", while a local path is never
     * changed.
     */
    public static String getFileNameFromUrlWithExtention(String url) {
        String fileName = getFileNameFromUrl(url);
        if (!isEmpty(fileName) && (url.contains("http")) && !fileName.toLowerCase().contains(".jpg") && !fileName.toLowerCase().contains(".png")
                && !fileName.toLowerCase().contains(".jpeg") && !fileName.toLowerCase().contains(".webp"))
            fileName = fileName + ".jpg";

        return fileName;
    }


    /**
     * Builds the save-folder path under primary external storage, ending in '/' so
     * copyFileToDestination can append a file name directly. The folder is created if missing, but
     * a failed mkdirs is ignored and the path is returned anyway.
     */
    public static String getSavedFilePath() {
        String mPath = Environment.getExternalStorageDirectory().toString() + "/" + SharedPreferenceManagerFile.STATUS_SAVER_FOLDER_PATH + "/";
        try {
            File myDir = new File(mPath);
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mPath;
    }

    /**
     * Ensures a "NotificationImg" folder inside the app-specific external files directory. A
     * failed creation is only logged, and the path is returned either way.
     */
    public static String createBaseDirectoryCache(Context context) {
        String imgDirectoryPath = getCacheDir(context);
        File imageDirectory = new File(imgDirectoryPath, "NotificationImg");
        if (!imageDirectory.exists()) {
            if (!imageDirectory.mkdirs()) {
                android.util.Log.e("getReceiveFilePath :: ",
                        "Problem creating Image folder");
            }
        }
        // Log here is unqualified and android.util.Log is not imported, so it resolves to a
        // different Log class from the one written out in full above.
        Log.i("file.getAbsolutePath()", imageDirectory.getAbsolutePath());

        return imageDirectory.getAbsolutePath();
    }

    /**
     * getExternalFilesDir(null) returns null when shared storage is not available, and
     * getAbsolutePath then throws to the caller.
     */
    public static String getCacheDir(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    /**
     * Unlike getSavedFilePath, this path is only built; the folder is not created.
     */
    public static String getOldSavedFilePath() {
        return Environment.getExternalStorageDirectory().toString() + "/" + SharedPreferenceManagerFile.STATUS_SAVER_OLD_FOLDER_PATH + "/";
    }


    /**
     * Prompt text that inserts the app_name string resource into the message.
     */
    public static String getPermissionDesc(Context context) {

        return "To Use Instant Status feature, Please Turn 'ON' App Usage Permission for '" + context.getString(R.string.app_name) + "'\n\nAllow, If you are ready to use Instant Status Feature";
    }

    /**
     * The target is the save folder plus the file name taken from the source path. If the target
     * already exists, it is returned without copying, so different sources with the same name map
     * to one saved file. The copy runs in 1 KB chunks, and a media scan follows only when
     * requested and an activity is given. Returns null when the source is missing or any exception
     * occurs.
     */
    public static File copyFileToDestination(Activity mActivity, String sourceLocation, boolean isRefreshView) {
        String mFileName = Common.getFileNameFromUrl(sourceLocation);
        String mSavedFolderPath = getSavedFilePath();

        File source = new File(sourceLocation);
        File targetLocation = new File(mSavedFolderPath + mFileName);
        Log.i(TAG, "sourceLocation: " + source);
        Log.i(TAG, "targetLocation: " + targetLocation);
        // Existence is checked by name only; sizes and contents are not compared.
        if (targetLocation.exists())
            return targetLocation;
        try {
            if (source.exists()) {
                // Both streams are closed even when the copy fails, and a partial target is
                // removed so it is not taken as already saved next time.
                try (InputStream in = new FileInputStream(source);
                     OutputStream out = new FileOutputStream(targetLocation)) {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                } catch (IOException e) {
                    targetLocation.delete();
                    // The rethrown IOException is caught by the generic catch below, which logs it
                    // and leads to the null result.
                    throw e;
                }
                Log.i(TAG, "Copy file successful.");
                // The scan broadcast needs an Activity to send it, so with a null activity the
                // file is saved without being indexed.
                if (isRefreshView && mActivity != null) {
                    setImageInGallery(mActivity, targetLocation.getAbsolutePath());
                }

                return targetLocation;
            } else {
                Log.i(TAG, "Copy file failed. Source file missing.");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setImageInGallery(Activity mActivity, String path) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                if (!path.contains("file://"))
                    path = "file://" + path;
                Uri contentUri = Uri.parse(path);
                mediaScanIntent.setData(contentUri);
                mActivity.sendBroadcast(mediaScanIntent);
            } else {
                if (!path.contains("file://"))
                    path = "file://" + path;
                Uri uri = Uri.parse(path);
                mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    /**
     * Any string starting with "http" counts as an image whatever its extension. Other paths are
     * judged by suffix, but only the exact lowercase or uppercase forms listed, plus lowercase
     * ".webp". A mixed-case suffix like ".Png" does not match.
     */
    public static boolean isImageFile(String path) {
        if (path.startsWith("http") || path.endsWith(".webp") || path.endsWith(".png") || path.endsWith(".PNG") || path.endsWith(".jpg")
                || path.endsWith(".JPG") || path.endsWith(".jpeg") || path.endsWith(".JPEG"))
            return true;

        return false;
    }

    /**
     * Truncates both values to whole seconds and then to a whole percent. For example, 45,500 of
     * 180,000 ms becomes 45 of 180 s, which gives 25. A total under one second makes the divisor
     * 0: 0/0 gives NaN, which intValue turns into 0, and a positive current gives Infinity, which
     * becomes Integer.MAX_VALUE.
     */
    public static int getProgressPercentage(long currentSecond, long totalSecond) {
        Double percentage = (double) 0;

        long currentSeconds = (int) (currentSecond / 1000);
        long totalSeconds = (int) (totalSecond / 1000);

        // calculating percentage
        percentage = (((double) currentSeconds) / totalSeconds) * 100;

        // return percentage
        return percentage.intValue();
    }

    /**
     * Inverse of getProgressPercentage. progress is a percentage of the total in whole seconds,
     * truncated, and returned in milliseconds. For example, progress 25 with 180,000 ms gives 180
     * s, then 45 s, so 45,000.
     */
    public static int progressToTimer(int progress, long totalSecond) {
        int currentSecond;
        long totalDuration = (int) (totalSecond / 1000);
        currentSecond = (int) ((((double) progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentSecond * 1000;
    }


    /**
     * Before API 23 there is no runtime overlay permission to check, so the answer is true.
     */
    public static boolean canDrawOverlays(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        else return Settings.canDrawOverlays(context);
    }

    /**
     * Reads the package's firstInstallTime and stores it under FIRST_INSTALLED_TIME on every call.
     * If the lookup fails, the current time is stored and returned instead.
     */
    public static long getFirstInstalledTime(Context context) {
        SharedPreferenceManagerFile mPreferenceManager = SharedPreferenceManagerFile.getInstance(context);
        long time = 0;
        try {
            time = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            time = Calendar.getInstance().getTimeInMillis();
            Log.logException(e);
        }

        mPreferenceManager.setInSharedPreferenceLong(SharedPreferenceManagerFile.FIRST_INSTALLED_TIME, time);

        return time;
    }

    /**
     * Resolves the theme's actionBarSize and converts it to pixels with the current display
     * metrics. Returns 0 when the attribute does not resolve or anything throws.
     */
    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        try {
            final TypedValue tv = new TypedValue();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    && context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actionBarHeight;
    }

    /**
     * The uri argument is used as a package name. A lookup failure such as NameNotFoundException
     * means false.
     */
    public static boolean appInstalledOrNot(Context context, String uri) {
        try {
            context.getPackageManager().getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Stores the ad value and resets AD_COUNT to 0.
     */
    public static void setUpAds(Context context, String adsValue) {
        SharedPreferenceManagerFile mPreferenceManager = SharedPreferenceManagerFile.getInstance(context);
        mPreferenceManager.setInSharedPreference(SharedPreferenceManagerFile.AD_VALUE, adsValue);
        mPreferenceManager.setInSharedPreferenceInt(SharedPreferenceManagerFile.AD_COUNT, 0);
    }

    public static boolean isAdMob() {
        Random r = new Random();
        // The range is 1 to 4, and the even values 2 and 4 give true, so each call is true with
        // probability one half.
        int randomNumber = r.nextInt(4) + 1;
        boolean isAdMob = (randomNumber % 2 == 0);
        Log.i("isAdmob", "Common Random isAdmob:::" + isAdMob);
        return isAdMob;
    }

    /**
     * Compares the installer package name with a fixed store package. A null installer, as for a
     * side-loaded install, gives false.
     */
    public static boolean isInstallFromPlayStore(Context context) {
        boolean isInstallFromPlayStore = false;
        try {
            final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            isInstallFromPlayStore = "com.android.vending".equals(installer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstallFromPlayStore;
    }

    public static boolean isEmpty(String val) {
        return TextUtils.isEmpty(val);
    }


    /**
     * Hashes the first signing certificate with "SHA", the standard alias for SHA-1, and
     * Base64-encodes the result. trim removes the newline that Base64.DEFAULT adds. Returns at the
     * first signature. Null results from any failure and from an empty signature array.
     */
    public static String getHashKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String key = new String(Base64.encode(md.digest(), Base64.DEFAULT));

                return key.trim();
            }

        } catch (PackageManager.NameNotFoundException e1) {
            android.util.Log.e("name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            android.util.Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            android.util.Log.e("exception", e.toString());
        }
        return null;
    }

    /**
     * Gives the MD5 of the string's default-charset bytes as 32 lowercase hex chars, or "" if MD5
     * is unavailable.
     */
    public static String md5(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF turns negative bytes into 0–255 before hex conversion. The
                // loop below pads single digits, so byte 0x0A becomes "0a".
                String hexString = Integer.toHexString(b & 0xFF);
                while (hexString.length() < 2) {
                    hexString = "0" + hexString;
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Calls the hidden SystemProperties.get by reflection and tries four property keys in order
     * until one is non-empty, then falls back to Build.SERIAL. A value containing "unknown" is
     * replaced by Build.SERIAL when that is non-empty. The result is never null: "" is returned
     * when everything fails.
     */
    public static String getSerialNumber() {
        String serialNumber = null;

        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);

            // get is static, so the receiver passed to invoke is ignored.
            serialNumber = (String) get.invoke(c, "gsm.sn1");
            if (serialNumber.equals(""))
                serialNumber = (String) get.invoke(c, "ril.serialnumber");
            if (serialNumber.equals(""))
                serialNumber = (String) get.invoke(c, "ro.serialno");
            if (serialNumber.equals(""))
                serialNumber = (String) get.invoke(c, "sys.serialnumber");
            if (serialNumber.equals(""))
                serialNumber = Build.SERIAL;

            if (!isEmpty(serialNumber) && serialNumber.toLowerCase().contains("unknown") && !isEmpty(Build.SERIAL)) {
                serialNumber = Build.SERIAL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(serialNumber))
            serialNumber = "";
        android.util.Log.i("Serial Number", "Serial Number:" + serialNumber);

        return serialNumber;
    }


    /**
     * Country of the primary locale in upper case. It is "" when the locale has no country.
     */
    public static String getCountryCode(Context context) {
        String countryCode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            //noinspection deprecation
            countryCode = context.getResources().getConfiguration().locale.getCountry();
        }
        return countryCode.toUpperCase();
    }

    /**
     * A persistent pro flag wins. Otherwise a same-day pass can still grant pro status.
     */
    public static boolean isProUser(Context context) {
        SharedPreferenceManagerFile mPreferenceManager = SharedPreferenceManagerFile.getInstance(context);
        boolean isProUser = mPreferenceManager.getFromSharedPreferenceBoolean("is_user_pro");
        if (!isProUser)
            isProUser = isProUserForTheDay(context);
        return isProUser;
    }

    /**
     * The stored date must equal today's getCurrentDate string exactly (dd/MM/yyyy), so a pass
     * stops matching once the local date changes.
     */
    public static boolean isProUserForTheDay(Context context) {
        boolean isProUserForTheDay;
        try {
            SharedPreferenceManagerFile mPreferenceManager = SharedPreferenceManagerFile.getInstance(context);
            String mCurrentDate = getCurrentDate();
            String proUserTempDate = mPreferenceManager.getFromSharedPreference("temp_pro_user_date");
            isProUserForTheDay = (!isEmpty(proUserTempDate) && proUserTempDate.equals(mCurrentDate));
        } catch (Exception ignored) {
            isProUserForTheDay = false;
        }
        return isProUserForTheDay;
    }

    /**
     * True only when the stored value is exactly "1". A missing or other value gives false.
     */
    public static boolean needToStartSubscription(Context context) {
        boolean isStartSubscription;
        SharedPreferenceManagerFile mPreferenceManager = SharedPreferenceManagerFile.getInstance(context);
        String startSubscriptionValue = mPreferenceManager.getFromSharedPreference("start_subscription");
        isStartSubscription = (!isEmpty(startSubscriptionValue) && startSubscriptionValue.equals("1"));
        return isStartSubscription;
    }


    /**
     * Looks up the framework dimen by name and returns 0 when the resource is not defined.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * requestFeature has to run before the activity's content view is set, or the platform throws.
     */
    public static void setOverlayAction(Activity activity) {
        if (activity.getWindow() != null) {
            activity.getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        }
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        // The height comes only from the stored "HasNavigationbar" flag, not from deviceHasNavBar.
        // It is 0 when the flag is unset.
        if (hasNavBar(context)) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }

    public static boolean hasNavBar(Context context) {
        return SharedPreferenceManagerFile.getInstance(context).getFromSharedPreferenceBoolean("HasNavigationbar");
    }


    /**
     * Uses the framework config_showNavigationBar boolean when it exists. Otherwise it infers a
     * software bar when the device has neither a permanent menu key nor a hardware back key.
     */
    public static boolean deviceHasNavBar(Context context) {
        boolean hasNavigationBar = false;
        Resources resources = context.getResources();

        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        } else {
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            if (!hasMenuKey && !hasBackKey) {
                hasNavigationBar = true;
            }
        }
        return hasNavigationBar;
    }

    /**
     * On KitKat and later, FLAG_LAYOUT_NO_LIMITS lets the window draw under the system bars. When
     * the stored nav-bar flag is set, ivBottomView is sized to the bar height so content clears
     * the bar and the divider is shown; otherwise the divider is hidden. Below KitKat it only sets
     * decor-view layout flags.
     */
    public static void updateWindow(AppCompatActivity mActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // This height is 0 unless the HasNavigationbar flag has been stored as true.
            int mNavigationHeight = getNavigationBarHeight(mActivity);
            if (hasNavBar(mActivity)) {
                ImageView ivBottomView = mActivity.findViewById(R.id.ivBottomView);
                if (ivBottomView != null)
                    ivBottomView.getLayoutParams().height = mNavigationHeight;
                if (ivBottomView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ivBottomView.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                }

                View viewBottomDivider = mActivity.findViewById(R.id.viewBottomDivider);
                if (viewBottomDivider != null)
                    viewBottomDivider.setVisibility(View.VISIBLE);
            } else {
                View viewBottomDivider = mActivity.findViewById(R.id.viewBottomDivider);
                if (viewBottomDivider != null)
                    viewBottomDivider.setVisibility(View.GONE);
            }
        } else {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    public static boolean isAndroidK() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE; read access is not checked separately.
     */
    public static boolean isPermissionGranted(Activity mActivity) {
        int permissionCheck = ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each run of ASCII letters becomes an uppercase first letter followed by lowercase letters,
     * and other characters pass through. For example, "hELLO wORLD-abc" gives "Hello World-Abc",
     * and "abc1def" gives "Abc1Def" because digits split the runs. Null or empty input gives "".
     */
    public static String capitalizeSentence(String phrase) {
        if (TextUtils.isEmpty(phrase))
            return "";
        Matcher matcher;
        StringBuffer res = new StringBuffer();
        // Pattern to match the first character of all words
        try {
            Pattern pt = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
            matcher = pt.matcher(phrase);
            while (matcher.find())
                matcher.appendReplacement(
                        res,
                        matcher.group(1).toUpperCase()
                                + matcher.group(2).toLowerCase());
            matcher.appendTail(res);
        } catch (PatternSyntaxException e) {
            e.printStackTrace();
            return "";
        }
        return res.toString();

    }

    /**
     * Prefixes the label with '_'. For example, "share" gives "_share", and a null or empty label
     * gives "".
     */
    public static String getPostfixStringForEvent(String eventLabel) {
        if (isEmpty(eventLabel))
            return "";
        else
            return "_" + eventLabel;
    }


    /****
     * Reads a file from the Assets folder
     *
     * @param Fname   Filename of the asset including extension
     ****/
    public static String ReadFromfile(String Fname, Context context) {

        // Lines are joined with no separator because readLine drops line terminators, so "a\nb"
        // becomes "ab". Any failure is swallowed and whatever was read so far is returned,
        // possibly "".
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try {
            fIn = context.getResources().getAssets()
                    .open(Fname, AssetManager.ACCESS_STREAMING);
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            String line = "";
            while ((line = input.readLine()) != null) {
                returnString.append(line);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (isr != null)
                    isr.close();
                if (fIn != null)
                    fIn.close();
                if (input != null)
                    input.close();
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        return returnString.toString();
    }

    /**
     * Parses the string as epoch milliseconds outside the try, so non-numeric text throws
     * NumberFormatException to the caller. Empty or null input gives "". The output is hours and
     * minutes on a 12-hour clock with AM/PM.
     */
    public static String getConvertedTimeFromLong(String sTimeInMilliSeconds) {

        if (isEmpty(sTimeInMilliSeconds))
            return "";
        Date date = new Date(Long.parseLong(sTimeInMilliSeconds));

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa");
            return formatter.format(date);
        } catch (Exception e) {
            return date.toString();
        }
    }

    /**
     * Same parsing rules as getConvertedTimeFromLong, with the date added in dd-MMM-yyyy form.
     */
    public static String getConvertedDateTimeFromLong(String sTimeInMilliSeconds) {

        if (isEmpty(sTimeInMilliSeconds))
            return "";
        Date date = new Date(Long.parseLong(sTimeInMilliSeconds));

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa");
            return formatter.format(date);
        } catch (Exception e) {
            return date.toString();
        }
    }


    public static void showDialogMessage(Activity mActivity, String icon, String message, View.OnClickListener PositiveBtnListener, String sButton, View.OnClickListener NegativeBtnListener) {

    }

}
