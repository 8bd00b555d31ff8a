package app.com.StatusSaver.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.com.myapp.R;

/**
 * Voice Navigator dialog: shows the spoken destination and opens the Maps app with directions
 * from "Your Location" to it, by car, on foot or by transit.
 */
public class CustomDialogVoiceRouteSelection extends Dialog implements View.OnClickListener {

    private Activity activity;
    private String destination;

    public CustomDialogVoiceRouteSelection(Activity activity, String destination) {
        super(activity);
        this.activity = activity;
        this.destination = destination;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_voice_route_selection);
        ((TextView) findViewById(R.id.tvDestination)).setText(destination);
        findViewById(R.id.btnDrive).setOnClickListener(this);
        findViewById(R.id.btnWalk).setOnClickListener(this);
        findViewById(R.id.btnTransit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // dirflg w is walking and r is public transit; without it Maps picks driving.
        String mode = "";
        if (view.getId() == R.id.btnWalk) {
            mode = "&dirflg=w";
        } else if (view.getId() == R.id.btnTransit) {
            mode = "&dirflg=r";
        }
        // Uri.encode escapes the spoken text for the query; "Main Street" becomes Main%20Street.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=Your%20Location&daddr=" + Uri.encode(destination) + mode));
        // Pinned to the Maps app when it is installed; otherwise any app that opens the link may
        // take it.
        if (Common.appInstalledOrNot(activity, "com.google.android.apps.maps")) {
            intent.setPackage("com.google.android.apps.maps");
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Common.displayToastMessageShort(activity, "No app found to show the route", false);
        }
        // Closes whether or not an app was opened.
        dismiss();
    }
}
