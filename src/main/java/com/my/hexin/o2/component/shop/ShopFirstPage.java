/*
 * Shows one store's home page. A header holds the store's picture, rating, activity labels, ads
 * and a filter bar, and sits above a paged goods list, with a search title bar on top and a
 * follow, share and cart bar at the bottom. The host first passes mall, store and city ids through
 * parseRuntimeParam, then calls request(), which loads the store data and, on success, always
 * chains into a first goods-page request. The type and sort filters are kept as tags on the header
 * bar's labels and copied to a floating duplicate of that bar, which appears once the list has
 * scrolled past the header. Cart writes and reads run on worker threads and post their results
 * back through the tab activity's handler. onRemove cancels all calls and nulls the list state, so
 * the page cannot be used afterwards.
 */
package com.my.hexin.o2.component.shop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.FlagAdapter;
import com.my.hexin.o2.adapter.ShopGoodsAdapter;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.base.FullyGridLayoutManager;
import com.my.hexin.o2.bean.Address;
import com.my.hexin.o2.bean.FlagCommon;
import com.my.hexin.o2.bean.ShoppingCartBean;
import com.my.hexin.o2.bean.Type;
import com.my.hexin.o2.bean.mall.MallAct;
import com.my.hexin.o2.bean.shop.Goods;
import com.my.hexin.o2.bean.shop.Shop;
import com.my.hexin.o2.biz.MallListBiz;
import com.my.hexin.o2.biz.ShoppingCartBiz;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.service.ResponseEntityList;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.IFlag;
import com.my.hexin.o2.ui.IScanResult;
import com.my.hexin.o2.ui.NetWorkCliect;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.ui.ParamCommon;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.RecyclerViewStateUtils;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.UmUtil;
import com.my.hexin.o2.util.Utils;
import com.my.hexin.o2.view.AdsViewPager;
import com.my.hexin.o2.view.CircleImageView;
import com.my.hexin.o2.view.LoadingFooter;
import com.my.hexin.o2.view.MyPopupWindow;
import com.my.hexin.o2.view.OrderView;
import com.my.hexin.o2.view.RatingBar;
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
import java.util.LinkedList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

public class ShopFirstPage extends AutoRelativeLayout implements View.OnClickListener, OrderView.IOrderViewOnCloseListener, Component, NetWorkCliect, IScanResult {
    /**
     * Page size assumed for the goods list. When the adapter holds fewer than this many items, the
     * load-more footer is removed. The next page is only requested once at least this many goods
     * are loaded.
     */
    private static final int REQUEST_COUNT = 20;

    private RelativeLayout ll_content;
    /**
     * Inflated once in initView without a parent and later hosted inside mPopupWindow; its add
     * callbacks end in addGoods.
     */
    private OrderView orderView;
    private PopupWindow mPopupWindow;

    private LinearLayout topView;
    private CircleImageView iv_shop;
    private TextView tv_shop_name;
    private TextView tv_shop_addr;
    private RatingBar rb_shop_star;
    private TextView tv_shop_act1;
    private TextView tv_shop_act2;
    private TextView tv_shop_comment;
    private AdsViewPager mAdsViewPager;
    private LinearLayout ll_flag;

    /**
     * Floating copy of the filter bar; the scroll listener shows and hides it, and every refresh
     * hides it again.
     */
    private LinearLayout in_fl;

    private PopupWindow mTypePopupWindow = null;
    private LinearLayout mTypeListView = null;
    /**
     * Filled from the store response with a leading all-types entry whose id is empty, so choosing
     * it sends the same empty group_id as having no type tag at all.
     */
    private List<IFlag> typeList = new ArrayList<>();

    private PopupWindow mSortPopupWindow = null;
    private LinearLayout mSortListView = null;
    /**
     * Built once in initView from two parallel string arrays.
     */
    private List<IFlag> sortList = new ArrayList<>();

    //商品列表
    private RecyclerView rv_goods_list;
    /**
     * The same list instance is handed to ShopGoodsAdapter, so it is cleared and refilled in place
     * and followed by notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<Goods> goodsList = new LinkedList<>();
    /**
     * Ad goods from the store response; searched by goods id when an ad page is tapped.
     */
    private List<Goods> goodsAdList = new ArrayList<>();
    private ShopGoodsAdapter mGoodsAdapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private LoadingFooter mLoadingFooter;
    /**
     * Next page number to request. Search and refresh reset it to 1, and it is incremented only
     * after a non-empty goods response, so after the first page it holds 2.
     */
    private int pages = 1;

    //标题栏
    private EditText et_goods_search;
    private ImageView iv_close;
    private ImageView iv_shop_search;
    private ImageButton ib_shop_scan;

    //底部
    private TextView tv_attention;
    private TextView tv_order_info;
    private TextView tv_total;

    /**
     * Set from the store's attention flag or by a successful follow request; while true, the
     * follow button only shows a toast.
     */
    private boolean isAttention = false;
    /**
     * shopInfo and shopEInfo are joined strings built in setShopInfoDatas and passed on to the
     * shop-info page and the evaluation page.
     */
    private String shopInfo;
    private String shopEInfo;
    private String cityCode;
    private String mallId;
    private String storeId;
    private String storeThumbnails;
    private String storeName;
    /**
     * Filled on a worker thread in parseRuntimeParam and read only when the search layout is
     * clicked.
     */
    private String latitude;
    private String longitude;

