/*
 * Shows the shopping cart as an expandable list with one group per shop, and turns one shop's
 * selected goods into an order. initView wires the adapter's callbacks back into this page, and
 * onForeground reloads the cart through updateListView. When the adapter reports a balance,
 * balance collects the selected goods into JSON and requestOrder sends them. On success the
 * ordered goods are deleted from the cart and the payment page opens. onRemove cancels the pending
 * call and nulls the list so late callbacks stop early.
 */
package com.my.hexin.o2.component.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.ShoppingCartEAdapter;
import com.my.hexin.o2.bean.GoodsBean;
import com.my.hexin.o2.bean.ShoppingCartBean;
import com.my.hexin.o2.bean.my.Order;
import com.my.hexin.o2.biz.ShoppingCartBiz;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.util.JacksonUtil;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

public class ShoppingCartPage extends AutoLinearLayout implements View.OnClickListener,
        ShoppingCartEAdapter.OnShoppingCartBalanceListener, Component {
    /**
     * Retrofit service for placing an order; each call's path segment is filled from the argument
     * to order.
     */
    public interface OrderHttpRequest {
        @GET("{owner}")
        Call<ResponseEntity<Order>> order(@Path("owner") String owner);
    }

    private ExpandableListView expandableListView;
    private ShoppingCartEAdapter adapter;
    private TextView tv_no_data;

    /**
     * Cart rows, one ShoppingCartBean per shop id; onRemove sets this to null, and updateListView
     * checks for that to tell the page is gone.
     */
    private List<ShoppingCartBean> mListGoods = new ArrayList<ShoppingCartBean>();
    /**
     * Goods sent by the latest balance call; once the order succeeds, delGoods removes exactly
     * these from the cart.
     */
    private List<GoodsBean> goodsList;

    private Call<ResponseEntity<Order>> call;

    public ShoppingCartPage(Context context, AttributeSet attrs) {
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
        TextView top_bar_tv = (TextView) this.findViewById(R.id.top_bar_tv);
        top_bar_tv.setText(getResources().getString(R.string.order_list1));
        final TextView right_bar_tv = (TextView) this.findViewById(R.id.right_bar_tv);
        right_bar_tv.setText(getResources().getString(R.string.edit));

        adapter = new ShoppingCartEAdapter(getContext());
        // Clicks on the right bar label are handed to the adapter's own listener; if the adapter
        // offers none, the label does nothing.
        if (adapter.getAdapterListener() != null)
            right_bar_tv.setOnClickListener(adapter.getAdapterListener());
        adapter.setOnShoppingCartBalanceListener(this);
        // When the adapter fires its no-data callback, the whole cart is reloaded from
        // ShoppingCartBiz rather than patched.
        adapter.setmNoDataListener(new ShoppingCartEAdapter.OnNoDataListener() {
            @Override
            public void change() {
                updateListView();
            }
        });

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        expandableListView.setAdapter(adapter);
        //不显示任何迹象
        expandableListView.setDividerHeight(0);
        expandableListView.setGroupIndicator(null);
        //一打开就是全部展开的状态，并且不可更改
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning true consumes the group click, so the list's default expand or collapse
            // toggle never runs.
            @Override
            public boolean onGroupClick(final ExpandableListView parent, final View v,
                                        final int groupPosition, final long id) {
                return true;
            }
        });
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
    }

    /**
     * Reads the shop id list on a worker thread, then posts the rebuild to the tab activity's
     * handler so the list, adapter and views are changed there. Example: ids for two shops yield
     * two expanded groups; no ids show tv_no_data instead.
     */
    private void updateListView() {

        new Thread() {
            @Override
            public void run() {
                final ArrayList<String> merIdList = ShoppingCartBiz.getShopIdList();
                PageJumpUtil.getmTabActivity().mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListGoods == null) {
                            return;//页面已移除
                        }
                        mListGoods.clear();
                        ShoppingCartBean shoppingCart;
                        // Each shop's cart is fetched on the handler's thread; only the id list
                        // comes from the worker.
                        for (String merId : merIdList) {
                            shoppingCart = ShoppingCartBiz.getShoppingCart(merId);
                            mListGoods.add(shoppingCart);
                        }

                        if (mListGoods != null && mListGoods.size() > 0) {
                            adapter.setList(mListGoods);
                            adapter.notifyDataSetChanged();
                            expandAllGroup();
                            showEmpty(false);
                        } else {
                            showEmpty(true);
                        }
                    }
                });

            }
        }.start();
    }

    /**
     * Must run after the adapter has the new list, since the group positions 0 to size minus one
     * refer to the current data.
     */
    private void expandAllGroup() {
        for (int i = 0; i < mListGoods.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    public void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            expandableListView.setVisibility(GONE);
            tv_no_data.setVisibility(VISIBLE);
        } else {
            expandableListView.setVisibility(VISIBLE);
            tv_no_data.setVisibility(GONE);
        }
    }


    /**
     * Opened from the My page, back goes to the settings page; otherwise it pops to the previous
     * page.
     */
    private void keyBackJump() {
        if (PageJumpUtil.isFromMyPage()) {
            PageJumpUtil.goToPage(R.layout.component_my_setting);
        } else {
            PageJumpUtil.goBack();
        }
    }

    /**
     * The back key is always consumed here so nothing else handles it; other keys fall through to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eat = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            keyBackJump();
            eat = true;
        } else
            eat = super.onKeyDown(keyCode, event);
        return eat;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_bar_btn:
                keyBackJump();
                break;
        }
    }

    /**
     * Called by the adapter for one shop, and each call replaces goodsList. Only goods flagged as
     * selected are copied. Example: a shop with three goods, two of them selected, yields a
     * two-element list whose JSON is sent as the products parameter.
     */
    @Override
    public void balance(ShoppingCartBean shoppingCartBean) {
        goodsList = new ArrayList<>();
        String shopId = shoppingCartBean.getMerID();
        String cityCode = shoppingCartBean.getCityCode();
        for (ShoppingCartBean.Goods tempGoods : shoppingCartBean.getGoods()) {
            if (tempGoods.isChildSelected()) {
                GoodsBean goodsBean = new GoodsBean();
                goodsBean.setGoodsId(tempGoods.getGoodsID());
                goodsBean.setQuantity(tempGoods.getNumber());
                // The product id is stored as the selected property, which is the key delGoods
                // later passes to ShoppingCartBiz.delGood.
                goodsBean.setSelectedProperty(tempGoods.getProductID());
                goodsBean.setPrice(tempGoods.getGoodsDiscontPrice());
                goodsList.add(goodsBean);
            }
        }
        String jsonStr = JacksonUtil.toJSon(goodsList);
        requestOrder(shopId, cityCode, jsonStr);

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
        updateListView();
    }

    /**
     * Cancels the order call first. mListGoods is then nulled so any queued updateListView
     * runnable returns early.
     */
    @Override
    public void onRemove() {
        if (call != null) {
            call.cancel();
            call = null;
        }

        mListGoods.clear();
        mListGoods = null;

        adapter = null;

        if (null != goodsList) {
            goodsList.clear();
            goodsList = null;
        }
    }

    @Override
    public void parseRuntimeParam(PageParam param) {

    }

    /**
     * Removes each ordered item from the stored cart by its selected property; null or empty input
     * does nothing.
     */
    private void delGoods(List<GoodsBean> goodsList) {
        if (goodsList != null && goodsList.size() > 0) {
            for (GoodsBean tempGoods : goodsList) {
                ShoppingCartBiz.delGood(tempGoods.getSelectedProperty());
            }
        }
    }


    /**
     * Shows a progress dialog and sends the user id, city code, shop id and products JSON. On an
     * accepted response with a result, it hands the returned order and city code to the payment
     * page.
     */
    private synchronized void requestOrder(final String shopId, final String cityCode, String productStrs) {
        PageJumpUtil.showProgress("正在为您下单...");

        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[]{"user_id", "city_code", "store_id", "products"},
                new String[]{URLInfo.getUser_id(), cityCode, shopId, productStrs});

        String url = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/order/order");
        // create retrofit instance
        Retrofit retrofit = Utils.getRetrofit(url);
        // create the order request service
        OrderHttpRequest service = retrofit.create(OrderHttpRequest.class);
        call = service.order("");

        call.enqueue(new Callback<ResponseEntity<Order>>() {
            @Override
            public void onResponse(Response<ResponseEntity<Order>> response, Retrofit retrofit) {
                // A missing body, as on a non-success status, goes to onFailure, which cancels the
                // progress and shows the failure toast.
                if (response.body() != null) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntity<Order> mResponseEntity = response.body();


                    // If chekResponse does not accept the entity, this callback does nothing
                    // further.
                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        if (mResponseEntity.result == null) {
                            PageJumpUtil.showToast("下单失败，请重试！");
                        } else {
                            // Cart deletion runs on a worker thread while the page jumps to
                            // payment at once. delGoods reads the goodsList field when the thread
                            // runs, so an empty or null list after onRemove deletes nothing.
                            new Thread() {
                                @Override
                                public void run() {
                                    delGoods(goodsList);
                                }
                            }.start();

                            PageJumpUtil.goToPayment(mResponseEntity.result, cityCode);
                        }
                    }

                } else {
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("下单失败，请重试！");
                t.printStackTrace();
            }
        });
    }
}
