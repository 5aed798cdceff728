package com.midevex.beforeaftercollage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A picture on the collage, centred when added, that moves with drag, pinch and rotate. A touch
 * selects it: a border and a Remove control show until it is deselected. ClipArt and ClipArtText
 * keep their own selection.
 */
@SuppressLint("ClickableViewAccessibility")
abstract class ClipArtBase extends FrameLayout {
	ImageView image;
	TextView removeButton;
	GradientDrawable border = new GradientDrawable();

	ClipArtBase(Context context, Bitmap bitmap) {
		super(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(params);

		image = new ImageView(context);
		image.setImageBitmap(bitmap);
		image.setPadding(8, 8, 8, 8);
		addView(image);
		border.setStroke(4, Color.parseColor("#F57C00"));

		removeButton = new TextView(context);
		removeButton.setText("Remove");
		removeButton.setTextColor(Color.WHITE);
		removeButton.setBackgroundColor(Color.parseColor("#C62828"));
		addView(removeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT));
		removeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deselect();
				((ViewGroup) getParent()).removeView(ClipArtBase.this);
			}
		});

		final MultiTouchListener mover = new MultiTouchListener();
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// The mover runs first: on a down it ends any text selection, then this one is
				// selected.
				boolean handled = mover.onTouch(view, event);
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					select();
				}
				return handled;
			}
		});
		showSelection(false);
	}

	void showSelection(boolean shown) {
		image.setBackground(shown ? border : null);
		removeButton.setVisibility(shown ? VISIBLE : GONE);
	}

	abstract void select();

	abstract void deselect();
}
