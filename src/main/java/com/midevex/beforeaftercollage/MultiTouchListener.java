/*
 * Lets a view be dragged, pinched and twisted by changing its translation, scale, pivot and
 * rotation properties. Every event goes to the ScaleDetector first. Its ScaleListener turns
 * two-finger gestures into a TransformParams that applyTransform applies. Single-finger drags are
 * handled in onTouch by tracking one active pointer id and its down position. A touch down also
 * stores the view's id in SharedState and collapses the option panels held in static fields of
 * EditScreen and FreeGrid_EditingActivity. The public flags and scale bounds are read on every
 * gesture, so callers may change them while the listener is attached.
 */
package com.midevex.beforeaftercollage;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("ClickableViewAccessibility")
public class MultiTouchListener implements View.OnTouchListener {
	/**
	 * Per-callback bundle of one pinch step: scale multiplier, rotation delta in degrees, focus
	 * movement, the pivot to use, and the allowed scale range.
	 */
	private class TransformParams {
		public float maxScale;
		public float minScale;
		public float pivotX;
		public float pivotY;
		public float rotationDelta;
		public float scaleFactor;
		public float translateX;
		public float translateY;
	}

	/**
	 * Holds the focus point and span vector captured when a pinch begins. onScale measures each
	 * step against these without updating them. Event coordinates are local to the view, which
	 * moves and turns with the fingers, so each step's difference stays small.
	 */
	private class ScaleListener extends ScaleDetector.Listener {
		private float focusX;
		private float focusY;
		private Vector2D lastSpan;

		private ScaleListener() {
			lastSpan = new Vector2D();
		}

		@Override
		public boolean onScale(View view, ScaleDetector scaleDetector) {
			TransformParams params = new TransformParams();
			// A disabled feature contributes its neutral value: factor 1, rotation 0, translation
			// 0.
			params.scaleFactor = scaleEnabled ? scaleDetector.getScaleFactor()
					: 1.0f;
			params.rotationDelta = rotateEnabled ? Vector2D.getAngle(lastSpan,
					scaleDetector.getCurrentSpanVector()) : 0.0f;
			params.translateX = moveEnabled ? scaleDetector.getFocusX()
					- focusX : 0.0f;
			params.translateY = moveEnabled ? scaleDetector.getFocusY()
					- focusY : 0.0f;
			params.pivotX = focusX;
			params.pivotY = focusY;
			params.minScale = minScale;
			params.maxScale = maxScale;

			MultiTouchListener.applyTransform(view, params);

			return false;
		}

		@Override
		public boolean onScaleBegin(View view, ScaleDetector scaleDetector) {
			focusX = scaleDetector.getFocusX();
			focusY = scaleDetector.getFocusY();
			lastSpan.set(scaleDetector.getCurrentSpanVector());
			return true;
		}
	}

	/**
	 * -1 means no pointer is tracked. It matches findPointerIndex's not-found result, so moves are
	 * ignored until a down event sets an id.
	 */
	private int activePointerId = -1;
	private float lastTouchX;
	private float lastTouchY;
	public float maxScale = 10.0f;
	public float minScale = 0.5f;
	public boolean moveEnabled = true;
	public boolean rotateEnabled = true;
	private ScaleDetector scaleDetector = new ScaleDetector(new ScaleListener());
	public boolean scaleEnabled = true;

	public MultiTouchListener() {
		Log.e("touchclass", "multitouch classsssssssss");
	}

	@SuppressLint("NewApi")
	private static void applyTransform(View view, TransformParams params) {
		MultiTouchListener.setPivotKeepPosition(view, params.pivotX,
				params.pivotY);
		MultiTouchListener.translateView(view, params.translateX,
				params.translateY);
		// Scale is cumulative and clamped. With a current scale of 8 and a factor of 1.5, the
		// product 12 is clamped to 10; 0.4 becomes 0.5.
		float scale = view.getScaleX() * params.scaleFactor;
		scale = Math.max(params.minScale, Math.min(params.maxScale, scale));
		view.setScaleX(scale);
		view.setScaleY(scale);
		view.setRotation(MultiTouchListener.normalizeAngle(view.getRotation()
				+ params.rotationDelta));
	}

	/**
	 * Wraps the summed angle once into [-180, 180]. For example, 190 becomes -170 and -200 becomes
	 * 160. This assumes the input lies within ±540, which holds for small per-step deltas.
	 */
	private static float normalizeAngle(float f) {
		if (f > 180.0f) {
			return f - 360.0f;
		}
		if (f < -180.0f) {
			return f + 360.0f;
		}
		return f;
	}

