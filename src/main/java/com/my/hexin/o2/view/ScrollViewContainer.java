/*
 * A two-page vertical pager driven by scrollY: page i is laid out at i times the container's
 * height, and a page is shown by scrolling to it. mPage holds the settled page. startsDrag
 * recognises a drag from either the intercept path or the touch path; the drag then follows the
 * finger through scrollTo, and on release the Scroller settles it, with computeScroll applying its
 * steps each frame. With fewer than two children no drag starts.
 */
package com.my.hexin.o2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages stacked vertically, each as tall as the container. Dragging up past the end of the
 * first page (a scroll view) slides to the second (the web detail); dragging down at the top of
 * the second slides back. setUrlFlag(false) keeps the second page shut.
 */
public class ScrollViewContainer extends ViewGroup {

    private final Scroller mScroller;
    private final int mTouchSlop;
    /**
     * While false, the first page never starts a drag towards the second.
     */
    private boolean mUrlFlag = true;
    private int mPage;
    private boolean mDragging;
    private float mDownY;
    private float mLastY;

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setUrlFlag(boolean hasUrl) {
        mUrlFlag = hasUrl;
        // Turning the second page off while it shows jumps straight back to the first and cancels
        // any settle animation in flight.
        if (!hasUrl && mPage == 1) {
            mScroller.forceFinished(true);
            mPage = 0;
            scrollTo(0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is forced to exactly the container's size, which the stacked layout and the
        // fifth-of-height rule rely on.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child 1 sits one full height below child 0; any later child would stack further
            // down, but scrolling is clamped to one height.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // A new layout, e.g. after a size change, re-aligns to the settled page, but not mid-drag
        // or mid-animation, where it would make the page jump.
        if (!mDragging && mScroller.isFinished()) {
            scrollTo(0, mPage * height);
        }
    }

    /**
     * Starts a drag when the move leaves the current page: up at the end of the first page, or
     * down at the top of the second.
     */
    private boolean startsDrag(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        if (mPage == 0) {
            // Only an upward move beyond the touch slop qualifies, and only once the first child
            // can scroll no further down.
            return mUrlFlag && dy < -mTouchSlop && !getChildAt(0).canScrollVertically(1);
        }
        // From the second page the finger must move down beyond the slop while the second child is
        // already at its top.
        return dy > mTouchSlop && !getChildAt(1).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The intercept path sees DOWN first, so the start point for every later slop test
                // is recorded here.
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startsDrag(ev)) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Once true, the rest of the gesture is taken from the child and delivered to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the DOWN, e.g. a touch on empty space.
                mDownY = ev.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startsDrag(ev)) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                if (mDragging) {
                    mScroller.forceFinished(true);
                    // Scrolls by how far the finger moved since the last event: a finger 30 pixels
                    // higher scrolls the content 30 down.
                    int y = (int) (getScrollY() + mLastY - ev.getY());
                    // Clamped between the two page positions, so a drag cannot overshoot either
                    // page.
                    scrollTo(0, Math.max(0, Math.min(getHeight(), y)));
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // a drag of a fifth of the height turns the page, a shorter one springs back
                    int height = getHeight();
                    // With a height of 1000, more than 200 scrolled opens the second page; from
                    // the second, scrolling back below 800 returns to the first.
                    if (mPage == 0 && getScrollY() > height / 5) {
                        mPage = 1;
                    } else if (mPage == 1 && getScrollY() < height - height / 5) {
                        mPage = 0;
                    }
                    // Animates over 300 ms from the current offset to the chosen page, which may
                    // be the page the drag began on.
                    mScroller.startScroll(0, getScrollY(), 0, mPage * height - getScrollY(), 300);
                    invalidate();
                }
                mDragging = false;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs each frame while the Scroller has steps left, and postInvalidate asks for the next
        // frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }
}
