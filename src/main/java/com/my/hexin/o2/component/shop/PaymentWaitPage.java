/*
 * Shows a waiting screen after payment where the user can re-check the order or cancel it, each
 * through an asynchronous Retrofit call. The host must fill the mall, shop, order and city ids
 * through parseRuntimeParam before either button is used, because both requests read those fields.
 * The refresh callback stores the latest order status in orderStatus. The cancel flow later sends
 * that value back, and the refresh result leads to the payment result page, the shop page or a
 * retry toast. Pending calls are kept in fields so onRemove can cancel them when the page goes
 * away.
 */
package com.my.hexin.o2.component.shop;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.my.hexin.o2.R;
import com.my.hexin.o2.bean.shop.OrderInfo;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.ui.ParamCommon;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;
import com.zhy.autolayout.AutoLinearLayout;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Description：等待支付结果页
 */
public class PaymentWaitPage extends AutoLinearLayout implements View.OnClickListener, Component {

    /**
     * These ids are set only by parseRuntimeParam. They stay null if the page parameter is missing
     * or of another type, and are then sent as null in both requests.
     */
    private String mallId;
    private String shopId;
    private String orderId;
    private String cityCode;

    /**
     * Holds the last known order status. It starts at "1" and is replaced by each successful
     * refresh, so a cancel made before any refresh sends "1" as older_order_status.
     */
    private String orderStatus = "1";

    /**
     * Kept so onRemove can cancel it. Each new request overwrites its field, so onRemove can
     * cancel only the most recent call of each kind.
     */
    private Call<ResponseEntity<OrderInfo>> orderCall;
    private Call<ResponseEntity<String>> cancelCall;

