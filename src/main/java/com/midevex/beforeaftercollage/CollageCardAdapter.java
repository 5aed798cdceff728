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
import com.midevex.beforeaftercollage.recyclerview.DynamicImageViewHolder;

public class CollageCardAdapter extends RecyclerView.Adapter<DynamicImageViewHolder> {
	/**
	 * Resource ids of the cards. Position n shows drawableIds[n], so the array must not be null.
	 */
	int[] drawableIds;
	int screenHeight, screenWidth;
	ImageLoader imageLoader;
	Context context;
	LayoutInflater inflater;

	public CollageCardAdapter(Context context, int[] drawableIds, int screenHeight, int screenWidth, ImageLoader imageLoader) {
		this.drawableIds = drawableIds;
		this.context = context;
		this.imageLoader = imageLoader;
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemCount() {
		// One card per id. An empty array gives an empty list.
		return this.drawableIds.length;
	}

	@Override
	public void onBindViewHolder(final DynamicImageViewHolder h, int position) {
		// The height is screenHeight / 2.5, truncated by the cast. For example, 1000 gives 400 px.
		// Width comes from the layout.
		h.image.getLayoutParams().height = (int) (screenHeight / 2.5);
		imageLoader.displayImage("drawable://" + drawableIds[position], h.image, null, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason reason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		}, new ImageLoadingProgressListener() {

			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
			}
		});
	}

	@Override
	public DynamicImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the row itself. Passing the
		// parent still lets the row's layout params be resolved against it.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_card_collages,
				parent, false);
		return new DynamicImageViewHolder(v);
	}
}
