/*
 * Turns paired accelerometer and magnetometer readings into a heading shown as text and as a
 * rotated image. onResume registers this activity for whichever of the two default sensors exist
 * and onPause unregisters it, so readings arrive only while the screen is in front. Each reading
 * replaces the stored copy for its sensor, and once both are held every later reading recomputes
 * the heading from the pair.
 */
package app.com.StatusSaver.Ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.StatusSaver.StatusSaverApplication;
import app.com.myapp.R;
import app.interstitial.winsofttech.AdsCustomStatic;

/**
 * Compass from the accelerometer and the magnetometer: the heading in degrees with its direction
 * letters, and the rose turned so that its north points north.
 */
public class CompassActivity extends BaseActivity implements SensorEventListener {

    /**
     * Eight 45° sectors clockwise from north, picked by round(azimuth / 45) mod 8.
     */
    private static final String[] DIRECTIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    private SensorManager sensorManager;
    private Sensor accelerometer, magnetometer;
    private float[] gravity, geomagnetic;
    private ImageView ivCompass;
    private TextView tvHeading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        StatusSaverApplication.increaseRatingCounter();
        initBannerAds();

        ((TextView) findViewById(R.id.tvTitle)).setText("Compass");
        ivCompass = findViewById(R.id.ivCompass);
        tvHeading = findViewById(R.id.tvHeading);
        findViewById(R.id.ivBackArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getDefaultSensor returns null on a device lacking the sensor; with either one missing no
        // heading ever shows, since onSensorChanged waits for both.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
        if (magnetometer != null) {
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        // Stops readings while the screen is hidden; onResume registers again.
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copies the values so the stored reading does not share the event's array.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        if (gravity == null || geomagnetic == null) {
            return;
        }
        float[] rotation = new float[9];
        // False while the device is in free fall or the field is too weak to tell north.
        if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // getOrientation gives the azimuth from -π to π; adding 360 and then taking mod 360
            // maps -30° to 330°.
            float azimuth = ((float) Math.toDegrees(orientation[0]) + 360) % 360;
            // Rounding gives 360 for headings from 359.5 up, hence both mods: 350° shows as 350°
            // N, since round(7.78) = 8 and 8 mod 8 = 0.
            tvHeading.setText(Math.round(azimuth) % 360 + "\u00B0 " + DIRECTIONS[Math.round(azimuth / 45) % 8]);
            // Rotating by the negative heading keeps the rose's north on magnetic north as the
            // device turns.
            ivCompass.setRotation(-azimuth);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onBackPressed() {
        AdsCustomStatic.showAdsOnExit(this, null, 0, true, true);
    }
}
