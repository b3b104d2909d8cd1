/*
 * Shows a product's evaluations in an embedded BrowserPage with a back-only title bar.
 * parseRuntimeParam gives the page's JsContract the city code from str2 and the goods id from
 * str3, then loads str1 as the URL.
 */
package com.my.hexin.o2.component.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.component.BrowserPage;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.JsContract;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.ui.ParamCommon;
import com.my.hexin.o2.util.PageJumpUtil;
import com.zhy.autolayout.AutoLinearLayout;

public class GoodsEvaluatePage  extends AutoLinearLayout implements View.OnClickListener, Component {


    private BrowserPage wb_page;


    public GoodsEvaluatePage(Context context, AttributeSet attrs) {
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
        TextView title_top = (TextView) findViewById(R.id.top_bar_tv);
        title_top.setText(getResources().getString(R.string.title_goods_evaluate));
        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
		right_bar_tv.setVisibility(View.GONE);

        wb_page = (BrowserPage) findViewById(R.id.wb_page);
    }


    /**
     * Only the left title button registers this listener, so every click goes back.
     */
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
        // Value type 2 is the only type read; anything else leaves the browser empty.
        if (param != null && param.getValueType() == 2) {
            ParamCommon pc = (ParamCommon) param.getValue();
            if (pc != null) {
                JsContract jsContract = wb_page.getJsContract();
                // The ids are set before loadUrl so the contract holds them when the page starts;
                // with no contract the URL still loads without them.
                if (jsContract != null){
                    jsContract.setCityCode(pc.getStr2());
                    jsContract.setGoodsId(pc.getStr3());
                }
                wb_page.loadUrl(pc.getStr1());
            }
        }
    }
}
