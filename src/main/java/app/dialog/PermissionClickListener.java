/*
 * Button listener that asks the system for a runtime permission for the handler's activity.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import app.strings.StringDecoder;

public class PermissionClickListener implements DialogInterface.OnClickListener {
    public final WebChromeHandler handler;

    public PermissionClickListener(WebChromeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request code 101 sends the answer to MainActivity.onRequestPermissionsResult, which then
        // grants or denies the handler's pending permissionRequest.
        ActivityCompat.requestPermissions(handler.activity, new String[]{ StringDecoder.decode(-13875057655046L) }, 101);
    }
}
