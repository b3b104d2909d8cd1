/*
 * A buyer-show activity page: it loads the activity's details and a two-column grid of entries,
 * and lets the user search entries by user name, vote for one, share the activity, open the
 * activity description in a popup, or jump to a page for joining. The host sets mall, activity and
 * city ids through parseRuntimeParam, then calls request(), which starts two Retrofit calls: one
 * for the activity info and one for the entry list. The info response fills actContent, showActImg
 * and mallName, which the popup and the share link read later. A successful vote reloads the list.
 * onRemove cancels the pending calls and releases the list, the adapter and the grid.
 */
package com.my.hexin.o2.component.show;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.show.ShowActAdapter;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.bean.show.ShowAct;
import com.my.hexin.o2.bean.show.ShowActInfo;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.service.ResponseEntityList;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.NetWorkCliect;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.ui.ParamCommon;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.UmUtil;
import com.my.hexin.o2.util.Utils;
import com.my.hexin.o2.view.MyGridLayoutManager;
import com.my.hexin.o2.view.MyHoveringScrollView;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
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
 * 买家秀
 */
public class ShowActPage extends AutoLinearLayout implements View.OnClickListener, Component,NetWorkCliect {

    private LinearLayout ll_show_act_info;
    private ImageView iv_act;
    private ImageView iv_show_search;
    private EditText et_show_search;
    private ImageView iv_close;
    private RecyclerView rv_show_act_grid;
    private LinearLayout ll_bottom;

    /**
     * Built lazily on the first call to showActInfoPop and reused after that.
     */
    private PopupWindow mActInfoPop;
    /**
     * Activity description taken from the info response. It fills the popup text and the share
     * message.
     */
    private String actContent;
    /**
     * cityCode, mallId and showActivityId are set only by parseRuntimeParam. Every request and the
     * share link send them, so they must be set before request() runs.
     */
    private String cityCode;
    private String mallId;
    private String showActivityId;
    /**
     * Activity image URL from the info response. It is used for the share thumbnail and the share
     * link.
     */
    private String showActImg;
    private String mallName;
    private ShowActAdapter showActAdapter;


