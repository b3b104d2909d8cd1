/*
 * Lets the user rate a finished order with a score and comment for the shop and for each of its
 * goods. parseRuntimeParam is expected to run before request, since it sets the mall, shop, city
 * and order ids and whether the page came from My. request then loads the order through
 * requestOrder and fills goodsList, the list the adapter was built with. Rating and text callbacks
 * from the adapter write back into goodsList by position. The submit button turns those entries
 * plus the shop rating into two JSON strings for requestEvaluate. Back navigation and the jump
 * after submitting both depend on isFromMy.
 */
package com.my.hexin.o2.component.shop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.UserEvaluateAdapter;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.base.FullyLinearLayoutManager;
import com.my.hexin.o2.bean.my.Order;
import com.my.hexin.o2.bean.my.OrderGoods;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.NetWorkCliect;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.ui.ParamCommon;
import com.my.hexin.o2.util.JacksonUtil;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;
import com.my.hexin.o2.view.RatingBar;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

public class UserEvaluatePage extends AutoRelativeLayout implements View.OnClickListener, Component, NetWorkCliect {
    private String orderId;
    private UserEvaluateAdapter mAdapter;

    private TextView tv_item_shop_name;

    private EditText et_evaluate;

    private RecyclerView rv_evaluate_list;

    /**
     * Two Retrofit services on one path template: evaluate sends the comments and getOrder loads
     * the order details.
     */
    public interface EvaluateHttpRequest {
        @GET("{owner}")
        Call<ResponseEntity<String>> evaluate(@Path("owner") String owner);

        @GET("{owner}")
        Call<ResponseEntity<Order>> getOrder(@Path("owner") String owner);
    }

    /**
     * Both pending calls are kept so onRemove can cancel them.
     */
    private Call<ResponseEntity<String>> evaluateCall;
    private Call<ResponseEntity<Order>> orderCall;

    /**
     * Set only by parseRuntimeParam; they stay null or false until it runs.
     */
    private String mallId;
    private String cityCode;
    private String shopId;
    private boolean isFromMy;

    public UserEvaluatePage(Context context) {
        super(context);
    }

