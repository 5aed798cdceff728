/*
 * Static state shared by the editing screens for the whole process: frame and overlay bitmaps, the
 * touched view's id (set by MultiTouchListener on touch down), sticker and text item lists, and
 * the chosen font.
 */
package com.midevex.beforeaftercollage;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.util.ArrayList;

public class SharedState {
	public static Bitmap frameBitmap;
	public static Bitmap overlayBitmap;
	public static int selectedViewId;
	protected static int selectedId;
	public static ArrayList<AppInfo> stickerItems = new ArrayList<AppInfo>();
	public static ArrayList<AppInfo> textItems = new ArrayList<AppInfo>();
	public static Typeface fontTypeface = null;
}
