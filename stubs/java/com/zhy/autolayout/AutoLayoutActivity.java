package com.zhy.autolayout;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the screen-adaptation library's activity base (not served by Maven Central). It is a
 * support FragmentActivity (pages use getSupportFragmentManager()) whose inflater makes the Auto*
 * layouts wherever a layout file names LinearLayout, RelativeLayout or FrameLayout.
 */
public class AutoLayoutActivity extends FragmentActivity {

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (name.equals("LinearLayout")) return new AutoLinearLayout(context, attrs);
        if (name.equals("RelativeLayout")) return new AutoRelativeLayout(context, attrs);
        if (name.equals("FrameLayout")) return new AutoFrameLayout(context, attrs);
        return super.onCreateView(parent, name, context, attrs);
    }
}
