/*
 * Shows whether an order payment succeeded and offers the next step. The ids, the outcome and
 * payInfo arrive through parseRuntimeParam, which picks the success or error look. On success, the
 * second button opens the order evaluation. On failure, the same button starts Alipay again with
 * the stored payInfo. Back, whether the key or the button, always leads to the shop page.
 */
package com.my.hexin.o2.component.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.pay.Alipay;
import com.my.hexin.o2.pay.PayInfo;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.ui.ParamCommon;
import com.my.hexin.o2.util.PageJumpUtil;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 支付结果界面
 */
public class PaymentResultPage extends AutoLinearLayout implements View.OnClickListener, Component {
    private TextView top_bar_tv;
    private ImageView iv_result;
    private TextView tv_result;
    /**
     * One button with two roles; isSuccess decides its label and its action.
     */
    private Button bt_evaluate;


    private String mallId;
    private String shopId;
    private String orderId;
    private String cityCode;
    /**
     * Set by parseRuntimeParam or goToResult; it selects both the look and the action of
     * bt_evaluate.
     */
    private boolean isSuccess;
    private PayInfo payInfo;

    public PaymentResultPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView();
    }

    private void initView() {
        Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
        // Both title-bar actions are hidden; leaving the page goes through the shop button or the
        // back key.
        left_bar_btn.setVisibility(View.GONE);

        top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
        top_bar_tv.setText(getResources().getString(R.string.payment_suc));

        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(View.GONE);

        iv_result = (ImageView) findViewById(R.id.iv_result);
        tv_result = (TextView) findViewById(R.id.tv_result);

        Button bt_back_shop = (Button) findViewById(R.id.bt_back_shop);
        bt_back_shop.setOnClickListener(this);
        bt_evaluate = (Button) findViewById(R.id.bt_evaluate);
        bt_evaluate.setOnClickListener(this);
    }

    private void showErrorPage() {
        top_bar_tv.setText(getResources().getString(R.string.payment_error));
        iv_result.setImageResource(R.mipmap.icon_err);
        tv_result.setText(getResources().getString(R.string.payment_error));
        // In the error state, bt_evaluate is relabelled as a retry button.
        bt_evaluate.setText(getResources().getString(R.string.submit_agin));
    }

    private void showSuccessPage() {
        top_bar_tv.setText(getResources().getString(R.string.payment_suc));
        iv_result.setImageResource(R.mipmap.icon_ok1);
        tv_result.setText(getResources().getString(R.string.payment_suc));
        bt_evaluate.setText(getResources().getString(R.string.order_evaluate));
    }

    /**
     * Unlike parseRuntimeParam, this updates only the flag and the look; the ids and payInfo stay
     * as they were.
     */
    public void goToResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
        if (isSuccess) {
            showSuccessPage();
        } else {
            showErrorPage();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never returns to the payment page; it always opens the shop.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //商家界面
            PageJumpUtil.goToShop(mallId, shopId, cityCode);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_back_shop) {
            //商家界面
            PageJumpUtil.goToShop(mallId, shopId, cityCode);
        } else if (id == R.id.bt_evaluate) {
            if (isSuccess) {
                PageJumpUtil.goToUserEvaluate(mallId, shopId, cityCode, false, orderId);
            } else {
                // A retry needs the PayInfo passed in. Without it the tap does nothing.
                if (payInfo != null) {
                    Alipay alipay = new Alipay(PageJumpUtil.getmTabActivity().mHandler, PageJumpUtil.getmTabActivity());
                    alipay.pay(payInfo);
                }
            }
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
        // The four strings are read in the order mall, shop, order, city. The sender must pack
        // them in that same order.
        if (param != null && param.getValueType() == 2) {
            ParamCommon pc = (ParamCommon) param.getValue();
            if (pc != null) {
                mallId = pc.getStr1();
                shopId = pc.getStr2();
                orderId = pc.getStr3();
                cityCode = pc.getStr4();
                isSuccess = pc.isPaySuccess();
                payInfo = pc.getPayInfo();
                if (isSuccess) {
                    showSuccessPage();
                } else {
                    showErrorPage();
                }
            }
        }
    }
}
