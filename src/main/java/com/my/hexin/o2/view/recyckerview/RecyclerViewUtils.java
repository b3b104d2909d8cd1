/*
 * Static helpers that fetch the list's adapter, cast it when it is the header and footer wrapper,
 * and add or remove views on it, keeping to at most one header and one footer.
 */
package com.my.hexin.o2.view.recyckerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Header and footer helpers for a RecyclerView whose adapter is a HeaderAndFooterRecyclerViewAdapter;
 * with any other adapter they do nothing.
 */
public class RecyclerViewUtils {

    /**
     * Adds the header unless the list already has one.
     */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter adapter = getAdapter(recyclerView);
        // A second call with a different view is ignored rather than stacking headers.
        if (adapter != null && adapter.getHeaderViewsCount() == 0) {
            adapter.addHeaderView(view);
        }
    }

    /**
     * Adds the footer unless the list already has one, so it may be called after every page.
     */
    public static void setFooterView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter adapter = getAdapter(recyclerView);
        if (adapter != null && adapter.getFooterViewsCount() == 0) {
            adapter.addFooterView(view);
        }
    }

    /**
     * Removes the first footer, the one getFooterView returns; a list without a footer is left as
     * it is.
     */
    public static void removeFooterView(RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter adapter = getAdapter(recyclerView);
        if (adapter != null && adapter.getFooterViewsCount() > 0) {
            adapter.removeFooterView(adapter.getFooterView());
        }
    }

    private static HeaderAndFooterRecyclerViewAdapter getAdapter(RecyclerView recyclerView) {
        // instanceof is false for null, so a list with no adapter also gives null.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter instanceof HeaderAndFooterRecyclerViewAdapter ? (HeaderAndFooterRecyclerViewAdapter) adapter : null;
    }
}
