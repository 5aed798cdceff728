/*
 * Shows an array of drawable resource ids as cards in a RecyclerView, one card per id. Each row
 * inflates row_card and is wrapped in a CardImageViewHolder built from the stored height and
 * width. Binding then asks the shared Universal Image Loader to draw the matching drawable into
 * that holder's imageView. The item count and the binding both index the same drawableIds array,
 * so the array must not change length while the adapter is attached.
 */
package com.midevex.beforeaftercollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midevex.beforeaftercollage.recyclerview.CardImageViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class DrawableRecyclerAdapter extends RecyclerView.Adapter<CardImageViewHolder>
{
	ImageLoader imageLoader;
	/**
	 * Resource ids in display order: position n shows drawableIds[n], and the array length is the
	 * item count.
	 */
	int [] drawableIds;
	Context context;
	LayoutInflater inflater;
	int imageHeight,imageWidth;
	/**
	 * Argument order is height, then width. Both are handed unchanged to every
	 * CardImageViewHolder.
	 */
	public DrawableRecyclerAdapter(Context context, int [] drawableIds, int imageHeight, int imageWidth,ImageLoader loader)
	{
		this.drawableIds = drawableIds;
		this.context = context;
		this.imageLoader = loader;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	@Override
	public int getItemCount() {
		return drawableIds.length;
	}
	  
	  @Override  
	  public int getItemViewType(int position) {      //Which layout to inflate for Card
			
	      // Any integer modulo 1 is 0, so every position gets view type 0, and onCreateViewHolder
	      // always receives type 0.
	      if (position % 1 == 0)//you may change depending on your needs!!
	    	  return 0;
          else
	        return 1;
	  }
	@Override
	public void onBindViewHolder(CardImageViewHolder cardImageViewHolder, int position) 
	{
			
		imageLoader.displayImage("drawable://" + drawableIds[position], cardImageViewHolder.imageView, null, 
				
				   new ImageLoadingListener() 
				   {
			            @Override
			            public void onLoadingStarted(String imageUri, View view) 
			            {
			            
			            }

			            @Override
			            public void onLoadingFailed(String imageUri, View view, FailReason failReason) 
			            {
			          

			            }

			            @Override
			            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) 
			            {
			            
			            }

			            @Override
			            public void onLoadingCancelled(String imageUri, View view) 
			            {
			            }
			        }, 
			        new ImageLoadingProgressListener() 
			        {
			            @Override
			            public void onProgressUpdate(String imageUri, View view, int current, int total) 
			            {
			               
			            }
			        });


	}
	


	@Override
	public CardImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int type)
	{
		
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_card, viewGroup, false);
        // The holder receives height before width, in the same order the constructor took them.
        return new CardImageViewHolder(itemView,imageHeight,imageWidth);

	}

}
