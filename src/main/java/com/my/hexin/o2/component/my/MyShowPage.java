/*
 * Shows the signed-in user's buyer shows in a two-column grid, and tapping one opens its detail
 * page. request() fetches the entries by user id. An accepted reply refills showMallList in place
 * and notifies the adapter, or hides the grid and shows tv_no_data when the result is empty. The
 * pending call is kept in a field so that onRemove can cancel it before it releases the list, the
 * adapter and the RecyclerView.
 */
package com.my.hexin.o2.component.my;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.show.ShowFirstAdapter;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.bean.show.ShowMall;
import com.my.hexin.o2.service.RequestParams;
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
 * 描述:我的买家秀
 */
public class MyShowPage extends AutoLinearLayout implements View.OnClickListener, Component, NetWorkCliect {

    private RecyclerView rv_my_show_grid;
    private ShowFirstAdapter mAdapter;
    private TextView tv_no_data;
    /**
     * Given to ShowFirstAdapter in initView. requestShowList clears and refills this same list
     * before calling notifyDataSetChanged.
     */
    private List<ShowMall> showMallList = new ArrayList<>();

    public MyShowPage(Context context, AttributeSet attrs) {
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
        top_bar_tv.setText(R.string.buyer_show);

        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(View.GONE);

        rv_my_show_grid = (RecyclerView) findViewById(R.id.rv_my_show_grid);
        //2列
        rv_my_show_grid.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter = new ShowFirstAdapter(getContext(), showMallList);
        // A tap opens the show detail with the entry's mall id and city code. Long presses do
        // nothing.
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ShowMall>() {
            @Override
            public void onItemClick(View view, int position, ShowMall model) {
                //买家秀详情
                PageJumpUtil.goToShowDetail(model.getMallId(), model.getCityCode(), model);
            }

            @Override
            public void onItemLongClick(View view, int position, ShowMall model) {

            }
        });
        rv_my_show_grid.setAdapter(mAdapter);

        //没有数据
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
    }


    @Override
    public void onClick(View v) {
        // Only left_bar_btn has this page as its click listener, and it returns with goBack.
        if (v.getId() == R.id.left_bar_btn) {
            PageJumpUtil.goBack();
        }
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {
        // Any pending list call is cancelled before the list and views below are released.
        if (call != null) {
            call.cancel();
            call = null;
        }
        // After this, showMallList, mAdapter and rv_my_show_grid are all null, so the page must
        // not be requested again after onRemove.
        showMallList.clear();
        showMallList = null;
        mAdapter.removeAll();
        mAdapter.removeAllListeners();
        mAdapter = null;
        rv_my_show_grid.removeAllViews();
        rv_my_show_grid = null;
    }

    @Override
    public void parseRuntimeParam(PageParam pageparam) {

    }

    @Override
    public void request() {
        requestShowList();
    }

    /**
     * Holds only the latest call. Each requestShowList overwrites it, so onRemove cancels just
     * that one.
     */
    private Call<ResponseEntityList<ShowMall>> call;

    /**
     * 获取用户买家秀数据
     */
    private synchronized void requestShowList() {
        // The progress shown here is dismissed in onResponse when a body arrives, or in onFailure
        // otherwise.
        PageJumpUtil.showProgress("加载中...");
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[]{"user_id"}, new String[]{URLInfo.getUser_id()});
        // The user id put above reaches the server through this returned string, which becomes the
        // Retrofit base URL. The service call adds only an empty path.
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.1/o2interfaces/user/userbuyshow");

        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        UserShowHttpRequest showHttpRequest = retrofit.create(UserShowHttpRequest.class);
        call = showHttpRequest.getShowDatas("");
        call.enqueue(new Callback<ResponseEntityList<ShowMall>>() {
            @Override
            public void onResponse(Response<ResponseEntityList<ShowMall>> response, Retrofit retrofit) {
                // A response with no body goes to onFailure so the progress is dismissed and the
                // toast is shown. For example, a 404 becomes "HTTP 404".
                if (response.body() != null) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntityList<ShowMall> mResponseEntity = response.body();
                    // If chekResponseList rejects the reply, neither the grid nor showMallList
                    // changes.
                    if (Utils.chekResponseList(mResponseEntity, getContext())) {
                        // A null or empty result hides the grid and shows tv_no_data. Earlier
                        // entries stay in showMallList but are not visible.
                        if (mResponseEntity.result != null && mResponseEntity.result.size() > 0) {
                            rv_my_show_grid.setVisibility(View.VISIBLE);
                            tv_no_data.setVisibility(View.GONE);
                            showMallList.clear();
                            showMallList.addAll(mResponseEntity.result);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            rv_my_show_grid.setVisibility(View.GONE);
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
                PageJumpUtil.showToast("获取用户买家秀失败，请重试！");
                t.printStackTrace();
            }
        });
    }


    /**
     * retrofit网络请求接口
     */
    public interface UserShowHttpRequest {
        /**
         * The empty owner passed by requestShowList leaves the {owner} path empty, so the GET goes
         * to the base URL itself.
         */
        @GET("{owner}")
        Call<ResponseEntityList<ShowMall>> getShowDatas(@Path("owner") String owner);
    }
}
