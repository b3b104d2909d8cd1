/*
 * Shows a news page: a title bar with a back button, and an embedded BrowserPage that loads a URL
 * passed in as a runtime parameter. The browser reference is looked up in initView, so inflation
 * must finish before parseRuntimeParam can load anything.
 */
package com.my.hexin.o2.component.mall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.component.BrowserPage;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.util.PageJumpUtil;
import com.zhy.autolayout.AutoLinearLayout;

public class MallNewsPage extends AutoLinearLayout implements View.OnClickListener, Component {
    private BrowserPage wb_page;

    public MallNewsPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
        left_bar_btn.setOnClickListener(this);
        TextView top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
        top_bar_tv.setText(getResources().getString(R.string.title_news));
        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        // GONE removes the right-hand title-bar text from layout, so it takes no space.
        right_bar_tv.setVisibility(GONE);
        wb_page = (BrowserPage) findViewById(R.id.wb_page);
    }

    @Override
    public void onClick(View v) {
        // The left bar button is the only view wired to this listener, so any click here leaves
        // the page.
        PageJumpUtil.goBack();
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void parseRuntimeParam(PageParam param) {
        // A null param, or a param of any other value type, is ignored and the browser keeps what
        // it shows. For type 1 the value is cast to String, so any other object stored there fails
        // the cast.
        if (param != null) {
            // value type 1 carries the URL to load
            if (param.getValueType() == 1) {
                String url = (String) param.getValue();
                wb_page.loadUrl(url);
            }
        }
    }
}
