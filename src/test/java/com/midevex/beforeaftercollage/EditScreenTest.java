/*
 * Drives EditScreen through whole user flows under Robolectric with native graphics. Helpers reach
 * the editor the way a user does, through ViewFrames. They open the picture chooser and answer the
 * editor's gallery request with a one-colour photo. Tests tell which frame or picture landed where
 * by reading colours back, some from pixel (1, 1). Choices between activities travel through
 * static fields in SharedState and EditScreen, so every test starts with openEditor, which sets
 * selectedId.
 */
package com.midevex.beforeaftercollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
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
public class EditScreenTest {

    /** Chooses a collage kind and taps a frame in ViewFrames, then starts the editor it opens. */
    static EditScreen openEditor(int kind, int position) {
        // ViewFrames reads the kind from this static field, so it must be set before ViewFrames
        // resumes. The values 1, 2 and 3 match MainActivity's buttons and the hFrames, wFrames and
        // mFrames arrays used below.
        SharedState.selectedId = kind;
        ViewFrames frames = Ui.resume(ViewFrames.class);
        Ui.tapItem((RecyclerView) frames.findViewById(R.id.viewframesrecycler_view), position);
        // A tap on a frame both finishes ViewFrames and starts the editor.
        assertTrue(frames.isFinishing());
        Intent next = shadowOf(frames).getNextStartedActivity();
        assertEquals(EditScreen.class.getName(), next.getComponent().getClassName());
        // The editor is built by hand because the started intent was only recorded.
        EditScreen editor = Robolectric.buildActivity(EditScreen.class, next).setup().get();
        Ui.forgetStarted(editor);
        return editor;
    }

    /** Opens the chooser from the gallery panel's slot (pic1relative or pic2relative). */
    static AlertDialog chooser(EditScreen editor, int slot) {
        // The gallery button opens the panel that holds the two slots. Clicking a slot shows the
        // chooser, which is read back as the latest AlertDialog.
        editor.findViewById(R.id.galleryimageview).performClick();
        editor.findViewById(slot).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Returns the request the editor starts after handling the pick. That is null for the first
     * slot and the eraser for the second, as the tests below check.
     */
    static ShadowActivity.IntentForResult pickFromGallery(EditScreen editor, int slot, int color) throws Exception {
        // The editor's own gallery request is answered with RESULT_OK and a data URI for a photo
        // of the given colour.
        chooser(editor, slot).findViewById(R.id.OpenGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        File picture = Ui.photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"), color);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Ui.galleryHolding(picture)));
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    /**
     * Pixel (1, 1) near the corner is enough to tell which frame drawable is shown, as long as the
     * frames compared differ at that pixel.
     */
    static int frameColor(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
    }

    static int resourceColor(int drawableId) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawableId).getPixel(1, 1);
    }

    @Test
    public void chosenFrameShowsSideBySideForEvenAndStackedForOdd() {
        // Position 3 is odd, so this w frame uses the top-and-bottom layout. Position 0 below is
        // even and shows side by side.
        EditScreen stacked = openEditor(2, 3);
        assertEquals(resourceColor(ViewFrames.wFrames[3]), frameColor((ImageView) stacked.findViewById(R.id.firstimage)));
        assertEquals(View.VISIBLE, stacked.findViewById(R.id.topandbottomlinear).getVisibility());
        assertEquals(View.GONE, stacked.findViewById(R.id.sidebysidelinear).getVisibility());

        EditScreen sideBySide = openEditor(3, 0);
        assertEquals(resourceColor(ViewFrames.mFrames[0]), frameColor((ImageView) sideBySide.findViewById(R.id.firstimage)));
        assertEquals(View.VISIBLE, sideBySide.findViewById(R.id.sidebysidelinear).getVisibility());
    }

    @Test
    public void firstPictureFromGalleryFillsFirstSlotAndMovesWithDragAndPinch() throws Exception {
        EditScreen editor = openEditor(1, 0);
        // Filling the first slot starts no further activity.
        assertNull(pickFromGallery(editor, R.id.pic1relative, Color.BLUE));
        ImageView slot = (ImageView) editor.findViewById(R.id.sidebysideimage1);
        assertEquals(Color.BLUE, Ui.shownColor(slot));

        // A one-finger drag from (10, 10) to (30, 15) moves the view by the difference: 20 across
        // and 5 down.
        slot.dispatchTouchEvent(Ui.event(MotionEvent.ACTION_DOWN, 10, 10));
        slot.dispatchTouchEvent(Ui.event(MotionEvent.ACTION_MOVE, 30, 15));
        slot.dispatchTouchEvent(Ui.event(MotionEvent.ACTION_UP, 30, 15));
        assertEquals(20, slot.getTranslationX(), 0.01);
        assertEquals(5, slot.getTranslationY(), 0.01);

        slot.dispatchTouchEvent(Ui.event(MotionEvent.ACTION_DOWN, 10, 10));
        // Two fingers 20 apart on a horizontal line spread to 40 apart on the same line. The scale
        // is 40 / 20 = 2, and the span keeps its direction, so rotation stays 0.
        slot.dispatchTouchEvent(Ui.twoFingers(MotionEvent.ACTION_POINTER_DOWN, 10, 10, 30, 10));
        slot.dispatchTouchEvent(Ui.twoFingers(MotionEvent.ACTION_MOVE, 0, 10, 40, 10));
        assertEquals(2, slot.getScaleX(), 0.01);
        assertEquals(0, slot.getRotation(), 0.01);
    }

    @Test
    public void firstPictureFromCameraGoesThroughFileProvider() throws Exception {
        Ui.installCamera();
        EditScreen editor = openEditor(1, 0);

        chooser(editor, R.id.pic1relative).findViewById(R.id.OpenCamera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to a content URI from this FileProvider authority.
        assertEquals("com.midevex.beforeaftercollage.provider", output.getAuthority());
        ImageView slot = (ImageView) editor.findViewById(R.id.sidebysideimage1);
        // The slot stays empty until the camera result arrives.
        assertNull(slot.getDrawable());
        // The screen made again while the camera is open still reads the file handed to it.
        File handed = EditScreen.cameraFile;
        Robolectric.buildActivity(EditScreen.class, editor.getIntent()).setup();
        assertEquals(handed, EditScreen.cameraFile);
        // The host's MediaStore.getBitmap hands back a picture of its own, whatever the file holds.
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);

        // The slot fills even though the result carried no data intent.
        assertNotNull(((BitmapDrawable) slot.getDrawable()).getBitmap());
    }

    @Test
    public void secondPictureGoesToTheEraser() throws Exception {
        EditScreen editor = openEditor(1, 0);
        ShadowActivity.IntentForResult eraser = pickFromGallery(editor, R.id.pic2relative, Color.RED);

        assertEquals(EarserActivity.class.getName(), eraser.intent.getComponent().getClassName());
        assertEquals(55, eraser.requestCode);
        // The static flag is already true once the eraser is started, before any result comes
        // back.
        assertTrue(EditScreen.eraserPending);
        // The red photo reaches the eraser through SharedState.frameBitmap, which EarserActivity
        // reads when it builds its view.
        assertEquals(Color.RED, SharedState.frameBitmap.getPixel(5, 5));
    }

    @Test
    public void framesPanelChangesFrameAndCarriesPictureOver() throws Exception {
        EditScreen editor = openEditor(1, 0);
        pickFromGallery(editor, R.id.pic1relative, Color.BLUE);
        Ui.idle();

        editor.findViewById(R.id.framesimageview).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.framesrelative).getVisibility());
        // Position 1 is odd, so the layout switches to stacked. The picture moves from the
        // side-by-side slot into topbottomimage1.
        Ui.tapItem((RecyclerView) editor.findViewById(R.id.framesrecycler_view), 1);

