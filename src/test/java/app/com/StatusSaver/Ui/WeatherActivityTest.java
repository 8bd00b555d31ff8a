/*
 * Robolectric tests of WeatherActivity that drive it through its views and check shown text,
 * toasts and exact HTTP request lines. Before each test, setUp resets app state, starts the
 * MockWebServer and sets the static ShadowGeocoderAnswer.answer to one Pune address, which the
 * tests treat as the geocoding result. Each test queues its canned responses before acting, and
 * the server answers requests in arrival order.
 */
package app.com.StatusSaver.Ui;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.TextView;

import app.com.StatusSaver.TestServers;
import app.com.StatusSaver.Utils.LocationHelper;
import app.com.myapp.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Weather screen: a typed, spoken or current place is geocoded and its weather fetched from
 * OpenWeatherMap, played by a MockWebServer set as the JVM's http proxy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoderAnswer.class)
public class WeatherActivityTest {

    /**
     * The test expects q to be the Pune address's locality, admin area and country joined by ", "
     * with each space sent as %20; typed, located and failing searches all expect this same line.
     */
    private static final String PUNE_REQUEST = "GET http://api.openweathermap.org/data/2.5/weather"
            + "?q=Pune,%20Maharashtra,%20India&appid=YOUR_OPENWEATHERMAP_APP_ID HTTP/1.1";

    private MockWebServer server;
    private WeatherActivity activity;

    @Before
    public void setUp() throws Exception {
        TestUtil.resetAppState();
        server = TestServers.startHttpProxy();
        Address pune = new Address(Locale.US);
        pune.setAddressLine(0, "FC Road, Pune 411004");
        pune.setLocality("Pune");
        pune.setAdminArea("Maharashtra");
        pune.setCountryName("India");
        pune.setLatitude(18.52);
        pune.setLongitude(73.85);
        // The field is static and shared by all tests, so resetting it here keeps an empty list
        // left by a failed errorsAreToasted out of the next test.
        ShadowGeocoderAnswer.answer = new ArrayList<>(Arrays.asList(pune));
    }

    @After
    public void tearDown() throws Exception {
        TestServers.stop(server);
    }

    @Test
    public void typedCityShowsItsWeatherAndIcon() throws Exception {
        // This first queued reply answers the weather request: temp 293.15 less 273.15 gives 20 C,
        // and 20 × 9/5 + 32 gives 68 F, as asserted below.
        server.enqueue(new MockResponse().setBody("{\"cod\":200,\"weather\":[{\"description\":\"scattered clouds\","
                + "\"icon\":\"03d\"}],\"main\":{\"temp\":293.15,\"pressure\":1012,\"humidity\":64},"
                + "\"wind\":{\"speed\":3.6},\"clouds\":{\"all\":40}}"));
        // The second reply answers the icon fetch; its body is not an image, and only that
        // request's line is checked.
        server.enqueue(new MockResponse().setBody("not a png"));
        activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        find("Pune");

        // The lookup runs off the main thread, so the test polls until tvAddress fills instead of
        // reading it at once.
        TestUtil.waitUntil(() -> !text(R.id.tvAddress).isEmpty(), 10000, "address shown");
        // The shadow records the thread the name lookup ran on, which must not be the main
        // looper's.
        assertNotSame(Looper.getMainLooper().getThread(), ShadowGeocoderAnswer.nameLookupThread);
        assertEquals("FC Road, Pune 411004", text(R.id.tvAddress));
        TestUtil.waitUntil(() -> !text(R.id.tvTemeratureInC).isEmpty(), 10000, "temperature shown");
        assertEquals(PUNE_REQUEST, server.takeRequest(5, SECONDS).getRequestLine());
        assertEquals("20\u00B0 C", text(R.id.tvTemeratureInC));
        assertEquals("68\u00B0 F", text(R.id.tvTemeratureInF));
        assertEquals("3.6 m/s", text(R.id.tvWindValue));
        assertEquals("1012 hpa", text(R.id.tvPressureValue));
        assertEquals("64", text(R.id.tvhumidityValue));
        assertEquals("40", text(R.id.tvCloudinessValue));
        assertEquals("scattered clouds", text(R.id.tvAtmosphere));
        // The icon code 03d from weather[0].icon goes into the image URL with an @2x.png suffix.
        assertEquals("GET http://openweathermap.org/img/wn/03d@2x.png HTTP/1.1", server.takeRequest(5, SECONDS).getRequestLine());
    }

    @Test
    public void spokenCityFillsThePlaceField() {
        activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        activity.findViewById(R.id.ivSpeak).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());

        // Of the two candidates, the place field must take the first, Mumbai.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Mumbai", "Mumba")));
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, heard);
        assertEquals("Mumbai", text(R.id.etPlace));
    }

    @Test
    public void currentLocationAsksForThatPlacesWeather() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"cod\":200}"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // Advances the paused main looper by 1.5 s so tasks posted with up to that delay during
        // start-up run before the helper is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Read by reflection from the private field locationHelper, so renaming that field breaks
        // this test only at run time.
        LocationHelper helper = ReflectionHelpers.getField(activity, "locationHelper");
        assertTrue(helper.isPermissionGranted());

        Location fix = new Location("fused");
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        // The fix goes straight to the helper and tvAddress is read with no wait, so this path
        // must fill the address before onLocationChanged returns.
        helper.onLocationChanged(fix);
        assertEquals("FC Road, Pune 411004", text(R.id.tvAddress));
        assertEquals(PUNE_REQUEST, server.takeRequest(5, SECONDS).getRequestLine());
    }

    @Test
    public void errorsAreToasted() throws Exception {
        activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // A single space counts as no city.
        find(" ");
        assertEquals("Please enter City", TestUtil.toastText());

        List<Address> pune = ShadowGeocoderAnswer.answer;
        ShadowGeocoderAnswer.answer = new ArrayList<>();
        find("Nowhere");
        TestUtil.waitUntil(() -> "Location not found, Give us City or State name as well".equals(TestUtil.toastText()), 10000, "not found toasted");

        ShadowGeocoderAnswer.answer = pune;
        // A 404 whose JSON carries a message field: the toast must show that message.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("{\"cod\":\"404\",\"message\":\"city not found\"}"));
        find("Pune");
        TestUtil.waitUntil(() -> "city not found".equals(TestUtil.toastText()), 10000, "service message toasted");
        // No timeout is needed since the toast shows the reply came; one request in all proves the
        // blank and Nowhere searches sent none.
        assertEquals(PUNE_REQUEST, server.takeRequest().getRequestLine());
        assertEquals(1, server.getRequestCount());
    }

    private void find(String place) {
        ((EditText) activity.findViewById(R.id.etPlace)).setText(place);
        activity.findViewById(R.id.tvFind).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
