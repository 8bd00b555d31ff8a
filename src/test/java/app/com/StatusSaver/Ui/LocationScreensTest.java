/*
 * Tests the live traffic and my location screens, built on LocationListenerActivity, from the
 * permission request to the first location fix. A shadow Geocoder returns the address set in
 * setUp. open builds a screen, records its controller and idles 1500 ms. openWaiting and
 * openWithFix build on it to grant permissions, show the waiting dialog and hand a fix straight to
 * the screen's LocationHelper. closeScreens tears down each recorded screen after every test. The
 * last test checks how PermissionUtils sorts four permission answers.
 */
package app.com.StatusSaver.Ui;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Looper;
import android.widget.TextView;

import app.com.StatusSaver.Utils.LocationHelper;
import app.com.StatusSaver.Utils.PermissionUtils;
import app.com.myapp.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 10 and 11: Live Traffic and My Location, from the location permission to the first fix.
 * Play services never connects here, so each test hands the fix to the screen's LocationHelper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoderAnswer.class)
public class LocationScreensTest {

    /**
     * Fine, then coarse location, the order in which the screens must request them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Static so the static helpers can record controllers; it is cleared after each test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Screens left open would keep LiveTrafficActivity.liveTrafficActivity set for later tests. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Screens a test already destroyed are skipped so destroy is not run twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    @Before
    public void setUp() {
        TestUtil.resetAppState();
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Marine Drive");
        address.setAddressLine(1, "Mumbai, India");
        // Every geocoder answer here is this one address, so the address view shows its two lines
        // joined by a line break.
        ShadowGeocoderAnswer.answer = Collections.singletonList(address);
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /** Opens the screen as the tile does and lets the delayed permission check run. */
    private static <T extends LocationListenerActivity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // The controller is recorded before idling so closeScreens tears it down even if a later
        // assertion fails.
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return controller;
    }

    private static LocationHelper helper(Activity activity) {
        // Read from the private locationHelper field by reflection.
        return ReflectionHelpers.getField(activity, "locationHelper");
    }

    /** Grants the permissions, opens the screen and shows the waiting dialog. */
    private static LiveTrafficActivity openWaiting(boolean myLocation) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTrafficActivity.class).putExtra("is_from_my_location", myLocation);
        LiveTrafficActivity activity = open(LiveTrafficActivity.class, intent).get();
        assertTrue(helper(activity).isPermissionGranted());
        // A granted permission must create the API client even though it never connects here.
        assertNotNull(helper(activity).getGoogleApiCLient());
        // Called directly to show the waiting dialog that the first fix must dismiss.
        activity.WaitingForLocation();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** Opens the waiting screen and hands it a fix. */
    private static LiveTrafficActivity openWithFix(boolean myLocation, Location fix) {
        LiveTrafficActivity activity = openWaiting(myLocation);
        Dialog waiting = ShadowDialog.getLatestDialog();
        // The fix goes straight to the helper's callback. The screen must keep that same Location
        // object, close the dialog and fill in the address and coordinates.
        helper(activity).onLocationChanged(fix);
        assertSame(fix, activity.mLastLocation);
        assertFalse(waiting.isShowing());
        assertEquals("1 Marine Drive\nMumbai, India", ((TextView) activity.findViewById(R.id.tvAddress)).getText().toString());
        // Coordinates are shown as given, 18.94 and 72.82, each on its own line.
        assertEquals("Latitude: 18.94\nLongitude: 72.82", ((TextView) activity.findViewById(R.id.tvCoordinates)).getText().toString());
        return activity;
    }

    @Test
    public void liveTrafficTakesOneFixAndOpensMapsWithTrafficLayer() {
        LiveTrafficActivity activity = openWithFix(false, fix(18.94, 72.82));
        // Without the my-location extra, the first fix opens a maps view centred on it at zoom 15
        // with the traffic layer.
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("https://www.google.com/maps/@?api=1&map_action=map&center=18.94,72.82&zoom=15&layer=traffic", maps.getDataString());

        // A second fix is ignored: the stored latitude stays 18.94 and no further intent is
        // started.
        helper(activity).onLocationChanged(fix(19.5, 73.5));
        assertEquals(18.94, activity.mLastLocation.getLatitude(), 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void myLocationShowsAddressAndCoordinatesWithoutMaps() {
        LiveTrafficActivity activity = openWithFix(true, fix(18.94, 72.82));
        // The my-location extra switches the title and suppresses the maps launch.
        assertEquals("My Location", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void myLocationSkipsTheEmptyFixAndTakesAWesternOne() {
        LiveTrafficActivity activity = openWaiting(true);
        Dialog waiting = ShadowDialog.getLatestDialog();
        TextView coordinates = activity.findViewById(R.id.tvCoordinates);

        // A fix at exactly 0,0 is treated as empty: it is not stored, the dialog stays up and the
        // coordinates stay blank.
        helper(activity).onLocationChanged(fix(0, 0));
        assertNull(activity.mLastLocation);
        assertTrue(waiting.isShowing());
        assertEquals("", coordinates.getText().toString());

        // Negative latitude and longitude are accepted, stored and shown with their signs.
        helper(activity).onLocationChanged(fix(-33.45, -70.66));
        assertEquals(-70.66, activity.mLastLocation.getLongitude(), 0);
        assertFalse(waiting.isShowing());
        assertEquals("Latitude: -33.45\nLongitude: -70.66", coordinates.getText().toString());
    }

    @Test
    public void leavingLiveTrafficLetsWeatherTakeTheNextFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ActivityController<LiveTrafficActivity> traffic = open(LiveTrafficActivity.class, new Intent());
        // Back finishes the screen, and after destroy the static liveTrafficActivity reference
        // must be null again.
        traffic.get().onBackPressed();
        assertTrue(traffic.get().isFinishing());
        traffic.pause().stop().destroy();
        assertNull(LiveTrafficActivity.liveTrafficActivity);

        // Weather, opened next with permissions still granted, takes its own fix and shows the
        // same geocoded address.
        WeatherActivity weather = open(WeatherActivity.class, new Intent()).get();
        helper(weather).onLocationChanged(fix(18.94, 72.82));
        assertEquals("1 Marine Drive\nMumbai, India", ((TextView) weather.findViewById(R.id.tvAddress)).getText().toString());
    }

    @Test
    public void refusedPermissionIsAskedForAndNoFixIsTaken() {
        // No permissions are granted in this test, so opening the screen must request both.
        LiveTrafficActivity activity = open(LiveTrafficActivity.class, new Intent()).get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        // With both denied, the helper reports no permission and a later fix leaves the screen
        // untouched.
        activity.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertFalse(helper(activity).isPermissionGranted());
        helper(activity).onLocationChanged(fix(18.94, 72.82));
        assertNull(activity.mLastLocation);
        assertEquals("", ((TextView) activity.findViewById(R.id.tvCoordinates)).getText().toString());
    }

    @Test
    public void permissionAnswersAreSortedFourWays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        PermissionUtils utils = new PermissionUtils(activity, new PermissionUtils.PermissionResultCallback() {
            public void PermissionGranted(int code) { calls.add("granted " + code); }
            public void PartialPermissionGranted(int code, ArrayList<String> granted) { calls.add("partial " + granted); }
            public void PermissionDenied(int code) { calls.add("denied " + code); }
            public void NeverAskAgain(int code) { calls.add("never " + code); }
        });
        // Request code 7 is passed through to the callbacks that report a code.
        utils.check_permission(new ArrayList<>(Arrays.asList(PERMISSIONS)), "Need GPS", 7);

        // Four answers and their outcomes. Both granted calls PermissionGranted, and a partial
        // grant passes only the granted names. Both denied with no rationale counts as never ask
        // again, and both denied once a rationale should be shown counts as a plain denial.
        utils.onRequestPermissionsResult(7, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        utils.onRequestPermissionsResult(7, PERMISSIONS, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});
        utils.onRequestPermissionsResult(7, PERMISSIONS, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        // Only the fine permission is flagged for rationale, which is enough to change the
        // outcome.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        utils.onRequestPermissionsResult(7, PERMISSIONS, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals(Arrays.asList("granted 7", "partial [" + PERMISSIONS[1] + "]", "never 7", "denied 7"), calls);
    }
}
