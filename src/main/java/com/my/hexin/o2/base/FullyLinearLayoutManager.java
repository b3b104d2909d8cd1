/*
 * Vertical LinearLayoutManager with auto-measure on and vertical scrolling off. The RecyclerView
 * therefore takes the height of all its rows and leaves scrolling to its container.
 */
package com.my.hexin.o2.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A list that measures all its rows, so that it wraps its content inside a scroll view or a popup.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
