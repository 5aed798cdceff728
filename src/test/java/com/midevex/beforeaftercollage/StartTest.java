/*
 * Launches the app's launcher activity, advances the main looper by SplashScreen.SPLASH_MILLIS,
 * and checks that the splash finishes after starting MainActivity.
 */
package com.midevex.beforeaftercollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherSplashHandsOnToHome() throws Exception {
        Activity splash = AppRun.launch();
        // The handoff is delayed, so the clock must move by the splash time before it happens.
        shadowOf(Looper.getMainLooper()).idleFor(SplashScreen.SPLASH_MILLIS, TimeUnit.MILLISECONDS);

        assertEquals(SplashScreen.class, splash.getClass());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
