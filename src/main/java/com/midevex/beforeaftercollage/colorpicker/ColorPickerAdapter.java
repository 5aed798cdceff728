/*
 * Inflates color_picker_item for each entry of the icons array and sizes its image on every bind.
 * The width and height come from the caller, so the caller decides what the sizes are relative to.
 */
package com.midevex.beforeaftercollage.colorpicker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midevex.beforeaftercollage.R;

/**
 * One row per colour icon, each a tenth of the width and a sixteenth of the height given.
 */
public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {
	int[] icons;
	int width, height;
	Context context;

	public ColorPickerAdapter(Context context, int[] icons, int width, int height) {
		this.context = context;
		this.icons = icons;
		this.width = width;
		this.height = height;
	}

	@Override
	public int getItemCount() {
		return icons.length;
	}

	@Override
	public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_picker_item, parent, false);
		return new ColorViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ColorViewHolder h, int position) {
		// Integer division: given 1080 by 1920, each icon is 108 by 120 pixels.
		h.icon.getLayoutParams().width = width / 10;
		h.icon.getLayoutParams().height = height / 16;
		h.icon.setImageResource(icons[position]);
	}

	static class ColorViewHolder extends RecyclerView.ViewHolder {
		ImageView icon;

		ColorViewHolder(View view) {
			super(view);
			icon = (ImageView) view.findViewById(R.id.colorpickericon);
		}
	}
}
