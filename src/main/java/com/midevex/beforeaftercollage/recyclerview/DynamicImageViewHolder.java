/*
 * Holds the ratio-sized image view of one item so an adapter can set its ratio and picture.
 */
package com.midevex.beforeaftercollage.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.midevex.beforeaftercollage.R;

public class DynamicImageViewHolder extends RecyclerView.ViewHolder {

    public DynamicHeightImageView image;

    public DynamicImageViewHolder(View itemView) {
        super(itemView);

        image = (DynamicHeightImageView)itemView.findViewById(R.id.ivPiccollages);
    }
}
