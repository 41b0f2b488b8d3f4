/*
 * Turns horizontal flings into web view history moves, casting its NavOwner to MainActivity to
 * reach the web view. A swipe to the right goes back and a swipe to the left goes forward, each
 * only when the history allows it.
 */
package app.dialog;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import app.main.MainActivity;

public class SwipeNavListener extends GestureDetector.SimpleOnGestureListener {
	public NavOwner owner;

    public SwipeNavListener(NavOwner owner) {
    	this.owner = owner;
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - getEventX(e1);
            // A mostly horizontal, fast enough swipe moves through the web view history
            if (absoluteValue(diffX) > Math.abs(diffY) &&
                    Math.abs(diffX) > 50 &&
                    Math.abs(velocityX) > 50) {
                // X grows to the right, so if e1 is at x 100 and e2 is at x 300, diffX is 200,
                // which means a back step.
                if (diffX > 0) {
                   if (canNavigateBack(((MainActivity)owner).webView)) 
                   	((MainActivity)owner).webView.goBack();
                } else {
                    if (canNavigateForward(((MainActivity)owner).webView)) 
                    ((MainActivity)owner).webView.goForward();
                }
                // The fling counts as consumed once it passes the thresholds, even when there was
                // no history to move through.
                result = true;
            }
        } catch (Exception ex) {
            // Any failure, such as owner not being a MainActivity, is printed and the fling is
            // reported as unhandled.
            ex.printStackTrace();
        }
        return result;
    }
    
    
    
    private static boolean canNavigateBack(WebView webView){ return webView.canGoBack(); }
    private static boolean canNavigateForward(WebView webView){ return webView.canGoForward(); }
    private static float absoluteValue(float value){ return Math.abs(value); }
    private static float getEventX(MotionEvent e){ return e.getX(); };
}
