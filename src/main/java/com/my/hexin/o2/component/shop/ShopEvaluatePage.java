/*
 * Shows a shop's header (photo, name, rating, address, phone), taken from a '&'-separated page
 * parameter, above a list of reviews loaded page by page from the server. request fetches the
 * first page. Scrolling to the end triggers onLoadNextPage, which asks for reviews older than the
 * last one held, using that item's id as a cursor. Results are appended to one list the adapter
 * displays, and a footer view shows the loading, idle or end state. onRemove cancels the pending
 * call and releases the list, adapter and footer.
 */
package com.my.hexin.o2.component.shop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.ShopEvaluateAdapter;
import com.my.hexin.o2.bean.shop.Evaluate;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntityList;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.NetWorkCliect;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.RecyclerViewStateUtils;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;
import com.my.hexin.o2.view.LoadingFooter;
import com.my.hexin.o2.view.RatingBar;
import com.my.hexin.o2.view.recyckerview.EndlessRecyclerOnScrollListener;
import com.my.hexin.o2.view.recyckerview.HeaderAndFooterRecyclerViewAdapter;
import com.my.hexin.o2.view.recyckerview.RecyclerViewUtils;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.LinkedList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Description：店铺评论页
 */
public class ShopEvaluatePage extends AutoRelativeLayout implements View.OnClickListener, Component, NetWorkCliect {

    private ImageView iv_shop;
    private TextView tv_shop_name;
    private RatingBar rb_shop_star;
    private TextView tv_shop_addr;
    private TextView tv_shop_tel;
    private TextView tv_total_evaluate;
    private RecyclerView rv_evaluate_list;
    private TextView tv_no_data;

    /**
     * This same list instance is handed to ShopEvaluateAdapter in initView. The request callback
     * then changes it, calling notifyDataSetChanged after each change; onRemove sets it to null.
     */
    private List<Evaluate> evaluateist = new LinkedList<>();
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private LoadingFooter mLoadingFooter;
    private ShopEvaluateAdapter mAdapter;
    /**
     * Assumed page size. Fewer loaded items than this means there is no further page, so the
     * footer is removed and onLoadNextPage sends nothing.
     */
    private static final int REQUEST_COUNT = 10;

    private String storeId;
    private String cityCode;

    /**
     * Cursor sent as oldest_id. It is empty for the first page, otherwise the id of the last
     * review held.
     */
    private String pageIndex = "";

    private Call<ResponseEntityList<Evaluate>> call;

    public ShopEvaluatePage(Context context) {
        super(context);
    }

    public ShopEvaluatePage(Context context, AttributeSet attrs) {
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
        top_bar_tv.setText(getResources().getString(R.string.title_evaluate));
        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(GONE);

        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        rb_shop_star = (RatingBar) findViewById(R.id.rb_shop_star);
        tv_shop_addr = (TextView) findViewById(R.id.tv_shop_addr);
        tv_shop_tel = (TextView) findViewById(R.id.tv_shop_tel);
        tv_total_evaluate = (TextView) findViewById(R.id.tv_total_evaluate);
        rv_evaluate_list = (RecyclerView) findViewById(R.id.rv_evaluate_list);
        rv_evaluate_list.setLayoutManager(new LinearLayoutManager(getContext()));

        // Starts at zero because the list is empty. Each non-empty page rewrites it with the
        // loaded count, so it shows reviews loaded so far, not a server total.
        tv_total_evaluate.setText(String.format(getResources().getString(R.string.total_evaluate), evaluateist.size()));

        mAdapter = new ShopEvaluateAdapter(getContext(), evaluateist);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        rv_evaluate_list.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mLoadingFooter = new LoadingFooter(getContext());
        // The footer is attached up front; the response handler later removes or re-attaches it
        // depending on how many items have arrived.
        RecyclerViewUtils.setFooterView(rv_evaluate_list, mLoadingFooter);
        rv_evaluate_list.addOnScrollListener(mOnScrollListener);

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_bar_btn:
                //返回
                PageJumpUtil.goBack();
                break;
        }
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // A footer already in Loading means a request is in flight, so a second scroll to the
            // end is ignored.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rv_evaluate_list);
            if (state == LoadingFooter.State.Loading) {
                Log.d("@xm", "the state is Loading, just wait..");
                return;
            }

            RecyclerViewStateUtils.setFooterViewState(PageJumpUtil.getmTabActivity(), rv_evaluate_list, REQUEST_COUNT, LoadingFooter.State.Loading, null);

