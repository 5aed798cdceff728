/*
 * Fills a grid-style list with frame images taken from drawable resource ids, one cell per id.
 * Each new cell is inflated once, its ImageView is sized from the given width and height, and the
 * view is tagged with an ItemHolder. Recycled cells reuse that holder and only swap the image.
 */
package com.midevex.beforeaftercollage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Adapter showing frame images from drawable ids.
 */
public class FrameGridAdapter extends BaseAdapter {
	int [] frameIds; // ids of the frames
	/**
	 * One holder field is shared by every call; it only ever points at the cell being bound.
	 */
	ItemHolder holder;
	int width,height; // width and height used for sizing the images
	LayoutInflater inflater;
	private Context context;
	public FrameGridAdapter(Context context,int [] frameIds,int width, int height)
	{
		this.context = context;
		this.frameIds = frameIds;
		this.width = width;
		this.height = height;
		 inflater = (LayoutInflater) this.context
	    			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		
		return frameIds.length;
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position itself as a boxed Integer, not the frame id at that position.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		// When convertView is recycled, this new holder is thrown away and replaced by the tagged
		// one.
		holder = new ItemHolder();

        if (convertView == null) 
        {

           
        	convertView = inflater.inflate(R.layout.adapter_frame_layout,null);
            holder.image = (ImageView) convertView.findViewById(R.id.frame_img_adapter);
            // With width 1000 and height 1500, the image is 400 wide (1000/2.5) and 500 high
            // (1500/3, integer division).
            holder.image.getLayoutParams().width = (int) (width/2.5);
            holder.image.getLayoutParams().height = height/3;
            holder.image.setPadding(0, 0, 10, 0);
      
            
          // The tag lets recycled cells skip inflation, the lookup and the resizing.
          convertView.setTag(holder);
        } else 
        {
            holder = (ItemHolder) convertView.getTag();
        }
       
		
		// Set on every call, because a recycled cell still shows the frame from its previous
		// position.
		holder.image.setImageResource(frameIds[position]);
		
		return convertView;
	}

	private class ItemHolder
    {
        ImageView image;
    }
}