        // Choosing a frame closes the panel.
        assertEquals(View.GONE, editor.findViewById(R.id.framesrelative).getVisibility());
        assertEquals(resourceColor(ViewFrames.hFrames[1]), frameColor((ImageView) editor.findViewById(R.id.firstimage)));
        assertEquals(Color.BLUE, Ui.shownColor((ImageView) editor.findViewById(R.id.topbottomimage1)));

        // Two more frames of the same kind: the picture still shows.
        for (int position = 3; position <= 5; position += 2) {
            // Positions 3 and 5 are both odd and keep the stacked layout. The check is that the
            // picture survives repeated frame changes.
            editor.findViewById(R.id.framesimageview).performClick();
            Ui.tapItem((RecyclerView) editor.findViewById(R.id.framesrecycler_view), position);
        }
        assertEquals(Color.BLUE, Ui.shownColor((ImageView) editor.findViewById(R.id.topbottomimage1)));
    }

    @Test
    public void saveWritesJpegThenFinalScreenAndEveryThirdOnlineSaveAsksForRating() throws Exception {
        EditScreen editor = openEditor(1, 0);
        pickFromGallery(editor, R.id.pic1relative, Color.BLUE);
        Ui.forgetStarted(editor);
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Collage");
        // The files are counted before saving so that the final check allows for files left by
        // earlier runs.
        int before = folder.list().length;

        // A save writes a JPEG into the folder, registers its path with the media store and opens
        // FinalScreenActivity with that path.
        shadowOf(editor).clickMenuItem(R.id.savebutton);
        Intent finalScreen = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalScreenActivity.class.getName(), finalScreen.getComponent().getClassName());
        File saved = new File(finalScreen.getStringExtra("final_image_path"));
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        assertEquals(saved.getPath(), Ui.Gallery.registered.getAsString(MediaStore.MediaColumns.DATA));

        // The second save still goes straight to the final screen.
        shadowOf(editor).clickMenuItem(R.id.savebutton);
        assertNotNull(shadowOf(editor).getNextStartedActivity());
        shadowOf(editor).clickMenuItem(R.id.savebutton);
        // The third save starts nothing and shows the rating dialog. Choosing later then opens the
        // final screen.
        assertNull(shadowOf(editor).getNextStartedActivity());
        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotNull(rate.findViewById(R.id.ivRateUs));
        rate.findViewById(R.id.tvWillDoLater).performClick();
        assertEquals(FinalScreenActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // There are at least three more files, one for each save.
        assertTrue(folder.list().length >= before + 3);
    }

    @Test
    public void backAsksBeforeLeavingAndExitCloses() {
        EditScreen editor = openEditor(1, 0);
        // Back shows an exit dialog and leaves the editor running.
        editor.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertTrue(!editor.isFinishing());

        // The dialog's exit button finishes the editor.
        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(editor.isFinishing());
    }
}
