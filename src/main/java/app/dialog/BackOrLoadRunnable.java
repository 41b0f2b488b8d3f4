/*
 * Navigates the activity's web view back one history entry, or reloads the configured start URL
 * when the web view has no history to go back to.
 */
package app.dialog;

import app.main.MainActivity;

public class BackOrLoadRunnable implements Runnable{

	public final MainActivity.NavHolder outerRef;

	public BackOrLoadRunnable(MainActivity.NavHolder outerRef) {
	    this.outerRef = outerRef;
	}

    @Override
    public void run() {
        if (!outerRef.outer.webView.canGoBack()) {
            final MainActivity activity = outerRef.outer;
            activity.webView.loadUrl(activity.config.url);
        } else {
            outerRef.outer.webView.goBack();
        }
    }
}
