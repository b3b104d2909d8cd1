/*
 * A dot-style page indicator that draws one rectangle or circle per page in a horizontal row and
 * paints the current page in a separate colour. The shape size and gap come from dimension
 * resources, and the two paints start as white and grey. The setters only store values, and onDraw
 * reads them to lay out the row.
 */
package com.my.hexin.o2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.my.hexin.o2.R;

/**
 * 页面指示器
 */
public class PageIndex extends View {

    public static final int TYPE_RECT = 1;
    public static final int TYPE_CIRCLE = 2;

    public static final int CENTER = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;

    private float width = 16f;
    private float height = 8f;
    private float space = 8f;
    private Paint mCurrentPaint, mDefaultPaint;
    /**
     * Horizontal alignment of the row: CENTER, LEFT or RIGHT.
     */
    private int position = CENTER;
    private int type = TYPE_RECT;
    private int count;
    private int currentIndex;
    /**
     * Top edge of every shape, in pixels from the view's top.
     */
    private int yOffset = 0;

    public PageIndex(Context context) {
        this(context, null);
    }

    public PageIndex(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndex(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCurrentPaint = new Paint();
        mDefaultPaint = new Paint();
        init();
    }

    private void init() {
        height = getResources().getDimension(R.dimen.indicate_height);
        width = getResources().getDimension(R.dimen.indicate_width);
        space = getResources().getDimension(R.dimen.indicate_space);
        mCurrentPaint.setColor(Color.WHITE);
        mDefaultPaint.setColor(0xff878787);
        mCurrentPaint.setAntiAlias(true);
        mDefaultPaint.setAntiAlias(true);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setYPosition(int y) {
        this.yOffset = y;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startLeft = 0;
        if (position == CENTER) {
            // Centres the row's total width. For example, a canvas 300 wide with width 16, space 8
            // and count 3 gives (300 - 48 - 16) / 2 = 118.
            startLeft = (canvas.getWidth() - width * count - space * (count - 1))/2f;
        } else if (position == LEFT) {
            // LEFT alignment starts one gap in from the left edge; RIGHT alignment places the last
            // shape flush against the right edge.
            startLeft = space;
        } else if (position == RIGHT) {
            startLeft = canvas.getWidth() - width * count - space * (count - 1);
        }
        float startTop = yOffset;
        float left = startLeft;
        for (int i = 0; i < count; i ++) {
            // With only one page nothing is drawn, although left still advances.
            if (count != 1) {
                if (i == currentIndex) {
                    drawGraph(type, left, startTop, width, height, canvas, mCurrentPaint);
                } else {
                    drawGraph(type, left, startTop, width, height, canvas, mDefaultPaint);
                }
            }
            left += width + space;
        }
    }

    private void drawGraph(int type, float left, float top, float width, float height, Canvas canvas, Paint mPaint) {
        switch (type) {
            case TYPE_RECT:
                canvas.drawRect(left, top, left + width, top + height, mPaint);
                break;
            case TYPE_CIRCLE:
                // The circle is centred on the slot's left edge and top, with a radius of half the
                // width, so it is not centred in the rectangle's area.
                canvas.drawCircle(left, top, width/2, mPaint);
                break;
            default:
                break;
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCurrentColor(int color) {
        this.mCurrentPaint.setColor(color);

    }

    public void setDefaultColor(int color) {
        this.mDefaultPaint.setColor(color);
    }
}
