/*
 * Manages the single loading footer of a list whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter. The first setFooterViewState creates the LoadingFooter and
 * adds it; later calls find it through getFooterView and change its state. getFooterViewState and
 * the two-argument setter work only on a footer that already exists. Every method casts the footer
 * to LoadingFooter, so any other footer type added to the adapter makes these casts throw.
 */
package com.my.hexin.o2.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.my.hexin.o2.view.LoadingFooter;
import com.my.hexin.o2.view.recyckerview.HeaderAndFooterRecyclerViewAdapter;

/**
 * 底部状态栏实现工具类
 *
 */
public class RecyclerViewStateUtils {

    /**
     *  重置FooterView
     * @param itemCount 如果想要当item条目小于一个数值时不显示FooterView，那么可以传此参数，否则传零即可
     * @param errorListener footerview控件的点击事件
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int itemCount, LoadingFooter.State state, View.OnClickListener errorListener){
        // Skips the update once the activity is finishing, so no view is built for a closing
        // screen.
        if(instance == null || instance.isFinishing()){
            return;
        }
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        // Any other adapter type is left untouched.
        if(outerAdapter != null && outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter headerAndFooterAdapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
            // Counts only the inner adapter's items, without header or footer. With itemCount 10
            // and 6 items nothing happens; 0 always passes.
            if (headerAndFooterAdapter.getInnerAdapter().getItemCount() >= itemCount) {
                if (headerAndFooterAdapter.getFooterViewsCount() > 0) {
                    LoadingFooter footerView = (LoadingFooter) headerAndFooterAdapter.getFooterView();
                    footerView.setState(state);
                    // The listener is set only for the states a tap can retry; for other states
                    // the footer keeps whatever listener it had before.
                    if (state == LoadingFooter.State.NetWorkError || state == LoadingFooter.State.Normal)
                        footerView.setOnClickListener(errorListener);
                    // The last position is the footer, so scrolling there brings its new state
                    // into view.
                    recyclerView.scrollToPosition(headerAndFooterAdapter.getItemCount() - 1);
                } else {
                    LoadingFooter footerView = new LoadingFooter(instance);
                    footerView.setState(state);
                    if (state == LoadingFooter.State.NetWorkError || state == LoadingFooter.State.Normal) {
                        footerView.setOnClickListener(errorListener);
                    }
                    headerAndFooterAdapter.addFooterView(footerView);
                    recyclerView.scrollToPosition(headerAndFooterAdapter.getItemCount() - 1);
                }
            }
        }
    }

    /**
     *  获取FooterView状态
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView){
        // With no footer this returns Normal.
        LoadingFooter.State state = LoadingFooter.State.Normal;
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if(outerAdapter != null && outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter
                && ((HeaderAndFooterRecyclerViewAdapter) outerAdapter).getFooterViewsCount() > 0)
        {
            LoadingFooter footerView = (LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) outerAdapter).getFooterView();
            state = footerView.getState();
        }
        return state;
    }

    /**
     * 设置FooterView状态
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State status) {
        // Never creates a footer, never touches the click listener, and does no activity check.
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if(outerAdapter != null && outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter
                && ((HeaderAndFooterRecyclerViewAdapter) outerAdapter).getFooterViewsCount() > 0)
        {
            LoadingFooter footerView = (LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) outerAdapter).getFooterView();
            footerView.setState(status);
        }
    }

}
