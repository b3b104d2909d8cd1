/*
 * Shows an order awaiting payment and switches between two views in the same layout: the order
 * summary with its goods and amounts, and a list of payment types. parseRuntimeParam fills the
 * summary and builds payInfo from the passed Order. The status decides whether the pay button is
 * enabled or the page jumps to the result. Picking a payment type sends a request whose answer
 * leads either to a waiting page or to an Alipay payment. goToResult then reports the payment and
 * opens the result page. Three Retrofit calls are kept in fields so onRemove can cancel them.
 */
package com.my.hexin.o2.component.shop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.PaymentAdapter;
import com.my.hexin.o2.adapter.PaymentTypeAdapter;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.bean.PaymentType;
import com.my.hexin.o2.bean.my.Order;
import com.my.hexin.o2.bean.my.OrderGoods;
import com.my.hexin.o2.bean.shop.OrderInfo;
import com.my.hexin.o2.pay.Alipay;
import com.my.hexin.o2.pay.PayInfo;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.ui.ParamCommon;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * 支付订单
 */
public class PaymentPage extends AutoRelativeLayout implements View.OnClickListener, Component {
    /**
     * Refresh action in the title bar; shown only in the order-summary view.
     */
    private TextView right_bar_tv;
    private TextView tv_shop_name;
    private TextView tv_order_status;
    private TextView tv_total;
    private TextView tv_total_money;
    /**
     * Its visibility doubles as the view-mode flag: GONE means the payment-type list is on screen,
     * which the back key and title-bar back button test.
     */
    private RecyclerView rv_shopping_list;
    private RecyclerView rv_payment_type_list;

    private RelativeLayout rl_bottom;
    private TextView tv_payment_total_money;
    private TextView tv_payment_dis_money;
    private TextView tv_change_price;
    private TextView tv_order_num;
    private TextView tv_payment_money;
    private TextView tv_payment;

    private PaymentAdapter mOrderGoodsAdapter;
    /**
     * Backing list shared with mOrderGoodsAdapter; it is cleared and refilled in place so the
     * adapter keeps the same reference.
     */
    private List<OrderGoods> orderGoodsList = new ArrayList<>();
    private PaymentTypeAdapter mTypeAdapter;
    private List<PaymentType> paymentTypeList = new ArrayList<>();

    /**
     * These ids come from parseRuntimeParam and feed every request and page jump, so they must be
     * set before any request runs.
     */
    private String cityCode;
    private String mallId;
    private String shopId;
    private String orderId;
    /**
     * Built in parseRuntimeParam; a refresh overwrites only its price, so the name, description
     * and order number stay as first passed.
     */
    private PayInfo payInfo;

    /**
     * Each in-flight request is held so onRemove can cancel it; each new request replaces the
     * previous reference.
     */
    private Call<ResponseEntity<OrderInfo>> orderCall;
    private Call<ResponseEntity<String>> paymentCall;
    private Call<ResponseEntity<String>> payCall;

    public PaymentPage(Context context) {
        super(context);
    }

