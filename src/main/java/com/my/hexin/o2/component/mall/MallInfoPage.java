/*
 * Shows a mall's picture, phone, address, opening hours and description, all read from one
 * "&"-separated string passed to parseRuntimeParam. initView binds the views after inflation, and
 * parseRuntimeParam then fills them and decides whether the phone row can dial. The back button
 * opens the component_mall page instead of going back.
 */
package com.my.hexin.o2.component.mall;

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

public class MallInfoPage extends AutoLinearLayout implements View.OnClickListener, Component {

    private ImageView iv_info;

    private TextView tv_info_pho;

    private TextView tv_info_addr;

    private TextView tv_info_time;

    private TextView tv_info;

    /**
     * Phone text with dashes removed, dialled when the phone row is tapped.
     */
    private String numberStr;

    private ImageView iv_phone_flag;

    private LinearLayout ll_phone;

    public MallInfoPage(Context context, AttributeSet attrs) {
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
        mTvTitle.setText(R.string.info);

        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(View.GONE);

        iv_info = (ImageView) this.findViewById(R.id.iv_info);

        ll_phone=(LinearLayout)findViewById(R.id.ll_phone);
        ll_phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

             // Dialling is allowed only when parseRuntimeParam judged the number numeric and
             // showed the flag icon.
             if(iv_phone_flag.getVisibility()==View.VISIBLE){
                 PageJumpUtil.telPhone(numberStr);
             }
            }
        });

        tv_info_pho = (TextView) this.findViewById(R.id.tv_info_pho);

        iv_phone_flag = (ImageView) this.findViewById(R.id.iv_phone_flag);

        tv_info_addr = (TextView) this.findViewById(R.id.tv_info_addr);

        tv_info_time = (TextView) this.findViewById(R.id.tv_info_time);

        tv_info = (TextView) this.findViewById(R.id.tv_info);
    }

    /**
     * Substitutes the no_info string for an empty field or for the literal text "null".
     */
    private String getShowInfo(String info) {
        if (TextUtils.isEmpty(info) || "null".equals(info)) {
            return getResources().getString(R.string.no_info);
        } else {
            return info;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener, so any click here opens the component_mall
        // page.
        PageJumpUtil.goToPage(R.layout.component_mall);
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
        //1 string
        //0 图片
        //1 店铺电话
        //2 店铺地址
        //3 营业时间
        //4 介绍信息

        if (param != null && param.getValueType() == 1) {
            String infoStr = (String) param.getValue();
            // Exactly five fields are needed; otherwise the page is left unchanged. The limit -1
            // keeps trailing empty parts, so "pic&123&addr&9-21&" gives five parts, the last
            // empty. A "&" inside a field shifts the count.
            if (!TextUtils.isEmpty(infoStr) && infoStr.contains("&")) {
                String[] strs = infoStr.split("&", -1);
                if (strs.length == 5) {
                    if (!TextUtils.isEmpty(strs[0])) {
                        // An empty image field loads the default picture directly; a URL that
                        // fails to load falls back to the same picture.
                        Picasso.with(getContext()).load(strs[0]).placeholder(R.mipmap.default_big)
                                .error(R.mipmap.default_big).into(iv_info);
                    } else {
                        Picasso.with(getContext()).load(R.mipmap.default_big).into(iv_info);
                    }

                    tv_info_pho.setText(getShowInfo(strs[1]));
                    // The number is read back from the TextView after getShowInfo, so it is the
                    // text shown. Example: "0571-8888" becomes "05718888", and the phone flag
                    // shows if Utils.isNumerical accepts it.
                    numberStr=tv_info_pho.getText().toString();
                    if(numberStr.contains("-")){
                        numberStr=numberStr.replace("-","");
                    }
                    if(Utils.isNumerical(numberStr)){
                        iv_phone_flag.setVisibility(View.VISIBLE);
                    }else{
                        iv_phone_flag.setVisibility(View.GONE);
                    }
                    tv_info_addr.setText(getShowInfo(strs[2]));
                    // The opening hours are inserted into the open_time format string.
                    tv_info_time.setText(String.format(getResources().getString(R.string.open_time), getShowInfo(strs[3])));
                    tv_info.setText(getShowInfo(strs[4]));
                }
            }
        }
    }
}
