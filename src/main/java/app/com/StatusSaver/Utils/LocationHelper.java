/*
 * Gets the device location for an Activity through Google Play services, in a chain of
 * asynchronous steps. checkpermission asks for fine and coarse location through PermissionUtils. A
 * grant builds and connects a GoogleApiClient, and its connection callback checks the location
 * settings. If the settings check succeeds, the helper reads the last known fix or subscribes to
 * updates. If the settings need changing, the system resolution dialog runs, and the host must
 * forward its result to onActivityResult, just as it must forward permission results to
 * onRequestPermissionsResult. Outcomes reach the caller only through LocationStatusChangeListener,
 * after which the caller can read getLocation and isGpsEnabled.
 */
package app.com.StatusSaver.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;

public class LocationHelper implements PermissionUtils.PermissionResultCallback, LocationListener {

    /**
     * Latest fix, set from getLastLocation or onLocationChanged; it stays null until one arrives.
     */
    private Location mLastLocation;

    private LocationStatusChangeListener locationStatusChangeListener;
    // Google client to interact with Google API

    private GoogleApiClient mGoogleApiClient;

    // list of permissions

    private ArrayList<String> permissions = new ArrayList<>();
    private PermissionUtils permissionUtils;

    /**
     * Set to true only by PermissionGranted and never reset in this class; getLocation returns
     * null while it is false.
     */
    private boolean isPermissionGranted;

    private Context context;
    private Activity current_activity;

    /**
     * Used by both the settings check and the update subscription; it is built in
     * buildGoogleApiClient, so it is null before that runs.
     */
    LocationRequest mLocationRequest;
    /**
     * Request code for the Play services error dialog; onActivityResult has no case for it, so
     * that dialog's result is not acted on here.
     */
    private static final int PLAY_SERVICES_REQUEST = 1000;

