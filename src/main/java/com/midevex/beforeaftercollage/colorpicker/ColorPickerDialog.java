/*
 * Builds a dialog without a title and sets the three sliders from the starting colour. The preview
 * repaints whenever any slider moves. getColor reads the sliders each time it is called, so the
 * preview and the colour handed on match the current slider positions. Only the one-argument
 * onColorSelected is called here.
 */
package com.midevex.beforeaftercollage.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import com.midevex.beforeaftercollage.R;

/**
 * Picks any colour with red, green and blue sliders, starting on the given colour. OK hands the
 * colour to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface ColorSelectedListener {
		void onColorSelected(int color);

		void onColorSelected(int color, Boolean state);
	}

	private SeekBar red, green, blue;
	private View preview;

	public ColorPickerDialog(Context context, int color, final ColorSelectedListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.color_picker_dialog);
		preview = findViewById(R.id.colorpreview);
		red = (SeekBar) findViewById(R.id.redseekbar);
		green = (SeekBar) findViewById(R.id.greenseekbar);
		blue = (SeekBar) findViewById(R.id.blueseekbar);
		red.setProgress(Color.red(color));
		green.setProgress(Color.green(color));
		blue.setProgress(Color.blue(color));
		// The change listener is attached only after the sliders are set, so the first preview has
		// to be painted here.
		preview.setBackgroundColor(getColor());

		SeekBar.OnSeekBarChangeListener showColor = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				preview.setBackgroundColor(getColor());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		red.setOnSeekBarChangeListener(showColor);
		green.setOnSeekBarChangeListener(showColor);
		blue.setOnSeekBarChangeListener(showColor);

		findViewById(R.id.colorok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onColorSelected(getColor());
				dismiss();
			}
		});
	}

	private int getColor() {
		// Color.rgb gives full alpha, and any alpha in the starting colour is dropped. Sliders at
		// 255, 128 and 0 give opaque 0xFFFF8000.
		return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
	}
}
