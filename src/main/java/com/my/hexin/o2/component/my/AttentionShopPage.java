/*
 * Lists the shops the current user follows and lets the user unfollow one. request() loads the
 * list over HTTP with Retrofit and refills mShopList, the list handed to the adapter, or shows a
 * no-data label when nothing comes back. A row's unfollow control posts a cancel and, once it
 * succeeds, reloads the full list. Tapping a row opens that shop. onRemove cancels outstanding
 * calls and drops the list, adapter and RecyclerView, so no other call may follow it.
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
import com.my.hexin.o2.adapter.my.AttentionShopAdapter;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.bean.my.AttentionShop;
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

public class AttentionShopPage extends AutoLinearLayout implements View.OnClickListener, Component, NetWorkCliect {
    private RecyclerView rv_attention_list;
    private List<AttentionShop> mShopList = new ArrayList<>();
    /**
     * Latest shop-list call, overwritten per fetch and cancelled by onRemove.
     */
    private Call<ResponseEntityList<AttentionShop>> listCall;
    private AttentionShopAdapter mAdapter;
    /**
     * Latest unfollow call, overwritten per tap and cancelled by onRemove.
     */
    private Call<ResponseEntity<String>> cancelCall;
    /**
     * Replaces the RecyclerView on screen when the result holds no shops.
     */
    private TextView tv_no_data;
    public AttentionShopPage(Context context, AttributeSet attrs) {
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
        top_bar_tv.setText(getResources().getString(R.string.attention_shop));
        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(GONE);
        rv_attention_list = (RecyclerView) findViewById(R.id.rv_attention_list);
        rv_attention_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // mShopList is handed to the adapter once here. Later responses clear and refill this same
        // list object, then notify the adapter.
        mAdapter = new AttentionShopAdapter(getContext(), mShopList);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AttentionShop>() {
            @Override
            public void onItemClick(View view, int position, AttentionShop model) {
                // Opening a shop takes three keys from the row: mall id, shop id and city code.
                PageJumpUtil.goToShop(model.getMallId(), model.getShopId(), model.getCityCode());
            }

            @Override
            public void onItemLongClick(View view, int position, AttentionShop model) {

            }
        });
        mAdapter.setmOnClickListener(new BaseRecyclerAdapter.IOnClickListener<AttentionShop>() {
            @Override
            public void OnClickListner(View view, AttentionShop model) {
                // Only the shop id and city code are passed; the cancel request adds the user id
                // itself.
                requestCancelAttention(model.getShopId(), model.getCityCode());
            }
        });
        rv_attention_list.setAdapter(mAdapter);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
    }

    @Override
    public void onClick(View v) {
        PageJumpUtil.goToPage(R.layout.component_my_setting);
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onRemove() {
        // Outstanding requests are cancelled before the fields they feed are released.
        if (listCall != null) {
            listCall.cancel();
            listCall = null;
        }
        if (cancelCall != null) {
            cancelCall.cancel();
            cancelCall = null;
        }
        // After this mShopList, mAdapter and rv_attention_list are null, so onRemove must be the
        // final call and request() may not follow it.
        mShopList.clear();
        mShopList = null;
        mAdapter.removeAll();
        mAdapter.removeAllListeners();
        mAdapter = null;
        rv_attention_list.removeAllViews();
        rv_attention_list = null;
    }

    @Override
    public void parseRuntimeParam(PageParam param) {

    }

    @Override
    public void request() {
        requestAShopList();
    }

    /**
     * synchronized guards only request setup and enqueue, since the callback runs afterwards
     * without the lock. Each fetch replaces listCall, so onRemove can cancel only the newest one.
     */
    private synchronized void requestAShopList() {
        PageJumpUtil.showProgress("加载中...");
        RequestParams mRequestParams = new RequestParams();
        // The single user_id parameter is put before parseIsLogin is called on the same object,
        // and its return value is used as the Retrofit base URL.
        mRequestParams.put(new String[]{"user_id"}, new String[]{URLInfo.getUser_id()});
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/user/userbookedstore");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        AttentionShopHttpRequest mRequest = retrofit.create(AttentionShopHttpRequest.class);
        // An empty string fills {owner}, leaving the request aimed at the base URL itself.
        listCall = mRequest.getAttentionShopDatas("");
        listCall.enqueue(new Callback<ResponseEntityList<AttentionShop>>() {
            @Override
            public void onResponse(Response<ResponseEntityList<AttentionShop>> response, Retrofit retrofit) {
                // With no body, the response is passed to onFailure as an "HTTP <code>" exception,
                // so progress and the error toast are handled in one place. For example, a 404
                // with no body becomes "HTTP 404".
                if (response.body() != null) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntityList<AttentionShop> mResponseEntity = response.body();
                    // A rejected entity leaves the current rows and visibility untouched; the
                    // progress was already cancelled just above.
                    if (Utils.chekResponseList(mResponseEntity, getContext())) {
                        // Only a non-empty result rewrites mShopList. Null or zero rows just swap
                        // the list for tv_no_data, so unfollowing the only shop leaves the label
                        // showing after the reload.
                        if (mResponseEntity.result != null && mResponseEntity.result.size() > 0) {
                            rv_attention_list.setVisibility(VISIBLE);
                            tv_no_data.setVisibility(GONE);
                            mShopList.clear();
                            mShopList.addAll(mResponseEntity.result);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            rv_attention_list.setVisibility(GONE);
                            tv_no_data.setVisibility(VISIBLE);
                        }
                    }
                } else {
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("获取已关注商铺列表失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    /**
     * The shop id parameter is sent under the key store_id. cancelCall is overwritten on each tap,
     * so two fast taps leave only the second one cancellable.
     */
    private synchronized void requestCancelAttention(String shop_id, String city_code) {
        PageJumpUtil.showProgress("取消关注中...");
        RequestParams mRequestParams = new RequestParams();
        // Keys and values match by index: user_id, store_id, city_code.
        mRequestParams.put(new String[]{"user_id", "store_id", "city_code"}, new String[]{URLInfo.getUser_id(), shop_id, city_code});
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/user/cancelstorebook");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        AttentionShopHttpRequest mRequest = retrofit.create(AttentionShopHttpRequest.class);
        cancelCall = mRequest.cancelAttention("");
        cancelCall.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntity<String> mResponseEntity = response.body();
                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        // Uses the server's message if it has one, else a default success toast.
                        // The reload then shows its own progress and refreshes the rows from the
                        // server.
                        PageJumpUtil.showToast(TextUtils.isEmpty(mResponseEntity.message) ? "取消关注成功！" : mResponseEntity.message);
                        requestAShopList();
                    }
                } else {
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("取消关注失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    /**
     * Both calls are an identical GET with {owner} left empty; the endpoint lives entirely in the
     * base URL. The return type picks how the body is read: a list of AttentionShop, or a single
     * entity with a String result.
     */
    public interface AttentionShopHttpRequest {
        @GET("{owner}")
        Call<ResponseEntityList<AttentionShop>> getAttentionShopDatas(@Path("owner") String param);

        @GET("{owner}")
        Call<ResponseEntity<String>> cancelAttention(@Path("owner") String param);
    }
}
