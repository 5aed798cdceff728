/*
 * launch starts the launcher activity found in the manifest. The test then runs the main looper
 * past the splash delay so the posted hand-off fires, and builds whatever activity was requested.
 * After one more idle it draws the showing window into a bitmap of the window's size.
 */
package com.midevex.beforeaftercollage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric (README): the manifest's launcher activity, then the activity
 * it hands on to. Prints that activity's name and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    /** Resolves the launcher activity from the manifest, as the home screen does, and starts it. */
    static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match. With no launcher activity it throws
        // IndexOutOfBoundsException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        return start(main);
    }

    static Activity start(Intent intent) throws Exception {
        // Robolectric only records a started intent, so the component class is loaded by name and
        // built here. setup runs create, start and resume and makes the activity visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        Activity showing = launch();
        // Idling for SPLASH_MILLIS runs the callback that SplashScreen posted with that delay.
        shadowOf(Looper.getMainLooper()).idleFor(SplashScreen.SPLASH_MILLIS, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // next is null when nothing was started, and the launched activity is pictured instead.
        if (next != null) {
            showing = start(next);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Showing: " + showing.getClass().getName());

        View screen = showing.getWindow().getDecorView();
        // createBitmap throws if the decor view has a width or height of zero.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/start-screen.png");
    }
}
