/*
 * Drives the home listing screen through its RecyclerView grid. It checks tile text, icons and
 * widths, the screen each tile opens with its extras, and voice navigation from a speech result to
 * the route dialog. It also checks share and privacy links from AppConfig or defaults, the rate
 * dialog, the update dialog with its blinking tag, and back on a feature screen. openHome builds
 * the activity and lays the grid out so tiles have bound holders. tap clicks a tile, advances the
 * main looper one second and returns the next started intent. openHome must run before tile or
 * tap, since both read the controller and grid it sets.
 */
package app.com.StatusSaver.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.com.StatusSaver.StatusSaverApplication;
import app.com.StatusSaver.Utils.CustomDialogVoiceRouteSelection;
import app.com.myapp.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 4 to 6, 8, 9, 17 to 19: the home grid and what each tile does, the update and rating
 * prompts, and back on a feature screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {

    /**
     * Expected tile labels in adapter order; the embedded line breaks are part of the expected
     * text.
     */
    private static final String[] TILES = {"Voice Language Translator", "Voice\nNavigator", "Find Route", "Live Traffic",
            "NearBy\nPlaces", "Emergency", "Compass", "Area\nCalculator", "My\nLocation", "Weather", "Share App", "Rate us",
            "Privacy\npolicy"};

    /**
     * The same AppConfig preferences the screen's share, privacy and update logic is driven by in
     * these tests.
     */
    private final SharedPreferences appConfig = RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
    /**
     * Set by openHome and replaced by each later call; tile, tap and the lifecycle checks all read
     * it.
     */
    private ActivityController<MainListingActivity> controller;
    private RecyclerView grid;

    @Before
    public void setUp() {
        TestUtil.resetAppState();
    }

    private MainListingActivity openHome() {
        controller = Robolectric.buildActivity(MainListingActivity.class).setup();
        grid = controller.get().findViewById(R.id.rvItemList);
        // A tall layout binds holders for all 13 positions so tile can read any of them.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 5000);
        return controller.get();
    }

    private View tile(int position) {
        // Returns the clickable llItem view inside the bound holder, not the holder's root.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llItem);
    }

    /** Taps a tile and returns what it started, after the click animation. */
    private Intent tap(int position) {
        tile(position).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /**
     * Reads the title from the AppCompat alert's own title view.
     */
    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void gridShowsThirteenTilesInOrder() {
        MainListingActivity home = openHome();
        android.util.DisplayMetrics screen = new android.util.DisplayMetrics();
        home.getWindowManager().getDefaultDisplay().getMetrics(screen);
        assertEquals(TILES.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < TILES.length; i++) {
            View item = tile(i);
            assertEquals(TILES[i], ((TextView) item.findViewById(R.id.tvItemName)).getText().toString());
            assertNotNull(((android.widget.ImageView) item.findViewById(R.id.ivItem)).getDrawable());
            // The first tile is a full-width row, the others square thirds.
            assertEquals(i == 0 ? screen.widthPixels : screen.widthPixels / 3, item.getLayoutParams().width);
        }
        // The collapsing toolbar title and the ad container are checked once the grid has been
        // verified.
        assertEquals("GPS Route Finder", ((com.google.android.material.appbar.CollapsingToolbarLayout) home.findViewById(R.id.collapse_toolbar)).getTitle().toString());
        assertNotNull(home.findViewById(R.id.AdContainer1));
    }

    @Test
    public void featureTilesOpenTheirScreensWithTheirExtras() {
        openHome();
        // Each row holds a tile position, the expected screen, and optionally an extra key with
        // its value. Tiles 4 and 5 open the same nearby screen, told apart only by is_emergency.
        // Tile 8 reuses the live traffic screen with is_from_my_location.
        Object[][] expected = {
                {0, VoiceTranslatorActivity.class, null, null},
                {3, LiveTrafficActivity.class, null, null},
                {4, NearByLocationActivity.class, "is_emergency", false},
                {5, NearByLocationActivity.class, "is_emergency", true},
                {6, CompassActivity.class, null, null},
                {7, AreaCalculatorActivity.class, null, null},
                {8, LiveTrafficActivity.class, "is_from_my_location", true},
                {9, WeatherActivity.class, null, null}};
        for (Object[] row : expected) {
            Intent intent = tap((Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            // Rows with a null key check only the target class.
            if (row[2] != null) {
                assertEquals(row[3], intent.getExtras().get((String) row[2]));
            }
        }
    }

    @Test
    public void voiceNavigatorShowsSpokenPlaceAndOpensDirections() {
        // Installs a maps package so the directions intent can be pinned to it.
        TestUtil.installMaps();
        MainListingActivity home = openHome();
        Intent speech = tap(1);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());

        // An empty spoken result must not open the route dialog.
        shadowOf(home).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(""))));
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(home).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Central Park"))));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialogVoiceRouteSelection);
        assertEquals("Central Park", ((TextView) dialog.findViewById(R.id.tvDestination)).getText().toString());
        // The walk choice appends dirflg=w, puts the spoken place URL-encoded as daddr, and closes
        // the dialog.
        dialog.findViewById(R.id.btnWalk).performClick();
        Intent maps = shadowOf(home).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?saddr=Your%20Location&daddr=Central%20Park&dirflg=w", maps.getDataString());
        assertEquals(TestUtil.MAPS, maps.getPackage());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void findRouteOpensMapsDirectionsFromYourLocation() {
        TestUtil.installMaps();
        openHome();
        Intent intent = tap(2);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // With no spoken place, the destination is left empty and the source is the literal text
        // Your Location.
        assertEquals("http://maps.google.com/maps?saddr=Your%20Location&daddr=", intent.getDataString());
        assertEquals(TestUtil.MAPS, intent.getPackage());
    }

    @Test
    public void shareAndPrivacyUseStoredValuesElseDefaults() {
        openHome();
        // Tile 10 returns a chooser; the actual share intent is its EXTRA_INTENT.
        Intent chooser = tap(10);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // With no stored values, the share text and privacy link fall back to built-in defaults.
        assertEquals("Find location using below GPS app\nhttps://play.google.com/store/apps/details?id=com.example.cityguide", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("http://app-policies.example/privacypolicy/com.example.cityguidePrivacyPolicy.html", tap(12).getDataString());

        // Stored share_text and privacy_policy_link replace the defaults on the very next tap,
        // without reopening the screen, so they are read at click time.
        appConfig.edit().putString("share_text", "Get it now").putString("privacy_policy_link", "https://example.org/privacy").commit();
        share = tap(10).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Get it now", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://example.org/privacy", tap(12).getDataString());
    }

    @Test
    public void rateUsTileAndThirdFeatureScreenShowRateDialog() {
        MainListingActivity home = openHome();
        tap(11);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate us", title(dialog));
        // The positive button must open the store details page for the app's own id.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.example.cityguide", shadowOf(home).getNextStartedActivity().getDataString());

        ShadowDialog.reset();
        // Three increments of the rating counter make the next resume show the rate dialog by
        // itself.
        for (int i = 0; i < 3; i++) {
            StatusSaverApplication.increaseRatingCounter();
        }
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rate us", title(ShadowDialog.getLatestDialog()));

        // The following resume, with no new increments, must show no dialog.
        ShadowDialog.reset();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersionShowsForcedDialogOrUpdateTag() {
        // A stored version_code of 20 triggers the update prompt while 19 does not, and
        // needToForceUpdate "1" makes it the forced dialog.
        appConfig.edit().putString("version_code", "20").putString("needToForceUpdate", "1")
                .putString("update_redirection_link", "https://example.org/app").commit();
        MainListingActivity home = openHome();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("App Update Alert", title(dialog));
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.org/app", shadowOf(home).getNextStartedActivity().getDataString());
        ShadowDialog.reset();
        // Unlike the rate dialog, the forced update dialog appears again on every resume.
        controller.pause().resume();
        assertEquals("App Update Alert", title(ShadowDialog.getLatestDialog()));
        // Destroyed so the next openHome builds a fresh screen.
        controller.destroy();

        ShadowDialog.reset();
        // The update tag blinks for as long as the screen lives: frames then wait for the clock.
        ShadowChoreographer.setPaused(true);
        // Without needToForceUpdate, the same newer version shows the tvUpdateNow tag instead of a
        // dialog.
        appConfig.edit().remove("needToForceUpdate").commit();
        assertEquals(View.VISIBLE, openHome().findViewById(R.id.tvUpdateNow).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        // Twenty milliseconds of looper time lets the animator start. It is read from the private
        // objectAnimator field and must stop once the screen is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        ObjectAnimator blink = ReflectionHelpers.getField(controller.get(), "objectAnimator");
        assertTrue(blink.isStarted());
        controller.destroy();
        assertFalse(blink.isStarted());

        // At version 19 there is neither a tag nor a dialog.
        appConfig.edit().putString("version_code", "19").commit();
        assertEquals(View.GONE, openHome().findViewById(R.id.tvUpdateNow).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOnFeatureScreenFinishesWithoutAd() {
        Activity screen = Robolectric.buildActivity(NearByLocationActivity.class).setup().get();
        // Back finishes the feature screen directly and starts no other activity.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        ShadowActivity shadow = shadowOf(screen);
        assertNull(shadow.getNextStartedActivity());
    }
}
