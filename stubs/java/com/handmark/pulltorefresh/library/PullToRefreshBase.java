package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library's base view (not served by Maven Central). It wraps a
 * refreshable view made in code; children written inside it in XML go into that view. Dragging down
 * while the view is at its top, or a call to setRefreshing(), shows "正在刷新..." and calls the
 * refresh listener; onRefreshComplete() ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * The library's Mode also offers BOTH, PULL_FROM_END and DISABLED, among others.
         */
        PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView header;
    private final T refreshableView;
    private final int touchSlop;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 3 * touchSlop, 0, 3 * touchSlop);
        header.setText("正在刷新...");
        header.setVisibility(GONE);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context);

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** Only pulling from the start exists here. */
    public void setMode(Mode mode) {
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    /** Starts a refresh as a pull does: calls the listener unless one is already running. */
    public void setRefreshing() {
        if (refreshing) return;
        refreshing = true;
        header.setVisibility(VISIBLE);
        if (listener != null) listener.onRefresh(this);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    /** Children from XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && isPulling(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        else if (ev.getActionMasked() == MotionEvent.ACTION_UP && isPulling(ev) && ev.getY() - downY > 8 * touchSlop) setRefreshing();
        return true;
    }

    private boolean isPulling(MotionEvent ev) {
        return !refreshing && ev.getY() - downY > touchSlop && !refreshableView.canScrollVertically(-1);
    }
}
