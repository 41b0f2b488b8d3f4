/*
 * Click listener that builds an Intent from two decoded strings, an action and a URI, and starts
 * it from the held activity. Which app handles it is left to the system.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.main.MainActivity;
import app.strings.StringDecoder;

public class OpenLinkListener implements View.OnClickListener
{
	public final MainActivity activity;

    public OpenLinkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(StringDecoder.decode(-20158594809094L), Uri.parse(StringDecoder.decode(-20274558926086L)));
        launchActivity(activity, intent);
    }

    private static void launchActivity(Activity activity, Intent intent) { activity.startActivity(intent); }
}
