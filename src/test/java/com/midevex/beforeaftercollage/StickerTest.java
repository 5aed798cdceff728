/*
 * Adds stickers in both the before/after editor and the free-grid editor. In each, it opens the
 * sticker panel and taps a category and then a sticker, then compares a sample pixel with the
 * expected drawable. It also selects a sticker by touch, clears that with a background tap,
 * removes it, and reopens the panel. The selection state it checks lives in the static
 * ClipArt.selectedView, shared by every sticker.
 */
package com.midevex.beforeaftercollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    /** Picks a category and a sticker in the open panel; returns the sticker added on top. */
    static ClipArt addSticker(Activity editor, int categories, int stickers, ViewGroup collage, int category, int sticker) {
        // The category tap must come first; it decides which stickers the second list offers.
        Ui.tapItem((RecyclerView) editor.findViewById(categories), category);
        Ui.tapItem((RecyclerView) editor.findViewById(stickers), sticker);
        // A new sticker is added as the top child of the collage.
        return (ClipArt) collage.getChildAt(collage.getChildCount() - 1);
    }

    static void assertShows(ClipArt clipArt, int drawableId) {
        // Compares pixel (60, 60) of the decoded drawable with the same pixel of the sticker's
        // image, so the drawable must be at least 61 pixels on each side.
        int expected = BitmapFactory.decodeResource(clipArt.getResources(), drawableId).getPixel(60, 60);
        assertEquals(expected, ((BitmapDrawable) clipArt.image.getDrawable()).getBitmap().getPixel(60, 60));
    }

    /** Touching the sticker selects it, the background clears that, Remove takes it off. */
    static void selectClearAndRemove(ClipArt clipArt, View background) {
        Ui.touch(clipArt, 10, 10);
        // Selection is global: the static field names the one selected sticker.
        assertSame(clipArt, ClipArt.selectedView);
        assertEquals(View.VISIBLE, clipArt.removeButton.getVisibility());

        // A lone DOWN at (2, 2) on the collage is enough to clear the selection and hide Remove.
        background.dispatchTouchEvent(Ui.event(MotionEvent.ACTION_DOWN, 2, 2));
        assertNull(ClipArt.selectedView);
        assertEquals(View.GONE, clipArt.removeButton.getVisibility());

        // Selected again, since Remove only shows for the selected sticker.
        Ui.touch(clipArt, 10, 10);
        ViewGroup collage = (ViewGroup) clipArt.getParent();
        clipArt.removeButton.performClick();
        // indexOfChild returns -1 once the sticker has left the collage, and the selection goes
        // with it.
        assertEquals(-1, collage.indexOfChild(clipArt));
        assertNull(ClipArt.selectedView);
    }

    @Test
    public void beforeAfterEditorAddsTheChosenSticker() {
        EditScreen editor = EditScreenTest.openEditor(1, 0);
        editor.findViewById(R.id.stickerimageview).performClick();
        ViewGroup collage = (ViewGroup) editor.findViewById(R.id.mainimagerelative);

        // Category 2, sticker 3 is expected to show gym4, and below, category 1, sticker 5 is
        // expected to show fashion_6.
        ClipArt sticker = addSticker(editor, R.id.stickerrecycler_view, R.id.stickerviewrecycler_view, collage, 2, 3);
        assertShows(sticker, R.drawable.gym4);
        ClipArt second = addSticker(editor, R.id.stickerrecycler_view, R.id.stickerviewrecycler_view, collage, 1, 5);
        assertShows(second, R.drawable.fashion_6);
        selectClearAndRemove(second, collage);
        // Removing the second sticker leaves the first in place.
        assertFalse(collage.indexOfChild(sticker) < 0);

        // The background tap closed the panel. Opened again, it shows the first category, and a
        // tap adds from it.
        editor.findViewById(R.id.stickerimageview).performClick();
        // Only the sticker list is tapped; no category is chosen.
        Ui.tapItem((RecyclerView) editor.findViewById(R.id.stickerviewrecycler_view), 2);
        assertShows((ClipArt) collage.getChildAt(collage.getChildCount() - 1), R.drawable.braincharacter3);
    }

    @Test
    public void freeGridEditorAddsTheChosenSticker() {
        FreeGrid_EditingActivity editor = FreeGridTest.openEditor(0);
        // Same flow as above, through the free-grid ids that end in 1.
        editor.findViewById(R.id.stickersimageedit).performClick();
        ViewGroup collage = (ViewGroup) editor.findViewById(R.id.mainlayout33);

        // Category 4, sticker 9 is expected to show text10.
        ClipArt sticker = addSticker(editor, R.id.stickerrecycler_view1, R.id.stickerviewrecycler_view1, collage, 4, 9);
        assertShows(sticker, R.drawable.text10);
        selectClearAndRemove(sticker, collage);

        editor.findViewById(R.id.stickersimageedit).performClick();
        Ui.tapItem((RecyclerView) editor.findViewById(R.id.stickerviewrecycler_view1), 2);
        assertShows((ClipArt) collage.getChildAt(collage.getChildCount() - 1), R.drawable.braincharacter3);
    }
}
