/*
 * Shows one buyer-show post: a header with the large image, author, text, date and a strip of
 * liker avatars, a paged comment list below it, a popup for writing a comment, and buttons to like
 * and share. parseRuntimeParam must run after inflation and before request(), because it fills
 * header views built in onFinishInflate and sets the ids that every request sends. request() loads
 * the detail, which replaces the comment list, the liker list and both totals. Scrolling to the
 * end appends older comments using the last comment's id as a cursor. A successful like reloads
 * the likers, and a successful comment fetches more comments. Each of the five calls is kept in a
 * field so onRemove can cancel it.
 */
package com.my.hexin.o2.component.show;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.show.ShowEvaluateAdapter;
import com.my.hexin.o2.bean.show.ShowDetail;
import com.my.hexin.o2.bean.show.ShowMall;
import com.my.hexin.o2.bean.show.ShowReview;
import com.my.hexin.o2.bean.show.ShowSupport;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.service.ResponseEntityList;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.NetWorkCliect;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.ui.ParamCommon;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.RecyclerViewStateUtils;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.UmUtil;
import com.my.hexin.o2.util.Utils;
import com.my.hexin.o2.view.KeyPreImeEditText;
import com.my.hexin.o2.view.LoadingFooter;
import com.my.hexin.o2.view.recyckerview.EndlessRecyclerOnScrollListener;
import com.my.hexin.o2.view.recyckerview.HeaderAndFooterRecyclerViewAdapter;
import com.my.hexin.o2.view.recyckerview.RecyclerViewUtils;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Serves as the page Component, the network client and its own click listener; every view is
 * looked up by id in onFinishInflate, so the class only works when inflated from a layout that
 * holds those ids.
 */
public class ShowDetailPage extends AutoRelativeLayout implements View.OnClickListener, Component, NetWorkCliect {

    /**
     * Page size, used in three ways: after the detail load, fewer comments than this removes the
     * footer; the scroll listener asks for more only once at least this many are loaded; and it is
     * passed to the footer state helper.
     */
    private static final int REQUEST_COUNT = 10;

    /**
     * Header inflated on its own and handed to RecyclerViewUtils as the list header, so the post
     * scrolls together with its comments.
     */
    private LinearLayout topView;
    private LoadingFooter mLoadingFooter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private RecyclerView rv_sd_list;
    /**
     * The same list object is given to ShowEvaluateAdapter; the code always changes it in place
     * and then calls notifyDataSetChanged, and it never assigns a new list while the page is live.
     */
    private List<ShowReview> showReviewList = new ArrayList<>();
    /**
     * Liker entries that dealWithSupport turns into avatar views; it is refilled by the detail
     * call and by requestSupportList.
     */
    private List<ShowSupport> showSupportList = new ArrayList<>();

    private ShowEvaluateAdapter showComAdapter;

    private ImageView iv_item_evaluate;//头像
    private TextView tv_user_name;//用户名
    private TextView tv_evaluate_content;//评论内容
    private TextView tv_evaluate_time;//评论时间
    private TextView tv_sd_good;//点赞
    private TextView tv_sd_com;//总评论
    private LinearLayout ll_sd_good;
    private ImageView iv_show_detail;//大图
    private ImageView iv_sd_good;
    private LinearLayout ll_bottom;
    private RelativeLayout rl_evaluate;//评论输入框

    private KeyPreImeEditText et_evaluate;
    private PopupWindow popupWindow;

    private String  mallId;
    private String  userShowId;
    private String  cityCode;
    private String  userName;
    private String  userBsThumbnail;
    private String  userBsContent;
    /**
     * Total comment count from the detail response, shown in tv_sd_com.
     */
    private int evaluateAmount;//总评论数
    /**
     * Total like count from the detail response; a successful like raises it by one locally,
     * without fetching it again.
     */
    private int supportAmount;//总点赞数
    /**
     * Set to true when the post arrives with ifUserLike == 1 or after a successful like, and never
     * reset, so the like button then only shows a toast.
     */
    private boolean isLike = false;

