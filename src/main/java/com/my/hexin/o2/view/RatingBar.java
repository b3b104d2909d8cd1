/*
 * A custom view that stores its rating as a count of half stars. setStar rounds into that count,
 * onMeasure asks for room for five stars from the empty image's height, onDraw picks a full, half
 * or empty image for each star, and onTouchEvent maps the touch x to a whole star and notifies the
 * listener. The half image is optional: without it a half star is drawn empty.
 */
package com.my.hexin.o2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.my.hexin.o2.R;

/**
 * Five stars drawn as full, half and empty images. A touch sets a whole-star rating, only when a
 * listener is set or the view is clickable.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;

    private Drawable mStarFull;
    private Drawable mStarEmpty;
    /**
     * Null until setStarHalfDrawable is called.
     */
    private Drawable mStarHalf;
    // the rating in half stars, 0..10
    private int mHalves;
    private OnRatingChangeListener mOnRatingChangeListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStarFull = context.getDrawable(R.mipmap.icon_star_full);
        mStarEmpty = context.getDrawable(R.mipmap.icon_star_empty);
    }

    public void setStarHalfDrawable(Drawable starHalf) {
        mStarHalf = starHalf;
        invalidate();
    }

    /**
     * Shows the rating rounded to half a star, e.g. 3.5 shows three full stars and a half one.
     */
    public void setStar(float star) {
        // 3.5 gives 7 halves; values outside 0 to 5 are clamped, e.g. 6.2 gives 10.
        mHalves = Math.max(0, Math.min(STAR_COUNT * 2, Math.round(star * 2)));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }

    private int starSize() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // a gap of a quarter star between stars: 5 stars and 4 gaps are 6 stars wide
        return Math.max(0, Math.min(h, w / 6));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sized from the empty star's intrinsic height: a 40-pixel star asks for 240 plus padding
        // in width and 40 plus padding in height, which resolveSize then fits to the parent's
        // limits.
        int size = mStarEmpty.getIntrinsicHeight();
        int width = size * 6 + getPaddingLeft() + getPaddingRight();
        int height = size + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = starSize();
        // Centres the row of stars vertically when the view is taller than one star.
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            Drawable star;
            // With 7 halves, stars 0 to 2 are full, star 3 is half and star 4 is empty.
            if (mHalves >= (i + 1) * 2) {
                star = mStarFull;
            } else if (mHalves == i * 2 + 1 && mStarHalf != null) {
                star = mStarHalf;
            } else {
                star = mStarEmpty;
            }
            // Each star steps one star plus a quarter along, e.g. 40-pixel stars start at 0, 50,
            // 100, 150 and 200 past the left padding.
            int left = getPaddingLeft() + i * (size + size / 4);
            star.setBounds(left, top, left + size, top + size);
            star.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With neither a listener nor clickable set, touches go to the default handling and the
        // bar only displays.
        if (mOnRatingChangeListener == null && !isClickable()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Never below 1, so a zero-sized view cannot cause a division by zero.
            int step = Math.max(1, starSize() + starSize() / 4);
            // With 50-pixel steps, an x of 120 past the padding gives 120 / 50 + 1 = 3 stars; a
            // touch left of the padding clamps to 1, so touching never sets zero.
            int count = (int) (event.getX() - getPaddingLeft()) / step + 1;
            count = Math.max(1, Math.min(STAR_COUNT, count));
            // Redraws and notifies only on a change, so dragging within one star calls the
            // listener once.
            if (count * 2 != mHalves) {
                mHalves = count * 2;
                invalidate();
                if (mOnRatingChangeListener != null) {
                    mOnRatingChangeListener.onRatingChange(count);
                }
            }
            // The release counts as a click, running any OnClickListener and the accessibility
            // click event.
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
        }
        // Consuming the whole gesture keeps MOVE and UP events arriving here.
        return true;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(int ratingCount);
    }
}
