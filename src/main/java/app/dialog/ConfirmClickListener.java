/*
 * Handles the positive button of the entry dialog that DialogShowListener wires up. It hashes the
 * typed text through the config's md5Hex and compares the result with the config's version string.
 * A mismatch shows a short toast and leaves the dialog open. A match dismisses the dialog and
 * records a true boolean under a decoded key in private shared preferences.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.main.MainActivity;
import app.strings.StringDecoder;

public class ConfirmClickListener implements View.OnClickListener
{
    public final DialogShowListener dialogHolder;

    public ConfirmClickListener(DialogShowListener dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onClick(View v) {
        final String inputText = dialogHolder.input.getText().toString();
        MainActivity activity = dialogHolder.activity;
        SecureConfigLoader config = activity.config;
        // Case is ignored, so a stored value that differs from the computed one only in letter
        // case still matches.
        if (!textMatches(config.version, config.md5Hex(activity, inputText))) {
            showToast(makeToast(dialogHolder.activity, StringDecoder.decode(-18006816193798L), Toast.LENGTH_SHORT));
        } else {
            dialogHolder.dialog.dismiss();
            SharedPreferences preferences = dialogHolder.activity.getSharedPreferences(StringDecoder.decode(-17903736978694L), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(StringDecoder.decode(-17976751422726L), true);
            // commit writes synchronously, so the flag is stored before onClick returns.
            editor.commit();
        }
    }
    
    private static void showToast(Toast toast) { toast.show(); }
    private static boolean textMatches(String first, String second) { return first.equalsIgnoreCase(second); }
    private static Toast makeToast(Context context, CharSequence text, int duration) { return Toast.makeText(context, text,duration); }
}
