/*
 * Watches a RecyclerView's scroll state and calls onLoadNextPage when scrolling stops with the
 * last adapter position visible. Subclasses override onLoadNextPage, because the default here does
 * nothing.
 */
package com.my.hexin.o2.view.recyckerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Calls onLoadNextPage when the list comes to rest with its last row (the footer) in view.
 * For LinearLayoutManager and its GridLayoutManager subclass.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener implements OnListLoadNextPageListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Checked only when scrolling settles, so one fling calls at most once. An empty list,
        // with no children, or any other kind of layout manager never triggers it.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager instanceof LinearLayoutManager
                && layoutManager.getChildCount() > 0
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    @Override
    public void onLoadNextPage(View view) {
    }
}
