package com.midevex.beforeaftercollage;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger gesture detector over view-local events. It follows the first two pointers: the span
 * vector goes from pointer 0 to pointer 1, the focus is their midpoint, and the scale factor is
 * the span's length over the span of the last accepted event.
 */
public class ScaleDetector {

	/**
	 * onScaleBegin runs when the second pointer goes down; true starts the gesture. onScale runs
	 * on each move while it is in progress; true makes that event the new baseline.
	 */
	public static class Listener {
		public boolean onScale(View view, ScaleDetector detector) {
			return false;
		}

		public boolean onScaleBegin(View view, ScaleDetector detector) {
			return true;
		}
	}

	private Listener listener;
	private boolean inProgress;
	private Vector2D currentSpan = new Vector2D();
	private float currentSpanLength, previousSpanLength;
	private float focusX, focusY;

	public ScaleDetector(Listener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (!inProgress && event.getPointerCount() == 2) {
				track(event);
				previousSpanLength = currentSpanLength;
				inProgress = listener.onScaleBegin(view, this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (inProgress) {
				track(event);
				if (listener.onScale(view, this)) {
					previousSpanLength = currentSpanLength;
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			inProgress = false;
			break;
		}
		return true;
	}

	private void track(MotionEvent event) {
		currentSpan.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
		currentSpanLength = currentSpan.length();
		focusX = (event.getX(0) + event.getX(1)) / 2;
		focusY = (event.getY(0) + event.getY(1)) / 2;
	}

	public boolean isInProgress() {
		return inProgress;
	}

	public float getScaleFactor() {
		return previousSpanLength > 0 ? currentSpanLength / previousSpanLength : 1.0f;
	}

	/**
	 * A copy, since Vector2D.getAngle normalizes what it is given.
	 */
	public Vector2D getCurrentSpanVector() {
		Vector2D span = new Vector2D();
		span.set(currentSpan);
		return span;
	}

	public float getFocusX() {
		return focusX;
	}

	public float getFocusY() {
		return focusY;
	}
}
