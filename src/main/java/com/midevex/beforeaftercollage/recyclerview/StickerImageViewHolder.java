/*
 * Holds the image view of one sticker item for an adapter to fill; the height and width passed in
 * are only logged, not applied.
 */
package com.midevex.beforeaftercollage.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.midevex.beforeaftercollage.R;

public class StickerImageViewHolder extends RecyclerView.ViewHolder {

	public ImageView stickerImage ;
	
	

	public StickerImageViewHolder(View view,int height,int width) {
		super(view);
		Log.i("height", height + "===>" + width);
		stickerImage = (ImageView) view.findViewById(R.id.stickerviewimage);

	}

}