    /**
     * The adapter is built on this same list object, so the list callbacks clear and refill it in
     * place and then notify the adapter instead of replacing it.
     */
    private List<ShowAct> showActList=new ArrayList<>();
    public ShowActPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation ends, so the findViewById lookups are done here
        // rather than in the constructor.
        initView();
    }

    private void initView(){
        Button left_bar_btn = (Button)findViewById(R.id.left_bar_btn);
        left_bar_btn.setOnClickListener(this);
        TextView top_bar_tv = (TextView)findViewById(R.id.top_bar_tv);
        top_bar_tv.setText(R.string.buyer_show);
        TextView right_bar_tv = (TextView)findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(GONE);
        Button right_bar_btn = (Button)findViewById(R.id.right_bar_btn);
        right_bar_btn.setVisibility(View.VISIBLE);
        right_bar_btn.setOnClickListener(this);
        ll_show_act_info = (LinearLayout) findViewById(R.id.ll_show_act_info);
        ll_show_act_info.setOnClickListener(this);
        iv_act = (ImageView) findViewById(R.id.iv_act);
        //悬停
        MyHoveringScrollView view_hover = (MyHoveringScrollView) findViewById(R.id.view_hover);
        // Gives the hovering scroll view the id of the block that stays pinned while the grid
        // scrolls.
        view_hover.setTopView(R.id.top_view);
        iv_show_search = (ImageView) findViewById(R.id.iv_show_search);
        et_show_search = (EditText) findViewById(R.id.et_show_search);
        //监听输入框变化
        et_show_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the clear icon in place of the search icon. Empty text
                // hides the clear icon and shows the search icon again. The watcher first runs on
                // later edits, after iv_close has been assigned below.
                String searchStr = et_show_search.getText().toString();
                if (!TextUtils.isEmpty(searchStr)){
                    iv_close.setVisibility(VISIBLE);
                    iv_show_search.setVisibility(GONE);
                }else {
                    iv_close.setVisibility(INVISIBLE);
                    iv_show_search.setVisibility(VISIBLE);
                }

            }
        });

        et_show_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query. The typed text is sent as
                // user_name, and returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    et_show_search.clearFocus();
                    Utils.hideSystemKeyBoard(getContext(), et_show_search);
                    requestShwoAct(et_show_search.getText().toString());
                    return true;
                }
                return false;
            }
        });
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        rv_show_act_grid = (RecyclerView) findViewById(R.id.rv_show_act_grid);
        // Two columns per row.
        rv_show_act_grid.setLayoutManager(new MyGridLayoutManager(getContext(), 2));
        showActAdapter = new ShowActAdapter(getContext(),showActList);
        showActAdapter.setmOnClickListener(new BaseRecyclerAdapter.IOnClickListener<ShowAct>() {
            @Override
            public void OnClickListner(View view, final ShowAct model) {
                // A non-empty voted-show id on the item means this user already voted in the
                // activity. A toast is shown and no request is sent.
                if (!TextUtils.isEmpty(model.getUserVotedShowId())) {
                    PageJumpUtil.showToast("您已投过票了，不能重复投票！");
                }else {
                    requestVote(model.getUserShowId());
                }

            }
        });
        rv_show_act_grid.setAdapter(showActAdapter);

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_bottom.setOnClickListener(this);
    }

    public void showActInfoPop(View parent) {
        if (mActInfoPop == null) {
            View view = View.inflate(getContext(), R.layout.view_show_info, null);
            // The last argument makes the popup focusable, so it takes touch and key input while
            // it is open.
            mActInfoPop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            initPopView(view);
        }
        mActInfoPop.setAnimationStyle(android.R.style.Animation_InputMethod);
        mActInfoPop.setOutsideTouchable(false);
        // The popup gets a plain ColorDrawable as its background each time it is shown.
        mActInfoPop.setBackgroundDrawable(new ColorDrawable());
        mActInfoPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mActInfoPop.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void initPopView(View view) {
        ImageButton close = (ImageButton) view.findViewById(R.id.imageButton);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActInfoPop.dismiss();

            }
        });
        TextView contentTv = (TextView) view.findViewById(R.id.tv_act_info);
        contentTv.setText(actContent);

    }

    /**
     * Called after the user picks a platform on the share board. It reads mallName, actContent and
     * showActImg, which requestActInfo fills.
     */
    private ShareBoardlistener  shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // Puts the mall id, city code, activity id and image URL into the JSON-style url
            // parameter of the shared link.
            String url = String.format("http://www.mall.example/web/other/h5back.html?url={\"type\":\"5\",\"mall_id\":\"%s\",\"city_code\":\"%s\",\"activity_id\":\"%s\",\"activity_img_url\":\"%s\"}", mallId,cityCode,showActivityId,showActImg);
            ShareAction shareAction = UmUtil.getShareAction(getContext(),share_media,showActImg, mallName, actContent, url);
            shareAction.share();
        }
    };

    @Override
    public void onClick(View v) {
        // One listener serves the back button, the share button, the bottom join bar, the
        // clear-search icon and the activity-info row, told apart by view id.
        if (v.getId() == R.id.left_bar_btn){
            PageJumpUtil.goBack();
        }else if (v.getId() == R.id.right_bar_btn){
            PageJumpUtil.getmTabActivity().openShareAction(shareBoardlistener);
        }else if (v.getId() == R.id.ll_bottom){
            // Opens the selection page with the same mall, activity and city ids this page was
            // given.
            PageJumpUtil.goToShowSelect(mallId,showActivityId,cityCode);

        }else if (v.getId() == R.id.iv_close){
            // Clearing the text fires the watcher, which restores the search icon. The grid keeps
            // its current results until another search runs.
            et_show_search.setText("");
        }else if (v.getId() == R.id.ll_show_act_info){
            //查看活动详情

            showActInfoPop(ll_show_act_info);
        }
    }

    @Override
    public void onBackground() {
        // Hides the keyboard so it does not stay open over another page.
        Utils.hideSystemKeyBoard(getContext(), et_show_search);

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onRemove() {
        // Each pending request is cancelled and its reference dropped before the list and adapter
        // are released below.
        if (infoCall != null) {
            infoCall.cancel();
            infoCall = null;
        }
        if (listCall != null) {
            listCall.cancel();
            listCall = null;
        }if (voteCall != null) {
            voteCall.cancel();
            voteCall = null;
        }

        // Empties the shared list, drops it, then clears the adapter and its listeners and the
        // grid's child views.
        showActList.clear();
        showActList=null;
        showActAdapter.removeAll();
        showActAdapter.removeAllListeners();
        showActAdapter = null;
        rv_show_act_grid.removeAllViews();
        rv_show_act_grid = null;
    }

    @Override
    public void parseRuntimeParam(PageParam pageParam) {
        // Ids are read only when the value type is 2, where the value is cast to ParamCommon: str1
        // is the mall id, str2 the activity id and str3 the city code. Any other input leaves the
        // ids unchanged.
        if (pageParam!=null&&pageParam.getValueType()== 2){
            ParamCommon pc = (ParamCommon) pageParam.getValue();
            if (null != pc) {
                mallId = pc.getStr1();
                showActivityId = pc.getStr2();
                cityCode = pc.getStr3();
            }
        }
    }

    /**
     * Loads the activity info and the unfiltered list. The empty user name means no search filter.
     */
    private void refreshPage(){
        requestActInfo();
        requestShwoAct("");
    }

    @Override
    public void request() {
        refreshPage();
    }

    Call<ResponseEntity<ShowActInfo>> infoCall ;
    /**
     * The endpoint and query parameters go into the base URL given to Utils.getRetrofit. The
     * interface method is then called with an empty path, so the request goes to that base URL.
     */
    public synchronized   void requestActInfo(){
        RequestParams mRequestParams= new RequestParams();
        mRequestParams.put(new String[]{"user_id", "show_activity_id", "mall_id","city_code"}, new String[]{URLInfo.getUser_id(), showActivityId, mallId,cityCode});
        String baseUrl=mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/actshow/act");
        Log.e("02店员", "showAct = " + baseUrl);
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        ShowActHttpRequest httpRequest = retrofit.create(ShowActHttpRequest.class);
        // The call is stored in a field so onRemove can cancel it.
        infoCall = httpRequest.getShowActInfo("");
        infoCall.enqueue(new Callback<ResponseEntity<ShowActInfo>>() {
            @Override
            public void onResponse(Response<ResponseEntity<ShowActInfo>> response, Retrofit retrofit) {
                if (response.body() != null){
                        ResponseEntity<ShowActInfo> mResponseEntity = response.body();
                        // Fields and views are updated only when the body is present,
                        // Utils.chekResponse accepts it and its result is non-null. Otherwise the
                        // response is dropped with no message.
                        if (Utils.chekResponse(mResponseEntity,getContext())) {
                            if (mResponseEntity.result!=null){
                                actContent = mResponseEntity.result.getShowActivityContent();
                                showActImg = mResponseEntity.result.getShowActImg();
                                mallName = mResponseEntity.result.getMallName();
                                // The join bar is hidden when the join flag is non-empty and not
                                // "0". For example, "1" hides it, while "0", an empty flag or null
                                // shows it.
                                if (!TextUtils.isEmpty(mResponseEntity.result.getJoinFlag())&&!"0".equals(mResponseEntity.result.getJoinFlag())) {
                                    ll_bottom.setVisibility(GONE);
                                }else {
                                    ll_bottom.setVisibility(VISIBLE);
                                }

                                //显示活动图片
                                if (!TextUtils.isEmpty(mResponseEntity.result.getShowActImg())){
                                    // A non-empty image URL loads with default_big as placeholder
                                    // and error image. With no URL, default_big is shown directly.
                                    Picasso.with(getContext()).load(mResponseEntity.result.getShowActImg()).placeholder(R.mipmap.default_big).error(R.mipmap.default_big).into(iv_act);
                                } else {
                                    Picasso.with(getContext()).load(R.mipmap.default_big).into(iv_act);
                                }

                            }

                        }
                    }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.showToast("获取活动信息失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    Call<ResponseEntityList<ShowAct>> listCall ;
    /**
     * Shows a progress dialog first. The name is sent as user_name: refreshPage and voting pass an
     * empty string, while the search box passes the typed text.
     */
    public synchronized   void requestShwoAct(String userName){
        PageJumpUtil.showProgress("加载中...");
        RequestParams mRequestParams= new RequestParams();
        mRequestParams.put(new String[]{"user_id", "show_activity_id", "mall_id","city_code","user_name"}, new String[]{URLInfo.getUser_id(), showActivityId, mallId,cityCode,userName});
        String baseUrl=mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/actshow/actshows");
        Log.e("02店员", "SHOWACT : " + baseUrl);
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        ShowActHttpRequest httpRequest = retrofit.create(ShowActHttpRequest.class);
        listCall = httpRequest.getShowActList("");
        listCall.enqueue(new Callback<ResponseEntityList<ShowAct>>() {
            @Override
            public void onResponse(Response<ResponseEntityList<ShowAct>> response, Retrofit retrofit) {
                if (response.body() != null){
                    // The progress dialog is closed on this path only when a body exists. An empty
                    // body goes through onFailure, which also closes it.
                    PageJumpUtil.cancelProgress();
                        ResponseEntityList<ShowAct> mResponseEntity = response.body();
                        if (Utils.chekResponseList(mResponseEntity,getContext())) {
                            // A null result counts as no matches: a toast is shown and the grid is
                            // emptied. Otherwise the grid is replaced with the returned entries.
                            if (mResponseEntity.result==null){
                                PageJumpUtil.showToast("暂未找到相关买家秀！");
                                showActList.clear();
                                showActAdapter.notifyDataSetChanged();
                            }else {
                                showActList.clear();
                                showActList.addAll(mResponseEntity.result);
                                showActAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // An HTTP response without a body is sent through onFailure, so it gets
                        // the same toast and cleanup as a network error.
                        onFailure(new IllegalStateException("HTTP " + response.code()));
                    }
            }
            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("获取买家秀列表失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    Call<ResponseEntity<String>> voteCall;
    /**
     * Sends the chosen entry's id with the user, activity, mall and city ids, behind a progress
     * dialog.
     */
    public synchronized   void requestVote(String  userShowId) {
        PageJumpUtil.showProgress("投票中...");
        RequestParams mRequestParams= new RequestParams();
        mRequestParams.put(new String[]{"user_id", "show_activity_id", "mall_id","city_code","user_show_id"}, new String[]{URLInfo.getUser_id(), showActivityId, mallId,cityCode,userShowId});
        String baseUrl=mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/actshow/vote");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        ShowActHttpRequest httpRequest = retrofit.create(ShowActHttpRequest.class);
        voteCall = httpRequest.vote("");
        voteCall.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                if (response.body() != null){
                    PageJumpUtil.cancelProgress();
                        ResponseEntity<String> mResponseEntity = response.body();
                        if (Utils.chekResponse(mResponseEntity,getContext())) {
                            // Shows the server message, or a default success text when the message
                            // is empty.
                            PageJumpUtil.showToast(TextUtils.isEmpty(mResponseEntity.message)?"投票成功！":mResponseEntity.message);
                            // Reloads the list with an empty name so vote state and counts
                            // refresh. This also drops any search filter the grid was showing.
                            requestShwoAct("");
                        }

                    } else {
                        onFailure(new IllegalStateException("HTTP " + response.code()));
                    }

            }
            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("投票失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    //买家秀活动接口
    public interface ShowActHttpRequest {
        /**
         * All three methods take an empty path value, so each request uses the full URL built into
         * its Retrofit base.
         */
        @GET("{owner}")
        Call<ResponseEntity<ShowActInfo>> getShowActInfo(@Path("owner") String owner);

        @GET("{owner}")
        Call<ResponseEntityList<ShowAct>> getShowActList(@Path("owner") String owner);

        @GET("{owner}")
        Call<ResponseEntity<String>> vote(@Path("owner") String owner);
    }
}
