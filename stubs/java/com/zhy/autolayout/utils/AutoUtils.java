package com.zhy.autolayout.utils;

import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the sizing helper of the screen-adaptation library (not served by Maven Central).
 * Layouts are drawn on a design 720 px wide; a design px, across or down, becomes
 * screenWidth / 720 real px, so shapes keep their proportions. The Auto* layouts scale only what
 * their children's XML writes in px (dp and sp stay); auto() and autoSize() take the whole view as
 * written in design px (adapter rows, views inflated without a parent).
 */
public class AutoUtils {
    /**
     * The design width is a fixed constant in this stub, while the library reads the design size
     * from meta-data in the app manifest.
     */
    public static final int DESIGN_WIDTH = 720;

    public static int getPercentWidthSize(int designPx) {
        // The scaled value is rounded to the nearest pixel here, while the library casts it to int
        // and so drops the fraction.
        return Math.round((float) designPx * Resources.getSystem().getDisplayMetrics().widthPixels / DESIGN_WIDTH);
    }

    /** A vertical design length; scaled like widths. */
    public static int getPercentHeightSize(int designPx) {
        // Heights scale by screen width over design width in this stub, while the library scales
        // them by screen height over the design height.
        return getPercentWidthSize(designPx);
    }

    /** Scales the view's fixed width and height. */
    public static void autoSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return;
        if (lp.width > 0) lp.width = getPercentWidthSize(lp.width);
        if (lp.height > 0) lp.height = getPercentWidthSize(lp.height);
        view.setLayoutParams(lp);
    }

    /** Scales the view's fixed size, margins, padding and text size. */
    public static void auto(View view) {
        autoSize(view);
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(getPercentWidthSize(lp.leftMargin), getPercentWidthSize(lp.topMargin),
                    getPercentWidthSize(lp.rightMargin), getPercentWidthSize(lp.bottomMargin));
        }
        autoPadding(view);
        autoTextSize(view);
    }

    private static void autoPadding(View view) {
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentWidthSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()), getPercentWidthSize(view.getPaddingBottom()));
    }

    private static void autoTextSize(View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPercentWidthSize(Math.round(tv.getTextSize())));
        }
    }

    /**
     * For the Auto* layouts' generateLayoutParams: scales the size and margins the child's XML wrote
     * in px, and returns what the child itself must still scale once added (see {@link #applyXml}).
     */
    public static Pending fromXml(ViewGroup.LayoutParams lp, AttributeSet attrs) {
        boolean padding = false, text = false;
        ViewGroup.MarginLayoutParams mlp = lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String value = attrs.getAttributeValue(i);
            if (value == null || !value.endsWith("px")) continue;
            String name = attrs.getAttributeName(i);
            if (name.equals("layout_width") && lp.width > 0) lp.width = getPercentWidthSize(lp.width);
            else if (name.equals("layout_height") && lp.height > 0) lp.height = getPercentWidthSize(lp.height);
            else if (name.startsWith("padding")) padding = true;
            else if (name.equals("textSize")) text = true;
            else if (mlp != null && name.startsWith("layout_margin")) {
                boolean all = name.equals("layout_margin");
                if (all || name.equals("layout_marginLeft")) mlp.leftMargin = getPercentWidthSize(mlp.leftMargin);
                if (all || name.equals("layout_marginTop")) mlp.topMargin = getPercentWidthSize(mlp.topMargin);
                if (all || name.equals("layout_marginRight")) mlp.rightMargin = getPercentWidthSize(mlp.rightMargin);
                if (all || name.equals("layout_marginBottom")) mlp.bottomMargin = getPercentWidthSize(mlp.bottomMargin);
                if (name.equals("layout_marginStart")) mlp.setMarginStart(getPercentWidthSize(mlp.getMarginStart()));
                if (name.equals("layout_marginEnd")) mlp.setMarginEnd(getPercentWidthSize(mlp.getMarginEnd()));
            }
        }
        return padding || text ? new Pending(lp, padding, text) : null;
    }

    /** For the Auto* layouts' addView: scales the child's px padding and text size noted by fromXml for these params. */
    public static void applyXml(Pending pending, View child, ViewGroup.LayoutParams params) {
        if (pending == null || pending.lp != params) return;
        if (pending.padding) autoPadding(child);
        if (pending.text) autoTextSize(child);
    }

    public static final class Pending {
        final ViewGroup.LayoutParams lp;
        final boolean padding, text;

        Pending(ViewGroup.LayoutParams lp, boolean padding, boolean text) {
            this.lp = lp;
            this.padding = padding;
            this.text = text;
        }
    }
}