	/**
	 * Moving the pivot would make scaled or rotated content jump. The view's local origin is
	 * mapped to parent space before and after the pivot change, and the difference is subtracted
	 * from the translation so the content stays in place.
	 */
	private static void setPivotKeepPosition(View view, float px, float py) {
		if (view.getPivotX() != px || view.getPivotY() != py) {
			float[] before = { 0.0f, 0.0f };
			view.getMatrix().mapPoints(before);
			view.setPivotX(px);
			view.setPivotY(py);

			float[] after = { 0.0f, 0.0f };
			view.getMatrix().mapPoints(after);
			float tx = after[0] - before[0];
			float ty = after[1] - before[1];
			view.setTranslationX(view.getTranslationX() - tx);
			view.setTranslationY(view.getTranslationY() - ty);
		}
	}

	private static void translateView(View view, float x, float y) {
		float[] vec = { x, y };
		// mapVectors applies the view's scale and rotation but not its translation. This turns a
		// local finger delta into parent-space movement; at scale 2, a local 5 px move adds 10 px
		// of translation.
		view.getMatrix().mapVectors(vec);
		view.setTranslationX(view.getTranslationX() + vec[0]);
		view.setTranslationY(view.getTranslationY() + vec[1]);
	}

	private void hideEditScreenViews() {
		if (EditScreen.framesPanel != null) {
			EditScreen.framesPanel.setVisibility(View.GONE);
			EditScreen.frameButton.setImageResource(R.drawable.frames_1);
		}
		if (EditScreen.stickerPanel != null) {
			EditScreen.stickerPanel.setVisibility(View.GONE);
			EditScreen.stickerButton.setImageResource(R.drawable.stickers_1);
		}
		if (EditScreen.galleryPanel != null) {
			EditScreen.galleryPanel.setVisibility(View.GONE);
			EditScreen.galleryButton.setImageResource(R.drawable.gallery_1);
		}
		if (EditScreen.textPanel != null) {
			EditScreen.textPanel.setVisibility(View.GONE);
			EditScreen.textButton.setImageResource(R.drawable.text_1);
		}
	}

	private void resetFreeGridState() {
		FreeGrid_EditingActivity.optionMode = 0;
		FreeGrid_EditingActivity.textMode = 0;
		FreeGrid_EditingActivity.stickerMode = 0;
		if (FreeGrid_EditingActivity.optionLayout != null) {
			FreeGrid_EditingActivity.optionLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The detector sees the event before the move check, so pinch and rotate still work when
		// moveEnabled is false.
		scaleDetector.onTouchEvent(view, event);
		if (!moveEnabled) {
			return true;
		}
		if (ClipArtText.selectedView != null) {
			ClipArtText.disableAll();
		}
		// Raw action, keeping the pointer index bits that ACTION_POINTER_UP needs below.
		int action = event.getAction();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			SharedState.selectedViewId = view.getId();
			lastTouchX = event.getX();
			lastTouchY = event.getY();
			hideEditScreenViews();
			resetFreeGridState();
			break;
		case MotionEvent.ACTION_UP:
			activePointerId = -1;
			return true;

		case MotionEvent.ACTION_MOVE:
			int pointerIndex = event.findPointerIndex(activePointerId);
			if (pointerIndex != -1) {
				float x = event.getX(pointerIndex);
				float y = event.getY(pointerIndex);
				// lastTouchX and lastTouchY stay at the down position. Coordinates are relative to
				// the view, which follows the finger, so x - lastTouchX is only the movement since
				// the view last shifted. Dragging is skipped while a pinch is running.
				if (!scaleDetector.isInProgress()) {
					MultiTouchListener.translateView(view, x - lastTouchX, y
							- lastTouchY);
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			activePointerId = -1;
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			// Extracts which pointer lifted; for an action of 0x0106 this gives index 1.
			int pointerIndex2 = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			if (event.getPointerId(pointerIndex2) == activePointerId) {
				// the active pointer went up, so another pointer takes over
				int i = pointerIndex2 == 0 ? 1 : 0;
				lastTouchX = event.getX(i);
				lastTouchY = event.getY(i);
				activePointerId = event.getPointerId(i);
			}
			return true;
		default:
			return true;
		}
		// Reached only after ACTION_DOWN, making the first finger the tracked pointer.
		activePointerId = event.getPointerId(0);
		return true;
	}
}
