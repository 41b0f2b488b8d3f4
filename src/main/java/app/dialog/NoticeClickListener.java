/*
 * Button listener that denies the handler's pending WebView permission request; permissionRequest
 * must already be set, or this throws NullPointerException.
 */
package app.dialog;

import android.content.DialogInterface;

public class NoticeClickListener implements DialogInterface.OnClickListener {
    public final WebChromeHandler handler;

    public NoticeClickListener(WebChromeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.permissionRequest.deny();
    }
}
