/*
 * Robolectric tests of MainActivity's first-run activation dialog: a wrong or empty code keeps it
 * open and shows an error toast, the link button starts an intent, and a stored activation flag
 * suppresses the dialog. The last test checks md5Hex on a known input and that
 * app.codec.StringDecoder reverses XOR with 0x29 followed by URL-safe Base64.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Base64;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    private MainActivity start() {
        // setup() runs onCreate through onResume, so with no flag stored the dialog is already
        // showing when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void wrongOrEmptyCodeKeepsTheDialogOpen() {
        start();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        for (String code : new String[]{"wrong", ""}) {
            // Reset on each round so the assertion sees this click's toast and not the one left
            // from the round before.
            ShadowToast.reset();
            ((EditText) dialog.findViewById(R.id.code)).setText(code);
            // The click goes through the listener installed on show, and the dialog must still be
            // showing after it.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(dialog.isShowing());
            assertEquals(StringDecoder.decode(-18006816193798L), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void linkButtonOpensAViewIntent() {
        MainActivity activity = start();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.link).performClick();
        assertEquals(StringDecoder.decode(-20158594809094L), shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void noDialogOnceActivated() {
        RuntimeEnvironment.getApplication().getSharedPreferences(StringDecoder.decode(-17903736978694L), Context.MODE_PRIVATE)
                .edit().putBoolean(StringDecoder.decode(-17976751422726L), true).commit();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void md5HexAndStoredTextDecode() {
        // The expected value is the standard MD5 digest of "abc" in hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", start().config.md5Hex(null, "abc"));
        byte[] bytes = "https://a.b/?x".getBytes(StandardCharsets.UTF_8);
        // Builds a value the way the stored config values are encoded: each UTF-8 byte XORed with
        // 0x29, then URL-safe Base64.
        for (int i = 0; i < bytes.length; i++) bytes[i] ^= 0x29;
        assertEquals("https://a.b/?x", app.codec.StringDecoder.decode(Base64.encodeToString(bytes, Base64.URL_SAFE)));
    }
}
