/*
 * Common abstract base for the app's RecyclerView holders, so adapters can handle one holder type.
 */
package com.my.hexin.o2.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder{

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
