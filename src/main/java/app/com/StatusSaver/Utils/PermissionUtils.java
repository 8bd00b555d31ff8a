/*
 * Runs the runtime-permission flow for one Activity: check_permission stores the request code and
 * the still-missing permissions, then reports success at once or requests just those. The host
 * must forward its onRequestPermissionsResult here, where other request codes are ignored and each
 * answer becomes one of four callback calls. Being fields, the code and the list track one request
 * at a time, and a new check replaces the last.
 */
package app.com.StatusSaver.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Checks and requests runtime permissions for an Activity and sorts the answer into the
 * PermissionResultCallback calls.
 */
public class PermissionUtils {

    private Activity current_activity;
    private PermissionResultCallback permissionResultCallback;
    private ArrayList<String> listPermissionsNeeded = new ArrayList<>();
    /**
     * Code of the latest request; results carrying any other code are dropped.
     */
    private int req_code;

    public PermissionUtils(Context context, PermissionResultCallback callback) {
        // A Context that is not an Activity makes this cast throw ClassCastException.
        this.current_activity = (Activity) context;
        this.permissionResultCallback = callback;
    }

    /**
     * Reports PermissionGranted at once when every permission is held. Otherwise it requests the
     * missing ones, after showing dialog_content when the system says a rationale is due.
     */
    public void check_permission(ArrayList<String> permissions, String dialog_content, int request_code) {
        req_code = request_code;
        // Cleared so permissions missing at an earlier check are not asked for again.
        listPermissionsNeeded.clear();
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(current_activity, permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
                // One permission due a rationale is enough to show the dialog for the whole batch.
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(current_activity, permission);
            }
        }
        // An empty permissions argument also lands here and reports granted with no prompt.
        if (listPermissionsNeeded.isEmpty()) {
            permissionResultCallback.PermissionGranted(request_code);
        } else if (showRationale) {
            // Not cancelable, so OK is the only way out and always leads on to the request.
            new AlertDialog.Builder(current_activity)
                    .setMessage(dialog_content)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestNeeded();
                        }
                    })
                    .show();
        } else {
            requestNeeded();
        }
    }

    private void requestNeeded() {
        ActivityCompat.requestPermissions(current_activity, listPermissionsNeeded.toArray(new String[0]), req_code);
    }

    /**
     * All granted: PermissionGranted. Some granted: PartialPermissionGranted with those. None:
     * PermissionDenied while the system would still ask again, else NeverAskAgain.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The system hands back empty arrays when the request is cancelled; no callback is made
        // then.
        if (requestCode != req_code || grantResults.length == 0) {
            return;
        }
        ArrayList<String> granted = new ArrayList<>();
        boolean canAskAgain = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                // After a denial this is false once the user chose never to be asked, so one
                // still-askable permission makes the outcome PermissionDenied.
                canAskAgain |= ActivityCompat.shouldShowRequestPermissionRationale(current_activity, permissions[i]);
            }
        }
        // E.g. fine and coarse location with only coarse granted give PartialPermissionGranted
        // with [coarse].
        if (granted.size() == permissions.length) {
            permissionResultCallback.PermissionGranted(requestCode);
        } else if (!granted.isEmpty()) {
            permissionResultCallback.PartialPermissionGranted(requestCode, granted);
        } else if (canAskAgain) {
            permissionResultCallback.PermissionDenied(requestCode);
        } else {
            permissionResultCallback.NeverAskAgain(requestCode);
        }
    }

    public interface PermissionResultCallback {
        void PermissionGranted(int request_code);

        void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions);

        void PermissionDenied(int request_code);

        void NeverAskAgain(int request_code);
    }
}
