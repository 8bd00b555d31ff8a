/*
 * Shows the current fix as an address and coordinates and, in Live Traffic mode, also opens a map
 * of it with traffic. updateCurrentLocation reads the inherited mLastLocation and does nothing
 * until a fix is stored there. The static liveTrafficActivity reference is set in onCreate and
 * cleared in onDestroy. An intent extra picks the mode, which changes only the title and whether
 * the map is opened.
 */
package app.com.StatusSaver.Ui;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.com.StatusSaver.StatusSaverApplication;
import app.com.StatusSaver.Utils.Common;
import app.com.myapp.R;
import app.interstitial.winsofttech.AdsCustomStatic;

import java.util.List;
import java.util.Locale;

/**
 * Live Traffic and My Location. Both show the address and coordinates of the first fix; Live
 * Traffic then opens the Maps app at the fix with the traffic layer.
 */
public class LiveTrafficActivity extends LocationListenerActivity {

    /**
     * Set while this screen exists; LocationListenerActivity hands the fix here before Weather.
     */
    public static LiveTrafficActivity liveTrafficActivity;

    /**
     * True for My Location, where the fix is only shown and no map is launched; a missing extra
     * means Live Traffic.
     */
    private boolean isFromMyLocation;
    private TextView tvAddress, tvCoordinates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_traffic);
        liveTrafficActivity = this;
        StatusSaverApplication.increaseRatingCounter();
        initBannerAds();

        isFromMyLocation = getIntent().getBooleanExtra("is_from_my_location", false);
        ((TextView) findViewById(R.id.tvTitle)).setText(isFromMyLocation ? "My Location" : "Live Traffic");
        tvAddress = findViewById(R.id.tvAddress);
        tvCoordinates = findViewById(R.id.tvCoordinates);
        findViewById(R.id.ivBackArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void updateCurrentLocation() {
        if (mLastLocation == null) {
            return;
        }
        double latitude = mLastLocation.getLatitude();
        double longitude = mLastLocation.getLongitude();
        // The Geocoder lookup runs synchronously on this thread; no match or a failed lookup shows
        // an empty address.
        tvAddress.setText(getAddress(latitude, longitude));
        tvCoordinates.setText("Latitude: " + latitude + "\nLongitude: " + longitude);

        if (!isFromMyLocation) {
            // Maps URL centred on the fix at zoom 15 with the traffic layer, e.g.
            // center=12.5,77.25.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/@?api=1&map_action=map&center="
                    + latitude + "," + longitude + "&zoom=15&layer=traffic"));
            // Pinned to the Maps app when it is installed; otherwise any app handling the https
            // link may open it.
            if (Common.appInstalledOrNot(this, "com.google.android.apps.maps")) {
                intent.setPackage("com.google.android.apps.maps");
            }
            // With no handler at all startActivity throws ActivityNotFoundException, which becomes
            // a toast here.
            try {
                startActivity(intent);
            } catch (Exception e) {
                Common.displayToastMessageShort(this, "No app found to show the traffic", false);
            }
        }
    }

    /**
     * The address lines of the first Geocoder match, or "" when there is none.
     */
    private String getAddress(double latitude, double longitude) {
        StringBuilder address = new StringBuilder();
        try {
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address returnedAddress = addresses.get(0);
                // getMaxAddressLineIndex is inclusive, hence <=; it is -1 when there are no lines,
                // so nothing is appended.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    address.append(returnedAddress.getAddressLine(i)).append("\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // trim drops the newline after the last line.
        return address.toString().trim();
    }

    @Override
    protected void onDestroy() {
        // Cleared so the static field stops pointing at a destroyed screen.
        liveTrafficActivity = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the exit-ad helper without calling super.onBackPressed().
        AdsCustomStatic.showAdsOnExit(this, null, 0, true, true);
    }
}
