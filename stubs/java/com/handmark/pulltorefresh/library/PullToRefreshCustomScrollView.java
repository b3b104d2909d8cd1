package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Stand-in for the pull-to-refresh library's scroll view (not served by Maven Central): a
 * PullToRefreshBase around a ScrollView.
 */
public class PullToRefreshCustomScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context);
    }
}
