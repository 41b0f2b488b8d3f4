/*
 * Checks the launch path: SplashActivity starts MainActivity after a delay and finishes, and
 * MainActivity then loads the URL read from the config file.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.dialog.SecureConfigLoader;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashStartsMainActivityWhichLoadsTheConfiguredPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moving the main looper 3 seconds forward runs the splash's delayed start.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Starts MainActivity with the splash's own intent; the expected URL comes from a fresh
        // SecureConfigLoader that reads the same assets.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(new SecureConfigLoader(main).url, shadowOf(main.webView).getLastLoadedUrl());
    }
}
