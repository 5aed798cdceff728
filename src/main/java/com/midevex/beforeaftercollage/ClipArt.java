package com.midevex.beforeaftercollage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A sticker on the collage. At most one sticker is selected at a time.
 */
public class ClipArt extends ClipArtBase {
	public static ClipArt selectedView;

	public ClipArt(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}

	@Override
	void select() {
		if (selectedView != null && selectedView != this) {
			selectedView.disableAll();
		}
		selectedView = this;
		showSelection(true);
	}

	@Override
	void deselect() {
		disableAll();
	}

	/**
	 * Hides this sticker's border and Remove control.
	 */
	public void disableAll() {
		showSelection(false);
		if (selectedView == this) {
			selectedView = null;
		}
	}
}
