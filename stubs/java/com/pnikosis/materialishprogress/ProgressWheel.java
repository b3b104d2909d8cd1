package com.pnikosis.materialishprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the progress-wheel view of the materialish-progress library (not served by Maven Central),
 * which SweetAlert's dialog layout inflates: a plain arc, with the one member SweetAlert calls.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFFA5DC86);
    }

    public void resetCount() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(new RectF(6, 6, getWidth() - 6, getHeight() - 6), 0, 270, false, paint);
    }
}