    public PaymentWaitPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the XML children exist, so the findViewById lookups in initView can find them.
        initView();
    }

    private void initView() {
        Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
        // The top-bar back button is hidden. The back key is handled by onKeyDown, which opens the
        // cancel prompt instead.
        left_bar_btn.setVisibility(GONE);
        TextView top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
        top_bar_tv.setText(getResources().getString(R.string.sure_payment));
        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(GONE);

        Button btn_cancel_order = (Button) findViewById(R.id.btn_cancel_order);
        btn_cancel_order.setOnClickListener(this);
        Button btn_refresh = (Button) findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(this);
    }

    /**
     * Asks for confirmation before cancelling. Only the confirm listener starts
     * requestCancelOrder; no listener is attached to the second button.
     */
    private void showDialog() {
        new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("提示")
                .setContentText("确定要取消订单？")
                .setConfirmText("确定")
                .setConfirmClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // Passes the field's current value: whatever the last refresh
                                // reported, or "1" if no refresh has succeeded.
                                requestCancelOrder(orderStatus);
                            }
                        })
                .setCancelText("取消")
                .showCancelButton(true).show();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel_order:
                //取消订单
                showDialog();
                break;
            case R.id.btn_refresh:
                //刷新
                requestOrderInfo();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true keeps the back key from reaching the default handling; the user gets the
        // cancel prompt instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onRemove() {
        // Cancels whatever requests are still pending and clears the fields. The null checks make
        // a second call harmless.
        if (orderCall != null) {
            orderCall.cancel();
            orderCall = null;
        }
        if (cancelCall != null) {
            cancelCall.cancel();
            cancelCall = null;
        }
    }

    @Override
    public void parseRuntimeParam(PageParam param) {
        // Only a value type of 2 holding a ParamCommon is read; anything else leaves the ids
        // unchanged.
        if (param != null && param.getValueType() == 2) {
            ParamCommon pc = (ParamCommon) param.getValue();
            if (pc != null) {
                mallId = pc.getStr1();
                shopId = pc.getStr2();
                orderId = pc.getStr3();
                cityCode = pc.getStr4();
            }
        }
    }

    /**
     * The lock covers only building and enqueuing the call. The callback runs after the lock is
     * released, so repeated taps can each enqueue a request.
     */
    private synchronized void requestOrderInfo() {
        //显示加载动画
        PageJumpUtil.showProgress("刷新中...");

        RequestParams mRequestParams = new RequestParams();
        String[] keys = new String[]{"user_id", "city_code", "order_id"};
        String[] values = new String[]{URLInfo.getUser_id(), cityCode, orderId};
        mRequestParams.put(keys, values);
        String url = "https://203.0.113.1/o2interfaces/order/refreshorder";
        // The parameters in mRequestParams plus the endpoint become the base URL. The path
        // placeholder then gets an empty string, so the request data travels in that base URL.
        String baseUrl = mRequestParams.parseIsLogin(url);
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        final PaymentWaitHttpRequest httpRequest = retrofit.create(PaymentWaitHttpRequest.class);
        orderCall = httpRequest.refreshOrder("");
        orderCall.enqueue(new Callback<ResponseEntity<OrderInfo>>() {
            @Override
            public void onResponse(Response<ResponseEntity<OrderInfo>> response, Retrofit retrofit) {
                // A missing body is routed to onFailure, so the progress is hidden and the same
                // error toast is shown.
                if (response.body() != null) {
                    ResponseEntity<OrderInfo> mResponseEntity = response.body();
                    //隐藏加载动画
                    PageJumpUtil.cancelProgress();
                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        if (mResponseEntity.result != null) {
                            OrderInfo tempOrderInfo = mResponseEntity.result;
                            // Stored before branching so that a later cancel reports the status
                            // the server last returned.
                            orderStatus = tempOrderInfo.getOrderStatus();
                            // "3" opens the payment result page with the success flag true. "4"
                            // shows a toast and returns to the shop. Any other status keeps the
                            // user here with a retry toast.
                            if ("3".equals(tempOrderInfo.getOrderStatus())) {
                                //已支付
                                PageJumpUtil.goToPaymentResult(mallId, shopId, orderId, cityCode, true, null);
                            } else if ("4".equals(orderStatus)) {
                                //已取消
                                PageJumpUtil.showToast("订单已经取消！");
                                PageJumpUtil.goToShop(mallId, shopId, cityCode);
                            } else {
                                //未支付
                                PageJumpUtil.showToast("支付失败，请刷新重试！");
                            }
                        }
                    }
                } else {
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                //隐藏加载动画
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("获取支付结果失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    /**
     * The parameter shadows the orderStatus field. The value sent as older_order_status is the one
     * read when the dialog was confirmed.
     */
    private synchronized void requestCancelOrder(String orderStatus) {
        //显示加载动画
        PageJumpUtil.showProgress("取消订单中...");

        RequestParams mRequestParams = new RequestParams();
        String[] keys = new String[]{"user_id", "older_order_status", "city_code", "order_id"};
        String[] values = new String[]{URLInfo.getUser_id(), orderStatus, cityCode, orderId};
        mRequestParams.put(keys, values);
        String url = "https://203.0.113.1/o2interfaces/order/cancel";
        String baseUrl = mRequestParams.parseIsLogin(url);
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        final PaymentWaitHttpRequest httpRequest = retrofit.create(PaymentWaitHttpRequest.class);
        cancelCall = httpRequest.cancelOrder("");
        cancelCall.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    //隐藏加载动画
                    PageJumpUtil.cancelProgress();
                    ResponseEntity<String> mResponseEntity = response.body();
                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        if (mResponseEntity.result != null) {
                            // Shows the server's message when present, otherwise a default success
                            // text, then opens the shop page. A null result after a passing check
                            // leaves the page as it is, with the progress already hidden.
                            PageJumpUtil.showToast(TextUtils.isEmpty(mResponseEntity.message) ? "取消订单成功！" : mResponseEntity.message);
                            PageJumpUtil.goToShop(mallId, shopId, cityCode);
                        }
                    }
                } else {
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                //隐藏加载动画
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("取消订单失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    //供Retrofit.create使用的请求接口
    public interface PaymentWaitHttpRequest {
        /**
         * Both methods map to the same path. Which endpoint they reach depends only on the base
         * URL of the Retrofit instance that created them.
         */
        @GET("{owner}")
        Call<ResponseEntity<OrderInfo>> refreshOrder(@Path("owner") String owner);

        @GET("{owner}")
        Call<ResponseEntity<String>> cancelOrder(@Path("owner") String owner);
    }
}
