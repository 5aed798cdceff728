/*
 * Binds sticker drawables into a RecyclerView, one square StickerImageViewHolder per resource id,
 * inflated from the stickerviewimage layout. Each bind resizes the image to one sixth of the width
 * passed in, then lets the Universal Image Loader decode the drawable asynchronously into it. The
 * height value only reaches the holder constructor.
 */
package com.midevex.beforeaftercollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.midevex.beforeaftercollage.recyclerview.StickerImageViewHolder;

public class StickerImageAdapter extends RecyclerView.Adapter<StickerImageViewHolder> {
	/**
	 * Ids of the stickers, in display order; a null array fails in getItemCount.
	 */
	int[] drawableIds;
	int width, height;
	ImageLoader imageLoader;
	Context context;

	public StickerImageAdapter(Context context, int[] drawableIds, int width, int height, ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		this.drawableIds = drawableIds;
		this.height = height;
		this.width = width;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		// The item count equals the number of ids; zero ids show nothing.
		return this.drawableIds.length;
	}

	@Override
	public void onBindViewHolder(final StickerImageViewHolder h, int position) {
		// Both sides are width / 6, truncated. A width of 720 yields 120 px squares, and 725
		// yields 120 as well.
		h.stickerImage.getLayoutParams().width = width / 6;
		h.stickerImage.getLayoutParams().height = width / 6;
		imageLoader.displayImage("drawable://" + drawableIds[position], h.stickerImage, null,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason reason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				}, new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
					}
				});
	}

	@Override
	public StickerImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot must be false here; the RecyclerView adds and recycles the row, while the
		// parent only supplies layout params.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.stickerviewimage, parent,
				false);
		// The holder receives the full height and width, not the per-item size.
		return new StickerImageViewHolder(v, height,width);
	}
}
