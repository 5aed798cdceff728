/*
 * Builds an EraserView on the shared second picture and wires the Undo and Done buttons to it. The
 * view holds two bitmaps: an untouched copy and a working copy. Each touch event erases along the
 * current path in the working copy right away, and lifting the finger files the stroke. Undo
 * rebuilds the working copy from the untouched one by replaying the filed strokes. Done stores the
 * working copy back into SharedState before EditScreen is told to show the second picture.
 */
package com.midevex.beforeaftercollage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Erases parts of the second picture (SharedState.frameBitmap) with a finger. Undo takes back the
 * last stroke; Done hands the picture to EditScreen's second slot. Back leaves it unchanged.
 */
public class EarserActivity extends AppCompatActivity {

    EraserView eraserView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earser);

        // The view copies the picture in its constructor, so erasing leaves
        // SharedState.frameBitmap as it was until Done replaces it.
        eraserView = new EraserView(this, SharedState.frameBitmap);
        ((FrameLayout) findViewById(R.id.erasearea)).addView(eraserView);

        findViewById(R.id.undobutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraserView.undo();
            }
        });
        findViewById(R.id.donebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The working copy itself becomes the shared picture, and RESULT_OK tells the
                // caller the picture was edited.
                SharedState.frameBitmap = eraserView.erased;
                EditScreen.showSecondPicture();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Shows the picture fitted to the view. Each stroke is kept as a PaintedPath in view
     * coordinates with the matrix from the view to the picture, and clears the picture to
     * transparent along its path with a round brush.
     */
    @SuppressLint("ViewConstructor")
    static class EraserView extends View {
        Bitmap original, erased;
        Matrix bitmapToView = new Matrix();
        Matrix viewToBitmap = new Matrix();
        Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path path;
        ArrayList<PaintedPath> strokes = new ArrayList<PaintedPath>();

        EraserView(Context context, Bitmap picture) {
            super(context);
            // original is immutable and serves only as the source for undo. ARGB_8888 gives the
            // alpha channel that CLEAR needs to leave transparent pixels.
            original = picture.copy(Bitmap.Config.ARGB_8888, false);
            // erased is mutable so that a Canvas can draw into it.
            erased = original.copy(Bitmap.Config.ARGB_8888, true);
            // CLEAR sets every pixel the stroke covers to transparent instead of painting a
            // colour.
            brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            brush.setStyle(Paint.Style.STROKE);
            brush.setStrokeCap(Paint.Cap.ROUND);
            brush.setStrokeJoin(Paint.Join.ROUND);
            // The width is in view pixels, because the path is drawn before viewToBitmap scales
            // it. For a 2000-pixel-wide picture in a 1000-pixel view, a stroke clears 80 picture
            // pixels and looks 40 wide on screen.
            brush.setStrokeWidth(40);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // CENTER keeps the aspect ratio and centres the picture. A 1000x500 picture in a
            // 500x500 view scales by 0.5 to 500x250 and sits (500 - 250) / 2 = 125 pixels down.
            bitmapToView.setRectToRect(new RectF(0, 0, original.getWidth(), original.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            // The inverse maps touch points in view coordinates back into picture pixels. It is
            // rebuilt whenever the view size changes.
            bitmapToView.invert(viewToBitmap);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(erased, bitmapToView, null);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Each event erases the whole path so far, not just the newest segment. Clearing a
            // pixel twice changes nothing, so the result is the same.
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each stroke gets a new Path, so the path handed to a filed stroke is not
                // extended by later touches.
                path = new Path();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            // Only a lifted finger files the stroke for undo.
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                strokes.add(new PaintedPath(path, viewToBitmap, brush));
                break;
            // Other actions, such as a second pointer going down, change nothing but are still
            // consumed.
            default:
                return true;
            }
            erase(path, viewToBitmap, brush);
            invalidate();
            return true;
        }

        private void erase(Path stroke, Matrix matrix, Paint paint) {
            // A fresh Canvas is made on each call because undo replaces erased with a new bitmap.
            Canvas canvas = new Canvas(erased);
            // concat maps the view-coordinate path into picture pixels before it is drawn.
            canvas.concat(matrix);
            canvas.drawPath(stroke, paint);
        }

        void undo() {
            if (strokes.isEmpty()) {
                return;
            }
            // Clearing can't be reversed in place. So the newest stroke is dropped and the rest
            // are replayed in their order on a fresh copy: with three strokes, undo replays the
            // first two.
            strokes.remove(strokes.size() - 1);
            erased = original.copy(Bitmap.Config.ARGB_8888, true);
            for (PaintedPath stroke : strokes) {
                erase(stroke.getPath(), stroke.getMatrix(), stroke.getPaint());
            }
            invalidate();
        }
    }
}
