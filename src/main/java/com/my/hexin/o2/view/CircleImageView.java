/*
 * Draws the image through a circular clip. onSizeChanged rebuilds the circle whenever the view's
 * size changes, and onDraw clips to it around the normal image drawing; center crop makes the
 * picture fill the square around the circle.
 */
package com.my.hexin.o2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows its picture center-cropped to a circle.
 */
public class CircleImageView extends ImageView {

    private final Path mClipPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = w - left - getPaddingRight();
        float height = h - top - getPaddingBottom();
        mClipPath.reset();
        // The largest circle inside the padding, e.g. 100×60 with no padding gives center (50, 30)
        // and radius 30.
        mClipPath.addCircle(left + width / 2, top + height / 2, Math.min(width, height) / 2, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring confines the clip to the image and keeps it from affecting anything
        // drawn afterwards.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
