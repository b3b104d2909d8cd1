/*
 * Lists the ShowUser orders that the server returns for the current user in a mall and city, in
 * reverse of the server's order. parseRuntimeParam supplies mallId and cityCode, which request and
 * requestShowUserList then send. The response is reversed into a new list and copied into
 * mShowUserList, which the adapter shares. A non-empty result shows the list and hides the buy
 * button, and an empty one swaps the tip text and shows the button. Tapping an order opens the
 * show-publishing page with that order's id, and onRemove cancels the call and nulls the list,
 * adapter and RecyclerView.
 */
package com.my.hexin.o2.component.show;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.show.ShowUserAdapter;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.bean.show.ShowUser;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntityList;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.NetWorkCliect;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.ui.ParamCommon;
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
 * 用户购物秀列表
 */
public class ShowUserPage extends AutoLinearLayout implements View.OnClickListener, Component, NetWorkCliect {

    private RecyclerView rv_show_list;
    private ShowUserAdapter mAdapter;
    private List<ShowUser> mShowUserList = new ArrayList<ShowUser>();
    /**
     * Overwritten by each request, so onRemove cancels only the latest call.
     */
    private Call<ResponseEntityList<ShowUser>> call;
    private String mallId;//商城ID
    private String cityCode;//城市code
    /**
     * Its text is set from the response: one string when orders exist, another when none do.
     */
    private TextView tv_tip;
    /**
     * Visible only when the result is empty, offering a way to the mall instead of the list.
     */
    private Button btn_buy;

    public ShowUserPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views from the layout are found only after inflation completes.
        initView();
    }

    private void initView() {
        Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
        left_bar_btn.setOnClickListener(this);
        TextView top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
        top_bar_tv.setText(getResources().getString(R.string.buyer_show));
        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(View.GONE);

        tv_tip = (TextView) findViewById(R.id.tv_tip);
        rv_show_list = (RecyclerView) findViewById(R.id.rv_show_list);
        rv_show_list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ShowUserAdapter(getContext(), mShowUserList);
        mAdapter.setmOnClickListener(new BaseRecyclerAdapter.IOnClickListener<ShowUser>() {
            @Override
            public void OnClickListner(View view, ShowUser model) {
                // The order id of the tapped row is passed along with this page's mall and city.
                PageJumpUtil.goToShowPublic(mallId,model.getOrderId(),cityCode);
            }
        });
        rv_show_list.setAdapter(mAdapter);

        btn_buy = (Button) findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.left_bar_btn){
            PageJumpUtil.goBack();
        }else if(view.getId() == R.id.btn_buy){
            PageJumpUtil.goToMall(mallId);
        }
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    /**
     * The page is unusable after this point, since initView never runs again.
     */
    @Override
    public void onRemove() {
        //撤销网络请求
        if(call!=null){
            call.cancel();
            call = null;
        }
        //销毁数据
        mShowUserList.clear();
        mShowUserList = null;
        //销毁监听
        mAdapter.removeAll();
        mAdapter.removeAllListeners();
        mAdapter = null;
        //销毁视图
        rv_show_list.removeAllViews();
        rv_show_list = null;
    }


    @Override
    public void parseRuntimeParam(PageParam param) {
        // Only value type 2 is read; here Str2 is the city, whereas ShowSelectPage reads the city
        // from Str3.
        if(param!=null&&param.getValueType() == 2){
            ParamCommon pc = (ParamCommon) param.getValue();
            if(pc!=null){
                mallId = pc.getStr1();
                cityCode = pc.getStr2();
            }
        }
    }

    //创建接口服务
    public interface ShowUserHttpRequest {
        /**
         * Callers pass an empty path, so the whole endpoint comes from the base URL.
         */
        @GET("{owner}")
        Call<ResponseEntityList<ShowUser>> getShowUserDatas(@Path("owner") String owner);
    }

    @Override
    public void request() {
        requestShowUserList();
    }
    /**
     * 获取用户购物秀列表
     */
    private synchronized void requestShowUserList() {
        RequestParams mRequestParams = new RequestParams();
        // Keys and values pair by index, so both arrays must stay aligned.
        mRequestParams.put(new String[]{"user_id", "mall_id", "city_code"}, new String[]{
                URLInfo.getUser_id(), mallId, cityCode});

        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/show/availableorders");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        call = retrofit.create(ShowUserHttpRequest.class).getShowUserDatas("");
        call.enqueue(new Callback<ResponseEntityList<ShowUser>>() {
            @Override
            public void onResponse(Response<ResponseEntityList<ShowUser>> response, Retrofit retrofit) {
                // A null body leaves the tip, list and button unchanged.
                if (response.body() != null) {
                    ResponseEntityList<ShowUser> mResponseEntity = response.body();
                    if (Utils.chekResponseList(mResponseEntity, getContext())) {
                        // Example: a server result of [A, B, C] is shown as C, B, A with the list
                        // visible and the buy button hidden.
                        if (mResponseEntity.result != null && mResponseEntity.result.size() > 0) {
                            //将购物秀列表倒序，保留适配器持有的列表
                            List<ShowUser> reversed = adjustShowUserList(mResponseEntity.result);
                            // Clearing and refilling keeps the instance the adapter was built
                            // with, so notifyDataSetChanged sees the new rows.
                            mShowUserList.clear();
                            mShowUserList.addAll(reversed);
                            mAdapter.notifyDataSetChanged();

                            tv_tip.setText(getContext().getString(R.string.show_user_tip));
                            rv_show_list.setVisibility(VISIBLE);
                            btn_buy.setVisibility(GONE);
                        }else{
                            // A null or empty result lands here and hides the list.
                            tv_tip.setText(getContext().getString(R.string.show_user_tip1));
                            rv_show_list.setVisibility(GONE);
                            btn_buy.setVisibility(VISIBLE);
                        }

                    }

                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Only a toast is shown, and whatever was displayed before stays.
                PageJumpUtil.showToast("获取用户买家秀列表失败，请重试！");
                t.printStackTrace();
            }
        });
    }
    //将购物秀列表倒序
    private List<ShowUser> adjustShowUserList(List<ShowUser> showUserList) {
        // Builds a new list and leaves the input untouched; an empty input returns an empty list.
        List<ShowUser> reversedList = new ArrayList<>();
        int len = showUserList.size();
        // For 3 items, i runs 2, 1, 0, so the last server item comes first.
        for (int i = len - 1; i >= 0; i--) {
            reversedList.add(showUserList.get(i));
        }
        return reversedList;
    }
}
