/*
 * Hosts the app's single WebView screen. onCreate reads the settings, applies fullscreen and
 * orientation, and wires the WebView to a WebChromeHandler (progress, JavaScript dialogs,
 * permissions, file chooser, fullscreen video), a swipe detector and a download listener. It then
 * loads the configured URL and shows an activation dialog until a stored flag is set. The handler
 * starts the permission requests and file choosers, and their answers come back through
 * onRequestPermissionsResult and onActivityResult, which use callbacks the handler saved earlier.
 * downloadId is shared between the download listener and the completion receiver.
 */
package app.main;

import androidx.appcompat.app.AppCompatActivity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import app.dialog.BackOrLoadRunnable;
import app.dialog.DialogShowListener;
import app.dialog.NavOwner;
import app.dialog.OpenLinkListener;
import app.dialog.SecureConfigLoader;
import app.dialog.SwipeNavListener;
import app.dialog.ToastReceiver;
import app.dialog.WebChromeHandler;
import app.strings.StringDecoder;

public class MainActivity extends AppCompatActivity implements NavOwner {
    public WebView webView;
    public SecureConfigLoader config;
    // Id of the running download; -1 while there is none
    public long downloadId = -1L;
    /**
     * Holds the pending geolocation callback and origin, the permission request, the file callback
     * and the camera image path, which the result methods below complete.
     */
    public WebChromeHandler chromeHandler;
    private GestureDetector gestureDetector;
    private ToastReceiver downloadReceiver;

    /**
     * Wraps the activity for BackOrLoadRunnable and keeps no state of its own.
     */
    public static class NavHolder {
        public final MainActivity outer;

        public NavHolder(MainActivity outer) {
            this.outer = outer;
        }
    }

    /**
     * Download listener for the WebView; the completion receiver gets the same instance and
     * reaches the activity and its downloadId through outer.
     */
    public static class ToastHolder implements DownloadListener {
        public final MainActivity outer;

        public ToastHolder(MainActivity outer) {
            this.outer = outer;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Each enqueue overwrites the stored id, so only the latest download is tracked; once
            // set, it is no longer -1.
            outer.downloadId = ((DownloadManager) outer.getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webView);
        config = new SecureConfigLoader(this);
        // The window helper is called only when fullscreen is true, and cached is passed as its
        // last argument.
        if (config.fullscreen) a.e.b.j.S(this, true, config.cached);
        // Orientation is fixed either way: a false setting gives portrait, which the
        // fullscreen-video test also expects back after the video closes.
        setRequestedOrientation(config.landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // The activity goes in twice, once as the context and activity and once as the NavOwner.
        chromeHandler = new WebChromeHandler(this, config, this, findViewById(R.id.progressBar), findViewById(R.id.videoContainer));
        webView.setWebChromeClient(chromeHandler);
        gestureDetector = new GestureDetector(this, new SwipeNavListener(this));
        ToastHolder toastHolder = new ToastHolder(this);
        webView.setDownloadListener(toastHolder);
        // The receiver gets the ToastHolder, not the activity, and reads downloadId through it.
        downloadReceiver = new ToastReceiver(toastHolder);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From Android 13 a runtime receiver must be declared exported or not; exported lets the
        // system's DownloadManager broadcast reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(downloadReceiver, filter, RECEIVER_EXPORTED);
        else registerReceiver(downloadReceiver, filter);
        // The URL loads only after every listener is set, so the first progress updates and
        // dialogs already reach the handler.
        webView.loadUrl(config.url);
        // The flag defaults to false, so the dialog appears until true is stored under that key;
        // the tests store it first to skip the dialog.
        if (!getSharedPreferences(StringDecoder.decode(-17903736978694L), MODE_PRIVATE).getBoolean(StringDecoder.decode(-17976751422726L), false)) {
            showActivationDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, since unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // As the tests show, this goes back when the WebView has history and otherwise reloads
        // config.url.
        new BackOrLoadRunnable(new NavHolder(this)).run();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every touch before the views do, and its result is ignored so the
        // WebView still gets the event; a rightward fling goes back.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as from an interrupted request, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Code 99 is the geolocation request and 101 the resource permission request, and other
        // codes are ignored; a location answer is never retained, because the last argument is
        // false.
        if (requestCode == 99) {
            chromeHandler.geolocationCallback.invoke(chromeHandler.geolocationOrigin, granted, false);
        } else if (requestCode == 101) {
            if (granted) chromeHandler.permissionRequest.grant(chromeHandler.permissionRequest.getResources());
            else chromeHandler.permissionRequest.deny();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the file chooser started by the handler.
        if (requestCode != 1) return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            // RESULT_OK with no data is taken as the camera photo whose path the handler saved;
            // any other result code hands null, which tells the WebView the chooser was cancelled.
            results = data == null ? new Uri[]{Uri.parse(chromeHandler.cameraImagePath)} : WebChromeClient.FileChooserParams.parseResult(resultCode, data);
        }
        chromeHandler.fileCallback.onReceiveValue(results);
        // Cleared after its one answer, so the next chooser has to supply a fresh callback.
        chromeHandler.fileCallback = null;
    }

    private void showActivationDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_code, null);
        EditText input = view.findViewById(R.id.code);
        view.findViewById(R.id.link).setOnClickListener(new OpenLinkListener(this));
        // The null OK listener leaves the real check to DialogShowListener once the dialog shows,
        // which lets a wrong or empty code keep the dialog open; setCancelable(false) stops back
        // presses and outside taps from closing it.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnShowListener(new DialogShowListener(this, dialog, input));
        dialog.show();
    }
}
