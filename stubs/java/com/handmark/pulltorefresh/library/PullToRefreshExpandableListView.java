package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Stand-in for the pull-to-refresh library's expandable list (not served by Maven Central): a
 * PullToRefreshBase around an ExpandableListView.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context) {
        return new ExpandableListView(context);
    }
}
