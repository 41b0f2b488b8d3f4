/*
 * Bundles the activity, the dialog and its text field for ConfirmClickListener. When the dialog
 * appears, it replaces the positive button's click handling with that listener. The swap has to
 * wait for onShow, because the dialog has no button to fetch before it is shown.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.main.MainActivity;

public class DialogShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final EditText input;

    public DialogShowListener(MainActivity activity, AlertDialog dialog, EditText input) {
        this.activity = activity;
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Own listener so the dialog stays open on a wrong entry
        setButtonClickListener( this.dialog.getButton(AlertDialog.BUTTON_POSITIVE), new ConfirmClickListener(this));
    }
    
    
    private static void setButtonClickListener(Button button, View.OnClickListener listener) { button.setOnClickListener(listener); };
}
