/*
 * Fetches the ShowUserAct records for the current user, activity, mall and city, and lets the user
 * enter one of them into the activity. initView wires the top bar, the buttons and a RecyclerView
 * whose adapter shares mShowUserActList. parseRuntimeParam must run before request, because both
 * requests send mallId, showActivityId and cityCode. The list response refills the shared list in
 * place and switches between the list layout and the empty layout. Tapping an item calls
 * requestAttAct, which on success jumps to the activity page. onRemove cancels both calls and
 * nulls the list, adapter and RecyclerView, so nothing that touches them may run afterwards.
 */
package com.my.hexin.o2.component.show;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.show.ShowSelectAdapter;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.bean.show.ShowUserAct;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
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
 * 晒选列表页面
 */
public class ShowSelectPage extends AutoLinearLayout implements View.OnClickListener, Component, NetWorkCliect {

    /**
     * Shown only when the result holds at least one item; ll_no_list is shown in its place
     * otherwise.
     */
    private LinearLayout ll_ss_list;
    private RecyclerView rv_show_select_list;
    private ShowSelectAdapter mAdapter;
    /**
     * The adapter is built on this same instance, so responses must refill it with clear and
     * addAll rather than replace it; onRemove sets it to null.
     */
    private List<ShowUserAct> mShowUserActList = new ArrayList<ShowUserAct>();
    /**
     * Each call to requestShowSelectList overwrites this reference, so onRemove can cancel only
     * the most recent list call.
     */
    private Call<ResponseEntityList<ShowUserAct>> showCall;
    /**
     * Overwritten on every item tap, so only the latest join call is cancelled in onRemove.
     */
    private Call<ResponseEntity<String>> joinCall;
    private LinearLayout ll_no_list;
    private String mallId;//商城ID
    private String cityCode;//城市code
    private String showActivityId;//晒活动ID

