/*
 * Collects polygon corners into an in-memory list and, on Calculate, turns them into an area with
 * computeArea, shown in three units. Add Point parses and range-checks both fields before
 * appending; Clear empties the list and both views together so the numbered listing stays in step.
 * The closing edge from the last corner back to the first is implied, not entered.
 */
package app.com.StatusSaver.Ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.com.StatusSaver.StatusSaverApplication;
import app.com.StatusSaver.Utils.Common;
import app.com.myapp.R;
import app.interstitial.winsofttech.AdsCustomStatic;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Area of the polygon whose corners the user enters as latitude and longitude, on a spherical
 * Earth, in square metres, hectares and acres.
 */
public class AreaCalculatorActivity extends BaseActivity {

    /**
     * Sphere radius in metres; the result scales with its square.
     */
    private static final double EARTH_RADIUS = 6371009;
    private static final double SQUARE_METRES_PER_ACRE = 4046.8564224;

    /**
     * Each entry is {latitude, longitude} in degrees, in entry order; only Clear empties it.
     */
    private final List<double[]> points = new ArrayList<>();
    private EditText etLatitude, etLongitude;
    private TextView tvPoints, tvArea;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_calculator);
        StatusSaverApplication.increaseRatingCounter();
        initBannerAds();

        ((TextView) findViewById(R.id.tvTitle)).setText("Area Calculator");
        etLatitude = findViewById(R.id.etLatitude);
        etLongitude = findViewById(R.id.etLongitude);
        tvPoints = findViewById(R.id.tvPoints);
        tvArea = findViewById(R.id.tvArea);

        findViewById(R.id.ivBackArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnAddPoint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPoint();
            }
        });
        findViewById(R.id.btnCalculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showArea();
            }
        });
        findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                points.clear();
                tvPoints.setText("");
                tvArea.setText("");
            }
        });
    }

    private void addPoint() {
        double latitude, longitude;
        try {
            // An empty or non-numeric field throws NumberFormatException, so nothing is added and
            // the fields keep their text for correcting.
            latitude = Double.parseDouble(etLatitude.getText().toString().trim());
            longitude = Double.parseDouble(etLongitude.getText().toString().trim());
        } catch (NumberFormatException e) {
            Common.displayToastMessageShort(this, "Please enter a valid latitude and longitude", false);
            return;
        }
        // Degrees out of range are refused the same way: 91, 10 is rejected, while exactly 90,
        // -180 is accepted.
        if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            Common.displayToastMessageShort(this, "Please enter a valid latitude and longitude", false);
            return;
        }
        points.add(new double[]{latitude, longitude});
        tvPoints.append(points.size() + ". " + latitude + ", " + longitude + "\n");
        etLatitude.setText("");
        etLongitude.setText("");
    }

    private void showArea() {
        // Fewer than three corners enclose no area, so computeArea is never reached with them.
        if (points.size() < 3) {
            tvArea.setText("Add at least 3 points to calculate the area");
            return;
        }
        double area = computeArea(points);
        // Group separators and at most two decimals: 12345.678 shows as 12,345.68.
        DecimalFormat format = new DecimalFormat("#,##0.##");
        tvArea.setText(format.format(area) + " m\u00B2\n"
                + format.format(area / 10000) + " hectares\n"
                + format.format(area / SQUARE_METRES_PER_ACRE) + " acres");
    }

    /**
     * Sums, edge by edge, the signed area of the triangle that each edge makes with the south
     * pole; the sum is the polygon's area whatever the order of its corners.
     */
    static double computeArea(List<double[]> path) {
        double total = 0;
        // Starting from the last corner makes the first edge the closing one, last to first, so
        // each edge of the ring counts once.
        double[] previous = path.get(path.size() - 1);
        // Tangent of half the colatitude: 0° latitude gives tan(45°) = 1 and 90° gives 0.
        double tanLat1 = Math.tan((Math.PI / 2 - Math.toRadians(previous[0])) / 2);
        double lng1 = Math.toRadians(previous[1]);
        for (double[] point : path) {
            double tanLat2 = Math.tan((Math.PI / 2 - Math.toRadians(point[0])) / 2);
            double lng2 = Math.toRadians(point[1]);
            double t = tanLat1 * tanLat2;
            double deltaLng = lng1 - lng2;
            // Signed term of this edge: two equator corners 0.1 rad apart give t = 1 and
            // 2·atan2(sin 0.1, 1 + cos 0.1) = 0.1.
            total += 2 * Math.atan2(t * Math.sin(deltaLng), 1 + t * Math.cos(deltaLng));
            tanLat1 = tanLat2;
            lng1 = lng2;
        }
        // The sum is the signed area on a unit sphere; R² gives square metres and abs drops the
        // sign that the winding direction gives.
        return Math.abs(total * EARTH_RADIUS * EARTH_RADIUS);
    }

    @Override
    public void onBackPressed() {
        // Back, from the system or the arrow, goes to the exit-ad helper without calling
        // super.onBackPressed().
        AdsCustomStatic.showAdsOnExit(this, null, 0, true, true);
    }
}
