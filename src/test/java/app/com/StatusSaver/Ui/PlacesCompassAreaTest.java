package app.com.StatusSaver.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.StatusSaver.Utils.AppConstant;
import app.com.myapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Jobs 12 to 15: NearBy Places, Emergency, Compass and Area Calculator.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacesCompassAreaTest {

    @Before
    public void setUp() {
        TestUtil.resetAppState();
    }

    /** Opens the places screen and lays out its grid; returns the grid. */
    private static RecyclerView openPlaces(boolean emergency) {
        TestUtil.installMaps();
        // The tap's intent goes to the Maps package (asserted in the first test), so Maps is
        // installed before the screen opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearByLocationActivity.class).putExtra("is_emergency", emergency);
        NearByLocationActivity activity = Robolectric.buildActivity(NearByLocationActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.gvCategory);
        // The grid only binds view holders after measure and layout, and
        // findViewHolderForAdapterPosition returns null for unbound positions.
        grid.measure(0, 0);
        // 5000 px tall so every item is laid out at once and label(grid, i) finds a holder for
        // each position.
        grid.layout(0, 0, 1080, 5000);
        return grid;
    }

    private static TextView label(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvName);
    }

    private static Intent tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Null if the tap started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void nearByGridShowsPlaceKindsAndSearchesTheTappedOneInMaps() {
        RecyclerView grid = openPlaces(false);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(AppConstant.NAMES.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < AppConstant.NAMES.length; i++) {
            assertEquals(AppConstant.NAMES[i], label(grid, i).getText().toString());
            ImageView icon = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ivIcon);
            assertEquals(AppConstant.IMAGES[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Plain places get a flat colour label; emergency labels get a red GradientDrawable
        // instead.
        assertTrue(label(grid, 0).getBackground() instanceof ColorDrawable);

        Intent search = tap(grid, 2);
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("http://maps.google.com/maps?q=Bus Stand near me", search.getDataString());
        assertEquals(TestUtil.MAPS, search.getPackage());
    }

    @Test
    public void emergencyShowsRedTitleAndRedLabelsAndSearches() {
        RecyclerView grid = openPlaces(true);
        Context context = grid.getContext();
        int red = context.getResources().getColor(R.color.red);
        TextView title = ((android.app.Activity) context).findViewById(R.id.tvTitle);
        assertEquals("Emergency", title.getText().toString());
        assertEquals(red, title.getCurrentTextColor());
        assertEquals(AppConstant.EMERGENCY_NAMES.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < AppConstant.EMERGENCY_NAMES.length; i++) {
            assertEquals(AppConstant.EMERGENCY_NAMES[i], label(grid, i).getText().toString());
            assertEquals(red, ((GradientDrawable) label(grid, i).getBackground()).getColor().getDefaultColor());
        }
        assertEquals("http://maps.google.com/maps?q=Police Station near me", tap(grid, 1).getDataString());
    }

    /**
     * The timestamp is fixed at 1 because the test only checks the resulting heading and rotation.
     */
    private static void send(ShadowSensorManager sensors, Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1).build());
    }

    @Test
    public void compassShowsHeadingAndTurnsRoseUntilPaused() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = Shadow.extract(sensorManager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
        CompassActivity activity = controller.get();
        TextView heading = activity.findViewById(R.id.tvHeading);
        ImageView rose = activity.findViewById(R.id.ivCompass);

        // Lying flat; the horizontal part of the field points along +y (north) then along -x (east).
        send(sensors, accelerometer, 0f, 0f, 9.81f);
        send(sensors, magnetometer, 0f, 22f, -40f);
        assertEquals("0\u00B0 N", heading.getText().toString());
        // The rose turns against the heading so that its north keeps pointing north.
        assertEquals(0f, rose.getRotation(), 0.5f);
        send(sensors, magnetometer, -22f, 0f, -40f);
        assertEquals("90\u00B0 E", heading.getText().toString());
        // A 90° heading turns the rose to -90°.
        assertEquals(-90f, rose.getRotation(), 0.5f);

        assertTrue(sensors.hasListener(activity));
        // Pausing must unregister the listener.
        controller.pause();
        assertFalse(sensors.hasListener(activity));
    }

    private static void addPoint(AreaCalculatorActivity activity, String latitude, String longitude) {
        ((TextView) activity.findViewById(R.id.etLatitude)).setText(latitude);
        ((TextView) activity.findViewById(R.id.etLongitude)).setText(longitude);
        activity.findViewById(R.id.btnAddPoint).performClick();
    }

    @Test
    public void areaOfEnteredSquareInSquareMetresHectaresAndAcres() {
        AreaCalculatorActivity activity = Robolectric.buildActivity(AreaCalculatorActivity.class).setup().get();
        TextView area = activity.findViewById(R.id.tvArea);
        // The rejected point must not count. Otherwise the two points below would make three, and
        // the "at least 3" check would pass.
        addPoint(activity, "abc", "0");
        assertEquals("Please enter a valid latitude and longitude", TestUtil.toastText());

        addPoint(activity, "0", "0");
        addPoint(activity, "0", "0.001");
        activity.findViewById(R.id.btnCalculate).performClick();
        // Two points are still under the minimum of three.
        assertEquals("Add at least 3 points to calculate the area", area.getText().toString());

        addPoint(activity, "0.001", "0.001");
        addPoint(activity, "0.001", "0");
        activity.findViewById(R.id.btnCalculate).performClick();
        String[] lines = area.getText().toString().split("\n");
        assertEquals(3, lines.length);
        // A square with 0.001° sides at the equator is about 111.2 m a side, and 111.2² ≈ 12364
        // m². That is 12364 / 10000 = 1.2364 ha and 12364 / 4046.86 ≈ 3.0553 acres.
        assertNumber(12364, " m\u00B2", lines[0]);
        assertNumber(1.2364, " hectares", lines[1]);
        assertNumber(3.0553, " acres", lines[2]);
    }

    /** The line is a number then the unit; the number must be within 1 % of expected. */
    private static void assertNumber(double expected, String unit, String line) {
        assertTrue(line, line.endsWith(unit));
        // Grouping commas are removed first, because Double.parseDouble rejects "12,364".
        double value = Double.parseDouble(line.substring(0, line.length() - unit.length()).replace(",", ""));
        // The tolerance is expected / 100. For 12364 that allows ±123.64.
        assertEquals(line, expected, value, expected / 100);
    }
}