    public ShowSelectPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML exist only after inflation finishes, so findViewById in
        // initView would return null any earlier.
        initView();
    }

    private void initView() {
        Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
        left_bar_btn.setOnClickListener(this);
        TextView top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
        top_bar_tv.setText(getResources().getString(R.string.select_show));
        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(View.GONE);

        ll_ss_list = (LinearLayout) findViewById(R.id.ll_ss_list);
        rv_show_select_list = (RecyclerView) findViewById(R.id.rv_show_select_list);
        rv_show_select_list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ShowSelectAdapter(getContext(), mShowUserActList);
        mAdapter.setmOnClickListener(new BaseRecyclerAdapter.IOnClickListener<ShowUserAct>() {
            @Override
            public void OnClickListner(View view, ShowUserAct model) {
                // The tapped row's userShowId is the only item-specific value sent with the join
                // request.
                requestAttAct(model.getUserShowId());
            }
        });
        rv_show_select_list.setAdapter(mAdapter);

        ll_no_list = (LinearLayout) findViewById(R.id.ll_no_list);
        Button btn_show_public = (Button) findViewById(R.id.btn_show_public);
        btn_show_public.setOnClickListener(this);
        Button btn_buy= (Button) findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // mallId and cityCode stay null here until parseRuntimeParam has supplied them.
        if(view.getId() == R.id.left_bar_btn){
            PageJumpUtil.goBack();
        }else if(view.getId() == R.id.btn_buy){
            PageJumpUtil.goToMall(mallId);
        }else if(view.getId() == R.id.btn_show_public){
            PageJumpUtil.goToShowUser(mallId,cityCode);
        }
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    /**
     * initView is not called again, so the page cannot be reused after this teardown.
     */
    @Override
    public void onRemove() {
        //撤销网络请求
        if(showCall!=null){
            showCall.cancel();
            showCall = null;
        }
        if(joinCall!=null){
            joinCall.cancel();
            joinCall = null;
        }
        //销毁数据
        mShowUserActList.clear();
        mShowUserActList = null;
        //销毁监听
        mAdapter.removeAll();
        mAdapter.removeAllListeners();
        mAdapter = null;
        //销毁视图
        rv_show_select_list.removeAllViews();
        rv_show_select_list = null;
    }


    @Override
    public void parseRuntimeParam(PageParam param) {
        // Only value type 2 carries a ParamCommon; any other type, or a null param, leaves the
        // three fields unchanged.
        if(param!=null&&param.getValueType() == 2){
            ParamCommon pc = (ParamCommon) param.getValue();
            if(pc!=null){
                // Str1 is the mall, Str2 the activity and Str3 the city, an order that differs
                // from ShowUserPage.
                mallId = pc.getStr1();
                showActivityId = pc.getStr2();
                cityCode = pc.getStr3();
            }
        }
    }

    //创建接口服务
    public interface ShowSelectHttpRequest {
        /**
         * Both methods use the "{owner}" path and callers pass an empty string, so the endpoint
         * comes from the base URL that RequestParams builds.
         */
        @GET("{owner}")
        Call<ResponseEntityList<ShowUserAct>> getShowSelectDatas(@Path("owner") String owner);

        @GET("{owner}")
        Call<ResponseEntity<String>> attAct(@Path("owner") String owner);
    }

    @Override
    public void request() {
        requestShowSelectList();
    }
    /**
     * 获取用户购物秀列表
     */
    private synchronized void requestShowSelectList() {
        RequestParams mRequestParams = new RequestParams();
        // Keys and values pair by position, so the two arrays must keep the same order and length.
        mRequestParams.put(new String[]{"user_id", "show_activity_id","mall_id","city_code"}, new String[]{
                URLInfo.getUser_id(), showActivityId,mallId,cityCode});

        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/actshow/get");
        // The string returned by parseIsLogin becomes the Retrofit base URL for this one call.
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        showCall = retrofit.create(ShowSelectHttpRequest.class).getShowSelectDatas("");
        showCall.enqueue(new Callback<ResponseEntityList<ShowUserAct>>() {
            @Override
            public void onResponse(Response<ResponseEntityList<ShowUserAct>> response, Retrofit retrofit) {
                // A null body is dropped silently, and the layouts stay as they were.
                if (response.body() != null) {
                    ResponseEntityList<ShowUserAct> mResponseEntity = response.body();
                    if (Utils.chekResponseList(mResponseEntity, getContext())) {
                        // For a result of 3 items, the list is replaced by those 3 and shown; a
                        // null or empty result shows the empty layout instead.
                        if (mResponseEntity.result != null && mResponseEntity.result.size() > 0) {
                            mShowUserActList.clear();
                            mShowUserActList.addAll(mResponseEntity.result);
                            mAdapter.notifyDataSetChanged();

                            ll_ss_list.setVisibility(VISIBLE);
                            ll_no_list.setVisibility(GONE);
                        } else {
                            ll_ss_list.setVisibility(GONE);
                            ll_no_list.setVisibility(VISIBLE);
                        }

                    }

                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure only a toast appears, and any list already shown stays on screen.
                PageJumpUtil.showToast("获取用户买家秀列表，请重试！");
                t.printStackTrace();
            }
        });
    }

    /**
     * 参加活动
     *
     * @param userShowId 参加当前活动的秀Id
     */
    private synchronized void requestAttAct(String userShowId) {
        RequestParams mRequestParams = new RequestParams();
        // Same as the list request, plus user_show_id taken from the tapped item.
        mRequestParams.put(new String[]{"user_id", "show_activity_id", "user_show_id","mall_id","city_code"}, new String[]{
                URLInfo.getUser_id(), showActivityId, userShowId,mallId,cityCode});

        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/actshow/join");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        joinCall = retrofit.create(ShowSelectHttpRequest.class).attAct("");
        joinCall.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    ResponseEntity<String> mResponseEntity = response.body();
                    // When the entity passes the check, a non-empty server message is shown, or
                    // the default text when it is empty, before navigating.
                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        PageJumpUtil.showToast(TextUtils.isEmpty(mResponseEntity.message) ? "参加活动成功！" : mResponseEntity.message);
                        // Goes to the activity page with the same mall, activity and city that
                        // this page received.
                        PageJumpUtil.goToShowAct(mallId,showActivityId,cityCode);
                    }

                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Nothing is navigated on failure, so the user stays on the selection list.
                PageJumpUtil.showToast("参加活动失败，请重试！");
                t.printStackTrace();
            }
        });
    }
}
