/*
 * Base activity that obtains one usable device location through LocationHelper and then tells
 * whichever of two screens is live. On creation it builds the helper and, if permission is
 * missing, asks for it after a short delay. The helper calls back into this activity:
 * WaitingForLocation shows a blocking progress dialog with a timeout, and LocationStateChange
 * keeps the first accepted fix, stops the search, closes the dialog and notifies
 * LiveTrafficActivity or else WeatherActivity. Permission and settings results are passed back to
 * the helper. The dialog and the timeout runnable are shared by the start and stop methods.
 */
package app.com.StatusSaver.Ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;

import androidx.core.app.ActivityCompat;

import app.com.StatusSaver.Utils.LocationHelper;
import app.com.StatusSaver.Utils.Log;

public class LocationListenerActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, LocationHelper.LocationStatusChangeListener {

    private ProgressDialog pDialog;
    /**
     * Once this is set, later callbacks are ignored; nothing in this class resets it.
     */
    public Location mLastLocation = null;
    private LocationHelper locationHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeComponents();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the answer to the enable-GPS request is handed on.
        if (requestCode == LocationHelper.REQUEST_CHECK_SETTINGS) {
            locationHelper.onActivityResult(requestCode,
                    resultCode, data);
        }
    }

    private void initializeComponents() {
        // This activity is passed twice, as host and as the listener whose callbacks are below.
        locationHelper = new LocationHelper(this, this);
        if (!locationHelper.isPermissionGranted()) {
            // The permission prompt is deferred by 1500 ms. When permission is already granted,
            // nothing is requested here.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    locationHelper.checkpermission();
                }
            }, 1500L);
        }
    }

    /**
     * Lets other code ask again; it does nothing when permission is already held.
     */
    public void askForLocationPermission() {
        if (!locationHelper.isPermissionGranted()) {
            locationHelper.checkpermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Every permission result is forwarded whatever its request code, unlike onActivityResult.
        locationHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void LocationStateChange() {
        Log.i("Location", "Location : LocationStateChange");
        // Only the first accepted fix is handled; every later state change falls straight through.
        if (mLastLocation == null) {
            if (locationHelper == null)
                return;
            if (locationHelper.getLocation() != null) {
                Location currentLocation = locationHelper.getLocation();
                // Skips the empty fix: one whose latitude or longitude is exactly zero is not
                // taken and the helper keeps searching; any other fix, in any hemisphere, is.
                if (currentLocation != null && currentLocation.getLatitude() != 0 &&
                        currentLocation.getLongitude() != 0) {
                    mLastLocation = currentLocation;
                    locationHelper.stopFindingLocation();
                    stopProgressDialog();
                    // Exactly one screen is notified; LiveTrafficActivity takes precedence when
                    // both instances exist.
                    if (LiveTrafficActivity.liveTrafficActivity != null) {
                        LiveTrafficActivity.liveTrafficActivity.updateCurrentLocation();
                    } else if (WeatherActivity.Instance != null) {
                        WeatherActivity.Instance.updateCurrentLocation();
                    }
                    Log.i("Location", "Location : " + String.valueOf(currentLocation.getLongitude()) + " :: " + String.valueOf(currentLocation.getLatitude()));
                } else {
                    // A zero-coordinate fix is only logged, and the dialog stays up until its
                    // timeout.
                    Log.i("Location", "Location : Permission Granted: " + locationHelper.isPermissionGranted());
                }
            } else {
                if (!locationHelper.isPermissionGranted()) {
                    Log.i("Location", "Location : Permission Granted: " + locationHelper.isPermissionGranted());
                } else {
                    Log.i("Location", "Location : GPS Enable: " + locationHelper.isGpsEnabled());
                }
            }
        }
    }

    @Override
    public void WaitingForLocation() {
        // Repeated calls do not stack dialogs, because startLoaderForLocation returns early while
        // one is showing.
        startLoaderForLocation();
        Log.i("Location", "Location : onLocationResult WaitingForLocation");
    }

    private void displayProgressDialog() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(Html.fromHtml("<b>" + "Waiting for Current Location..." + "</b>"));
        pDialog.setIndeterminate(false);
        // Not cancelable, so only stopProgressDialog, directly or through the timeout, can close
        // it.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void stopProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // Cancels the pending timeout so it cannot fire after an early stop. This has no effect if
        // none is posted.
        handler.removeCallbacks(runnableLocationHandler);
    }

    private void startLoaderForLocation() {
        // The guard keeps one dialog and one pending timeout at a time.
        if (pDialog != null && pDialog.isShowing()) {
            return;
        }
        displayProgressDialog();
        // give up waiting after 5 seconds
        handler.postDelayed(runnableLocationHandler, 5000L);
    }

    /**
     * The timeout only closes the dialog; it does not stop the helper, so a fix that arrives later
     * is still accepted.
     */
    private Runnable runnableLocationHandler = new Runnable() {
        @Override
        public void run() {
            stopProgressDialog();
        }
    };

    @Override
    protected void onDestroy() {
        try {
            // Drops any pending timeout so it does not run after the activity is destroyed.
            handler.removeCallbacks(runnableLocationHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
