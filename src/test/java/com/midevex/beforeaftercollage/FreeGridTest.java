/*
 * Exercises the free-grid collage flow. It picks a background from the frames grid, opens the
 * editor from the intent that pick starts, and swaps the background through the frame strip. It
 * adds photos from the gallery and from the camera, including when the screen is rebuilt while the
 * camera is open. It saves the collage to a JPEG that the final screen shows, and checks that Back
 * asks before leaving. openEditor, backgroundShown and backgroundColor are shared helpers that
 * StickerTest and TextTest also use.
 */
package com.midevex.beforeaftercollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeGridTest {

    /** Taps a background in FreeGrid_FramesActivity and starts the editor it opens. */
    static FreeGrid_EditingActivity openEditor(int background) {
        // The editor is never built directly; it is opened through the frames grid so that it gets
        // the same intent extras a real tap gives it.
        FreeGrid_FramesActivity frames = Ui.resume(FreeGrid_FramesActivity.class);
        GridView grid = (GridView) frames.findViewById(R.id.freegridframes);
        // The grid cell's index is passed as both position and id.
        grid.performItemClick(grid.getChildAt(background), background, background);
        Intent next = shadowOf(frames).getNextStartedActivity();
        // Fails early if the tap starts anything other than the free-grid editor.
        assertEquals(FreeGrid_EditingActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent, so whatever the frames screen put in it reaches the
        // editor.
        FreeGrid_EditingActivity editor = Robolectric.buildActivity(FreeGrid_EditingActivity.class, next).setup().get();
        Ui.idle();
        return editor;
    }

    static int backgroundShown(FreeGrid_EditingActivity editor) {
        // Gives the colour the editor shows behind the collage, read from the uderFrameSelected
        // image.
        return Ui.shownColor((ImageView) editor.findViewById(R.id.uderFrameSelected));
    }

    static int backgroundColor(int index) {
        // Samples pixel (5, 5) of the drawable at frameDrawables[index], for comparison with what
        // the editor shows.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                FreeGrid_EditingActivity.frameDrawables[index]).getPixel(5, 5);
    }

    @Test
    public void chosenBackgroundShowsAndTheFrameStripChangesIt() {
        FreeGrid_EditingActivity editor = openEditor(2);
        // The frames screen keeps the chosen index in a static field.
        assertEquals(2, FreeGrid_FramesActivity.selectedFrameIndex);
        assertEquals(backgroundColor(2), backgroundShown(editor));

        // The frames control opens optionlayout, and the strip inside it is read after idling.
        editor.findViewById(R.id.frames).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.optionlayout).getVisibility());
        Ui.idle();
        Gallery strip = (Gallery) editor.findViewById(R.id.framegallery);
        // The tapped view is child 0 but the position passed is 5, and the asserts expect
        // background 5, so the strip picks the frame by position.
        strip.performItemClick(strip.getChildAt(0), 5, 5);

        assertEquals(backgroundColor(5), backgroundShown(editor));
        // Picking a frame also closes the option layout.
        assertEquals(View.GONE, editor.findViewById(R.id.optionlayout).getVisibility());
    }

    @Test
    public void photosFromGalleryAndCameraEachAddAMovablePicture() throws Exception {
        // Installed before the editor opens so the camera branch later in this test has something
        // to start.
        Ui.installCamera();
        FreeGrid_EditingActivity editor = openEditor(0);
        // Clears what opening the editor started, so the for-result intent read below comes from
        // these clicks.
        Ui.forgetStarted(editor);
        ViewGroup collage = (ViewGroup) editor.findViewById(R.id.mainlayout33);
        // The new photo is expected at index before, that is, on top of what the collage already
        // holds.
        int before = collage.getChildCount();

        editor.findViewById(R.id.cameragrallery).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.OpenGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        File picture = Ui.photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "grid.png"), Color.MAGENTA);
        // The gallery result carries only a data URI; the photo's colour then shows up in the new
        // ImageView.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Ui.galleryHolding(picture)));
        ImageView photo = (ImageView) collage.getChildAt(before);
        assertEquals(Color.MAGENTA, Ui.shownColor(photo));
        photo.dispatchTouchEvent(Ui.event(MotionEvent.ACTION_DOWN, 5, 5));
        photo.dispatchTouchEvent(Ui.event(MotionEvent.ACTION_MOVE, 5, 45));
        // Dragging from y = 5 to y = 45 moves the photo by 45 - 5 = 40 in translationY.
        assertEquals(40, photo.getTranslationY(), 0.01);

        editor.findViewById(R.id.cameragrallery).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.OpenCamera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to a content URI from the app's own provider authority rather than a
        // raw file path.
        assertEquals("com.midevex.beforeaftercollage.provider", output.getAuthority());
        // The screen made again while the camera is open still reads the file handed to it.
        File handed = FreeGrid_EditingActivity.cameraFile;
        // Rebuilt from the same intent while the capture is still pending; the static cameraFile
        // must survive, since the result carries no file.
        editor = Robolectric.buildActivity(FreeGrid_EditingActivity.class, editor.getIntent()).setup().get();
        assertEquals(handed, FreeGrid_EditingActivity.cameraFile);
        collage = (ViewGroup) editor.findViewById(R.id.mainlayout33);
        // Null result data: the picture must come from cameraFile, not from the intent.
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Exactly one picture is added for the capture.
        assertEquals(before + 1, collage.getChildCount());
        assertNotNull(((ImageView) collage.getChildAt(before)).getDrawable());
    }

    @Test
    public void saveWritesJpegAndTheFinalScreenShowsIt() {
        // Sets up the media store before the save, which writes the collage out and moves to the
        // final screen.
        Ui.mediaStore();
        FreeGrid_EditingActivity editor = openEditor(4);
        Ui.forgetStarted(editor);
        editor.findViewById(R.id.save).performClick();

        Intent next = shadowOf(editor).getNextStartedActivity();
        // The saved path travels to the final screen in the final_image_path extra.
        File saved = new File(next.getStringExtra("final_image_path"));
        assertTrue(saved.getName().endsWith(".jpg"));
        // The JPEG lands in a folder named after the app_name string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), saved.getParentFile().getName());
        FinalScreenActivity shown = Robolectric.buildActivity(FinalScreenActivity.class, next).setup().get();
        Bitmap picture = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.finalimage)).getDrawable()).getBitmap();
        Bitmap file = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(file.getWidth(), picture.getWidth());
        // Width and centre pixel show that the final screen displays the same file that was
        // written.
        assertEquals(file.getPixel(file.getWidth() / 2, file.getHeight() / 2), picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        // Only the red channel is compared, within 8, because JPEG is lossy and the saved pixel
        // need not equal the drawable exactly.
        assertTrue(Math.abs(Color.red(backgroundColor(4)) - Color.red(picture.getPixel(5, 5))) < 8);

        // Told never to ask for a rating, the third online save goes on to the final screen too.
        editor.getSharedPreferences(editor.getPackageName(), 0).edit().putBoolean("never_show", true).commit();
        // Each of these saves must again start a screen; none may be held back by a rating prompt.
        editor.findViewById(R.id.save).performClick();
        assertNotNull(shadowOf(editor).getNextStartedActivity());
        editor.findViewById(R.id.save).performClick();
        assertNotNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeLeavingAndExitCloses() {
        FreeGrid_EditingActivity editor = openEditor(0);
        // Back does not finish at once; it shows an exit dialog first.
        editor.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btn_exit).performClick();
        // Only the dialog's exit button finishes the editor.
        assertTrue(editor.isFinishing());
    }
}
