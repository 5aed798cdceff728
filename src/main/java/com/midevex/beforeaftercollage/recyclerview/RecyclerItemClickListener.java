/*
 * Every intercepted event goes through a gesture detector, which reports true only for the up that
 * ends a single tap. That moment is paired with the child under the touch.
 */
package com.midevex.beforeaftercollage.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a single tap on a RecyclerView item into ItemClickCallback.onClick with that child and
 * its adapter position. A tap where no item is does nothing.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

	public interface ItemClickCallback {
		void onClick(View view, int position);
	}

	private ItemClickCallback callback;
	private GestureDetector gestureDetector;

	public RecyclerItemClickListener(Context context, RecyclerView recyclerView, ItemClickCallback callback) {
		this.callback = callback;
		// Only onSingleTapUp returns true here, so the detector's onTouchEvent is true for the up
		// that ends a tap.
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
		// The child is looked up first. A tap on empty space gives null and no callback.
		View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
		if (gestureDetector.onTouchEvent(e) && child != null) {
			callback.onClick(child, recyclerView.getChildAdapterPosition(child));
		}
		// Returning false never takes the gesture over, so scrolling and the children's own touch
		// handling go on as usual.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
