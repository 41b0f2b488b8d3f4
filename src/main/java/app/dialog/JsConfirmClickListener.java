/*
 * Button listener that confirms the page's waiting JavaScript alert or confirm, so the blocked
 * script resumes and a confirm() returns true.
 */
package app.dialog;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class JsConfirmClickListener implements DialogInterface.OnClickListener {
    public final WebChromeHandler handler;
    public final JsResult result;

    public JsConfirmClickListener(WebChromeHandler handler, JsResult result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
