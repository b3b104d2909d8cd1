/*
 * GridLayoutManager with the given span count and auto-measure on that never scrolls vertically.
 * The RecyclerView therefore takes the height of all its rows and leaves scrolling to its
 * container.
 */
package com.my.hexin.o2.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that measures all its rows, so that it wraps its content inside a scroll view or a popup.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
