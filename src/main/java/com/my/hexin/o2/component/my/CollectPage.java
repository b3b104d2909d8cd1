/*
 * Shows the signed-in user's collected goods as a vertical list, and each row can be bought or
 * removed. request() fetches the list by user id. An accepted reply either refills goodsList in
 * place and notifies the adapter, or hides the list and shows tv_no_data when the result is empty.
 * A delete sends a cancel request and, once accepted, fetches the whole list again. Both pending
 * calls are kept in fields so that onRemove can cancel them before it releases the list, the
 * adapter and the RecyclerView.
 */
package com.my.hexin.o2.component.my;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.my.CollectAdapter;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.bean.shop.Goods;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.service.ResponseEntityList;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.NetWorkCliect;
import com.my.hexin.o2.ui.PageParam;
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

/**
 * 描述:我的收藏商品
 */
public class CollectPage extends AutoLinearLayout implements View.OnClickListener, Component, NetWorkCliect {


    private RecyclerView rv_goods_list;
    private CollectAdapter mAdapter;
    private TextView tv_no_data;
    /**
     * Given to CollectAdapter in initView. requestGoodsList clears and refills this same list,
     * then calls notifyDataSetChanged, instead of assigning a new list.
     */
    private List<Goods> goodsList = new ArrayList<>();


    public CollectPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView looks up child views with findViewById, so it runs only once inflation has
        // finished.
        initView();
    }


    /**
     * 初始化试图
     */
    private void initView() {
        Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
        left_bar_btn.setOnClickListener(this);

        TextView top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
        top_bar_tv.setText(getResources().getString(R.string.collect_goods));

        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(View.GONE);

        //商品列表
        rv_goods_list = (RecyclerView) findViewById(R.id.rv_goods_list);
        rv_goods_list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CollectAdapter(getContext(), goodsList);
        // Row clicks are told apart by the id of the child view that was clicked. tv_buy opens the
        // goods detail with the row's city code, and tv_delete sends a delete for that row's goods
        // id. Any other id is ignored.
        mAdapter.setmOnClickListener(new BaseRecyclerAdapter.IOnClickListener<Goods>() {
            @Override
            public void OnClickListner(View view, Goods model) {
                if (view.getId() == R.id.tv_buy) {
                    //购买
                    PageJumpUtil.goToGoodsDetailFromMy(model.getCityCode(), model);
                } else if (view.getId() == R.id.tv_delete) {
                    //删除
                    requestDelGoods(model.getCityCode(), model.getGoodsId());
                }
            }
        });
        rv_goods_list.setAdapter(mAdapter);

        //没有数据
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
    }


    @Override
    public void onClick(View v) {
        // This listener is set only on left_bar_btn, so every press of the back button opens the
        // component_my_setting layout.
        PageJumpUtil.goToPage(R.layout.component_my_setting);
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {
        // Pending calls are cancelled and dropped before the list, the adapter and the views below
        // are released.
        if (listCall != null) {
            listCall.cancel();
            listCall = null;
        }
        if(delCall != null){
            delCall.cancel();
            delCall = null;
        }
        // Once this runs, goodsList, mAdapter and rv_goods_list are all null, so the page must not
        // be requested or shown again after onRemove.
        goodsList.clear();
        goodsList = null;
        mAdapter.removeAll();
        mAdapter.removeAllListeners();
        mAdapter = null;
        rv_goods_list.removeAllViews();
        rv_goods_list = null;
    }

    @Override
    public void parseRuntimeParam(PageParam pageparam) {

    }

    @Override
    public void request() {
        requestGoodsList();
    }

    /**
     * Holds only the latest list call. Each requestGoodsList overwrites it, so onRemove can cancel
     * only the most recent one.
     */
    private Call<ResponseEntityList<Goods>> listCall;

    /**
     * 获取商品列表数据
     */
    private synchronized void requestGoodsList() {
        // The progress shown here is dismissed in onResponse when a body arrives, or in onFailure
        // otherwise.
        PageJumpUtil.showProgress("加载中...");
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[]{"user_id"}, new String[]{URLInfo.getUser_id()});
        // The string returned here, built from the endpoint and mRequestParams, becomes the
        // Retrofit base URL. The service method adds only an empty path to it.
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.1/o2interfaces/user/userbookedproduct");

        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        CollectGoodsHttpRequest collectGoodsHttpRequest = retrofit.create(CollectGoodsHttpRequest.class);
        // The empty owner fills the {owner} path segment with nothing, so the GET is sent to the
        // base URL itself.
        listCall = collectGoodsHttpRequest.getGoodsDatas("");
        listCall.enqueue(new Callback<ResponseEntityList<Goods>>() {
            @Override
            public void onResponse(Response<ResponseEntityList<Goods>> response, Retrofit retrofit) {
                // A response with no body, as with an unsuccessful HTTP status, goes to onFailure
                // so the progress is dismissed and the toast is shown. For example, a 404 becomes
                // "HTTP 404".
                if (response.body() != null) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntityList<Goods> mResponseEntity = response.body();
                    // If chekResponseList rejects the entity, neither the views nor goodsList
                    // change, and the progress has already been dismissed above.
                    if (Utils.chekResponseList(mResponseEntity, getContext())) {
                        // A null or empty result hides the list and shows tv_no_data. For example,
                        // after the last item is deleted, the refetch comes back empty and only
                        // the no-data text is visible.
                        if (mResponseEntity.result != null && mResponseEntity.result.size() > 0) {
                            rv_goods_list.setVisibility(View.VISIBLE);
                            tv_no_data.setVisibility(View.GONE);
                            goodsList.clear();
                            goodsList.addAll(mResponseEntity.result);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            rv_goods_list.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("获取已收藏商品列表失败，请重试！");
                t.printStackTrace();
            }
        });
    }



    private Call<ResponseEntity<String>> delCall;
    /**
     * 删除已收藏商品
     */
    private synchronized void requestDelGoods(String city_code, String product_id) {
        // Sends the user id together with the row's city code and goods id. An accepted reply
        // toasts the server message, or a default text when the message is empty, and then
        // refetches the list.
        PageJumpUtil.showProgress("删除商品中...");
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[]{"user_id", "city_code", "product_id"},
                new String[]{URLInfo.getUser_id(), city_code, product_id});
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.1/o2interfaces/user/cancelproductbook");

        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        CollectGoodsHttpRequest collectGoodsHttpRequest = retrofit.create(CollectGoodsHttpRequest.class);
        delCall = collectGoodsHttpRequest.delGoods("");
        delCall.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntity<String> mResponseEntity = response.body();
                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        PageJumpUtil.showToast(TextUtils.isEmpty(mResponseEntity.message)
                                ? "删除成功！" : mResponseEntity.message);
                        // The list is fetched again instead of the row being removed locally, so
                        // what is shown is always what the server returned. The refetch shows its
                        // own progress.
                        requestGoodsList();
                    }
                } else {
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("删除商品失败，请重试！");
                t.printStackTrace();
            }
        });
    }



    /**
     * retrofit网络请求接口
     */
    public interface CollectGoodsHttpRequest {
        /**
         * Both methods map to the same "{owner}" path. Which action the server performs depends
         * only on the base URL each caller builds, not on which method is called.
         */
        @GET("{owner}")
        Call<ResponseEntityList<Goods>> getGoodsDatas(@Path("owner") String owner);

        @GET("{owner}")
        Call<ResponseEntity<String>> delGoods(@Path("owner") String owner);
    }
}
