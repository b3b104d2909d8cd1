package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhy.autolayout.utils.AutoUtils;

/**
 * Stand-in for the screen-adaptation library's frame layout (not served by Maven Central): a plain FrameLayout
 * whose children's px sizes, margins, padding and text sizes from XML are design px, scaled by AutoUtils.
 */
public class AutoFrameLayout extends FrameLayout {
    private AutoUtils.Pending pending;

    public AutoFrameLayout(Context context) {
        super(context);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams lp = super.generateLayoutParams(attrs);
        pending = AutoUtils.fromXml(lp, attrs);
        return lp;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        AutoUtils.applyXml(pending, child, params);
        pending = null;
        super.addView(child, index, params);
    }
}
