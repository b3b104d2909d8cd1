/*
 * Shows a news page under the shared top bar. Once the layout is inflated, initView does three
 * things: it wires the left bar button to go back, sets the title from resources and hides the
 * right bar item. Any click this view handles returns to the previous page through PageJumpUtil.
 */
package com.my.hexin.o2.component.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.util.PageJumpUtil;
import com.zhy.autolayout.AutoLinearLayout;

public class ShopNewsPage extends AutoLinearLayout implements View.OnClickListener{
    private ImageView iv_news;
    private TextView tv_news_content;

    public ShopNewsPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView();
    }

    private void initView(){
        Button left_bar_btn = (Button) this.findViewById(R.id.left_bar_btn);
        left_bar_btn.setOnClickListener(this);
        TextView top_bar_tv = (TextView) this.findViewById(R.id.top_bar_tv);
        top_bar_tv.setText(getResources().getString(R.string.title_news));
        TextView right_bar_tv = (TextView) this.findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(GONE);

        iv_news = (ImageView) findViewById(R.id.iv_news);
        tv_news_content = (TextView) findViewById(R.id.tv_news_content);
    }

    @Override
    public void onClick(View v) {
        goBack();
    }

    private void goBack(){
        PageJumpUtil.goBack();
    }
}
