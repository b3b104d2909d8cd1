package com.pnikosis.materialishprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the progress-wheel view of the materialish-progress library (not served by Maven Central),
 * which SweetAlert's dialog layout inflates: a plain arc, with the members SweetAlert calls (its ProgressHelper
 * reads and sets them when the dialog is created); they only keep their values.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFFA5DC86);
    }

    private boolean spinning;
    private float spinSpeed, progress;
    private int barWidth, barColor, rimWidth, rimColor, circleRadius;

    /**
     * Only redraws here; the library's resetCount also sets the progress back to zero.
     */
    public void resetCount() {
        invalidate();
    }

    public boolean isSpinning() { return spinning; }
    public void spin() { spinning = true; }
    public void stopSpinning() { spinning = false; }
    public float getSpinSpeed() { return spinSpeed; }
    public void setSpinSpeed(float v) { spinSpeed = v; }
    public float getProgress() { return progress; }
    /**
     * Sets the value at once, as setInstantProgress does; the library's setProgress moves toward
     * it in animation.
     */
    public void setProgress(float v) { progress = v; }
    public void setInstantProgress(float v) { progress = v; }
    public int getBarWidth() { return barWidth; }
    public void setBarWidth(int v) { barWidth = v; }
    public int getBarColor() { return barColor; }
    public void setBarColor(int v) { barColor = v; }
    public int getRimWidth() { return rimWidth; }
    public void setRimWidth(int v) { rimWidth = v; }
    public int getRimColor() { return rimColor; }
    public void setRimColor(int v) { rimColor = v; }
    public int getCircleRadius() { return circleRadius; }
    public void setCircleRadius(int v) { circleRadius = v; }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(new RectF(6, 6, getWidth() - 6, getHeight() - 6), 0, 270, false, paint);
    }
}