    public UserEvaluatePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }


    /**
     * Filled by requestOrder and edited by the adapter callbacks. The same list object is passed
     * to the adapter constructor, so it is cleared and refilled rather than replaced.
     */
    private List<OrderGoods> goodsList = new ArrayList<OrderGoods>();
    /**
     * Cleared on each submit so repeated taps never pile up entries.
     */
    private List<EvaluateModel> goodsEvaluateList = new ArrayList<EvaluateModel>();
    /**
     * Shop rating; it starts at 5 to match the five stars set on the bar and takes each later
     * rating change.
     */
    private int shopScore = 5;

    private void initView() {
        Button left_bar_btn = (Button) this.findViewById(R.id.left_bar_btn);
        left_bar_btn.setOnClickListener(this);
        TextView top_bar_tv = (TextView) this.findViewById(R.id.top_bar_tv);
        top_bar_tv.setText(getResources().getString(R.string.goods_evaluate));
        TextView right_bar_tv = (TextView) this.findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(GONE);

        tv_item_shop_name = (TextView) this.findViewById(R.id.tv_item_shop_name);

        RatingBar rb_evaluate = (RatingBar) this.findViewById(R.id.rb_evaluate);
        rb_evaluate.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int ratingCount) {
                shopScore = ratingCount;
            }
        });
        rb_evaluate.setStar(5.0f);

        et_evaluate = (EditText) this.findViewById(R.id.et_evaluate);

        rv_evaluate_list = (RecyclerView) this.findViewById(R.id.rv_evaluate_list);
        rv_evaluate_list.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        mAdapter = new UserEvaluateAdapter(getContext(), goodsList);
        // Callback positions index goodsList directly, so rows and list entries must stay in the
        // same order. Scores are stored as strings: a four-star tap stores the string 4.
        mAdapter.setmOnRatingBarChangeListener(new BaseRecyclerAdapter.IOnRatingBarChangeListener() {
            @Override
            public void OnRatingChanged(int count, int position) {
                goodsList.get(position).setScore(String.valueOf(count));
            }
        });
        mAdapter.setmIAfterTextChanged(new BaseRecyclerAdapter.IAfterTextChanged() {
            @Override
            public void AfterTextChanged(String evaluate, int position) {
                goodsList.get(position).setEvaluate(evaluate);
            }
        });
        rv_evaluate_list.setAdapter(mAdapter);

        Button bt_submit_evaluate = (Button) this.findViewById(R.id.bt_submit_evaluate);
        bt_submit_evaluate.setOnClickListener(this);
    }


    /**
     * Opened from My, back pops the stack; otherwise it reopens the shop page using the mall, shop
     * and city ids from the runtime parameter.
     */
    private void keyBackJump() {
        if (isFromMy) {
            PageJumpUtil.goBack();
        } else {
            PageJumpUtil.goToShop(mallId, shopId, cityCode);
        }
    }

    /**
     * The back key is always consumed so the page's own navigation is the only one that runs.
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
            case R.id.bt_submit_evaluate:
                // Submit does nothing until the order's goods have loaded.
                if (goodsList.size() > 0) {
                    if (TextUtils.isEmpty(et_evaluate.getText().toString())) {
                    }
                    // Each good becomes an EvaluateModel with its goods id, score string and
                    // comment, using the default comment resource when the comment is blank.
                    // Example: two goods, one commented and one blank, give two entries, the blank
                    // one carrying the default text.
                    goodsEvaluateList.clear();
                    for (OrderGoods tempGoods : goodsList) {
                        EvaluateModel evaluateModel = new EvaluateModel();
                        evaluateModel.setId(tempGoods.getGoodsId());
                        if (TextUtils.isEmpty(tempGoods.getEvaluate())) {
                            evaluateModel.setComment(getResources().getString(R.string.evaluate_default));
                        } else {
                            evaluateModel.setComment(tempGoods.getEvaluate());
                        }
                        evaluateModel.setScore(tempGoods.getScore());
                        goodsEvaluateList.add(evaluateModel);
                    }
                    String goodsStrs = JacksonUtil.toJSon(goodsEvaluateList);

                    // The shop entry uses shopId and the shared text box, again falling back to
                    // the default comment. It is serialized as a single object, while the goods go
                    // out as a list.
                    EvaluateModel shopEvaluateModel = new EvaluateModel();
                    shopEvaluateModel.setId(shopId);
                    if (TextUtils.isEmpty(et_evaluate.getText().toString())) {
                        shopEvaluateModel.setComment(getResources().getString(R.string.evaluate_default));
                    } else {
                        shopEvaluateModel.setComment(et_evaluate.getText().toString());
                    }
                    shopEvaluateModel.setScore(String.valueOf(shopScore));
                    String shopStrs = JacksonUtil.toJSon(shopEvaluateModel);

                    requestEvaluate(shopStrs, goodsStrs);
                }
                break;
        }
    }

    /**
     * Holder serialized by JacksonUtil for both goods and shop comments; score is a string,
     * matching OrderGoods.getScore and the String.valueOf of shopScore.
     */
    private class EvaluateModel {
        private String id;
        private String score;
        private String comment;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    /**
     * Cancels both pending calls, then empties goodsList and releases the adapter, its listeners
     * and the list view.
     */
    @Override
    public void onRemove() {
        if (evaluateCall != null) {
            evaluateCall.cancel();
            evaluateCall = null;
        }
        if (orderCall != null) {
            orderCall.cancel();
            orderCall = null;
        }

        goodsList.clear();
        goodsList = null;
        mAdapter.removeAll();
        mAdapter.removeAllListeners();
        mAdapter = null;
        rv_evaluate_list.removeAllViews();
        rv_evaluate_list = null;
    }

    /**
     * Reads the five fields from a ParamCommon; a different value type or a null value leaves the
     * earlier settings unchanged.
     */
    @Override
    public void parseRuntimeParam(PageParam param) {
        // value type 2 carries a ParamCommon
        if (param != null && param.getValueType() == 2) {
            ParamCommon pc = (ParamCommon) param.getValue();
            if (pc != null) {
                mallId = pc.getStr1();
                shopId = pc.getStr2();
                cityCode = pc.getStr3();
                orderId = pc.getStr4();
                isFromMy = pc.isFromMy();
            }
        }
    }

    /**
     * Loading data for this page means fetching the order.
     */
    @Override
    public void request() {
        requestOrder();
    }

    /**
     * Loads the order by user, city and order id. On an accepted result it shows the shop name and
     * swaps the goods into goodsList, then initDatas and notifyDataSetChanged refresh the rows. A
     * missing body falls through to onFailure, which cancels the progress and shows a toast.
     */
    private synchronized void requestOrder() {
        PageJumpUtil.showProgress("加载中...");

        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[]{"user_id", "city_code", "order_id"}, new String[]{
                URLInfo.getUser_id(), cityCode, orderId});
        String url = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/order/get");

        Retrofit retrofit = Utils.getRetrofit(url);
        EvaluateHttpRequest service = retrofit.create(EvaluateHttpRequest.class);
        orderCall = service.getOrder("");

        orderCall.enqueue(new Callback<ResponseEntity<Order>>() {
            @Override
            public void onResponse(Response<ResponseEntity<Order>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntity<Order> mResponseEntity = response.body();
                    if (Utils.chekResponse(mResponseEntity, getContext())
                            && mResponseEntity.result != null) {
                        tv_item_shop_name.setText(mResponseEntity.result.getShopName());

                        goodsList.clear();
                        // A null goods list leaves goodsList empty after the clear, and the
                        // adapter is not refreshed.
                        if (mResponseEntity.result.getOrderGoodsList() != null) {
                            goodsList.addAll(mResponseEntity.result.getOrderGoodsList());
                            mAdapter.initDatas();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("获取订单信息失败，请重试！");
                t.printStackTrace();
            }
        });
    }


    /**
     * Sends the shop comment object and the goods comment list with the user, city and order ids.
     * On an accepted response it shows a toast and opens the order list when the page came from
     * My, or the shop page otherwise.
     */
    private synchronized void requestEvaluate(String shopStrs, String goodsStrs) {
        PageJumpUtil.showProgress("正在发表评论...");

        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[]{"user_id", "city_code", "order_id", "store_comment", "product_comments"},
                new String[]{URLInfo.getUser_id(), cityCode, orderId, shopStrs, goodsStrs});

        String url = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/order/comment");
        Retrofit retrofit = Utils.getRetrofit(url);
        EvaluateHttpRequest service = retrofit.create(EvaluateHttpRequest.class);
        evaluateCall = service.evaluate("");

        evaluateCall.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    PageJumpUtil.cancelProgress();

                    ResponseEntity<String> mResponseEntity = response.body();

                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        PageJumpUtil.showToast("评论成功！");
                        if (isFromMy) {
                            PageJumpUtil.goToPage(R.layout.component_order);
                        } else {
                            PageJumpUtil.goToShop(mallId, shopId, cityCode);
                        }
                    }

                } else {
                    // Without a body, the HTTP status is wrapped in an exception so the failure
                    // path cancels the progress and shows the error toast.
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();

                PageJumpUtil.showToast("评论失败，请重试！");
                t.printStackTrace();
            }
        });
    }
}
