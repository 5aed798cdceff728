/*
 * Covers the home screen and the privacy page. It checks which screen each home control opens and
 * the collage kind the first three record in SharedState. It checks that storage permission is
 * asked only when not yet granted, and that the saved list counts only the JPEGs in the save
 * folder and refreshes on resume. It also checks that the privacy page loads online and shows a
 * toast when there is no network.
 */
package com.midevex.beforeaftercollage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Clicks the control and returns the class name of the activity it started.
     */
    static String opens(MainActivity home, int control) {
        home.findViewById(control).performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachControlOpensItsScreen() {
        MainActivity home = Ui.resume(MainActivity.class);
        // kinds[kind - 1] is the control for collage kind 1, 2 or 3, so each click is checked
        // against the selectedId it should leave behind.
        int[] kinds = {R.id.hcollages, R.id.wcollages, R.id.mcollages};
        for (int kind = 1; kind <= 3; kind++) {
            assertEquals(ViewFrames.class.getName(), opens(home, kinds[kind - 1]));
            assertEquals(kind, SharedState.selectedId);
        }
        assertEquals(FreeGrid_FramesActivity.class.getName(), opens(home, R.id.freegrid));
        assertEquals(PrivacyActivity.class.getName(), opens(home, R.id.privacy));
    }

    @Test
    public void homeAsksForStorageOnlyWhenNotGranted() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        MainActivity asking = Ui.resume(MainActivity.class);
        // Without the grant, resuming home asks for write-storage permission.
        assertArrayEquals(storage, shadowOf(asking).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        MainActivity granted = Ui.resume(MainActivity.class);
        // Once granted, a fresh home screen makes no request at all.
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void savedListHoldsTheJpegsOfTheSaveFolder() throws Exception {
        // The controller is kept so the same screen can be paused and resumed after files are
        // added.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView saved = (RecyclerView) controller.get().findViewById(R.id.savedrecycler_view);
        assertEquals(0, saved.getAdapter().getItemCount());

        // The saved list reads the Photo Collage folder on external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Collage");
        Ui.photo(new File(folder, "Image-1.jpg"), Color.RED);
        Ui.photo(new File(folder, "Image-2.jpg"), Color.BLUE);
        // Same folder but not a JPEG, so it is not counted; the expected count is 2.
        Ui.photo(new File(folder, "notes.png"), Color.BLUE);
        // Pause then resume makes the list read the folder again.
        controller.pause().resume();
        assertEquals(2, saved.getAdapter().getItemCount());
    }

    @Test
    public void privacyPageLoadsOnlineAndExplainsOffline() {
        PrivacyActivity online = Ui.resume(PrivacyActivity.class);
        // With a network, the privacy page loads its fixed policy URL.
        assertEquals("http://policy.example/appprivacy.html",
                shadowOf((WebView) online.findViewById(R.id.webvw_show)).getLastLoadedUrl());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, no page is loaded and a toast explains why.
        shadowOf(network).setActiveNetworkInfo(null);
        PrivacyActivity offline = Ui.resume(PrivacyActivity.class);
        assertNull(shadowOf((WebView) offline.findViewById(R.id.webvw_show)).getLastLoadedUrl());
        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
