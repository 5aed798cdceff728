package com.midevex.beforeaftercollage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A text, drawn as a bitmap, on the collage. At most one text is selected at a time.
 */
public class ClipArtText extends ClipArtBase {
	public static ClipArtText selectedView;

	public ClipArtText(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}

	@Override
	void select() {
		disableAll();
		selectedView = this;
		showSelection(true);
	}

	@Override
	void deselect() {
		disableAll();
	}

	/**
	 * Hides the selected text's border and Remove control and clears the selection.
	 */
	public static void disableAll() {
		if (selectedView != null) {
			selectedView.showSelection(false);
			selectedView = null;
		}
	}
}
