/*
 * Holds the image of one grid cell inside a card and sizes both from the height and width passed
 * in, so the image and its card share one fixed size.
 */
package com.midevex.beforeaftercollage.recyclerview;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.midevex.beforeaftercollage.R;

public class CardImageViewHolder extends RecyclerView.ViewHolder {

	public ImageView imageView;
	CardView cardView;
	


	public CardImageViewHolder(View view,int height,int width) {
		super(view);
		Log.i("height", height + "===>" + width);
		imageView = (ImageView) view.findViewById(R.id.ivPic);
		cardView = (CardView) view.findViewById(R.id.card_view);
		
		// Sizes are set before layout: a width of 1080 gives 360, and a height of 1920 gives 1920
		// / 4.2 ≈ 457.14, truncated to 457.
		imageView.getLayoutParams().width = width / 3;
		imageView.getLayoutParams().height = (int) (height / 4.2);
		
		// The card takes the same size as the image
		cardView.getLayoutParams().width=imageView.getLayoutParams().width;
		cardView.getLayoutParams().height=imageView.getLayoutParams().height;

	}

}
