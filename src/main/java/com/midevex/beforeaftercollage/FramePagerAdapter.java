/*
 * Supplies ViewPager pages, one per entry in MainActivity.frameResIds, each showing that frame
 * inside a card. Each page inflates pager_item, sets its image, and sizes the header strip, image
 * and card from cardSize and screenWidth. It is then added to the container. The returned root
 * view is the page key that isViewFromObject and destroyItem later receive.
 */
package com.midevex.beforeaftercollage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class FramePagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    int cardSize;
    int screenWidth;

    public FramePagerAdapter(Context context,int cardSize, int screenWidth) {
        this.context = context;
        this.cardSize = cardSize;
        this.screenWidth = screenWidth;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The page count and instantiateItem both read this static array, so its length fixes the
        // valid positions.
        return MainActivity.frameResIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root of pager_item to be a LinearLayout; any other root type
        // throws ClassCastException here and in destroyItem.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Declare Variables
        final ImageView imgView;


        // Inflated unattached because it is added to the container explicitly below, once.
        View itemView = inflater.inflate(R.layout.pager_item, container, false);

        // Locate the ImageView
        imgView = (ImageView) itemView.findViewById(R.id.viewimageView);

        // Capture position and set to the ImageView
        CardView cardView = (CardView)itemView.findViewById(R.id.viewpagercard_view);
        imgView.setImageResource(MainActivity.frameResIds[position]);
        RelativeLayout relative = (RelativeLayout)itemView.findViewById(R.id.viewrelative);
        // Integer division: a cardSize of 1800 gives a strip 100 pixels high.
        relative.getLayoutParams().height = cardSize/18;


        // For a screenWidth of 1080, the image is 900 wide (1080/1.2) and 540 high; the card below
        // gets the same size.
        imgView.getLayoutParams().width = (int) (screenWidth/1.2);
        imgView.getLayoutParams().height = screenWidth/2;

        cardView.getLayoutParams().width = (int) (screenWidth/1.2);
        cardView.getLayoutParams().height = screenWidth/2;

        cardView.setPreventCornerOverlap(true);
        // Add the item view to the ViewPager
        container.addView(itemView);

        // This view is the object the pager later passes back to isViewFromObject and destroyItem.
        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the item view from the ViewPager
        container.removeView((LinearLayout) object);

    }
}
