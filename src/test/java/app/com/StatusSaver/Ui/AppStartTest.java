/*
 * Checks the cold start. The launcher intent opens the splash screen, which must start the home
 * listing exactly once and finish, after which the home grid shows 13 tiles. A second test drives
 * the NetworkCallback registered by the application's network checker, feeding it available and
 * lost networks. It expects the checker to report online while at least one network remains up.
 */
package app.com.StatusSaver.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.StatusSaver.StatusSaverApplication;
import app.com.myapp.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 1: the launcher start. The init call fails fast through the surefire proxy setting and the
 * Firestore stand-in has no data, so the splash falls through to the home screen. Run alone
 * (mvn -B test -Dtest=AppStartTest) it prints the screen reached and its tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeScreenOnceAndFinishes() throws Exception {
        // The application has already been created here, so the notification channel and network
        // checker must exist before any state reset.
        StatusSaverApplication app = (StatusSaverApplication) RuntimeEnvironment.getApplication();
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notificationManager.getNotificationChannel(StatusSaverApplication.CHANNEL_ID));
        assertNotNull(app.getNetworkChecker());

        TestUtil.resetAppState();
        TestUtil.setDeviceId();
        // Uses the launch intent the package manager resolves, so the test also proves the splash
        // is the launch activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<CG_SplashActivity> controller = Robolectric.buildActivity(CG_SplashActivity.class, launcher).setup();
        ShadowActivity splash = shadowOf(controller.get());

        // The splash is given up to 20000 ms of looper time to reach the home screen.
        Intent home = TestUtil.waitForStartedActivity(splash, 20000);
        assertEquals(MainListingActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        // Ten more seconds of looper time must not start a second activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(splash.getNextStartedActivity());

        MainListingActivity main = Robolectric.buildActivity(MainListingActivity.class, home).setup().get();
        RecyclerView grid = main.findViewById(R.id.rvItemList);
        // Measuring and laying out at 1080 by 5000 pixels makes the grid bind holders for the
        // positions read below.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 5000);
        System.out.println("Screen reached: " + main.getClass().getSimpleName());
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            TextView name = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvItemName);
            // Line breaks in tile names are flattened to spaces for the printed list.
            System.out.println("  tile " + (i + 1) + ": " + name.getText().toString().replace('\n', ' '));
        }
        assertEquals(13, grid.getAdapter().getItemCount());
    }

    @Test
    public void networkCheckerStaysOnlineWhileAnyNetworkIsUp() {
        StatusSaverApplication app = (StatusSaverApplication) RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The private _networkCallback is read by reflection and must be one of the callbacks
        // registered with ConnectivityManager.
        ConnectivityManager.NetworkCallback callback = ReflectionHelpers.getField(app.getNetworkChecker(), "_networkCallback");
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().contains(callback));

        // Two networks with ids 1 and 2. Losing the first while the second is up keeps the checker
        // online, and losing both takes it offline.
        Network wifi = ShadowNetwork.newInstance(1), mobile = ShadowNetwork.newInstance(2);
        callback.onAvailable(wifi);
        callback.onAvailable(mobile);
        callback.onLost(wifi);
        assertTrue(app.getNetworkChecker().isNetworkAvailable());
        callback.onLost(mobile);
        assertFalse(app.getNetworkChecker().isNetworkAvailable());
    }
}