    public ShowDetailPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs here rather than in the constructor because findViewById only finds the children
        // after inflation has finished.
        initView();
    }

    private void initView() {
        Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
        left_bar_btn.setOnClickListener(this);
        TextView top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
        top_bar_tv.setText(R.string.buyer_show);
        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(View.GONE);
        Button right_bar_btn = (Button) findViewById(R.id.right_bar_btn);
        right_bar_btn.setVisibility(View.VISIBLE);
        right_bar_btn.setOnClickListener(this);

        // Must come before setHeaderView below, which needs topView to exist.
        initTopView();
        rv_sd_list = (RecyclerView) findViewById(R.id.rv_sd_list);
        rv_sd_list.setLayoutManager(new LinearLayoutManager(getContext()));

        showComAdapter = new ShowEvaluateAdapter(getContext(), showReviewList);
        // The wrapper lets a header and a footer sit around the comment rows; getInnerAdapter
        // later reads the plain comment count through it.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(showComAdapter);
        rv_sd_list.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mLoadingFooter = new LoadingFooter(getContext());
        RecyclerViewUtils.setHeaderView(rv_sd_list, topView);
        RecyclerViewUtils.setFooterView(rv_sd_list, mLoadingFooter);
        // Loads more comments when the list is scrolled to its end; see mOnScrollListener.
        rv_sd_list.addOnScrollListener(mOnScrollListener);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

        rl_evaluate = (RelativeLayout) findViewById(R.id.rl_evaluate);
        rl_evaluate.setOnClickListener(this);
        ImageButton ibtn_sd_com = (ImageButton) findViewById(R.id.ibtn_sd_com);
        ibtn_sd_com.setOnClickListener(this);

    }

    private void initTopView() {
        // Inflated with no parent, because RecyclerViewUtils attaches it to the list afterwards.
        topView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_show_detail_top, null, false);
        iv_show_detail = (ImageView) topView.findViewById(R.id.iv_show_detail);
        iv_item_evaluate = (ImageView) topView.findViewById(R.id.iv_item_evaluate);
        tv_user_name = (TextView) topView.findViewById(R.id.tv_user_name);
        tv_evaluate_content = (TextView) topView.findViewById(R.id.tv_evaluate_content);
        tv_evaluate_time = (TextView) topView.findViewById(R.id.tv_evaluate_time);
        tv_sd_good = (TextView) topView.findViewById(R.id.tv_sd_good);
        tv_sd_com = (TextView) topView.findViewById(R.id.tv_sd_com);
        ll_sd_good = (LinearLayout) topView.findViewById(R.id.ll_sd_good);
        iv_sd_good = (ImageView) topView.findViewById(R.id.iv_sd_good);

    }

    //显示PopupView
    private void showEvaluatePop(View v) {
        // The popup and its input field are built only on the first call; later calls reuse them
        // and only apply the settings and show it again.
        if (popupWindow == null) {
            View contentView = View.inflate(getContext(), R.layout.pop_evaluate, null);
            // Focusable at creation so the edit text inside can take keyboard input.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            initPopView(contentView);
        }
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable is set so that outside touches can dismiss the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Resize mode lets the keyboard push the popup up rather than cover it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown at the bottom of the window that holds v, spanning its full width.
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initPopView(View contentView) {
        et_evaluate = (KeyPreImeEditText) contentView.findViewById(R.id.et_evaluate);
        // 监听键盘上的返回键
        et_evaluate.setmIOnBackListener(new KeyPreImeEditText.IOnBackListener() {
            @Override
            public void OnBackListener() {
                // Back from the keyboard throws away the draft before closing, so an abandoned
                // comment is not shown again the next time the popup opens.
                et_evaluate.setText("");
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        et_evaluate.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME send action is handled; any other action returns false and keeps
                // the default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // TextUtils.isEmpty only rejects an empty string, so whitespace-only text is
                    // still sent; an empty input shows a toast and leaves the popup open.
                    if (TextUtils.isEmpty(et_evaluate.getText().toString())) {
                        PageJumpUtil.showToast("请先输入评论！");
                    } else {
                        // The text is read and sent before the field is cleared, since clearing
                        // first would send an empty comment.
                        requestEvaluate(et_evaluate.getText().toString());
                        et_evaluate.setText("");
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                    // Reported as handled even when the input was empty, so the keyboard takes no
                    // further action for send.
                    handled = true;
                }
                return handled;
            }
        });

    }

    /*弹出输入法窗口*/
    private void popupInputMethodWindow() {
        // Posted with no delay so the toggle runs on a later pass of the message loop, after the
        // popup show has completed.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) rl_evaluate.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state rather than forcing it
                // visible.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    /**
     *
     * @param isRefresh 是否是刷新
     * @return 最后一条评论的id，刷新或无评论时为空字符串
     */
    private String getOldestId(boolean isRefresh) {
        String oldestId = "";
        // The null check guards against use after onRemove has set the list to null. Example: with
        // comments A, B, C loaded and isRefresh false, the result is C's id, the last one
        // appended.
        if (showReviewList != null && showReviewList.size() > 0 && !isRefresh) {
            ShowReview showReview = showReviewList.get(showReviewList.size() - 1);
            oldestId = showReview.getId();
        } else {
            oldestId = "";
        }
        return oldestId;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id for the four views that set this as their listener in initView.
        switch (view.getId()) {
            case R.id.left_bar_btn:
                PageJumpUtil.goBack();
                break;
            case R.id.rl_evaluate:
                // The popup is shown first, so the delayed keyboard toggle finds its input field
                // on screen.
                showEvaluatePop(rl_evaluate);
                popupInputMethodWindow();
                break;
            case R.id.ibtn_sd_com:
                // Only the isLike flag stops a repeat like; it is set once the server accepts one.
                if (isLike) {
                    PageJumpUtil.showToast("您已经点过赞了，不能重复点赞！");
                } else {
                    requestLike();
                }
                break;
            case R.id.right_bar_btn:
                // Opens the share board with shareBoardlistener, which builds the share content
                // for the chosen platform.
                PageJumpUtil.getmTabActivity().openShareAction(shareBoardlistener);
                break;
        }
    }

    /**
     * Nothing is paused here; in-flight calls keep running while the page is in the background.
     */
    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    /*处理点赞数据*/
    private void dealWithSupport() {
        // 判断item总长度装截止用户头像还是"..."
        int screentWidth = Utils.getWindowWidth() - AutoUtils.getPercentWidthSize(ll_sd_good.getPaddingLeft() + ll_sd_good.getPaddingRight());
        // Usable width is the screen width minus the strip's horizontal padding, scaled by
        // AutoUtils. Each avatar takes the avatar view's right margin plus 40, also scaled.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iv_sd_good.getLayoutParams();
        int itemWidth = AutoUtils.getPercentWidthSize(params.rightMargin + 40);//单个点赞头像占用的宽度
        // Cleared first so repeated calls, after the detail load and after a like, do not stack a
        // second row of avatars.
        ll_sd_good.removeAllViews();// 清空点赞容器
        // Avatar i starts at itemWidth * i. Example: usable width 1040 and item width 100 give
        // avatars for i = 0 to 10, since 1000 < 1040. At i = 11, 1100 >= 1040, so one ellipsis
        // view is added and the loop stops. With 11 or fewer likers, no ellipsis appears.
        for (int i = 0; i < showSupportList.size(); i++) {
            if (itemWidth * i >= screentWidth) {
                //用户头像长度超出屏幕宽度，超出的用省略号代替
                TextView itemView = (TextView) View.inflate(getContext(), R.layout.item_support_text, null);
                AutoUtils.auto(itemView);// 加入自适应
                // Every child is added with the layout params of the template avatar view, so all
                // items share its size and margins.
                ll_sd_good.addView(itemView, iv_sd_good.getLayoutParams());
                break;
            } else {
                //用户头像长度未超出屏幕宽度
                ImageView supportUserImg = (ImageView) View.inflate(getContext(), R.layout.item_support_img, null);
                AutoUtils.auto(supportUserImg);// 加入自适应
                // An empty portrait URL loads the default image directly; otherwise the default is
                // used as placeholder and on error.
                if (!TextUtils.isEmpty(showSupportList.get(i).getUserPortial())) {
                    Picasso.with(getContext()).load(showSupportList.get(i).getUserPortial()).placeholder(R.mipmap.default_small)
                            .error(R.mipmap.default_small).into(supportUserImg);
                } else {
                    Picasso.with(getContext()).load(R.mipmap.default_small).into(supportUserImg);
                }
                ll_sd_good.addView(supportUserImg, iv_sd_good.getLayoutParams());
            }
        }
    }

    @Override
    public void onRemove() {
        // Each call still in flight is cancelled and its field cleared; a cancelled call may still
        // report through onFailure, which the comment-list callback checks for.
        if (showCall != null) {
            showCall.cancel();
            showCall = null;
        }

        if (evaluateListCall != null) {
            evaluateListCall.cancel();
            evaluateListCall = null;
        }
        if (supportListCall != null) {
            supportListCall.cancel();
            supportListCall = null;
        }
        if (likeCall != null) {
            likeCall.cancel();
            likeCall = null;
        }
        if (evaluateCall != null) {
            evaluateCall.cancel();
            evaluateCall = null;
        }
        // The lists, adapter and RecyclerView are dropped after the calls are cancelled, so the
        // callbacks above do not refill them.
        shareBoardlistener = null;
        showSupportList.clear();
        showSupportList = null;
        showReviewList.clear();
        showReviewList = null;
        showComAdapter.removeAll();
        showComAdapter = null;

        // 将整个控件内部的子View从ViewGroup中清除掉
        rv_sd_list.removeAllViews();
        rv_sd_list = null;
    }

    @Override
    public void parseRuntimeParam(PageParam param) {
        if (param != null) {
            // Only value type 2 carries a ParamCommon; any other type leaves the ids null, and the
            // requests then send null values.
            if (param.getValueType() == 2) {
                ParamCommon pc = (ParamCommon) param.getValue();
                if (pc != null) {
                    // str1 of the parameter becomes the mall id and str2 the city code; the
                    // author, text and thumbnail kept here are reused by the share listener.
                    mallId = pc.getStr1();
                    cityCode = pc.getStr2();
                    ShowMall showMall = pc.getShowMall();
                    userShowId = showMall.getUserShowId();
                    userName = showMall.getUserName();
                    userBsThumbnail = showMall.getUserBsThumbnail();
                    userBsContent = showMall.getUserBsContent();
                    // 顶部部分数据赋值
                    if (!TextUtils.isEmpty(showMall.getUserBsBigImg())) {
                        // The header is filled straight from the passed ShowMall, so it shows
                        // before the detail call returns.
                        Picasso.with(getContext()).load(showMall.getUserBsBigImg()).placeholder(R.mipmap.default_small)
                                .error(R.mipmap.default_small).into(iv_show_detail);
                    } else {
                        Picasso.with(getContext()).load(R.mipmap.default_small).into(iv_show_detail);
                    }
                    tv_user_name.setText(showMall.getUserName());
                    tv_evaluate_content.setText(showMall.getUserBsContent());
                    tv_evaluate_time.setText(showMall.getUserBsDate());
                    if (!TextUtils.isEmpty(showMall.getUserPortial())) {
                        Picasso.with(getContext()).load(showMall.getUserPortial()).placeholder(R.mipmap.default_big)
                                .error(R.mipmap.default_big).into(iv_item_evaluate);
                    } else {
                        Picasso.with(getContext()).load(R.mipmap.default_big).into(iv_item_evaluate);
                    }
                    // Only the value 1 marks the post as liked; any other value leaves isLike as
                    // it was, false on a new page.
                    if (showMall.getIfUserLike() == 1) {
                        isLike = true;
                    }
                }
            }
        }
    }

    @Override
    public void request() {
        // Only the detail call is made; comments, likers and totals all come from its single
        // response.
        requestShowDetail();
    }

    /**
     * Kept so onRemove can cancel the detail call.
     */
    private Call<ResponseEntity<ShowDetail>> showCall;

    /**
     * 获取该条买家秀详情
     */
    private synchronized void requestShowDetail() {
        // The progress dialog is closed on every path: in onResponse when a body is present, and
        // otherwise through onFailure, which a missing body also reaches.
        PageJumpUtil.showProgress("加载中...");
        RequestParams mRequestParams = new RequestParams();
        // Keys and values are paired by position, so the two arrays must stay in the same order
        // and have the same length.
        mRequestParams.put(new String[]{"user_id", "show_id", "mall_id", "city_code"},
                new String[]{URLInfo.getUser_id(), userShowId, mallId, cityCode});
        // The endpoint and its query come from the URL that parseIsLogin returns; each interface
        // method takes an empty owner, so the request path adds nothing to it.
        String url = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/reviews/showcommentssupports");
        Retrofit retrofit = Utils.getRetrofit(url);
        ShowDetailHttpRequest showDetailHttpRequest = retrofit.create(ShowDetailHttpRequest.class);
        showCall = showDetailHttpRequest.getShowDetail("");
        showCall.enqueue(new Callback<ResponseEntity<ShowDetail>>() {
            @Override
            public void onResponse(Response<ResponseEntity<ShowDetail>> response, Retrofit retrofit) {
                if (null != response.body()) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntity<ShowDetail> mResponseEntity = response.body();
                    // Continues only when Utils.chekResponse accepts the entity; a rejected entity
                    // leaves the page as it was.
                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        if (mResponseEntity.result != null) {
                            // Cleared before adding, so loading the detail again replaces the
                            // comments instead of appending duplicates.
                            showReviewList.clear();
                            if (null != mResponseEntity.result.getReviewtsList()) {
                                showReviewList.addAll(mResponseEntity.result.getReviewtsList());
                            }
                            // Example: 7 comments is fewer than 10, so the footer is removed and
                            // there is no paging; 10 or more keep the loading footer for the
                            // scroll listener.
                            if (mHeaderAndFooterRecyclerViewAdapter.getInnerAdapter().getItemCount() < REQUEST_COUNT) {
                                RecyclerViewUtils.removeFooterView(rv_sd_list);
                            } else {
                                RecyclerViewUtils.setFooterView(rv_sd_list, mLoadingFooter);
                            }
                            showComAdapter.notifyDataSetChanged();
                            // The liker list is always cleared, but the avatar strip is redrawn
                            // only when the response has a supports list; otherwise the old
                            // avatars stay on screen.
                            showSupportList.clear();

                            if (null != mResponseEntity.result.getSupportsList()) {
                                showSupportList.addAll(mResponseEntity.result.getSupportsList());
                                dealWithSupport();
                            }

                            // The totals come from the server counts, not from the sizes of the
                            // lists, which may be shorter.
                            evaluateAmount = mResponseEntity.result.getReviewsNum();
                            supportAmount = mResponseEntity.result.getSupportsNum();
                            tv_sd_com.setText(String.format(getContext().getString(R.string.total_evaluate), evaluateAmount));
                            tv_sd_good.setText(String.format(getContext().getString(R.string.support_person), supportAmount));
                        }
                    }
                } else {
                    // A missing body, as with an error status, goes through the same failure path,
                    // with the status code in the exception.
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("获取买家秀详情失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    /**
     * All five methods share the same path template and differ only in their declared response
     * type; the endpoint itself is set by the base URL each request builds.
     */
    public interface ShowDetailHttpRequest {
        @GET("{owner}")
        Call<ResponseEntity<ShowDetail>> getShowDetail(@Path("owner") String owner);

        @GET("{owner}")
        Call<ResponseEntityList<ShowReview>> getShowEvaluate(@Path("owner") String owner);

        @GET("{owner}")
        Call<ResponseEntityList<ShowSupport>> getShowSupport(@Path("owner") String owner);

        @GET("{owner}")
        Call<ResponseEntity<String>> like(@Path("owner") String owner);

        @GET("{owner}")
        Call<ResponseEntity<String>> evaluate(@Path("owner") String owner);
    }

    /**
     * Kept so onRemove can cancel the comment-page call.
     */
    private Call<ResponseEntityList<ShowReview>> evaluateListCall;

    /**
     * 获取评论列表
     */
    private synchronized void requestEvaluateList() {
        RequestParams mRequestParams = new RequestParams();
        // The cursor is the id of the last loaded comment, or an empty string when none are
        // loaded.
        mRequestParams.put(new String[]{"user_id", "show_id", "mall_id", "city_code", "oldest_id"},
                new String[]{URLInfo.getUser_id(), userShowId, mallId, cityCode, getOldestId(false)});
        String url = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/reviews/showcomments");
        Retrofit retrofit = Utils.getRetrofit(url);
        ShowDetailHttpRequest showDetailHttpRequest = retrofit.create(ShowDetailHttpRequest.class);
        evaluateListCall = showDetailHttpRequest.getShowEvaluate("");
        evaluateListCall.enqueue(new Callback<ResponseEntityList<ShowReview>>() {
            @Override
            public void onResponse(Response<ResponseEntityList<ShowReview>> response, Retrofit retrofit) {
                if (null != response.body()) {
                    ResponseEntityList<ShowReview> mResponseEntityList = response.body();
                    if (Utils.chekResponseList(mResponseEntityList, getContext())) {
                        // A non-empty page is appended and a Loading footer goes back to Normal;
                        // an empty page sets the footer to TheEnd.
                        if (mResponseEntityList.result != null && mResponseEntityList.result.size() > 0) {
                            if (RecyclerViewStateUtils.getFooterViewState(rv_sd_list) == LoadingFooter.State.Loading) {
                                RecyclerViewStateUtils.setFooterViewState(PageJumpUtil.getmTabActivity(),
                                        rv_sd_list, REQUEST_COUNT, LoadingFooter.State.Normal, null);
                            }
                            // Appended at the end, so the last item of this page becomes the
                            // cursor for the next request.
                            showReviewList.addAll(mResponseEntityList.result);
                            showComAdapter.notifyDataSetChanged();
                        } else {
                            RecyclerViewStateUtils.setFooterViewState(rv_sd_list, LoadingFooter.State.TheEnd);
                        }
                    }
                } else {
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // onRemove cancels the call, which still reports here after the page is gone.
                if (showReviewList == null) {
                    return;
                }
                // The footer turns into a retry control; tapping it repeats the request with the
                // same cursor, since the list has not changed.
                RecyclerViewStateUtils.setFooterViewState(PageJumpUtil.getmTabActivity(), rv_sd_list,
                        REQUEST_COUNT, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestEvaluateList();
                            }
                        });
                t.printStackTrace();
            }
        });
    }

    private Call<ResponseEntityList<ShowSupport>> supportListCall;

    /**
     * 获取用户点赞列表
     */
    private synchronized void requestSupportList() {
        // Progress is closed on every path, in the same way as in requestShowDetail.
        PageJumpUtil.showProgress("加载中...");
        RequestParams mRequestParams = new RequestParams();
        // The like list is reloaded whole, so no comment cursor goes with it.
        mRequestParams.put(new String[]{"user_id", "show_id", "mall_id", "city_code", "oldest_id"},
                new String[]{URLInfo.getUser_id(), userShowId, mallId, cityCode, getOldestId(true)});
        String url = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/reviews/showsupports");
        Retrofit retrofit = Utils.getRetrofit(url);
        ShowDetailHttpRequest showDetailHttpRequest = retrofit.create(ShowDetailHttpRequest.class);
        supportListCall = showDetailHttpRequest.getShowSupport("");
        supportListCall.enqueue(new Callback<ResponseEntityList<ShowSupport>>() {

            @Override
            public void onResponse(Response<ResponseEntityList<ShowSupport>> response, Retrofit retrofit) {
                if (null != response.body()) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntityList<ShowSupport> mResponseEntityList = response.body();
                    // A rejected or empty result leaves the current avatar strip as it is; only a
                    // non-empty one replaces it.
                    if (Utils.chekResponseList(mResponseEntityList, getContext()) && mResponseEntityList.result != null
                            && mResponseEntityList.result.size() > 0) {
                        showSupportList.clear();
                        showSupportList.addAll(mResponseEntityList.result);
                        dealWithSupport();
                    }
                } else {
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("获取点赞列表失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    private Call<ResponseEntity<String>> likeCall;

    /**
     * 点赞
     */
    public synchronized void requestLike() {
        // Progress is closed when a body arrives or through onFailure.
        PageJumpUtil.showProgress("点赞中...");
        RequestParams mRequestParams = new RequestParams();
        // This endpoint takes the post id under user_show_id, unlike the other calls, which use
        // show_id.
        mRequestParams.put(new String[]{"user_id", "mall_id", "city_code", "user_show_id"},
                new String[]{URLInfo.getUser_id(), mallId, cityCode, userShowId});
        String url = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/show/like");
        Retrofit retrofit = Utils.getRetrofit(url);
        ShowDetailHttpRequest showDetailHttpRequest = retrofit.create(ShowDetailHttpRequest.class);
        likeCall = showDetailHttpRequest.like("");
        likeCall.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                if (null != response.body()) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntity<String> mResponseEntity = response.body();
                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        // The server message is shown when present; otherwise a fixed success
                        // text.
                        PageJumpUtil.showToast(TextUtils.isEmpty(mResponseEntity.message)
                                ? "点赞成功！" : mResponseEntity.message);
                        // Pre-increment stores and shows the new total in one step: 5 likes become
                        // 6 on screen and in supportAmount.
                        tv_sd_good.setText(String.format(getContext().getString(R.string.support_person), ++supportAmount));
                        isLike = true;
                        // Set before the reload, so a tap during the reload already gets the
                        // toast; the reload redraws the avatars with the new liker.
                        requestSupportList();
                    }
                } else {
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("点赞失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    private Call<ResponseEntity<String>> evaluateCall;

    /**
     * 评论
     */
    public synchronized void requestEvaluate(String evaluateStr) {
        // Progress is closed when a body arrives or through onFailure.
        PageJumpUtil.showProgress("评论中...");
        RequestParams mRequestParams = new RequestParams();
        // The raw input text is sent as the show_comment parameter, together with the same ids the
        // other calls use.
        mRequestParams.put(new String[]{"user_id", "mall_id", "show_comment", "city_code", "show_id"},
                new String[]{URLInfo.getUser_id(), mallId, evaluateStr, cityCode, userShowId});
        String url = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/show/comment");
        Retrofit retrofit = Utils.getRetrofit(url);
        ShowDetailHttpRequest showDetailHttpRequest = retrofit.create(ShowDetailHttpRequest.class);
        evaluateCall = showDetailHttpRequest.evaluate("");
        evaluateCall.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                if (null != response.body()) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntity<String> mResponseEntity = response.body();
                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        // The server message is shown when present; otherwise a text saying the
                        // comment awaits approval.
                        PageJumpUtil.showToast(TextUtils.isEmpty(mResponseEntity.message)
                                ? "评论已提交，请等待审核通过！" : mResponseEntity.message);
                        // Requests comments after the current last one and appends them; the
                        // existing list is not cleared first.
                        requestEvaluateList();
                    }
                } else {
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

    /**
     * Builds a web link by filling mallId and cityCode, in that order, into the format string, and
     * shares it with the post thumbnail, author name and text through UmUtil.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            String webShareUrl = String.format("http://www.shop.example/web/other/h5back.html?url={\"type\":\"4\",\"mall_id\":\"%s\",\"city_code\":\"%s\"}",
                    mallId, cityCode);
            ShareAction action = UmUtil.getShareAction(getContext(), share_media,
                    userBsThumbnail, userName, userBsContent, webShareUrl);
            action.share();
        }
    };

    /**
     * Called by the endless-scroll listener when the list reaches its end; the footer state acts
     * as the in-flight flag for paging.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rv_sd_list);
            // While a page is still loading, further end-of-list events are ignored, so the same
            // cursor is not requested twice.
            if (state == LoadingFooter.State.Loading) {
                Log.d("@xm", "the state is Loading, just wait..");
                return;
            }
            // The footer is set to Loading before the request, so events that arrive meanwhile
            // stop at the check above.
            RecyclerViewStateUtils.setFooterViewState(PageJumpUtil.getmTabActivity(), rv_sd_list, REQUEST_COUNT,
                    LoadingFooter.State.Loading, null);
            // A page is requested only when at least a full page is loaded. Example: with 10
            // comments a request goes out; with 6 none does.
            if (showReviewList.size() >= REQUEST_COUNT){
                requestEvaluateList();
            }
        }
    };
}
