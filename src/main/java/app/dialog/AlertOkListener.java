/*
 * Button listener that only dismisses the dialog it belongs to; the WebChromeHandler given to it
 * is kept in a public field.
 */
package app.dialog;

import android.content.DialogInterface;

public class AlertOkListener implements DialogInterface.OnClickListener {
    public final WebChromeHandler handler;

    public AlertOkListener(WebChromeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
