/*
 * Robolectric tests of what MainActivity.onCreate wires up: back navigation and swipe, the
 * progress bar, JavaScript alert and confirm dialogs, geolocation and resource permission flows,
 * file upload, fullscreen video and download completion. Each test gets a fresh activity with the
 * activation flag already stored, so no dialog gets in the way, and takes the WebChromeClient from
 * the WebView shadow. Fake callbacks record every answer the app gives into one list, and the
 * assertions check its order.
 */
package app.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class FeaturesTest {
    private MainActivity activity;
    private WebChromeClient client;
    /**
     * Answers in the order they arrive; JUnit builds a new instance for each test method, so the
     * list starts empty every time.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void start() {
        // With the flag stored, the latest dialog ShadowAlertDialog reports is always one the test
        // itself opened.
        RuntimeEnvironment.getApplication().getSharedPreferences(StringDecoder.decode(-17903736978694L), Context.MODE_PRIVATE)
                .edit().putBoolean(StringDecoder.decode(-17976751422726L), true).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        client = shadowOf(activity.webView).getWebChromeClient();
    }

    private JsResult jsResult() {
        // The receiver runs when the result is confirmed or cancelled and records getResult(),
        // which is true after a confirm.
        return new JsResult(result -> answers.add(result.getResult()));
    }

    private PermissionRequest cameraRequest() {
        return new PermissionRequest() {
            public Uri getOrigin() { return null; }
            // A hand-made request whose grant and deny record their answer by name, so the order
            // of answers can be checked.
            public String[] getResources() { return new String[]{StringDecoder.decode(-13273762233606L)}; }
            public void grant(String[] resources) { answers.add("granted"); }
            public void deny() { answers.add("denied"); }
        };
    }

    private void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    /**
     * Idling the main looper runs whatever the click posted, such as a permission request or a
     * follow-up action.
     */
    private void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The system's answer to the last permission request, delivered as the activity result it sends
    private void answerPermission(int requestCode, int result) {
        // Robolectric sends runtime permission requests as an activity started for result, so the
        // request code is checked and the reply is fed back to onRequestPermissionsResult; the
        // permission name is empty because MainActivity reads only grantResults[0].
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{""})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    // The WebView provider that parses a chooser's result is not part of Robolectric
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        /**
         * MainActivity calls this only with non-null data, so data.getData() does not throw here.
         */
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return new Uri[]{data.getData()};
        }
    }

    @Test
    public void backGoesBackOrLoadsTheHomePage() {
        // With no history, the first back loads the configured home URL; once canGoBack is set,
        // the second back calls goBack exactly once.
        activity.webView.loadUrl("https://other/");
        activity.onBackPressed();
        assertEquals(activity.config.url, shadowOf(activity.webView).getLastLoadedUrl());
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
    }

    @Test
    public void flingToTheRightGoesBack() {
        shadowOf(activity.webView).setCanGoBack(true);
        long t = SystemClock.uptimeMillis();
        // A down at x=10 that moves right to x=300 within 20 ms is a fast rightward fling, and it
        // should lead to one goBack.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 100, 0));
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
    }

    @Test
    public void progressBarShowsWhileLoading() {
        View bar = activity.findViewById(R.id.progressBar);
        // The bar is visible below 100 and GONE at 100.
        client.onProgressChanged(activity.webView, 50);
        assertEquals(View.VISIBLE, bar.getVisibility());
        client.onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void pageAlertAndConfirm() {
        // The alert's OK confirms its result, which is the first true; the confirm's OK confirms
        // as well, the second true; the negative button then cancels the third result.
        client.onJsAlert(activity.webView, "", "hi", jsResult());
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        client.onJsConfirm(activity.webView, "", "sure?", jsResult());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(true, true), answers);
        JsResult cancelled = jsResult();
        client.onJsConfirm(activity.webView, "", "sure?", cancelled);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(cancelled).wasCancelled());
    }

    @Test
    public void geolocationGrantedOrAskedFor() {
        // Without the location permission, the first prompt asks with code 99 and the reply
        // reaches o1's callback; once the permission is granted up front, o2 is answered at once
        // without asking.
        client.onGeolocationPermissionsShowPrompt("o1", (origin, allow, retain) -> answers.add(origin + allow));
        answerPermission(99, PackageManager.PERMISSION_GRANTED);
        grant(StringDecoder.decode(-14076921117958L));
        client.onGeolocationPermissionsShowPrompt("o2", (origin, allow, retain) -> answers.add(origin + allow));
        assertEquals(List.of("o1true", "o2true"), answers);
    }

    @Test
    public void cameraRequestAskedForThenAnswered() {
        // The first request asks with code 101 and a denial calls deny; the second asks again and
        // a grant calls grant; with the permission already held, the third is granted without
        // asking.
        client.onPermissionRequest(cameraRequest());
        assertArrayEquals(new String[]{StringDecoder.decode(-13875057655046L)}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answerPermission(101, PackageManager.PERMISSION_DENIED);
        client.onPermissionRequest(cameraRequest());
        answerPermission(101, PackageManager.PERMISSION_GRANTED);
        grant(StringDecoder.decode(-13436970990854L));
        client.onPermissionRequest(cameraRequest());
        assertEquals(List.of("denied", "granted", "granted"), answers);
    }

    @Test
    public void cameraRationaleDialogAsksAgainOrDenies() {
        // When a rationale should be shown, a dialog comes first: its positive button goes on to
        // the system request, which is then granted, and its negative button denies the request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(StringDecoder.decode(-13574409944326L), true);
        client.onPermissionRequest(cameraRequest());
        click(DialogInterface.BUTTON_POSITIVE);
        answerPermission(101, PackageManager.PERMISSION_GRANTED);
        client.onPermissionRequest(cameraRequest());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("granted", "denied"), answers);
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void fileUploadHandsTheChosenFileOrNull() {
        // Both permissions are granted first, so the handler goes straight to the chooser with
        // request code 1.
        grant(StringDecoder.decode(-14540777585926L));
        grant(StringDecoder.decode(-14721166212358L));
        Uri file = Uri.parse("content://files/1");
        // The first pass returns a file with RESULT_OK; the second returns null data with
        // RESULT_CANCELED, which MainActivity hands on as a null array, recorded as null.
        for (Intent data : new Intent[]{new Intent().setData(file), null}) {
            client.onShowFileChooser(activity.webView, uris -> answers.add(uris == null ? null : uris[0]), null);
            ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(1, chooser.requestCode);
            shadowOf(activity).receiveResult(chooser.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        }
        assertEquals(Arrays.asList(file, null), answers);
    }

    @Test
    public void fullscreenVideoTurnsLandscapeAndBack() {
        View container = activity.findViewById(R.id.videoContainer);
        // Showing a custom view makes the container visible and forces landscape; hiding it brings
        // back portrait and calls the view's hide callback exactly once.
        client.onShowCustomView(new View(activity), () -> answers.add("hidden"));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        client.onHideCustomView();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(List.of("hidden"), answers);
    }

    @Test
    public void downloadCompletionShowsToastOnlyForARunningDownload() {
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // With downloadId still -1 the broadcast shows no toast; after a download starts, the same
        // broadcast shows the completion toast.
        activity.sendBroadcast(done);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("https://host/f.pdf", "", "", "application/pdf", 1);
        assertNotEquals(-1L, activity.downloadId);
        activity.sendBroadcast(done);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StringDecoder.decode(-20592386505990L), ShadowToast.getTextOfLatestToast());
    }
}
