/*
 * Holds the image view of one round item for an adapter to fill; the height and width passed in
 * are only logged and change no size.
 */
package com.midevex.beforeaftercollage.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.midevex.beforeaftercollage.R;

public class CircleImageViewHolder extends RecyclerView.ViewHolder {

	public ImageView circleImage ;
	
	

	public CircleImageViewHolder(View view,int height,int width) {
		super(view);
		Log.i("height", height + "===>" + width);
		circleImage = (ImageView) view.findViewById(R.id.circleImg);

	}

}