    private TextView tv_goods_all;
    private TextView tv_goods_all1;
    private ImageView iv_type;
    private TextView tv_type;
    private ImageView iv_type1;
    private TextView tv_type1;
    private ImageView iv_sort;
    private TextView tv_sort;
    private ImageView iv_sort1;
    private TextView tv_sort1;

    //手机分享
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // The share link embeds mallId, cityCode and storeId in a JSON-like query with type 2,
            // so these fields must be set before sharing, or String.format writes the text null
            // into the link.
            String url = String.format("http://www.share.example/web/other/h5back.html?url={\"mall_id\":\"%s\",\"city_code\":\"%s\",\"type\":\"2\",\"store_id\":\"%s\"}", mallId, cityCode, storeId);
            ShareAction shareAction = UmUtil.getShareAction(getContext(), share_media, storeThumbnails, storeName, getResources().getString(R.string.share_shop), url);
            shareAction.share();
        }
    };

    /**
     * Running sum of vertical scroll since the last refresh. It is not read from the list's real
     * offset, so every refresh resets it to 0 together with scrollToPosition(0).
     */
    private int totalDy = 0;
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            totalDy += dy;
            // The threshold is 450 design units scaled to the screen. With a scale of 1, scrolling
            // 300 and then 200 down gives totalDy 500, which shows the floating bar; scrolling
            // back up subtracts until the sum falls below 450 and hides it.
            if (totalDy >= AutoUtils.getPercentHeightSize(450)) {
                in_fl.setVisibility(VISIBLE);
            } else {
                in_fl.setVisibility(GONE);
            }
        }

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            //设置底部加载中
            final LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rv_goods_list);
            // A Loading footer means a page request is already in flight, so reaching the end
            // again does not fire a duplicate request.
            if (state == LoadingFooter.State.Loading) {
                Log.d("@xm", "the state is Loading, just wait..");
                return;
            }
            RecyclerViewStateUtils.setFooterViewState(PageJumpUtil.getmTabActivity(), rv_goods_list, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            // Only a list holding at least one full page can have more; with 12 goods no request
            // is sent.
            if (goodsList.size() >= REQUEST_COUNT) {
                requestGoodsList(et_goods_search.getText().toString(), false);
            }
        }
    };

    public ShopFirstPage(Context context) {
        super(context);
    }

    public ShopFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound here, after the XML children exist, because findViewById returns them
        // only once inflation has finished.
        initView();

    }

    private void initView() {
        ll_content = (RelativeLayout) findViewById(R.id.ll_content);

        initTitleView();

        // The header view must exist before setHeaderView below, and initFlag inside it binds the
        // labels whose tags requestGoodsList reads.
        initShopTopView();

        //筛选栏数据
        String[] filterValue = getResources().getStringArray(R.array.goods_order_by_value);
        String[] filterKey = getResources().getStringArray(R.array.goods_order_by_key);
        // Entries are paired by index, so the key array must be at least as long as the value
        // array, or this loop throws.
        for (int i = 0; i < filterValue.length; i++) {
            sortList.add(new FlagCommon(filterValue[i], filterKey[i]));
        }
        //筛选栏悬浮
        in_fl = (LinearLayout) findViewById(R.id.in_fl);
        // The floating bar reuses the header bar's view ids, so the single onClick branch for each
        // id serves both copies.
        initFlag1(in_fl);

        //商品列表
        rv_goods_list = (RecyclerView) findViewById(R.id.rv_goods_list);
        rv_goods_list.setLayoutManager(new LinearLayoutManager(getContext()));
        mGoodsAdapter = new ShopGoodsAdapter(getContext(), goodsList);
        mGoodsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Goods>() {
            @Override
            public void onItemClick(View view, int position, Goods model) {
                // Opens goods detail with this page's cityCode and the tapped goods.
                PageJumpUtil.goToGoodsDetail(cityCode, model);
            }

            @Override
            public void onItemLongClick(View view, int position, Goods model) {

            }
        });
        mGoodsAdapter.setmOnClickListener(new BaseRecyclerAdapter.IOnClickListener<Goods>() {
            @Override
            public void OnClickListner(View view, Goods model) {
                // Only goods with a name, an id and at least one property open the order popup;
                // for other goods the buy tap does nothing.
                if (view.getId() == R.id.tv_buy && !TextUtils.isEmpty(model.getGoodsName()) && !TextUtils.isEmpty(model.getGoodsId())) {//加入购物车
                    if (model.getGoodsProp() != null && model.getGoodsProp().size() > 0) {
                        orderView.setGoods(model);
                        showOrderView();
                    }
                }
            }
        });
        // Wrapping the goods adapter lets the store header and the loading footer scroll as list
        // rows; getInnerAdapter later returns the goods adapter for the page-size check.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mGoodsAdapter);
        rv_goods_list.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        //设置头部和底部的加载状态
        mLoadingFooter = new LoadingFooter(getContext());
        // topView becomes the list's header, so the store info scrolls away with the goods and the
        // floating bar takes over the filters.
        RecyclerViewUtils.setHeaderView(rv_goods_list, topView);
        RecyclerViewUtils.setFooterView(rv_goods_list, mLoadingFooter);

        // The same listener tracks totalDy for the floating bar and handles onLoadNextPage.
        rv_goods_list.addOnScrollListener(mOnScrollListener);

        orderView = (OrderView) (LayoutInflater.from(getContext())).inflate(
                R.layout.view_order, null, false);
        // Registers this page for the popup's add, add-and-buy and close callbacks.
        orderView.setIOrderViewOnClickListener(this);
        orderView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.column_show_anim));

        //底部
        initBottomView();
    }

    private void initTitleView() {
        Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
        left_bar_btn.setOnClickListener(this);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_search);
        iv_shop_search = (ImageView) findViewById(R.id.iv_shop_search);

        et_goods_search = (EditText) findViewById(R.id.et_goods_search);
        et_goods_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear icon while there is text and the search icon when the box is
                // empty. iv_close is assigned later in this method, which works because this
                // callback only runs once the text changes.
                String searchStr = et_goods_search.getText().toString();
                if (!TextUtils.isEmpty(searchStr)) {
                    iv_close.setVisibility(VISIBLE);
                    iv_shop_search.setVisibility(GONE);
                } else {
                    iv_close.setVisibility(INVISIBLE);
                    iv_shop_search.setVisibility(VISIBLE);
                }
            }
        });
        et_goods_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true consumes the search action in both branches; any other action
                // falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(et_goods_search.getText().toString())) {
                        PageJumpUtil.showToast("请先输入关键字！");
                    } else {
                        et_goods_search.clearFocus();
                        Utils.hideSystemKeyBoard(getContext(), et_goods_search);
                        // A new keyword starts again from page 1 with isRefresh true, so the
                        // response replaces the list instead of being appended to it.
                        pages = 1;
                        PageJumpUtil.showProgress("加载中...");
                        requestGoodsList(et_goods_search.getText().toString(), true);
                    }
                    return true;
                }
                return false;
            }
        });
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        ib_shop_scan = (ImageButton) findViewById(R.id.ib_shop_scan);
        ib_shop_scan.setOnClickListener(this);
    }

    private void initShopTopView() {
        topView = (LinearLayout) (LayoutInflater.from(getContext())).inflate(
                R.layout.view_shop_first_top, null, false);

        iv_shop = (CircleImageView) topView.findViewById(R.id.iv_shop);
        tv_shop_name = (TextView) topView.findViewById(R.id.tv_shop_name);
        tv_shop_addr = (TextView) topView.findViewById(R.id.tv_shop_addr);
        rb_shop_star = (RatingBar) topView.findViewById(R.id.rb_shop_star);
        tv_shop_act1 = (TextView) topView.findViewById(R.id.tv_shop_act1);
        tv_shop_act2 = (TextView) topView.findViewById(R.id.tv_shop_act2);

        tv_shop_comment = (TextView) topView.findViewById(R.id.tv_shop_comment);
        // Both header links go through onClick: comments opens the evaluation page with shopEInfo,
        // and info opens the shop-info page with shopInfo.
        tv_shop_comment.setOnClickListener(this);
        TextView tv_shop_info = (TextView) topView.findViewById(R.id.tv_shop_info);
        tv_shop_info.setOnClickListener(this);
        mAdsViewPager = (AdsViewPager) topView.findViewById(R.id.vp_shop_adv);
        mAdsViewPager.setmOnClickListener(new AdsViewPager.IOnGoodsClickListener() {
            @Override
            public void OnClickListener(String goodsId) {
                // Matches the tapped ad's goods id against goodsAdList and opens the first match;
                // an id with no match does nothing.
                for (Goods goods : goodsAdList) {
                    if (goods.getGoodsId().equals(goodsId)) {
                        PageJumpUtil.goToGoodsDetail(cityCode, goods);
                        break;
                    }
                }
            }
        });
        ll_flag = (LinearLayout) topView.findViewById(R.id.ll_flag);

        initFlag(ll_flag);
    }

    /**
     * initFlag and initFlag1 bind the same ids in two containers: the header bar fills the
     * unsuffixed fields and the floating bar fills the fields ending in 1.
     */
    private void initFlag(View ll_flag) {
        tv_goods_all = (TextView) ll_flag.findViewById(R.id.tv_goods_all);
        tv_goods_all.setOnClickListener(this);
        RelativeLayout rl_goods_type = (RelativeLayout) ll_flag.findViewById(R.id.rl_goods_type);
        rl_goods_type.setOnClickListener(this);
        tv_type = (TextView) ll_flag.findViewById(R.id.tv_type);
        iv_type = (ImageView) ll_flag.findViewById(R.id.iv_type);
        RelativeLayout rl_goods_sort = (RelativeLayout) ll_flag.findViewById(R.id.rl_goods_sort);
        rl_goods_sort.setOnClickListener(this);
        tv_sort = (TextView) ll_flag.findViewById(R.id.tv_sort);
        iv_sort = (ImageView) ll_flag.findViewById(R.id.iv_sort);
    }

    private void initFlag1(View ll_flag) {
        tv_goods_all1 = (TextView) ll_flag.findViewById(R.id.tv_goods_all);
        tv_goods_all1.setOnClickListener(this);
        RelativeLayout rl_goods_type = (RelativeLayout) ll_flag.findViewById(R.id.rl_goods_type);
        rl_goods_type.setOnClickListener(this);
        tv_type1 = (TextView) ll_flag.findViewById(R.id.tv_type);
        iv_type1 = (ImageView) ll_flag.findViewById(R.id.iv_type);
        RelativeLayout rl_goods_sort = (RelativeLayout) ll_flag.findViewById(R.id.rl_goods_sort);
        rl_goods_sort.setOnClickListener(this);
        tv_sort1 = (TextView) ll_flag.findViewById(R.id.tv_sort);
        iv_sort1 = (ImageView) ll_flag.findViewById(R.id.iv_sort);
    }

    private void initBottomView() {
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        tv_attention.setOnClickListener(this);
        Utils.setTvDrawableTop(tv_attention);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
        Utils.setTvDrawableTop(tv_share);
        tv_order_info = (TextView) findViewById(R.id.tv_order_info);
        tv_order_info.setOnClickListener(this);
        tv_total = (TextView) findViewById(R.id.tv_total);
    }

    /**
     * 页面跳转
     */
    private void keyBackJump() {
        Log.e("02店员", "PageJumpUtil.isFromMyPage() = " + PageJumpUtil.isFromMyPage());
        // Pages reached from the "my" area go to the order component instead of going back.
        if (PageJumpUtil.isFromMyPage()) {
            PageJumpUtil.goToPage(R.layout.component_order);
        } else {
            PageJumpUtil.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {//屏蔽BACK键关闭应用程序的行为
            keyBackJump();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        // layoutId stays -1 unless a branch sets a target. Only the comment link does, and the
        // check at the end then jumps with its pageParam.
        int layoutId = -1;
        PageParam pageParam = null;
        if (view.getId() == R.id.left_bar_btn) {
            keyBackJump();
            return;
        } else if (view.getId() == R.id.rl_search) {//搜索
            PageJumpUtil.goToSearch(2, latitude, longitude, cityCode, mallId);
        } else if (view.getId() == R.id.iv_close) {//清空搜索栏
            // Clearing the text runs afterTextChanged, which switches back to the search icon; the
            // list itself is not reloaded.
            et_goods_search.setText("");
        } else if (view.getId() == R.id.ib_shop_scan) {//扫一扫
            PageJumpUtil.getmTabActivity().startScan();
        } else if (view.getId() == R.id.tv_shop_comment) {//评论列表
            layoutId = R.layout.component_shop_evaluate;
            pageParam = new PageParam(1, shopEInfo);
        } else if (view.getId() == R.id.tv_shop_info) {//营业详情
            PageJumpUtil.goToShopInfo(shopInfo);
        } else if (view.getId() == R.id.rl_goods_type) {//商品分类
            // The popup anchors under whichever filter bar is visible: the floating one when
            // scrolled down, otherwise the one in the header.
            if (in_fl.getVisibility() == View.VISIBLE) {
                showPoupView(mTypePopupWindow, mTypeListView, in_fl, tv_type, tv_type1, iv_type, iv_type1, typeList);
            } else {
                showPoupView(mTypePopupWindow, mTypeListView, ll_flag, tv_type, tv_type1, iv_type, iv_type1, typeList);
            }
        } else if (view.getId() == R.id.rl_goods_sort) {//商品排序
            if (in_fl.getVisibility() == View.VISIBLE) {
                showPoupView(mSortPopupWindow, mSortListView, in_fl, tv_sort, tv_sort1, iv_sort, iv_sort1, sortList);
            } else {
                showPoupView(mSortPopupWindow, mSortListView, ll_flag, tv_sort, tv_sort1, iv_sort, iv_sort1, sortList);
            }
        } else if (view.getId() == R.id.tv_attention) {//关注
            // isAttention comes from the store data or from a successful follow, so repeated taps
            // never send a second request.
            if (isAttention) {
                PageJumpUtil.showToast("已经关注过该店铺！");
                return;
            } else {
                requestBook();
            }
        } else if (view.getId() == R.id.tv_share) {//分享
            PageJumpUtil.getmTabActivity().openShareAction(shareBoardlistener);
        } else if (view.getId() == R.id.tv_order_info) {//进入订单
            // The cart count is a string and is parsed here; a count of zero or less keeps the
            // user out of the cart.
            if (Integer.parseInt(ShoppingCartBiz.getGoodsCount()) <= 0) {
                PageJumpUtil.showToast("目前购物清单无商品！");
                return;
            }
            PageJumpUtil.goToPage(R.layout.component_shopping_cart);
        } else if (view.getId() == R.id.tv_goods_all) {//全部商品
            // Clears both copies' labels and tags, so requestGoodsList sends empty order_by and
            // group_id. It then marks the all label red in both bars and reloads from page 1.
            tv_type.setText(getResources().getString(R.string.type));
            tv_type.setTag(null);
            tv_type1.setText(getResources().getString(R.string.type));
            tv_type1.setTag(null);
            tv_sort.setText(getResources().getString(R.string.sort));
            tv_sort.setTag(null);
            tv_sort1.setText(getResources().getString(R.string.sort));
            tv_sort1.setTag(null);
            tv_goods_all.setTextColor(getResources().getColor(R.color.red));
            tv_goods_all1.setTextColor(getResources().getColor(R.color.red));
            tv_type.setTextColor(getResources().getColor(R.color.dark_font));
            tv_sort.setTextColor(getResources().getColor(R.color.dark_font));
            tv_type1.setTextColor(getResources().getColor(R.color.dark_font));
            tv_sort1.setTextColor(getResources().getColor(R.color.dark_font));
            refreshGoodsList();
        }

        if (layoutId != -1) {
            PageJumpUtil.gotoPageWithParam(layoutId, pageParam);
        }
    }

    /**
     * Builds a three-column grid of flags under parent. Picking a flag writes its name and id to
     * the header label and its floating mirror, and requestGoodsList reads the id from the header
     * label. The pick then highlights both labels, reloads page 1 and closes the popup.
     */
    private void showPoupView(PopupWindow popupWindow, LinearLayout listView, View parent, final TextView tv, final TextView tv1, final ImageView iv, final ImageView iv1, final List<IFlag> flags) {
        if (listView == null) {
            LinearLayout popupView = (LinearLayout) (LayoutInflater.from(getContext())).inflate(R.layout.view_flag_commom, null, false);
            if (popupWindow == null) {
                popupWindow = new MyPopupWindow(parent, popupView);
                // Closing the popup turns both arrow icons back; the check after showAsDropDown
                // turns them when the popup shows.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        Utils.setPopAnimator(false, iv);
                        Utils.setPopAnimator(false, iv1);
                    }
                });
            }
            popupWindow.showAsDropDown(parent);
            if (popupWindow.isShowing()) {
                Utils.setPopAnimator(true, iv);
                Utils.setPopAnimator(true, iv1);
            }
            // A final copy lets the item listener dismiss the window it was created with.
            final PopupWindow finalPopupWindow = popupWindow;
            Utils.setAnimator(getContext(), popupView);
            RecyclerView mRecyclerView = (RecyclerView) popupView.findViewById(R.id.rv_commom);
            mRecyclerView.setLayoutManager(new FullyGridLayoutManager(getContext(), 3));
            FlagAdapter mTypesAdapter = new FlagAdapter(getContext(), flags);
            mTypesAdapter.setmOnClickListener(new BaseRecyclerAdapter.IOnClickListener<IFlag>() {
                @Override
                public void OnClickListner(View view, IFlag model) {
                    tv.setText(model.getFlagName());
                    tv.setTag(model.getFlagId());
                    tv1.setText(model.getFlagName());
                    tv1.setTag(model.getFlagId());
                    tv_goods_all.setTextColor(getResources().getColor(R.color.dark_font));
                    tv_goods_all1.setTextColor(getResources().getColor(R.color.dark_font));
                    tv.setTextColor(getResources().getColor(R.color.red));
                    tv1.setTextColor(getResources().getColor(R.color.red));
                    refreshGoodsList();
                    finalPopupWindow.dismiss();
                }
            });
            mRecyclerView.setAdapter(mTypesAdapter);
        }
    }

    private void showOrderView() {
        // Created on first use, anchored to ll_content and reused after that;
        // OrderViewOnCloseListener dismisses it, so that callback relies on this method having
        // run.
        if (mPopupWindow == null) {
            mPopupWindow = new MyPopupWindow(ll_content, orderView);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                }
            });
            mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        }
        mPopupWindow.showAtLocation((View) findViewById(R.id.ll_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private Call<ResponseEntity<Shop>> shopCall;
    private Call<ResponseEntityList<Goods>> goodsCall;
    private Call<ResponseEntity<String>> bookCall;

    @Override
    public void OrderViewOnAddBuyListener() {
        addGoods();
    }

    @Override
    public void OrderViewOnAddListener() {
        addGoods();
    }

    /**
     * Toasts before the cart write finishes, so the message does not depend on the write's
     * outcome. It then writes the chosen goods to the cart on a worker thread and posts the new
     * count and total back through the tab activity's handler, clearing the order view's choices
     * there.
     */
    private void addGoods() {
        PageJumpUtil.showToast("商品已加入购物清单！");
        new Thread() {
            @Override
            public void run() {
                ShoppingCartBean.Goods tempGoods = orderView.getChoiceGoods();
                ShoppingCartBiz.addGoodToCart(tempGoods, storeId, storeName, cityCode);
                final String goodsNum = ShoppingCartBiz.getGoodsCount();
                final String orderMoney = ShoppingCartBiz.getOrderMoney();
                PageJumpUtil.getmTabActivity().mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tv_order_info.setText(String.format(getContext().getString(R.string.order_list), goodsNum));
                        Utils.setTvDrawableLeft(tv_order_info);
                        tv_total.setText(String.format(getContext().getString(R.string.price), orderMoney));
                        orderView.cleanData();
                    }
                });
            }
        }.start();
    }

    @Override
    public void OrderViewOnCloseListener() {
        // Dismisses the window created by showOrderView.
        mPopupWindow.dismiss();
    }

    @Override
    public void onBackground() {
        // Pauses the ad pager and hides the keyboard when the page goes to the background;
        // onForeground resumes the pager and reads the cart count and total again each time the
        // page returns.
        mAdsViewPager.onBackground();
        Utils.hideSystemKeyBoard(getContext(), et_goods_search);
    }

    @Override
    public void onForeground() {
        mAdsViewPager.onForeground();
        setBottomDatas();
    }

    @Override
    public void onRemove() {
        // Cancelling lets pending callbacks end in onFailure; the goods failure path checks
        // rv_goods_list for null because it is cleared below.
        if (shopCall != null) {
            shopCall.cancel();
            shopCall = null;
        }
        if (goodsCall != null) {
            goodsCall.cancel();
            goodsCall = null;
        }
        if (bookCall != null) {
            bookCall.cancel();
            bookCall = null;
        }
        // After the fields below are nulled, any later callback or click that touches them throws,
        // so the page must not be used again after removal.
        mHeaderAndFooterRecyclerViewAdapter.removeFooterView(mLoadingFooter);
        mHeaderAndFooterRecyclerViewAdapter = null;
        mLoadingFooter = null;
        typeList.clear();
        typeList = null;
        sortList.clear();
        sortList = null;
        goodsList.clear();
        goodsList = null;
        mGoodsAdapter.removeAll();
        mGoodsAdapter.removeAllListeners();
        mGoodsAdapter = null;
        rv_goods_list.removeAllViews();
        rv_goods_list = null;
    }

    @Override
    public void parseRuntimeParam(PageParam param) {
        // Only value type 2 carries a ParamCommon. str1, str2 and str3 become the mall, store and
        // city ids that every request and the share link use, so this must run before request().
        if (param != null && param.getValueType() == 2) {
            ParamCommon pc = (ParamCommon) param.getValue();
            if (pc != null) {
                mallId = pc.getStr1();
                storeId = pc.getStr2();
                cityCode = pc.getStr3();
                if (!TextUtils.isEmpty(mallId)) {
                    // Coordinates are read on a worker thread and written straight into the
                    // fields; a search tap before this finishes passes null coordinates.
                    new Thread() {
                        @Override
                        public void run() {
                            latitude = MallListBiz.getMallColumnValue(mallId, "mall_latitude");
                            longitude = MallListBiz.getMallColumnValue(mallId, "mall_longitude");
                        }
                    }.start();
                }
            }
        }
    }

    @Override
    public void requestScan(String barCode) {
        // A scanned code is searched within this store; results arrive in onResponseGoods, which
        // opens the scan result page.
        PageJumpUtil.requestSearchList(this, barCode, cityCode, mallId, storeId);
    }

    @Override
    public void onResponseGoods(String barCode, List<Goods> goodsList) {
        PageJumpUtil.goToScanSearch(mallId, cityCode, barCode, storeId, goodsList);
    }

    @Override
    public void request() {
        // Loading entry point: fetches the store, and a successful store response then fetches the
        // first goods page.
        requestShopData();
    }

    /**
     * Performs the same cart read and bottom-bar update as addGoods without writing to the cart;
     * it runs when the page comes to the foreground.
     */
    private void setBottomDatas() {
        new Thread() {
            @Override
            public void run() {
                final String goodsNum = ShoppingCartBiz.getGoodsCount();
                final String orderMoney = ShoppingCartBiz.getOrderMoney();
                PageJumpUtil.getmTabActivity().mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tv_order_info.setText(String.format(getContext().getString(R.string.order_list), goodsNum));
                        Utils.setTvDrawableLeft(tv_order_info);
                        tv_total.setText(String.format(getContext().getString(R.string.price), orderMoney));
                    }
                });
            }
        }.start();
    }

    private void setShopInfoDatas(Shop tempShop) {
        String shopId = tempShop.getShopId();
        storeName = tempShop.getShopName();
        storeThumbnails = tempShop.getShopThumbnails();
        String shopMainImg = tempShop.getShopMainImag();
        String shopTel = tempShop.getShopPhone();
        String shopAddress = "";
        Address tempAddr = tempShop.getShopAddress();
        if (tempAddr != null) {
            shopAddress = tempAddr.getAddress();
        }
        String shopOpenTime = tempShop.getShopOpenTime();
        String shopDesc = tempShop.getShopDesc();
        // Scanning is enabled only when the store reports the string "1"; any other value, or
        // null, hides the scan button.
        if (tempShop.getShopSupportScan() != null && "1".equals(tempShop.getShopSupportScan())) {//支持扫一扫
            ib_shop_scan.setVisibility(VISIBLE);
        } else {
            ib_shop_scan.setVisibility(GONE);
        }
        //设置数据
        if (!TextUtils.isEmpty(storeThumbnails)) {
            Picasso.with(getContext()).load(storeThumbnails)
                    .placeholder(R.mipmap.default_small).error(R.mipmap.default_small).into(iv_shop);
        } else {
            Picasso.with(getContext()).load(R.mipmap.default_small).into(iv_shop);
        }
        tv_shop_name.setText(tempShop.getShopName());
        // Prefers the mall name from the response and falls back to the local mall table, looked
        // up by mallId.
        if (!TextUtils.isEmpty(tempShop.getMallName())) {
            tv_shop_addr.setText(tempShop.getMallName());
        } else {
            tv_shop_addr.setText(MallListBiz.getMallColumnValue(mallId, "mall_name"));
        }
        float starNum = tempShop.getShopScore();
        rb_shop_star.setStarHalfDrawable(getContext().getResources().getDrawable(R.mipmap.icon_star_grey));
        rb_shop_star.setStar(starNum);
        if ("1".equals(tempShop.getShopSupportScan())) {
            tv_shop_act1.setText(getContext().getString(R.string.support_sacn));
            tv_shop_act1.setBackgroundColor(getContext().getResources().getColor(R.color.red));
        } else {
            tv_shop_act1.setText(getContext().getString(R.string.no_support_sacn));
            tv_shop_act1.setBackgroundColor(getContext().getResources().getColor(R.color.gray_bg));
        }

        // The mall activity goes to the adapter whether or not the store joins it; the label is
        // shown only when the store joins and the activity exists.
        mGoodsAdapter.setMallAct(tempShop.getMallActivity());
        if (tempShop.isJoinAct()) {
            MallAct mallAct = tempShop.getMallActivity();
            if (mallAct != null) {
                tv_shop_act2.setText(mallAct.getActText());
                tv_shop_act2.setVisibility(VISIBLE);
            }
        } else {
            tv_shop_act2.setVisibility(GONE);
        }

        // The evaluation count is cast to int, so 12.0 shows as 12 above the comment label.
        tv_shop_comment.setText((int) tempShop.getShopEvaluate() + "\n" + "评论");

        // "1" marks the user as already following; every store load resets isAttention from this
        // flag.
        if (tempShop.getShopUserAttention() != null && "1".equals(tempShop.getShopUserAttention())) {
            isAttention = true;
            tv_attention.setText(getContext().getString(R.string.is_follow1));
        } else {
            isAttention = false;
            tv_attention.setText(getContext().getString(R.string.follow));
        }
        Utils.setTvDrawableTop(tv_attention);

        shopInfo = Utils.appendStrs(new String[]{shopMainImg, shopTel, shopAddress, shopOpenTime, shopDesc});
        // shopEInfo carries the score as text and the cityCode known at load time.
        shopEInfo = Utils.appendStrs(new String[]{storeThumbnails, storeName, starNum + "", shopAddress, shopTel, shopId, cityCode});
    }


    /**
     * Resets paging and clears the search box so that a filter change always lists all matching
     * goods from page 1, then replaces the list through isRefresh true.
     */
    private void refreshGoodsList() {
        pages = 1;
        et_goods_search.setText("");
        PageJumpUtil.showProgress("加载中...");
        requestGoodsList("", true);
    }

    /**
     * Sends user, mall, store and city ids; parseIsLogin turns the parameters into the base URL
     * that Retrofit is built with.
     */
    private synchronized void requestShopData() {
        PageJumpUtil.showProgress("加载中...");
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[]{"user_id", "mall_id", "store_id", "city_code"}, new String[]{URLInfo.getUser_id(), mallId, storeId, cityCode});
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/store/storehome");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        // Kept in shopCall so that onRemove can cancel it.
        shopCall = retrofit.create(ShopHttpRequest.class).getShopDatas("");
        shopCall.enqueue(new Callback<ResponseEntity<Shop>>() {
            @Override
            public void onResponse(Response<ResponseEntity<Shop>> response, Retrofit retrofit) {
                // A null body, as after an error status, is routed into onFailure with the status
                // code, so a single path hides the progress and shows the toast.
                if (response.body() != null) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntity<Shop> mResponseEntity = response.body();
                    // When the check fails or result is null, the progress is already cancelled
                    // and nothing else on the page changes.
                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        if (mResponseEntity.result != null) {
                            Shop tempShop = mResponseEntity.result;
                            setShopInfoDatas(tempShop);

                            mAdsViewPager.setMallId(mallId);
                            mAdsViewPager.setCityCode(cityCode);
                            mAdsViewPager.setmDatas(tempShop.getShopAdList());
                            // Rebuilt on every store load, so calling request() again does not
                            // duplicate the types.
                            typeList.clear();
                            typeList.add(new Type("全部类别", ""));
                            if (tempShop.getShopTypeList() != null) {
                                typeList.addAll(tempShop.getShopTypeList());
                            }
                            goodsAdList.clear();
                            if (tempShop.getShopAdGoodsList() != null) {
                                goodsAdList.addAll(tempShop.getShopAdGoodsList());
                            }
                            // The first goods page is requested only after a successful store
                            // load, never alongside it.
                            refreshGoodsList();
                        }
                    }
                } else {
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Hides the progress, toasts and prints the trace; the page keeps whatever store
                // data it already showed.
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("获取店铺首页数据失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    /**
     * order_by and group_id come from the tags on the header labels, with null tags sent as empty
     * strings; pages supplies the page number.
     */
    private synchronized void requestGoodsList(String keyWord, final boolean isRefresh) {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[]{"user_id", "store_id", "city_code", "mall_id", "key_word", "order_by", "group_id", "pages"},
                new String[]{URLInfo.getUser_id(), storeId, cityCode, mallId, keyWord, tv_sort.getTag() != null ? (String) tv_sort.getTag() : "", tv_type.getTag() != null ? (String) tv_type.getTag() : "", String.valueOf(pages)});
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/store/products");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        // goodsCall holds only the latest request, so onRemove cancels only that one.
        goodsCall = retrofit.create(ShopHttpRequest.class).getGoodsDatas("");
        goodsCall.enqueue(new Callback<ResponseEntityList<Goods>>() {
            @Override
            public void onResponse(Response<ResponseEntityList<Goods>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntityList<Goods> mResponseEntity = response.body();
                    if (Utils.chekResponseList(mResponseEntity, getContext())) {
                        // isRefresh decides between replacing and appending: a refresh hides the
                        // floating bar, empties the list, scrolls to the top and zeroes totalDy
                        // before the new goods are added.
                        if (mResponseEntity.result != null && mResponseEntity.result.size() > 0) {
                            if (isRefresh) {
                                in_fl.setVisibility(GONE);
                                goodsList.clear();
                                rv_goods_list.scrollToPosition(0);
                                totalDy = 0;
                            }
                            // Advances only on a non-empty page, so after an empty or failed page
                            // the same page number is requested again.
                            pages += 1;
                            // Returns the footer from Loading to Normal after a load-more, and
                            // also after any refresh.
                            if ((RecyclerViewStateUtils.getFooterViewState(rv_goods_list) == LoadingFooter.State.Loading) || isRefresh) {
                                RecyclerViewStateUtils.setFooterViewState(PageJumpUtil.getmTabActivity(), rv_goods_list, REQUEST_COUNT, LoadingFooter.State.Normal, null);
                            }
                            goodsList.addAll(mResponseEntity.result);
                            mGoodsAdapter.notifyDataSetChanged();
                            // The check uses the total item count, not the page size. With 12
                            // items after a refresh the footer is removed and no more loads are
                            // offered. After 20 and then 5 more, 25 keeps it, and loading
                            // continues until an empty page marks the end.
                            if (mHeaderAndFooterRecyclerViewAdapter.getInnerAdapter().getItemCount() < REQUEST_COUNT) {
                                RecyclerViewUtils.removeFooterView(rv_goods_list);
                            } else {
                                RecyclerViewUtils.setFooterView(rv_goods_list, mLoadingFooter);
                            }
                        } else {
                            // An empty first page toasts and clears the list; an empty later page
                            // leaves the list as it is and only marks the footer as the end.
                            if (isRefresh) {
                                PageJumpUtil.showToast("暂未找到相应商品！");
                                goodsList.clear();
                                mGoodsAdapter.notifyDataSetChanged();
                            }
                            RecyclerViewStateUtils.setFooterViewState(rv_goods_list, LoadingFooter.State.TheEnd);
                        }
                    }

                } else {
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed refresh only toasts. A failed load-more turns the footer into a retry
                // button that requests the same page with the current keyword.
                if (isRefresh) {
                    PageJumpUtil.showToast("获取商品列表数据失败，请重试！");
                } else if (rv_goods_list != null) {//页面移除时取消的请求也回调这里
                    RecyclerViewStateUtils.setFooterViewState(PageJumpUtil.getmTabActivity(), rv_goods_list, REQUEST_COUNT, LoadingFooter.State.NetWorkError, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestGoodsList(et_goods_search.getText().toString(), false);
                        }
                    });
                }
                // The progress is hidden on every failure, whether or not it was shown for this
                // request.
                PageJumpUtil.cancelProgress();
                t.printStackTrace();
            }
        });
    }

    /**
     * Follows the store. It sends the user, mall, store and city ids with the store's name and
     * thumbnail. On a checked success it marks the page as followed, sets the push client's tag to
     * "s_" plus storeId, and toasts the server message, or a default text when that message is
     * empty.
     */
    public synchronized void requestBook() {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[]{"user_id", "mall_id", "store_id", "city_code", "store_name", "store_thumbnails"},
                new String[]{URLInfo.getUser_id(), mallId, storeId, cityCode, storeName, storeThumbnails});
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/book/bookstore");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        bookCall = retrofit.create(ShopHttpRequest.class).book("");
        bookCall.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                // A null body or a failed check leaves isAttention false, so the follow button
                // still sends a request on the next tap.
                if (response.body() != null) {
                    ResponseEntity<String> mResponseEntity = response.body();
                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        isAttention = true;
                        tv_attention.setText(getContext().getString(R.string.is_follow1));
                        Utils.setTvDrawableTop(tv_attention);
                        Tag tag = new Tag();
                        tag.setName("s_" + storeId);
                        PushManager.getInstance().setTag(getContext(), new Tag[]{tag});
                        PageJumpUtil.showToast(TextUtils.isEmpty(mResponseEntity.message) ? "关注店铺成功！" : mResponseEntity.message);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.showToast("关注店铺失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    /**
     * All three calls share one GET with a single path segment; callers pass an empty string, so
     * each request goes to the base URL built from its parameters.
     */
    public interface ShopHttpRequest {
        @GET("{owner}")
        Call<ResponseEntity<Shop>> getShopDatas(@Path("owner") String owner);

        @GET("{owner}")
        Call<ResponseEntityList<Goods>> getGoodsDatas(@Path("owner") String owner);

        @GET("{owner}")
        Call<ResponseEntity<String>> book(@Path("owner") String owner);
    }
}
