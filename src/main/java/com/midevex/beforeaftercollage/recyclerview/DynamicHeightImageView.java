/*
 * An image view whose measured height is its width times a settable ratio; while the ratio is zero
 * or below, it measures the normal way.
 */
package com.midevex.beforeaftercollage.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DynamicHeightImageView extends ImageView {
 
    private double heightRatio;
 
    public DynamicHeightImageView(Context context) {
        super(context);
    }
 
    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    /**
     * Get height ratio
     *
     */
    public double getHeightRatio() {
        return heightRatio;
    }
 
    /**
     * Set height ratio
     */
    public void setHeightRatio(double ratio) {
        // An equal ratio skips requestLayout, so setting the same value again starts no new layout
        // pass.
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }
 
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0.0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // A width of 400 with a ratio of 1.5 measures 400 by 600, and the product is truncated
            // to an int.
            setMeasuredDimension(width, (int) (width* heightRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
