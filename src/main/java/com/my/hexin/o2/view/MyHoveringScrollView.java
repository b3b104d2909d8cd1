/*
 * Pins a chosen descendant to the visible top edge. setTopView finds the view by id, and
 * updateTopView runs again after every layout and every scroll, so the pin follows both content
 * changes and scrolling. Only the view itself is stored; its offset is recomputed each time.
 */
package com.my.hexin.o2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view that keeps one descendant (the top view) pinned to its top edge once the content
 * has scrolled past it. The top view is moved by translation, drawn above its siblings, so it
 * should be a direct child of the scroll view's content and have its own background.
 */
public class MyHoveringScrollView extends ScrollView {

    private View mTopView;

    public MyHoveringScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopView(int viewId) {
        mTopView = findViewById(viewId);
        updateTopView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateTopView();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        updateTopView();
    }

    private void updateTopView() {
        if (mTopView == null) {
            return;
        }
        // the top view's offset within the scrolled content
        int top = 0;
        // Sums getTop up the parent chain until this scroll view, e.g. a view 40 into a child that
        // sits at 200 gives 240.
        for (View v = mTopView; v != null && v != this; v = (View) v.getParent()) {
            top += v.getTop();
        }
        // Scrolled to 300 with the view at 240, it moves down by 60; at a scroll of 240 or less
        // the shift is 0 and it sits in place.
        int shift = Math.max(0, getScrollY() - top);
        mTopView.setTranslationY(shift);
        // Elevation is raised only while the view is pinned, so it draws over the rows scrolling
        // beneath it.
        mTopView.setTranslationZ(shift > 0 ? 1 : 0);
    }
}
