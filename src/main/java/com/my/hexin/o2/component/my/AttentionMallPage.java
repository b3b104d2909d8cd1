/*
 * Lists the malls the current user follows and lets the user unfollow one. request() fetches the
 * list over HTTP with Retrofit. The response either refills mMallList, which the adapter was built
 * on, or hides the list behind a no-data label when the result is empty. The unfollow control on a
 * row sends a cancel request and, on success, fetches the whole list again, while tapping the row
 * itself opens that mall. onRemove cancels pending calls and releases the list, adapter and view,
 * so it must be the last call made on the page.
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
import com.my.hexin.o2.adapter.my.AttentionMallAdapter;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.bean.my.AttentionMall;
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

public class AttentionMallPage extends AutoLinearLayout implements View.OnClickListener, Component, NetWorkCliect {
    private RecyclerView rv_attention_list;
    private List<AttentionMall> mMallList = new ArrayList<>();
    /**
     * Holds the latest list fetch so onRemove can cancel it. Each fetch overwrites it.
     */
    private Call<ResponseEntityList<AttentionMall>> listCall;
    private AttentionMallAdapter mAdapter;
    /**
     * Holds the latest unfollow request, kept for cancellation in onRemove.
     */
    private Call<ResponseEntity<String>> cancelCall;
    /**
     * Shown in place of the RecyclerView when the server returns no malls.
     */
    private TextView tv_no_data;
    public AttentionMallPage(Context context, AttributeSet attrs) {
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
        top_bar_tv.setText(getResources().getString(R.string.attention_mall));
        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(GONE);
        rv_attention_list = (RecyclerView) findViewById(R.id.rv_attention_list);
        rv_attention_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given mMallList. The list callback refills that list in place with clear
        // and addAll and then calls notifyDataSetChanged, rather than assigning a new list.
        mAdapter = new AttentionMallAdapter(getContext(), mMallList);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AttentionMall>() {
            @Override
            public void onItemClick(View view, int position, AttentionMall model) {
                PageJumpUtil.goToMall(model.getMallId());
            }

            @Override
            public void onItemLongClick(View view, int position, AttentionMall model) {

            }
        });
        // This callback is separate from the row click above and fires for the per-row unfollow
        // control. It passes the row's mall id and city code to the cancel request.
        mAdapter.setmOnClickListener(new BaseRecyclerAdapter.IOnClickListener<AttentionMall>() {
            @Override
            public void OnClickListner(View view, AttentionMall model) {
                requestCancelAttention(model.getMallId(), model.getCityCode());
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
        // Pending calls are cancelled before the list, adapter and view are released below.
        if (listCall != null) {
            listCall.cancel();
            listCall = null;
        }
        if (cancelCall != null) {
            cancelCall.cancel();
            cancelCall = null;
        }
        // From here on mMallList, mAdapter and rv_attention_list are null, so request() must not
        // be called after onRemove.
        mMallList.clear();
        mMallList = null;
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
        requestAMallList();
    }

    /**
     * The lock covers only building and enqueueing the call, and the callback runs later outside
     * it. listCall is overwritten on every fetch, so only the latest fetch can be cancelled.
     */
    private synchronized void requestAMallList() {
        PageJumpUtil.showProgress("加载中...");
        RequestParams mRequestParams = new RequestParams();
        // put runs before parseIsLogin on the same RequestParams object. The string parseIsLogin
        // returns becomes the Retrofit base URL.
        mRequestParams.put(new String[]{"user_id"}, new String[]{URLInfo.getUser_id()});
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/user/userbookedmall");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        AttentionMallHttpRequest mRequest = retrofit.create(AttentionMallHttpRequest.class);
        // The {owner} path segment is filled with an empty string, so the GET targets the base URL
        // as built above.
        listCall = mRequest.getAttentionMallDatas("");
        listCall.enqueue(new Callback<ResponseEntityList<AttentionMall>>() {
            @Override
            public void onResponse(Response<ResponseEntityList<AttentionMall>> response, Retrofit retrofit) {
                // A null body is turned into a failure carrying the HTTP status, so it gets the
                // same progress cancel and error toast as a network error. For example, a status
                // 500 reply with no body reaches onFailure as "HTTP 500".
                if (response.body() != null) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntityList<AttentionMall> mResponseEntity = response.body();
                    // If chekResponseList rejects the entity, the progress is already cancelled
                    // and the list and its visibility stay as they were.
                    if (Utils.chekResponseList(mResponseEntity, getContext())) {
                        // A non-empty result replaces the list contents. A null or empty result
                        // only toggles visibility and leaves mMallList as it was. For example,
                        // after the last mall is unfollowed, the refetch returns zero rows and
                        // tv_no_data takes over.
                        if (mResponseEntity.result != null && mResponseEntity.result.size() > 0) {
                            rv_attention_list.setVisibility(VISIBLE);
                            tv_no_data.setVisibility(GONE);
                            mMallList.clear();
                            mMallList.addAll(mResponseEntity.result);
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
                PageJumpUtil.showToast("获取已关注商城列表失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    /**
     * Same flow and lock as the list fetch. cancelCall is overwritten per tap, so after two quick
     * taps only the second request can be cancelled.
     */
    private synchronized void requestCancelAttention(String mall_id, String city_code) {
        PageJumpUtil.showProgress("取消关注中...");
        RequestParams mRequestParams = new RequestParams();
        // Names and values are paired by position: user_id, mall_id, city_code.
        mRequestParams.put(new String[]{"user_id", "mall_id", "city_code"}, new String[]{URLInfo.getUser_id(), mall_id, city_code});
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/user/cancelmallbook");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        AttentionMallHttpRequest mRequest = retrofit.create(AttentionMallHttpRequest.class);
        cancelCall = mRequest.cancelAttention("");
        cancelCall.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntity<String> mResponseEntity = response.body();
                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        // The server message is shown when non-empty, otherwise a default text.
                        // The refetch then shows its own progress dialog and brings the rows in
                        // line with the server after the cancel.
                        PageJumpUtil.showToast(TextUtils.isEmpty(mResponseEntity.message) ? "取消关注成功！" : mResponseEntity.message);
                        requestAMallList();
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
     * Both methods are the same GET on an empty {owner} segment; the endpoint comes only from the
     * base URL each Retrofit instance is built with. The declared return type selects whether the
     * body is read as a list entity or as a single entity with a String result.
     */
    public interface AttentionMallHttpRequest {
        @GET("{owner}")
        Call<ResponseEntityList<AttentionMall>> getAttentionMallDatas(@Path("owner") String param);

        @GET("{owner}")
        Call<ResponseEntity<String>> cancelAttention(@Path("owner") String param);
    }
}
