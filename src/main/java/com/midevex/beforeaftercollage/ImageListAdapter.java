/*
 * Displays a list of image paths in a RecyclerView, one category_frames_img cell per path. Each
 * bind sizes the cell from the screen's pixel dimensions and hands the path to Glide, which loads
 * it asynchronously into the cell's ImageView.
 */
package com.midevex.beforeaftercollage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder>{
    /**
     * Held by reference, not copied, so the item count and binding see changes the caller makes to
     * this list.
     */
    private ArrayList<String> imagePaths;
    private Context context;

    public ImageListAdapter(Context context, ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
        this.context = context;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_frames_img, parent, false);
        return new ImageViewHolder(itemView); // pass the view to View Holder
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position)
    {
        ViewGroup.LayoutParams layoutParams;
        layoutParams= holder.imageView.getLayoutParams();
        // Recomputed on every bind: a 1920×1080 screen gives a height of 768 (1920/2.5) and a
        // width of 514 (1080/2.1, truncated).
        layoutParams.height = (int) ((context.getResources().getDisplayMetrics().heightPixels)/2.5);

        layoutParams.width = (int) ((context.getResources().getDisplayMetrics().widthPixels)/2.1	);

        // Glide shows ic_stub while the path loads and ic_empty if loading fails.
        Glide.with(context).load(imagePaths.get(position)).placeholder(R.drawable.ic_stub).error(R.drawable.ic_empty).into(holder.imageView);
    }

    @Override
    public int getItemCount()
    {
        return imagePaths.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imageView;
        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_frame);
        }
    }
}
