/*
 * Displays a mall map. The page has a title bar whose back button returns to the previous page,
 * and a BrowserPage that loads the URL parseRuntimeParam receives as a type-1 string value.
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

public class MallMap extends AutoLinearLayout implements View.OnClickListener, Component {

    /**
     * Embedded browser, bound in initView, so parseRuntimeParam must come after inflation.
     */
    private BrowserPage wb_page;

    public MallMap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView();
    }

    private void initView() {
        Button left_bar_btn = (Button) this.findViewById(R.id.left_bar_btn);

        left_bar_btn.setOnClickListener(this);

        TextView mTvTitle = (TextView) this.findViewById(R.id.top_bar_tv);
        mTvTitle.setText(R.string.room_map);

        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(View.GONE);

        wb_page = (BrowserPage) findViewById(R.id.wb_page);
    }

    @Override
    public void onClick(View v) {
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
        // Only type-1 params are read; the value is cast to String and passed unchanged to
        // loadUrl, and other types are ignored.
        if (param != null && param.getValueType() == 1) {
            String url = (String) param.getValue();
            wb_page.loadUrl(url);
        }
    }
}
