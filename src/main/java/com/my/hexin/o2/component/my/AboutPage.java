/*
 * Shows an about screen: a title bar with a back button and the app version name filled into a
 * formatted string resource. Pressing the left bar button opens the component_my_setting layout.
 */
package com.my.hexin.o2.component.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.Utils;
import com.zhy.autolayout.AutoLinearLayout;

public class AboutPage extends AutoLinearLayout implements View.OnClickListener {
    public AboutPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView(){
        Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
        left_bar_btn.setOnClickListener(this);
        TextView top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
        top_bar_tv.setText(getResources().getString(R.string.about));
        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(GONE);
        TextView tv_version_code = (TextView) findViewById(R.id.tv_version_code);
        // version_code is a format pattern and Utils.getVersionName supplies its single argument,
        // so the pattern needs a placeholder that accepts that name as a String.
        tv_version_code.setText(String.format(getContext().getString(R.string.version_code), Utils.getVersionName(getContext())));
    }

    @Override
    public void onClick(View v) {
        // Only the left bar button uses this listener.
        PageJumpUtil.goToPage(R.layout.component_my_setting);
    }
}
