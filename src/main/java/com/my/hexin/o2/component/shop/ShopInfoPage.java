/*
 * Fills a shop detail screen (image, phone, address, opening time, description) from a single
 * '&'-separated page parameter, without any network request. Empty or "null" fields are shown as a
 * no-info text. Tapping the phone row dials only when the displayed text, with dashes removed, is
 * numeric.
 */
package com.my.hexin.o2.component.shop;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.Utils;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * Description：商铺资料页
 */
public class ShopInfoPage extends AutoLinearLayout implements View.OnClickListener, Component {

    private ImageView iv_info;
    private LinearLayout ll_phone;
    private TextView tv_info_pho;
    private ImageView iv_phone_flag;
    private TextView tv_info_addr;
    private TextView tv_info_time;
    private TextView tv_info;

    /**
     * The displayed phone text with dashes removed; this is what the phone row dials.
     */
    private String numberStr;

    public ShopInfoPage(Context context, AttributeSet attrs) {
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
        top_bar_tv.setText(R.string.shop_info);
        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(GONE);

        iv_info = (ImageView) findViewById(R.id.iv_info);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        // iv_phone_flag is read at click time, so it does not matter that it is assigned a few
        // lines later.
        ll_phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iv_phone_flag.getVisibility() == View.VISIBLE) {
                    PageJumpUtil.telPhone(numberStr);
                }
            }
        });
        tv_info_pho = (TextView) findViewById(R.id.tv_info_pho);
        iv_phone_flag = (ImageView) findViewById(R.id.iv_phone_flag);
        tv_info_addr = (TextView) findViewById(R.id.tv_info_addr);
        tv_info_time = (TextView) findViewById(R.id.tv_info_time);
        tv_info = (TextView) findViewById(R.id.tv_info);
    }

    /**
     * Turns an empty value or the literal "null" into the no-info string; any other text passes
     * through unchanged.
     */
    private String getShowInfo(String info) {
        String returnStr;
        if (TextUtils.isEmpty(info) || "null".equals(info)) {
            returnStr = getResources().getString(R.string.no_info);
        } else {
            returnStr = info;
        }
        return returnStr;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_bar_btn:
                //返回按钮
                PageJumpUtil.goBack();
                break;
        }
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
        if (param != null && param.getValueType() == 1) {
            String paramStr = (String) param.getValue();
            if (!TextUtils.isEmpty(paramStr) && paramStr.contains("&")) {
                // The -1 limit keeps trailing empty fields, so a parameter with an empty
                // description still has exactly five parts: image URL, phone, address, opening
                // time and description.
                String[] strs = paramStr.split("&", -1);
                if (strs.length == 5) {
                    if (!TextUtils.isEmpty(strs[0])) {
                        Picasso.with(getContext()).load(strs[0]).placeholder(R.mipmap.default_big).error(R.mipmap.default_big).into(iv_info);
                    } else {
                        Picasso.with(getContext()).load(R.mipmap.default_big).into(iv_info);
                    }
                    tv_info_pho.setText(getShowInfo(strs[1]));
                    // Taken from the displayed text, so a missing phone becomes the no-info
                    // string, which is then tested like a number.
                    numberStr = tv_info_pho.getText().toString();
                    if (numberStr.contains("-")) {
                        numberStr = numberStr.replace("-", "");
                    }
                    // Example: "010-1234" becomes "0101234". If Utils.isNumerical accepts it, the
                    // phone icon is shown and the row can dial.
                    if (Utils.isNumerical(numberStr)) {
                        iv_phone_flag.setVisibility(View.VISIBLE);
                    } else {
                        iv_phone_flag.setVisibility(View.GONE);
                    }
                    tv_info_addr.setText(getShowInfo(strs[2]));
                    // The opening time, or the no-info text, is inserted into the open_time format
                    // string.
                    tv_info_time.setText(String.format(getResources().getString(R.string.open_time), getShowInfo(strs[3])));
                    tv_info.setText(getShowInfo(strs[4]));
                }
            }
        }
    }
}
