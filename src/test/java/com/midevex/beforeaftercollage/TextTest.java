/*
 * Checks that both editors turn typed text into a text sticker. In the before/after editor, the
 * colour comes from a colour list and the font and bold style from two spinners, and an empty
 * field falls back to R.string.textstyltext. In the free-grid editor, the colour comes from a
 * red/green/blue slider dialog. Results are checked through the top ClipArtText's bitmap, by its
 * width against editor.textAsBitmap and by searching it for the chosen colour.
 */
package com.midevex.beforeaftercollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

    static Bitmap lastText(ViewGroup collage) {
        // The newest text sticker is the top child of the collage.
        ClipArtText text = (ClipArtText) collage.getChildAt(collage.getChildCount() - 1);
        return ((BitmapDrawable) text.image.getDrawable()).getBitmap();
    }

    /**
     * Scans column by column and returns at the first exact match, so any anti-aliased edge pixels
     * need not match.
     */
    static boolean drawnIn(Bitmap bitmap, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void beforeAfterEditorAddsTypedTextInTheChosenColourAndStyle() {
        EditScreen editor = EditScreenTest.openEditor(1, 0);
        ViewGroup collage = (ViewGroup) editor.findViewById(R.id.mainimagerelative);
        editor.findViewById(R.id.textimageview).performClick();
        TextView field = (TextView) editor.findViewById(R.id.userText);
        field.setText("Before");
        // Colour item 6 is expected to draw in the colour passed to parseColor below.
        Ui.tapItem((RecyclerView) editor.findViewById(R.id.colorpickerrecyclerview), 6);
        ((Spinner) editor.findViewById(R.id.textfontstyle)).setSelection(5);
        Ui.idle();
        ((Spinner) editor.findViewById(R.id.textfontstyleboldoritealic)).setSelection(1);
        Ui.idle();
        assertTrue(field.getTypeface().isBold());
        // The style keeps the chosen font.
        Typeface chosen = Typeface.create(Typeface.createFromAsset(editor.getAssets(), "font/f6.ttf"), Typeface.BOLD);
        // Equal widths for the same text show that the field uses the bold f6 font rather than a
        // bold default.
        assertEquals(editor.textAsBitmap("Before", 0, chosen).getWidth(), editor.textAsBitmap("Before", 0, field.getTypeface()).getWidth());

        editor.findViewById(R.id.textOk).performClick();
        Bitmap text = lastText(collage);
        assertTrue(drawnIn(text, Color.parseColor("#ef5a24")));
        // The sticker is the same width as textAsBitmap gives for the field's typeface.
        assertEquals(editor.textAsBitmap("Before", 0, field.getTypeface()).getWidth(), text.getWidth());

        editor.findViewById(R.id.textimageview).performClick();
        // An empty field still adds a sticker, drawn from the textstyltext string instead.
        field.setText("");
        editor.findViewById(R.id.textOk).performClick();
        String standIn = editor.getString(R.string.textstyltext);
        assertEquals(editor.textAsBitmap(standIn, 0, field.getTypeface()).getWidth(), lastText(collage).getWidth());
    }

    @Test
    public void freeGridEditorAddsTypedTextInTheColourPickedInTheDialog() {
        FreeGrid_EditingActivity editor = FreeGridTest.openEditor(0);
        ViewGroup collage = (ViewGroup) editor.findViewById(R.id.mainlayout33);
        editor.findViewById(R.id.text).performClick();
        TextView field = (TextView) editor.findViewById(R.id.userText1);
        field.setText("After");

        // Tapping colour item 0 opens the slider dialog rather than choosing a colour.
        Ui.tapItem((RecyclerView) editor.findViewById(R.id.colorrecyclerview), 0);
        Dialog picker = ShadowDialog.getLatestDialog();
        // It opens on the text colour, black until one is chosen.
        assertEquals(Color.BLACK, ((ColorDrawable) picker.findViewById(R.id.colorpreview).getBackground()).getColor());
        ((SeekBar) picker.findViewById(R.id.redseekbar)).setProgress(20);
        ((SeekBar) picker.findViewById(R.id.greenseekbar)).setProgress(160);
        ((SeekBar) picker.findViewById(R.id.blueseekbar)).setProgress(90);
        // OK applies the slider values as red 20, green 160 and blue 90.
        picker.findViewById(R.id.colorok).performClick();
        assertEquals(Color.rgb(20, 160, 90), field.getCurrentTextColor());

        editor.findViewById(R.id.textOk).performClick();
        // The new sticker contains at least one pixel in exactly that colour.
        assertTrue(drawnIn(lastText(collage), Color.rgb(20, 160, 90)));
    }
}
