package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zhy.autolayout.utils.AutoUtils;

/**
 * Stand-in for the screen-adaptation library's linear layout (not served by Maven Central): a plain LinearLayout
 * whose children's px sizes, margins, padding and text sizes from XML are design px, scaled by AutoUtils.
 */
public class AutoLinearLayout extends LinearLayout {
    private AutoUtils.Pending pending;

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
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
