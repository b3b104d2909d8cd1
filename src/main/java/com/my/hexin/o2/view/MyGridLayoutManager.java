/*
 * A GridLayoutManager that refuses vertical scrolling, so a RecyclerView using it never scrolls
 * itself and vertical drags go to a scrolling parent.
 */
package com.my.hexin.o2.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that lays out all its rows and leaves scrolling to the scroll view around it.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