    public PaymentPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child views exist only after inflation finishes, so lookups cannot happen in the
        // constructors.
        initView();
    }

    private void initView() {
        Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
        left_bar_btn.setOnClickListener(this);

        TextView top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
        top_bar_tv.setText(getResources().getString(R.string.payment_title));

        right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setText(getResources().getString(R.string.refresh));
        right_bar_tv.setOnClickListener(this);

        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        rv_shopping_list = (RecyclerView) findViewById(R.id.rv_shopping_list);
        rv_shopping_list.setLayoutManager(new LinearLayoutManager(getContext()));
        mOrderGoodsAdapter = new PaymentAdapter(getContext(), orderGoodsList);
        rv_shopping_list.setAdapter(mOrderGoodsAdapter);

        rv_payment_type_list = (RecyclerView) findViewById(R.id.rv_payment_type_list);
        rv_payment_type_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Two entries with the same Alipay image; the click handler tells them apart only by
        // position.
        for (int i = 0; i < 2; i++) {
            PaymentType mPaymentType = new PaymentType();
            mPaymentType.setImg(R.mipmap.alipay);
            paymentTypeList.add(mPaymentType);
        }
        mTypeAdapter =  new PaymentTypeAdapter(getContext(), paymentTypeList);
        mTypeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PaymentType>() {
            @Override
            public void onItemClick(View view, int position, PaymentType model) {
                // The list position is translated into the payment_type value sent to the server:
                // position 0 sends "2" and position 1 sends "1". Any other position does nothing.
                if (position == 0) {
                    requestPayment("2");
                } else if (position == 1) {
                    requestPayment("1");
                }
            }

            @Override
            public void onItemLongClick(View view, int position, PaymentType model) {

            }
        });
        rv_payment_type_list.setAdapter(mTypeAdapter);

        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        tv_payment_total_money = (TextView) findViewById(R.id.tv_payment_total_money);
        tv_payment_dis_money = (TextView) findViewById(R.id.tv_payment_dis_money);
        tv_change_price = (TextView) findViewById(R.id.tv_change_price);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_payment_money = (TextView) findViewById(R.id.tv_payment_money);

        tv_payment = (TextView) findViewById(R.id.tv_payment);
        tv_payment.setOnClickListener(this);
        // Starts disabled; only showOrderStatus with status "1" enables it.
        setPayTvEnable(false);
    }

    /**
     * The enabled flag and the look are switched together, so a disabled button also reads as
     * gray. The null check allows calls before inflation.
     */
    private void setPayTvEnable(boolean enable) {
        if (tv_payment != null) {
            tv_payment.setEnabled(enable);
            if (enable) {
                tv_payment.setBackgroundResource(R.drawable.bg_red_corners);
                tv_payment.setTextColor(getResources().getColor(R.color.red));
            } else {
                tv_payment.setBackgroundResource(R.drawable.bg_light_gray_corners);
                tv_payment.setTextColor(getResources().getColor(R.color.light_gray_corners));
            }
        }
    }

    /**
     * The two show methods are exact mirrors that toggle the same seven views. Any view added to
     * one mode must be toggled in both methods.
     */
    private void showPaymentPage() {
        right_bar_tv.setVisibility(View.VISIBLE);
        tv_order_status.setVisibility(View.VISIBLE);
        tv_total.setVisibility(View.GONE);
        tv_total_money.setVisibility(View.GONE);
        rv_shopping_list.setVisibility(View.VISIBLE);
        rl_bottom.setVisibility(View.VISIBLE);
        rv_payment_type_list.setVisibility(View.GONE);
    }

    private void showPaymentTypePage() {
        right_bar_tv.setVisibility(View.GONE);
        tv_order_status.setVisibility(View.GONE);
        tv_total.setVisibility(View.VISIBLE);
        tv_total_money.setVisibility(View.VISIBLE);
        rv_shopping_list.setVisibility(View.GONE);
        rl_bottom.setVisibility(View.GONE);
        rv_payment_type_list.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In the payment-type view, back returns to the summary and consumes the key. In the
            // summary view, the key falls through to the default handling.
            if (rv_shopping_list.getVisibility() == View.GONE) {
                //如果当前是支付方式的界面则点击退回按钮时定位到订单提交界面
                showPaymentPage();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Pay does not charge anything directly; it only opens the payment-type list.
            case R.id.tv_payment:
                showPaymentTypePage();
                break;
            case R.id.left_bar_btn:
                // The title-bar back button follows the same two-step rule as the hardware back
                // key.
                if (rv_shopping_list.getVisibility() == View.VISIBLE) {
                    PageJumpUtil.goBack();
                } else {
                    showPaymentPage();
                }
                break;
            case R.id.right_bar_tv:
                //刷新订单
                tv_payment.setEnabled(false);
                requestOrderInfo();
                break;
            default:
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
        //取消请求并清空数据
        if (orderCall != null) {
            orderCall.cancel();
            orderCall = null;
        }

        if (paymentCall != null) {
            paymentCall.cancel();
            paymentCall = null;
        }

        if (payCall != null) {
            payCall.cancel();
            payCall = null;
        }

        orderGoodsList.clear();
        orderGoodsList = null;
        mOrderGoodsAdapter.removeAll();
        mOrderGoodsAdapter.removeAllListeners();
        mOrderGoodsAdapter = null;
        rv_shopping_list.removeAllViews();
        rv_shopping_list = null;

        paymentTypeList.clear();
        paymentTypeList = null;
        mTypeAdapter.removeAll();
        mTypeAdapter.removeAllListeners();
        mTypeAdapter = null;
        rv_payment_type_list.removeAllViews();
        rv_payment_type_list = null;
    }

    @Override
    public void parseRuntimeParam(PageParam param) {
        // Value type 2 marks the value as a ParamCommon; any other type leaves the page unfilled.
        // The order inside must be present, because it is dereferenced without a check.
        if (param != null && param.getValueType() == 2) {
            ParamCommon pc = (ParamCommon) param.getValue();
            if (pc != null) {
                cityCode = pc.getStr1();
                Order tempOrder = pc.getOrder();
                orderId = String.valueOf(tempOrder.getOrderId());
                mallId = tempOrder.getMallId();
                shopId = tempOrder.getShopId();
                tv_shop_name.setText(tempOrder.getShopName());
                // Each amount is formatted into its own string resource. The should-pay amount
                // appears twice: on the summary bottom bar and on the payment-type header.
                tv_payment_total_money.setText(String.format(getResources().getString(R.string.small_total), tempOrder.getOrderOriginalSum()));
                tv_payment_dis_money.setText(String.format(getResources().getString(R.string.discount), tempOrder.getOrderDiscount()));
                tv_change_price.setText(String.format(getResources().getString(R.string.change_price), tempOrder.getOrderAdjustedDiscount()));
                tv_order_num.setText(String.format(getResources().getString(R.string.order_code), tempOrder.getOrderNativeNum()));
                tv_payment_money.setText(String.format(getResources().getString(R.string.price), tempOrder.getOrderShouldPay()));
                tv_total_money.setText(String.format(getResources().getString(R.string.price), tempOrder.getOrderShouldPay()));
                orderGoodsList.clear();
                orderGoodsList.addAll(tempOrder.getOrderGoodsList());
                mOrderGoodsAdapter.notifyDataSetChanged();

                // payInfo must be built before showOrderStatus runs, because status "3" passes it
                // straight to the result page.
                payInfo = new PayInfo();
                payInfo.setName(tempOrder.getShopName());
                payInfo.setDesc("用户 : " + tempOrder.getUserName());
                payInfo.setPrice(tempOrder.getOrderShouldPay());
                payInfo.setOrderNum(tempOrder.getOrderNativeNum());
                showOrderStatus(tempOrder.getOrderStatus());
            }
        }
    }

    /**
     * 0 待确认 1 已确认待支付 2 已支付待确认 3 订单已完成 4 取消 5 已完成
     * @param orderStatus
     */
    public void showOrderStatus(String orderStatus) {
        // Empty or unknown statuses leave the label unchanged. No branch disables the pay button,
        // so once enabled it stays enabled through later refreshes.
        if (!TextUtils.isEmpty(orderStatus)) {
            if ("0".equals(orderStatus)) {
                tv_order_status.setText(getResources().getString(R.string.payment_wait_confirm));
            } else if ("1".equals(orderStatus)) {
                tv_order_status.setText(getResources().getString(R.string.payment_confirmed));
                setPayTvEnable(true);
            } else if ("2".equals(orderStatus)) {
                tv_order_status.setText(getResources().getString(R.string.payment_payed_wait_confirm));
            } else if ("3".equals(orderStatus)) {
                // An already completed order is not shown for payment; the page goes straight to
                // the success result.
                PageJumpUtil.showToast("该订单已完成！");
                PageJumpUtil.goToPaymentResult(mallId, shopId, orderId, cityCode, true, payInfo);
            } else if ("4".equals(orderStatus)) {
                tv_order_status.setText(getResources().getString(R.string.payment_canceled));
            } else if ("5".equals(orderStatus)) {
                tv_order_status.setText(getResources().getString(R.string.payment_finished));
            }
        }
    }

    /**
     * On success the update request is queued and the result page opens at once, without waiting
     * for the server's reply. On failure the user stays on this page.
     */
    public void goToResult(boolean isSuc) {
        if (isSuc) {
            //更新订单支付状态接口
            requestUpdatePay();
            PageJumpUtil.goToPaymentResult(mallId, shopId, orderId, cityCode, isSuc, payInfo);
        } else {
            PageJumpUtil.showToast("支付失败，请重试！");
        }
    }

    /**
     * synchronized guards only the request setup on this object; the reply arrives later on the
     * enqueue callback.
     */
    private synchronized void requestOrderInfo () {
        PageJumpUtil.showProgress("刷新中...");
        RequestParams mRequestParams = new RequestParams();
        // The keys and values are positional pairs, so both arrays must keep the same order and
        // length.
        mRequestParams.put(new String[] {"user_id", "city_code", "order_id"}, new String[] {URLInfo.getUser_id(), cityCode, orderId});
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/order/refreshorder");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        OrderDetailHttpRequest mRequest = retrofit.create(OrderDetailHttpRequest.class);
        // The empty path argument fills the "{owner}" template, so the request goes to the base
        // URL built above.
        orderCall = mRequest.refreshOrder("");
        orderCall.enqueue(new Callback<ResponseEntity<OrderInfo>>() {

            @Override
            public void onResponse(Response<ResponseEntity<OrderInfo>> response, Retrofit retrofit) {
                // A null body is sent to onFailure with the HTTP code, so both error paths share
                // one toast. The progress dialog is closed only when a body arrives or in
                // onFailure.
                if (response.body() != null) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntity<OrderInfo> mResponseEntity = response.body();
                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        if (mResponseEntity.result != null) {
                            OrderInfo tempOrderInfo = mResponseEntity.result;
                            tv_payment_total_money.setText(String.format(getResources().getString(R.string.small_total), tempOrderInfo.getOrderOriginalSum()));
                            tv_payment_dis_money.setText(String.format(getResources().getString(R.string.discount), tempOrderInfo.getOrderDiscount()));
                            tv_change_price.setText(String.format(getResources().getString(R.string.change_price), tempOrderInfo.getOrderAdjustedDiscount()));
                            tv_payment_money.setText(String.format(getResources().getString(R.string.price), tempOrderInfo.getOrderShouldPay()));
                            tv_total_money.setText(String.format(getResources().getString(R.string.price), tempOrderInfo.getOrderShouldPay()));
                            // Only the price in payInfo is refreshed, so a later payment charges
                            // the latest should-pay amount.
                            payInfo.setPrice(tempOrderInfo.getOrderShouldPay());
                            showOrderStatus(tempOrderInfo.getOrderStatus());
                        }
                    }
                } else {
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("查询订单失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    /**
     * 获取支付方式
     * @param paymentType 支付方式
     */
    private synchronized void requestPayment (String paymentType) {
        PageJumpUtil.showProgress("正在获取支付信息...");
        RequestParams mRequestParams = new RequestParams();
        // Same request pattern as requestOrderInfo, with the chosen payment type added as a fourth
        // parameter.
        mRequestParams.put(new String[] {"user_id", "city_code", "order_id", "payment_type"}, new String[] {URLInfo.getUser_id(), cityCode, orderId, paymentType});
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/order/paymenttype");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        OrderDetailHttpRequest mRequest = retrofit.create(OrderDetailHttpRequest.class);
        paymentCall = mRequest.paymentType("");
        paymentCall.enqueue(new Callback<ResponseEntity<String>>() {

            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntity<String> mResponseEntity = response.body();
                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        if (mResponseEntity.result != null) {
                            String resultType = mResponseEntity.result;
                            // A result of "1" opens the waiting page. Any other non-null result
                            // starts Alipay, and a non-empty result is passed to it as the
                            // callback URL.
                            if ("1".equals(resultType)) {
                                PageJumpUtil.goToPaymentWait(mallId, shopId,orderId, cityCode);
                            } else {
                                //支付宝
                                Alipay alipay = new Alipay(PageJumpUtil.getmTabActivity().mHandler, PageJumpUtil.getmTabActivity());
                                if (!TextUtils.isEmpty(mResponseEntity.result)) {
                                    alipay.setCallBackUrl(mResponseEntity.result);
                                }
                                alipay.pay(payInfo);
                            }
                        }
                    }
                } else {
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("获取支付信息失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    /**
     * No progress dialog is shown here, yet both callbacks still call cancelProgress. A null body
     * does nothing: it shows no toast and does not call onFailure.
     */
    private synchronized void requestUpdatePay () {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[] {"user_id", "city_code", "order_id"}, new String[] {URLInfo.getUser_id(), cityCode, orderId});
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/order/updatepayment");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        OrderDetailHttpRequest mRequest = retrofit.create(OrderDetailHttpRequest.class);
        payCall = mRequest.updatePayment("");
        payCall.enqueue(new Callback<ResponseEntity<String>>() {

            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntity<String> mResponseEntity = response.body();
                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        if (mResponseEntity.result != null) {
                            PageJumpUtil.showToast("修改支付状态成功！");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("修改支付状态失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    /**
     * All three endpoints share one GET template whose only path segment is supplied by the
     * caller. Each method is used with a Retrofit whose base URL already points at its endpoint.
     */
    public interface OrderDetailHttpRequest {
        @GET("{owner}") Call<ResponseEntity<OrderInfo>> refreshOrder(@Path("owner") String owner);

        @GET("{owner}") Call<ResponseEntity<String>> paymentType(@Path("owner") String owner);

        @GET("{owner}") Call<ResponseEntity<String>> updatePayment(@Path("owner") String owner);
    }
}
