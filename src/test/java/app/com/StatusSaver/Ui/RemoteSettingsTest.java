package app.com.StatusSaver.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.com.StatusSaver.AppManagers.ApiCommunications.WebServices.InitDataOperation;
import app.com.StatusSaver.Models.InitResultPkg;
import app.com.StatusSaver.TestServers;
import app.com.StatusSaver.Utils.Common;
import app.com.StatusSaver.Utils.CustomAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 2 and 3: the splash's remote settings, from the init API, the Firestore fallback or the
 * timeout, and the offline first start.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the preferences the app stores its remote settings in.
     */
    private final SharedPreferences appConfig = app.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
    private MockWebServer server;

    @Before
    public void setUp() {
        TestUtil.resetAppState();
        TestUtil.setDeviceId();
        // System properties are JVM-wide, so a file set by an earlier test must not reach this
        // one.
        System.clearProperty("firestore.stand-in.file");
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            TestServers.stop(server);
        }
        System.clearProperty("firestore.stand-in.file");
    }

    private ShadowActivity startSplash() {
        return shadowOf(Robolectric.buildActivity(CG_SplashActivity.class).setup().get());
    }

    private void assertHomeOpenedOnce(ShadowActivity splash) throws Exception {
        // The splash works on real threads, so this waits up to 20 s of wall time.
        Intent home = TestUtil.waitForStartedActivity(splash, 20000);
        assertEquals(MainListingActivity.class.getName(), home.getComponent().getClassName());
        // Runs 10 s past the start, beyond the 8-second timeout, to prove home is not opened a
        // second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(splash.getNextStartedActivity());
    }

    private void serveInitApi(final String body) throws Exception {
        // Calls to backend.example go through this HTTPS proxy, so the recorded requests begin
        // with the tunnel's CONNECT.
        server = TestServers.startHttpsProxy("backend.example", request -> new MockResponse().setBody(body));
    }

    private static Map<String, String> form(RecordedRequest request) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            // The split is on the first "=" only, so a value containing "=" stays whole. Every
            // pair must contain "=".
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // A negative byte formats unsigned: -1 gives "ff" and 10 gives "0a", making 32
            // lowercase hex characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static File firestoreFile(String json) throws Exception {
        File file = File.createTempFile("firestore", ".json");
        // The file is removed when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void initApiSettingsAreStoredAndHomeOpens() throws Exception {
        serveInitApi("{\"result\":true,\"extra\":{\"share_text\":\"Try this app\",\"version_code\":\"19\"}}");

        assertHomeOpenedOnce(startSplash());

        assertEquals("Try this app", appConfig.getString("share_text", null));
        assertEquals("19", appConfig.getString("version_code", null));
        // Requests come back in arrival order: first the tunnel, then the form post.
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getRequestLine(), request.getRequestLine().startsWith("CONNECT backend.example:443"));
        request = server.takeRequest();
        assertEquals("POST /GPSRouteFinder/get_init_data.php HTTP/1.1", request.getRequestLine());
        Map<String, String> fields = form(request);
        assertEquals("com.example.cityguide", fields.get("pkg_name"));
        assertEquals("0123456789abcdef", fields.get("user_device_id"));
        assertEquals(Common.getCountryCode(app), fields.get("country_code"));
        String time = fields.get("time_in_millis");
        // The key is the MD5 of the sent time, then the device id set in setUp, then the app's
        // hash key.
        assertEquals(md5(time + "0123456789abcdef" + Common.getHashKey(app)), fields.get("app_secret_key"));
    }

    @Test
    public void falseResultFallsBackToFirestore() throws Exception {
        serveInitApi("{\"result\":false}");
        // The values stored are those inside the first element of gps_extra_prms.
        File file = firestoreFile("{\"gps_extra_prms\":[{\"privacy_policy_link\":\"https://example.org/p\",\"ad_disable\":\"1\"}]}");
        System.setProperty("firestore.stand-in.file", file.getAbsolutePath());

        assertHomeOpenedOnce(startSplash());

        assertEquals("https://example.org/p", appConfig.getString("privacy_policy_link", null));
        assertEquals("1", appConfig.getString("ad_disable", null));
    }

    @Test
    public void firestoreThatNeverAnswersTimesOutAfterEightSecondsOnce() throws Exception {
        // The init call fails through the closed proxy; Firestore's file is a pipe that blocks the
        // read until the test writes to it, long after the timeout.
        File dir = Files.createTempDirectory("firestore").toFile();
        File pipe = new File(dir, "pipe");
        // This needs a host with mkfifo, and it must exit with 0.
        assertEquals(0, new ProcessBuilder("mkfifo", pipe.getAbsolutePath()).start().waitFor());
        System.setProperty("firestore.stand-in.file", pipe.getAbsolutePath());

        ShadowActivity splash = startSplash();
        // The refused init call comes back at once; then only the timeout is pending.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The clock now stands at 7900 ms, just short of the 8000 ms timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
        assertNull(splash.getNextStartedActivity());
        // 7900 + 200 = 8100 ms, which passes the timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainListingActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());

        // Opening the pipe for writing releases the blocked Firestore read.
        try (OutputStream out = new FileOutputStream(pipe)) {
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        // Gives the Firestore thread real time to post its late answer.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The late answer must not open home again.
        assertNull(splash.getNextStartedActivity());
    }

    @Test
    public void offlineFirstStartAsksToRetryAndRetryRestartsSplash() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network means the first start is offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<CG_SplashActivity> controller = Robolectric.buildActivity(CG_SplashActivity.class).setup();

        long deadline = System.currentTimeMillis() + 20000;
        while (!(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Internet error", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The splash stays open behind the dialog until Retry is tapped.
        assertFalse(controller.get().isFinishing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Retry starts a new splash and finishes this one.
        assertEquals(CG_SplashActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void parseResponseStoresExtraOnlyForATrueResultWithExtra() {
        InitDataOperation operation = new InitDataOperation(app, null);

        // parseResponse is called directly, with no network. The numeric 3 is stored as the string
        // "3".
        InitResultPkg pkg = (InitResultPkg) operation.parseResponse(0, "{\"result\":true,\"extra\":{\"rate_text\":\"Rate!\",\"ad_freq_count\":3}}");
        assertTrue(pkg.result);
        assertEquals("Rate!", appConfig.getString("rate_text", null));
        assertEquals("3", appConfig.getString("ad_freq_count", null));

        // commit() writes at once, so the emptiness check below only sees what the next two parses
        // store.
        appConfig.edit().clear().commit();
        // A true result without extra still reports false.
        assertFalse(((InitResultPkg) operation.parseResponse(0, "{\"result\":true}")).result);
        // A non-JSON body reports false instead of throwing.
        assertFalse(((InitResultPkg) operation.parseResponse(0, "<html>error</html>")).result);
        assertTrue(appConfig.getAll().isEmpty());
    }
}