            // Only a list that holds at least a full page asks for more. Example: after a first
            // page of 10 items the next request uses the 10th item's id; after 7 items nothing is
            // sent.
            if (evaluateist.size() >= REQUEST_COUNT) {
                requestEvaluateData(false);
            }
        }
    };

    /**
     * Example: with isReset false and 20 reviews held, pageIndex becomes the 20th review's id. A
     * reset or an empty list gives the empty cursor that asks for the first page.
     */
    private void setPageIndex(boolean isReset) {
        if (evaluateist != null && evaluateist.size() > 0 && !isReset) {
            Evaluate tempEvaluate = evaluateist.get(evaluateist.size() - 1);
            pageIndex = tempEvaluate.getId();
        } else {
            pageIndex = "";
        }
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onRemove () {
        if (call != null) {
            call.cancel();
            call = null;
        }

        // Releases everything initView set up. With these fields null, the page cannot be used
        // again after this.
        mHeaderAndFooterRecyclerViewAdapter.removeFooterView(mLoadingFooter);
        mHeaderAndFooterRecyclerViewAdapter = null;
        mLoadingFooter = null;
        evaluateist.clear();
        evaluateist = null;
        mAdapter.removeAll();
        mAdapter.removeAllListeners();
        mAdapter = null;
        rv_evaluate_list.removeAllViews();
        // Clearing rv_evaluate_list here is what the null check in onFailure detects.
        rv_evaluate_list = null;
    }

    @Override
    public void parseRuntimeParam(PageParam param) {
        // Expects value type 1 holding a string of exactly seven '&'-separated fields: image URL,
        // name, star rating, address, phone, store id and city code. Any other count leaves the
        // header and ids untouched.
        if (param != null && param.getValueType() == 1) {
            String paramStr = (String) param.getValue();
            if (!TextUtils.isEmpty(paramStr) && paramStr.contains("&")) {
                // split without a limit drops trailing empty fields. An empty city code therefore
                // yields six parts, and the whole parameter is ignored.
                String[] strs = paramStr.split("&");
                if (strs.length == 7) {
                    if (!TextUtils.isEmpty(strs[0])) {
                        Picasso.with(getContext()).load(strs[0]).placeholder(R.mipmap.logo).error(R.mipmap.logo).into(iv_shop);
                    } else {
                        // A blank image URL shows a fixed local image. A given URL loads with the
                        // logo as its placeholder and error image.
                        Picasso.with(getContext()).load(R.mipmap.mall1_1).into(iv_shop);
                    }
                    tv_shop_name.setText(strs[1]);
                    // A rating that does not parse as a float is printed to the log, and the bar
                    // is left unchanged.
                    try {
                        float starNum = Float.parseFloat(strs[2]);
                        rb_shop_star.setStarHalfDrawable(getContext().getResources().getDrawable(R.mipmap.icon_star_grey));
                        rb_shop_star.setStar(starNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tv_shop_addr.setText(strs[3]);
                    storeId = strs[5];
                    cityCode = strs[6];
                    // The literal text "null" is treated like an empty phone, which leaves the
                    // layout's default text.
                    if (!TextUtils.isEmpty(strs[4]) && !"null".equals(strs[4])) {
                        tv_shop_tel.setText(strs[4]);
                    }
                }
            }
        }
    }


    @Override
    public void request() {
        PageJumpUtil.showProgress("加载中...");
        requestEvaluateData(true);
    }

    private synchronized void requestEvaluateData(final boolean isReset) {
        // The cursor is computed from the list as it is now, before any reply changes it.
        setPageIndex(isReset);

        RequestParams mRequestParams = new RequestParams();
        String[] keys = new String[]{"user_id", "store_id", "city_code", "oldest_id"};
        String[] values = new String[]{URLInfo.getUser_id(), storeId, cityCode, pageIndex};
        mRequestParams.put(keys, values);
        String url = "https://203.0.113.1/o2interfaces/reviews/storecomments";
        String baseUrl = mRequestParams.parseIsLogin(url);
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        final EvaluateHttpRequest httpRequest = retrofit.create(EvaluateHttpRequest.class);
        call = httpRequest.requestEvaluateList("");
        call.enqueue(new Callback<ResponseEntityList<Evaluate>>() {
            @Override
            public void onResponse(Response<ResponseEntityList<Evaluate>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    ResponseEntityList<Evaluate> mResponseEntityList = response.body();
                    if (Utils.chekResponseList(mResponseEntityList, getContext())) {
                        // On a reset, the old reviews are removed only when a valid reply arrives,
                        // so a failed reload keeps the previous list on screen.
                        if (isReset) {
                            evaluateist.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mResponseEntityList.result != null && mResponseEntityList.result.size() > 0) {
                            // The footer returns to Normal after a paged load or after any reset.
                            if (RecyclerViewStateUtils.getFooterViewState(rv_evaluate_list) == LoadingFooter.State.Loading || isReset) {
                                RecyclerViewStateUtils.setFooterViewState(PageJumpUtil.getmTabActivity(), rv_evaluate_list, REQUEST_COUNT, LoadingFooter.State.Normal, null);
                            }
                            evaluateist.addAll(mResponseEntityList.result);
                            tv_total_evaluate.setText(String.format(getResources().getString(R.string.total_evaluate), evaluateist.size()));
                            mAdapter.notifyDataSetChanged();
                            //不足一页时移除底部加载视图
                            if (mHeaderAndFooterRecyclerViewAdapter.getInnerAdapter().getItemCount() < REQUEST_COUNT) {
                                RecyclerViewUtils.removeFooterView(rv_evaluate_list);
                            } else {
                                RecyclerViewUtils.setFooterView(rv_evaluate_list, mLoadingFooter);
                            }
                            //隐藏加载动画
                            PageJumpUtil.cancelProgress();
                        } else {
                            // An empty or missing result marks the footer TheEnd. The list is left
                            // as it is, already cleared if this was a reset.
                            RecyclerViewStateUtils.setFooterViewState(rv_evaluate_list, LoadingFooter.State.TheEnd);
                            //隐藏加载动画
                            PageJumpUtil.cancelProgress();
                        }
                    } else {
                        // A rejected reply only hides the progress; the footer keeps its current
                        // state.
                        PageJumpUtil.cancelProgress();
                    }
                } else {
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                //隐藏加载动画
                PageJumpUtil.cancelProgress();
                //底部恢复，再次滚动时重新加载（页面移除时取消的请求也回调这里）
                if (rv_evaluate_list != null) {
                    RecyclerViewStateUtils.setFooterViewState(rv_evaluate_list, LoadingFooter.State.Normal);
                }
                PageJumpUtil.showToast("获取店铺评论失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    //供Retrofit.create使用的请求接口
    public interface EvaluateHttpRequest {
        /**
         * The path is filled with an empty string at the call site, so the endpoint comes from the
         * base URL of the Retrofit instance.
         */
        @GET("{owner}")
        Call<ResponseEntityList<Evaluate>> requestEvaluateList(@Path("owner") String owner);
    }
}
