/*
 * WebChromeClient that connects page requests to Android. It answers geolocation and resource
 * permission prompts, shows JavaScript alert and confirm dialogs, drives the progress bar,
 * launches a camera-or-file chooser for file inputs, and swaps full-screen custom views in and out
 * of a container. When a runtime permission must be requested, the pending callback or request is
 * kept in a public field: geolocationCallback, permissionRequest or fileCallback. Request codes
 * 99, 101 and 1 tell these requests apart. Custom-view show and hide calls pair up through
 * mCustomView.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import androidx.core.app.ActivityCompat;

import app.main.MainActivity;
import app.strings.StringDecoder;

public class WebChromeHandler extends WebChromeClient {
	public MainActivity activity;
    public ProgressBar progressBar;

    /**
     * Non-null exactly while a custom view is shown; both onShowCustomView and onHideCustomView
     * decide what to do from it.
     */
    public View mCustomView;
    public FrameLayout mCustomViewContainer;
    public CustomViewCallback mCustomViewCallback;

	/**
	 * Set only when the location permission had to be requested, and paired with
	 * geolocationOrigin.
	 */
	public GeolocationPermissions.Callback geolocationCallback;
    public String geolocationOrigin;
	
	/**
	 * The pending file chooser callback. A new chooser request first answers any older callback
	 * with null, then replaces it.
	 */
	public ValueCallback<Uri[]> fileCallback;
    /**
     * Built in onShowFileChooser from a decoded prefix followed by the photo file's absolute path.
     */
    public String cameraImagePath;

    public SecureConfigLoader settings;
    /**
     * The last page permission request that named the matched resource, kept while the runtime
     * permission is requested or the rationale dialog is open.
     */
    public PermissionRequest permissionRequest;
    public Context context;
    

    /**
     * context is cast to MainActivity whenever custom views are shown or hidden, so it must be
     * that activity.
     */
    public WebChromeHandler(Context context, SecureConfigLoader settings, MainActivity activity, ProgressBar progressBar, 
        FrameLayout mCustomViewContainer) {
        this.context = context;
        this.settings = settings;
        this.activity = activity;
        this.progressBar = progressBar;
        this.mCustomViewContainer = mCustomViewContainer;
    }


    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // When the permission is already granted, the page gets its answer at once; the two true
        // arguments allow the origin and keep that decision for later prompts.
        if (ActivityCompat.checkSelfPermission(activity, StringDecoder.decode(-14076921117958L)) == PackageManager.PERMISSION_GRANTED) {
            callback.invoke(origin, true, true);
        } else {
            // Kept until the permission result arrives
            geolocationCallback = callback;
            geolocationOrigin = origin;
            // Request code 99 marks the location request.
            ActivityCompat.requestPermissions(activity, new String[]{StringDecoder.decode(-14248719809798L)},99);
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();

        // Nothing to undo when no custom view is showing, for example on a second hide call.
        if (mCustomView == null) return;

        mCustomViewContainer.setVisibility(View.GONE);
        mCustomView.setVisibility(View.GONE);
        mCustomViewContainer.removeView(mCustomView);
        // The web view is told the custom view is gone before the reference is cleared.
        mCustomViewCallback.onCustomViewHidden();
        mCustomView = null;

        MainActivity host = (MainActivity) context;
        if (!settings.fullscreen)
            a.e.b.j.S(context,false,false);

         // Puts back the orientation the settings choose, undoing the landscape lock set in
         // onShowCustomView.
         if (!settings.landscape) host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
         else  host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(context)
                .setTitle(StringDecoder.decode(-14012496608518L))
                .setMessage(message)
                .setPositiveButton(StringDecoder.decode(-14025381510406L), new AlertOkListener(this))
                .create()
                .show();
        // The result is confirmed right away, not when OK is tapped, so the page's script carries
        // on while the dialog is still visible.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // The JsResult is not confirmed here; it goes to both button listeners, and returning true
        // tells the WebView this handler owns the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(StringDecoder.decode(-14038266412294L))
                .setMessage(message)
                .setPositiveButton(StringDecoder.decode(-14051151314182L), new JsConfirmClickListener(this, result))
                .setNegativeButton(StringDecoder.decode(-14064036216070L), new JsCancelListener(this, result))
                .create();
        alertDialog.show();
        return true;
    }
    
    @Override
    public void onProgressChanged(WebView progressView, int progress) {
        // The bar is only made visible when it is hidden and showProgress is set. Progress is
        // always written, though, and 100 always hides the bar. For example, 40 shows the bar at
        // 40, and 100 hides it.
        if (progress < 100 && progressBar.getVisibility() == View.GONE && settings.showProgress) {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(progress);
        if (progress == 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Every requested resource is checked. When one matches the decoded name, the whole
        // request is kept and then either granted in full or deferred.
        for (String permission : request.getResources()) {
            if (permission.equals(StringDecoder.decode(-13273762233606L))) {
                permissionRequest = request;
                if (checkSelfPermission(context, StringDecoder.decode(-13436970990854L)) != PackageManager.PERMISSION_GRANTED) {
                    // shouldShowRequestPermissionRationale exists only from API 23, hence the
                    // version check. When it returns true, a dialog explains the need first;
                    // otherwise the permission is requested directly with code 101.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(StringDecoder.decode(-13574409944326L))) {
                        new AlertDialog.Builder(context)
                                .setTitle(StringDecoder.decode(-13711848897798L))
                                .setMessage(StringDecoder.decode(-13724733799686L))
                                .setPositiveButton(StringDecoder.decode(-13849287851270L), new PermissionClickListener(this))
                                .setNegativeButton(StringDecoder.decode(-13862172753158L), new NoticeClickListener(this))
                                .create()
                                .show();
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{ StringDecoder.decode(-13875057655046L) }, 101);
                    }
                } else {
                    // Granting getResources() grants every resource the page asked for, not only
                    // the matched one.
                    request.grant(request.getResources());
                }
            }
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,final FileChooserParams fileChooserParams) {
        // The earlier request is closed with null before the new callback takes its place.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
        fileCallback = filePathCallback;
        // The permission request is fired, but the chooser is launched immediately without waiting
        // for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(activity, StringDecoder.decode(-14540777585926L)) != PackageManager.PERMISSION_GRANTED ||
                checkSelfPermission(activity, StringDecoder.decode(-14721166212358L)) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(activity, new String[]{StringDecoder.decode(-14832835362054L),StringDecoder.decode(-15013223988486L)}, 1);
        }
        Intent takePictureIntent = new Intent(StringDecoder.decode(-15124893138182L));
        // The camera option is offered only if some activity can handle the intent. If no image
        // file can be made, the intent becomes null and only the content picker remains.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                // An IOException leaves photoFile null, which drops the camera option below.
                photoFile = createImageFile();
                takePictureIntent.putExtra(StringDecoder.decode(-15275216993542L), cameraImagePath);
            } catch (IOException ex) {
            }
            if (photoFile != null) {
            	StringBuilder builder = new StringBuilder();
            	builder.append(StringDecoder.decode(-15318166666502L));
            	appendText(builder, photoFile.getAbsolutePath());
                cameraImagePath = builderToString(builder);
                takePictureIntent.putExtra(StringDecoder.decode(-15343936470278L), Uri.fromFile(photoFile));
            } else {
                takePictureIntent = null;
            }
        }
        Intent contentSelectionIntent = new Intent(StringDecoder.decode(-15374001241350L));
        contentSelectionIntent.addCategory(StringDecoder.decode(-15520030129414L));
        contentSelectionIntent.setType(StringDecoder.decode(-15661764050182L));
        // The array is empty when there is no camera option, leaving the chooser with only the
        // content selection intent.
        Intent[] intentArray = (takePictureIntent != null) ? new Intent[]{takePictureIntent} : new Intent[0];
        Intent chooserIntent = new Intent(StringDecoder.decode(-15678943919366L));
        chooserIntent.putExtra(StringDecoder.decode(-15807792938246L), contentSelectionIntent);
        chooserIntent.putExtra(StringDecoder.decode(-15928052022534L), StringDecoder.decode(-16044016139526L));
        putParcelables(chooserIntent,StringDecoder.decode(-16104145681670L),intentArray);
        // Request code 1 identifies the chooser result, and returning true commits this handler to
        // answering fileCallback.
        activity.startActivityForResult(chooserIntent, 1);
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one custom view may be shown at a time, so a second one is refused by reporting it
        // hidden at once.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        mCustomView = view;
        mCustomViewContainer.setVisibility(View.VISIBLE);
        mCustomViewContainer.addView(view);
        mCustomViewCallback = callback;

        MainActivity host = (MainActivity) context;
        a.e.b.j.S(context,true,settings.cached);
        // Landscape is forced while the custom view is up; onHideCustomView restores the
        // configured orientation.
        host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    /**
     * Builds a name from a decoded prefix, a timestamp in a decoded date pattern and a decoded
     * separator. createTempFile then adds random characters and the decoded suffix inside the
     * public Pictures directory. An IOException here makes the caller drop the camera option.
     */
    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat(StringDecoder.decode(-14420518501638L)).format(new Date());
        String imageFileName = StringDecoder.decode(-14489237978374L) + timeStamp + StringDecoder.decode(-14510712814854L);
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, StringDecoder.decode(-14519302749446L), storageDir);
    }

    /**
     * Thin static wrappers over Intent, ActivityCompat and StringBuilder calls, each returning
     * whatever the wrapped call returns.
     */
    private static Intent putParcelables(Intent intent, String name, Parcelable[] value) {return intent.putExtra(name, value); }
    private static int checkSelfPermission(Context context, String permission){ return  ActivityCompat.checkSelfPermission(context, permission); }
    private static String builderToString(StringBuilder builder) { return builder.toString(); }
    private static void requestPermissions(Activity activity, String[] permissions, int requestCode) { ActivityCompat.requestPermissions(activity, permissions, requestCode); }
    private static StringBuilder appendText(StringBuilder builder, String value) { return builder.append(value); }
}
