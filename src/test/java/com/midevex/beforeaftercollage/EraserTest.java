/*
 * Drives the photo eraser end to end. It opens the before/after editor and picks a red gallery
 * photo for its second slot. It then starts the eraser with the intent that pick produced and
 * strokes across the middle of the canvas. It checks the erased pixels, that undo brings them
 * back, and that Done hands the erased picture back to the editor's second side-by-side image.
 */
package com.midevex.beforeaftercollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserTest {

    @Test
    public void strokeErasesUndoRestoresAndDoneFillsTheSecondSlot() throws Exception {
        // Opens the before/after editor through the helper in EditScreenTest, so the eraser result
        // has an editor screen to return to.
        EditScreen editor = EditScreenTest.openEditor(1, 0);
        // Starts the eraser from the exact intent the pic2relative gallery pick recorded, so it
        // gets the same picture the editor would pass.
        EarserActivity eraser = Robolectric.buildActivity(EarserActivity.class,
                EditScreenTest.pickFromGallery(editor, R.id.pic2relative, Color.RED).intent).setup().get();
        // Run before reading the canvas, because its height sets the vertical line the strokes
        // follow.
        Ui.idle();
        // The drawing surface is the first child of erasearea, and it is cast to
        // EarserActivity.EraserView below to reach its bitmap.
        View canvas = ((FrameLayout) eraser.findViewById(R.id.erasearea)).getChildAt(0);
        // Each stroke runs horizontally at this height, from x = 0 to the full width, so it
        // crosses the bitmap's centre but not its top-left corner.
        float middle = canvas.getHeight() / 2f;

        canvas.dispatchTouchEvent(Ui.event(MotionEvent.ACTION_DOWN, 0, middle));
        canvas.dispatchTouchEvent(Ui.event(MotionEvent.ACTION_MOVE, canvas.getWidth() / 2f, middle));
        canvas.dispatchTouchEvent(Ui.event(MotionEvent.ACTION_UP, canvas.getWidth(), middle));
        Bitmap erased = ((EarserActivity.EraserView) canvas).erased;
        // The centre pixel lies on the stroke and is cleared, while pixel (1, 1) is far from it
        // and keeps the photo's red.
        assertEquals(Color.TRANSPARENT, erased.getPixel(erased.getWidth() / 2, erased.getHeight() / 2));
        assertEquals(Color.RED, erased.getPixel(1, 1));

        eraser.findViewById(R.id.undobutton).performClick();
        // Read again after undo because the view may now hold a different bitmap object.
        erased = ((EarserActivity.EraserView) canvas).erased;
        assertEquals(Color.RED, erased.getPixel(erased.getWidth() / 2, erased.getHeight() / 2));

        // A second stroke with no MOVE, just DOWN at the left edge and UP at the right, is still
        // expected to clear the centre in the picture Done returns.
        canvas.dispatchTouchEvent(Ui.event(MotionEvent.ACTION_DOWN, 0, middle));
        canvas.dispatchTouchEvent(Ui.event(MotionEvent.ACTION_UP, canvas.getWidth(), middle));
        eraser.findViewById(R.id.donebutton).performClick();
        assertTrue(eraser.isFinishing());
        // The picture Done returns is read from the second side-by-side image of the editor that
        // started the eraser.
        Bitmap second = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.sidebysideimage2)).getDrawable()).getBitmap();
        assertEquals(Color.TRANSPARENT, second.getPixel(second.getWidth() / 2, second.getHeight() / 2));
        assertEquals(Color.RED, second.getPixel(1, 1));
    }
}
