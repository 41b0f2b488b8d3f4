/*
 * Shows a long toast with a decoded message for every broadcast that arrives, reaching the
 * activity through the ToastHolder it was given.
 */
package app.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.main.MainActivity;
import app.strings.StringDecoder;

public class ToastReceiver extends BroadcastReceiver {
	public final MainActivity.ToastHolder owner;

    public ToastReceiver(MainActivity.ToastHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final MainActivity activity = owner.outer;
        // Only a downloadId of -1 suppresses the toast. Any other value, including 0, shows it,
        // and the intent's own contents are never checked.
        if (activity.downloadId != -1L) {
            makeToastMessage(activity.getApplicationContext(), StringDecoder.decode(-20592386505990L), Toast.LENGTH_LONG).show();
        }
    }
    
    private static Toast makeToastMessage(Context context, CharSequence text, int duration) { return Toast.makeText(context, text, duration); }
}
