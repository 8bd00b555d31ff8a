package app.com.StatusSaver.Utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.com.myapp.R;

/**
 * Alert dialog in the app's dialog style, with a title, a message and one positive button.
 */
public class CustomAlertDialog extends AlertDialog {

    public CustomAlertDialog(Activity activity) {
        // Uses the AlertDialogCustom style, the same one the Builder-made dialogs use.
        super(activity, R.style.AlertDialogCustom);
    }

    public void setMsg(String message) {
        setMessage(message);
    }

    /**
     * Replaces any positive button set before. A null listener leaves the button only closing the
     * dialog.
     */
    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
    }
}
