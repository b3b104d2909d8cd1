/*
 * Forwards every scroll change of the ScrollView to one optional listener, passing the view itself
 * together with the new and old offsets.
 */
package com.my.hexin.o2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view that reports its scroll position to a listener.
 */
public class MyHoverScrollView extends ScrollView {

    private ScrollViewListener mScrollViewListener;

    public MyHoverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The framework's own handling runs first, so the listener sees the view already at its
        // new position; with no listener set the change goes nowhere.
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(View v, int x, int y, int oldx, int oldy);
    }
}