    // Location updates intervals in ms
    int UPDATE_INTERVAL = 1000;
    /**
     * Both intervals are 1000 ms, which asks for high-accuracy updates about once a second.
     */
    int FASTEST_INTERVAL = 1000;
    /**
     * Public so the host Activity can match this code; onActivityResult acts only on results that
     * carry it.
     */
    public static final int REQUEST_CHECK_SETTINGS = 2000;
    /**
     * True after the settings check succeeds or the user accepts the resolution dialog; false
     * after a refusal or when settings cannot be changed.
     */
    boolean gpsEnabled = false;
    /**
     * Never assigned in this class; while it is null, PermissionGranted builds the client, and a
     * non-null value set by a caller skips that step.
     */
    public ProgressDialog dialog;
    Handler handler = new Handler();
    /**
     * Posted 3 s after a grant to call connect again; cancelDialog removes it if it is still
     * pending.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            connectApiClient();
        }
    };

    /**
     * ctx must be an Activity, because it is cast here for dialogs and permission checks; any
     * other Context throws ClassCastException.
     */
    public LocationHelper(Context ctx, LocationStatusChangeListener locationStatusChangeListener) {
        this.locationStatusChangeListener = locationStatusChangeListener;
        context = ctx;
        current_activity = (Activity) ctx;
        permissionUtils = new PermissionUtils(ctx, this);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Starts the chain; the result comes back through one of the four PermissionUtils callbacks
     * below, with request code 1.
     */
    public void checkpermission() {
        permissionUtils.check_permission(permissions, "Need GPS permission for getting your location", 1);
    }

    public boolean isPermissionGranted() {
        return isPermissionGranted;
    }

    /**
     * Returns true only when Play services report SUCCESS; otherwise it shows the resolvable error
     * dialog or a toast and returns false.
     */
    public boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(current_activity, result,
                        PLAY_SERVICES_REQUEST).show();
            } else {
                showToast("This device is not supported.");
            }
            return false;
        }
        return true;
    }

    @SuppressLint("MissingPermission")
    public Location getLocation() {
        if (isPermissionGranted()) {
            try {
                return mLastLocation;
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }


    /**
     * Creating google api client object
     */
    public void buildGoogleApiClient() {
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL)
                .setFastestInterval(FASTEST_INTERVAL);

        // An already connected client is reused and goes straight to the settings check, since no
        // new connection callback would come.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            openLocationPermissionDialog();
            return;
        }
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        Log.i("onConnected", "onConnected");
                        openLocationPermissionDialog();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        Log.i("onConnectionSuspended", "onConnectionSuspended");
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        Log.i("onConnectionFailed", "onConnectionFailed");
                    }
                })
                .addApi(LocationServices.API).build();

        // The connection is asynchronous: the settings check runs in onConnected, and a failed
        // connection is only logged.
        mGoogleApiClient.connect();
    }

    /**
     * Needs mLocationRequest and a connected mGoogleApiClient, both set up by
     * buildGoogleApiClient; the value returned by getLocation on the next line is discarded.
     */
    private void openLocationPermissionDialog() {
        getLocation();
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // startLocationListner sets mLastLocation, then getLocation returns that
                        // same field when permission is granted, so the fix is kept; if the flag
                        // is false, the field is cleared to null.
                        gpsEnabled = true;
                        startLocationListner();
                        mLastLocation = getLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Shows the system dialog, whose outcome comes back through the host
                            // Activity to onActivityResult; if the intent cannot be sent, nothing
                            // changes and the listener is not notified.
                            status.startResolutionForResult(current_activity, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {

                        }
                        break;
                    // Settings can't be changed here, so the listener hears it as it does a
                    // refusal.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        gpsEnabled = false;
                        sendLocationStateChange();
                        break;
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void startLocationListner() {
        // Returns early only when both permissions are denied; if either one is granted, the code
        // goes on.
        if (ActivityCompat.checkSelfPermission(current_activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(current_activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // A cached fix is reported at once; without one, this helper subscribes itself to updates
        // and reports from onLocationChanged instead.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            mLastLocation.getLatitude();
            mLastLocation.getLongitude();
            sendLocationStateChange();
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    /**
     * Requires buildGoogleApiClient to have run first, because mGoogleApiClient is null until
     * then.
     */
    public void connectApiClient() {
        mGoogleApiClient.connect();
    }

    public GoogleApiClient getGoogleApiCLient() {
        return mGoogleApiClient;
    }


    /**
     * The host Activity must forward its permission result here so that PermissionUtils can call
     * back into this class.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean isGpsEnabled() {
        return gpsEnabled;
    }

    /**
     * Only REQUEST_CHECK_SETTINGS is handled; any other request code, or any result code besides
     * OK and CANCELED, has no effect.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        gpsEnabled = true;
                        // The listener hears WaitingForLocation before the fix is read, because
                        // startLocationListner may report a fix at once or only after the first
                        // update.
                        sendWaitingForLocation();
                        mLastLocation = getLocation();
                        startLocationListner();
                        break;
                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to

                        gpsEnabled = false;
                        sendLocationStateChange();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void PermissionGranted(int request_code) {
        Log.i("PERMISSION", "GRANTED");
        isPermissionGranted = true;
        // Builds the client and schedules a second connect 3 s later; a non-null dialog skips
        // both, which leaves the flag set but no client built.
        if (dialog == null) {
            buildGoogleApiClient();
            handler.postDelayed(runnable, 3000);
        }

    }

    /**
     * Only removes the pending reconnect; it neither disconnects the client nor stops location
     * updates.
     */
    public void cancelDialog() {
        handler.removeCallbacks(runnable);
    }

    /**
     * A partial grant is handled like a denial: the flag stays as it was and the listener is only
     * notified.
     */
    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {

        Log.i("PERMISSION PARTIALLY", "GRANTED");
        sendLocationStateChange();

    }

    @Override
    public void PermissionDenied(int request_code) {
        Log.i("PERMISSION", "DENIED");
        sendLocationStateChange();
    }

    @Override
    public void NeverAskAgain(int request_code) {
        Log.i("PERMISSION", "NEVER ASK AGAIN");
        sendLocationStateChange();
    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called for each update once subscribed; each call replaces the cached fix and notifies the
     * listener, and updates keep coming until stopFindingLocation.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        sendLocationStateChange();
        Log.i("onLocationChanged", "onLocationChanged::::" + location.getLatitude() + " :: " + location.getLongitude());
    }

    /**
     * The same notification covers fixes, refusals and failures, so the listener must check
     * getLocation and isGpsEnabled to tell them apart.
     */
    private void sendLocationStateChange() {
        if (locationStatusChangeListener != null) {
            locationStatusChangeListener.LocationStateChange();
        }
    }

    private void sendWaitingForLocation() {
        if (locationStatusChangeListener != null) {
            locationStatusChangeListener.WaitingForLocation();
        }
    }

    /**
     * Any exception here, including one from a client that was never built, is printed and
     * ignored.
     */
    public void stopFindingLocation() {
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface LocationStatusChangeListener {
        void LocationStateChange();

        void WaitingForLocation();
    }
}
