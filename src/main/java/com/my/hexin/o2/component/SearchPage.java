/*
 * Provides a search screen where the user picks a search type (malls "1", shops "2" or goods "3")
 * from a drop-down and sees the results in one RecyclerView, whose adapter is swapped to match
 * that type. onFinishInflate looks up the views, builds the item click handlers and asks AMap for
 * one location fix, and parseRuntimeParam then supplies the coordinates, city code, mall id,
 * selectable types and first adapter that later searches read. A keyboard search sends malls to
 * getMallList, which searches on a worker thread and posts back through the tab activity's
 * handler, and sends shops or goods to requestSearchList, which pages through a Retrofit endpoint
 * and appends each page as the endless-scroll footer asks for more. The stored GPS fix labels
 * results with a distance and orders malls by it. onRemove cancels pending calls and nulls the
 * lists, and every async callback checks those lists for null before it touches the view.
 */
package com.my.hexin.o2.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.FlagAdapter1;
import com.my.hexin.o2.adapter.MallBodyAdapter;
import com.my.hexin.o2.adapter.SearchGoodsAdapter;
import com.my.hexin.o2.adapter.SearchShopAdapter;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.base.FullyLinearLayoutManager;
import com.my.hexin.o2.bean.FlagCommon;
import com.my.hexin.o2.bean.SearchShop;
import com.my.hexin.o2.bean.mall.MallBody;
import com.my.hexin.o2.bean.shop.Goods;
import com.my.hexin.o2.biz.MallListBiz;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntityList;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.IFlag;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.ui.ParamCommon;
import com.my.hexin.o2.util.Arith;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.RecyclerViewStateUtils;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;
import com.my.hexin.o2.view.DividerItemDecoration;
import com.my.hexin.o2.view.LoadingFooter;
import com.my.hexin.o2.view.MyPopupWindow;
import com.my.hexin.o2.view.recyckerview.EndlessRecyclerOnScrollListener;
import com.my.hexin.o2.view.recyckerview.HeaderAndFooterRecyclerViewAdapter;
import com.my.hexin.o2.view.recyckerview.RecyclerViewUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Acts as its own click listener for the back button, type selector and clear icon, as a Component
 * that receives page lifecycle calls and parameters, and as the AMap location listener.
 */
public class SearchPage extends AutoLinearLayout implements View.OnClickListener, Component, AMapLocationListener {
    /**
     * Page size threshold: load-more is only requested when the current list already holds at
     * least this many items, and after a response the footer is kept only when the inner adapter
     * holds at least this many, so 20 shops keep the footer and 15 remove it.
     */
    private static final int REQUEST_COUNT = 20;
    private Button left_bar_btn;
    private LinearLayout ll_flag;
    private TextView tv_search;
    private ImageView iv_select;
    private ImageView iv_search;
    private EditText et_search;
    private ImageView iv_close;
    private TextView tv_search_flag;
    private RecyclerView rv_search_list;
    /**
     * Footer-adding wrappers around the shop adapter and the goods adapter; each is created once
     * and reused when the user switches types, so earlier results of that type survive a switch.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private HeaderAndFooterRecyclerViewAdapter mGoodsHeaderAndFooterRecyclerViewAdapter = null;
    private FlagAdapter1 mFlagAdapter;
    private RecyclerView rv_commom;
    //页脚
    private LoadingFooter mLoadingFooter;
    /**
     * Shops and goods each get their own footer, so the state of one list's footer is not carried
     * over to the other.
     */
    private LoadingFooter mGoodsLoadingFooter;
    //接收上个页面传过来的参数
    private String cityCode;
    private String mallId;
    /**
     * Last successful fix from onLocationChanged; both stay 0.0 until a fix arrives, and every
     * distance label is computed against them.
     */
    private double gpsLatitude, gpsLongitude;
    public AMapLocationClient mLocationClient = null;
    //所有的请求call，以便取消固定请求
    private Call<ResponseEntityList<SearchShop>> shopCall;
    private Call<ResponseEntityList<Goods>> goodsCall;

    private BaseRecyclerAdapter.OnItemClickListener<MallBody> mMallBodyListener;
    private BaseRecyclerAdapter.OnItemClickListener<SearchShop> mShopListener;
    private BaseRecyclerAdapter.OnItemClickListener<Goods> mGoodsListener;

    /**
     * These lists are shared by reference with their adapters, which are notified after each
     * change; onRemove sets them to null, and the callbacks treat null as a sign that the page is
     * gone.
     */
    private List<MallBody> mallBodyList = new ArrayList<>();
    private MallBodyAdapter mallBodyAdapter;
    private List<SearchShop> shopList = new LinkedList<>();
    private SearchShopAdapter shopAdapter;
    private List<Goods> goodsList = new LinkedList<>();
    private SearchGoodsAdapter goodsAdapter;
    private List<IFlag> flagList = new ArrayList<>();
    private PopupWindow mTypePopupWindow;
    private LinearLayout mFlagView;

    /**
     * Coordinates passed in by parseRuntimeParam and sent to the server as text; they are separate
     * from the GPS doubles used for distance labels.
     */
    private String latitude, longitude;
    /**
     * Empty until parseRuntimeParam or a type choice sets it, so a search action before that
     * matches no branch and sends nothing.
     */
    private String searchType = "";//搜索的类型

    /**
     * Reset to 1 by each keyboard search and raised by one after each non-empty successful page: a
     * new search asks for page 1, 20 results move the counter to 2, and scrolling to the end then
     * asks for page 2.
     */
    private int shoppages = 1;//搜索下一页请求的页码
    private int goodsPages = 1;

    private TextView tv_no_data;


    /**
     * Runs when the list is scrolled to its end; it asks for the next page of the current type
     * unless a load is already in flight.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // A footer already in Loading means a request is pending, so repeated end-of-list
            // events are ignored until a response or failure changes the state.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rv_search_list);
            if (state == LoadingFooter.State.Loading) {
                Log.d("@xm", "the state is Loading, just wait..");
                return;
            }
            // The footer is marked Loading before the request is sent, which is what makes the
            // check above return for any scroll event that follows.
            RecyclerViewStateUtils.setFooterViewState(PageJumpUtil.getmTabActivity(), rv_search_list, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            //请求数据列表
            if (searchType.equals("2")) {
                // Only a list with at least REQUEST_COUNT items is paged further; 12 shops are
                // taken as the whole result and no request is sent.
                if (shopList.size() >= REQUEST_COUNT) {
                    requestSearchList(et_search.getText().toString(), shoppages, false);
                }
            }
            if (searchType.equals("3")) {
                if (goodsList.size() >= REQUEST_COUNT) {
                    requestSearchList(et_search.getText().toString(), goodsPages, false);
                }
            }

        }
    };

    /**
     * Creates the AMap client on the application context and requests a single high-accuracy fix
     * with address data, refusing mock locations; the result arrives in onLocationChanged, and
     * onRemove stops and destroys the client.
     */
    private void initLocation() {
        //初始化高德地图
        mLocationClient = new AMapLocationClient(getContext().getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(10 * 60 * 1000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Kept as a field so onRemove can drop it together with the client.
     */
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Builds the three item click handlers before any adapter exists, because parseRuntimeParam
     * and the type popup hand these fields to the adapters they create. A click opens the mall,
     * the shop (with cityCode) or the goods detail page, and long clicks do nothing.
     */
    private void initListeners() {
        mMallBodyListener = new BaseRecyclerAdapter.OnItemClickListener<MallBody>() {
            @Override
            public void onItemClick(View view, int pos, MallBody item) {
                PageJumpUtil.goToMall(item.getMallId());
            }

            @Override
            public void onItemLongClick(View view, int pos, MallBody item) {

            }
        };
        mShopListener = new BaseRecyclerAdapter.OnItemClickListener<SearchShop>() {
            @Override
            public void onItemClick(View view, int pos, SearchShop item) {
                PageJumpUtil.goToShop(item.getMallId(), item.getShopId(), cityCode);
            }

            @Override
            public void onItemLongClick(View view, int pos, SearchShop item) {

            }
        };
        mGoodsListener = new BaseRecyclerAdapter.OnItemClickListener<Goods>() {
            @Override
            public void onItemClick(View view, int pos, Goods item) {
                PageJumpUtil.goToGoodsDetail(cityCode, item);
            }

            @Override
            public void onItemLongClick(View view, int pos, Goods item) {

            }
        };
    }

    /**
     * Looks up the child views after inflation and builds both loading footers; a footer is only
     * attached later, when a shop or goods adapter is installed.
     */
    private void initView() {
        left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
        left_bar_btn.setOnClickListener(this);
        ll_flag = (LinearLayout) findViewById(R.id.ll_flag);
        ll_flag.setOnClickListener(this);
        tv_search = (TextView) findViewById(R.id.tv_search);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        iv_select.setOnClickListener(this);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Swaps the trailing icon: with text the close icon shows and the search icon is
                // removed, while with no text the close icon only turns invisible, so it still
                // holds its space, and the search icon returns.
                String searchStr = et_search.getText().toString();
                if (!TextUtils.isEmpty(searchStr)) {
                    iv_close.setVisibility(VISIBLE);
                    iv_search.setVisibility(GONE);
                } else {
                    iv_close.setVisibility(INVISIBLE);
                    iv_search.setVisibility(VISIBLE);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {//软键盘的搜索监听
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; any other action
                // returns false so the editor keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(et_search.getText().toString())) {
                        PageJumpUtil.showToast("请先输入关键字！");
                    } else {
                        // Focus and keyboard are dropped before the request is dispatched by type;
                        // a shop or goods search restarts at page 1 as a refresh, which clears the
                        // old list only once non-empty results arrive.
                        et_search.clearFocus();
                        Utils.hideSystemKeyBoard(getContext(), et_search);
                        if (searchType.equals("1")) {//请求商场列表
                            getMallList(et_search.getText().toString());
                        } else if (searchType.equals("2")) {//请求门店列表
                            shoppages = 1;
                            requestSearchList(et_search.getText().toString(), shoppages, true);
                        } else if (searchType.equals("3")) {//商品列表
                            goodsPages = 1;
                            requestSearchList(et_search.getText().toString(), goodsPages, true);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // The watcher above reads iv_close only when the text changes, and by then this assignment
        // has run.
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_search_flag = (TextView) findViewById(R.id.tv_search_flag);
        rv_search_list = (RecyclerView) findViewById(R.id.rv_search_list);
        // A plain linear layout manager serves all three adapters, since each type is shown as a
        // single vertical list.
        rv_search_list.setLayoutManager(new LinearLayoutManager(getContext()));
        mLoadingFooter = new LoadingFooter(getContext());
        mGoodsLoadingFooter = new LoadingFooter(getContext());

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
    }

    /**
     * Shows the type chooser below ll_flag, building its content the first time it is called.
     */
    private void showFlagList() {
        //初始化popwindow的内容界面
        if (mFlagView == null) {
            // The popup content, its adapter and the click handler are built only once; later
            // calls reuse them and only show the popup again.
            mFlagView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_flag_commom, null);
            //设置动画
            Utils.setAnimator(getContext(), mFlagView);
            rv_commom = (RecyclerView) mFlagView.findViewById(R.id.rv_commom);
            rv_commom.setLayoutManager(new FullyLinearLayoutManager(getContext()));
            mFlagAdapter = new FlagAdapter1(getContext(), flagList);
            mFlagAdapter.setmOnClickListener(new BaseRecyclerAdapter.IOnClickListener<IFlag>() {
                @Override
                public void OnClickListner(View v, IFlag data) {
                    // Choosing a type resets the screen: the list is shown again, the query is
                    // emptied and the new id is stored in searchType.
                    rv_search_list.setVisibility(VISIBLE);
                    tv_no_data.setVisibility(GONE);
                    et_search.setText("");//置空搜索文本
                    et_search.clearFocus();
                    tv_search.setText(data.getFlagName());
                    tv_search_flag.setText(data.getFlagName());
                    searchType = data.getFlagId();
                    // The footer and scroll listener are removed first so that only the shop and
                    // goods branches below add them back; removing the listener also stops it from
                    // being added twice, which would make each end-of-list event fire twice.
                    RecyclerViewUtils.removeFooterView(rv_search_list);
                    rv_search_list.removeOnScrollListener(mOnScrollListener);
                    if (searchType.equals("1")) {//切换到商场
                        // Adapters are created on first use and kept, so switching back to a type
                        // shows that type's earlier results.
                        if (mallBodyAdapter == null) {
                            mallBodyAdapter = new MallBodyAdapter(getContext(), mallBodyList);
                            mallBodyAdapter.setOnItemClickListener(mMallBodyListener);
                        }
                        rv_search_list.setAdapter(mallBodyAdapter);
                    } else if (searchType.equals("2")) {//门店
                        if (shopAdapter == null) {
                            shopAdapter = new SearchShopAdapter(getContext(), shopList);
                            shopAdapter.setOnItemClickListener(mShopListener);
                        }
                        if (mHeaderAndFooterRecyclerViewAdapter == null) {
                            mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(shopAdapter);
                        }
                        rv_search_list.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                        RecyclerViewUtils.setFooterView(rv_search_list, mLoadingFooter);
                        rv_search_list.addOnScrollListener(mOnScrollListener);
                    } else if (searchType.equals("3")) {//商品
                        if (goodsAdapter == null) {
                            goodsAdapter = new SearchGoodsAdapter(getContext(), goodsList);
                            goodsAdapter.setOnItemClickListener(mGoodsListener);
                        }
                        if (mGoodsHeaderAndFooterRecyclerViewAdapter == null) {
                            mGoodsHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(goodsAdapter);
                        }
                        rv_search_list.setAdapter(mGoodsHeaderAndFooterRecyclerViewAdapter);
                        RecyclerViewUtils.setFooterView(rv_search_list, mGoodsLoadingFooter);
                        rv_search_list.addOnScrollListener(mOnScrollListener);
                    }

                    // Dismissing the popup fires its dismiss listener, which turns the arrow back
                    // down.
                    mTypePopupWindow.dismiss();
                }
            });
            rv_commom.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
            rv_commom.setAdapter(mFlagAdapter);
        }
        if (mTypePopupWindow == null) {
            // Created once and anchored on the type selector; its dismiss listener keeps the arrow
            // in step with the popup.
            mTypePopupWindow = new MyPopupWindow(ll_flag, mFlagView);
            //popwindow消失时箭头向下
            mTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Utils.setPopAnimator(false, iv_select);
                }
            });
        }
        mTypePopupWindow.showAsDropDown(ll_flag);
        //popwindow弹出时箭头向上
        if (mTypePopupWindow.isShowing()) {
            Utils.setPopAnimator(true, iv_select);
        }
    }

    /**
     * Used when the view is inflated from XML; setup waits for onFinishInflate, when the child
     * views exist.
     */
    public SearchPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up first because everything after this, including every callback, uses
        // them.
        initView();
        initListeners();
        initLocation();
    }

    @Override
    public void onClick(View v) {
        // Back leaves the page, the selector opens the type popup, and the close icon empties the
        // query.
        switch (v.getId()) {
            case R.id.left_bar_btn:
                PageJumpUtil.goBack();
                break;
            case R.id.ll_flag:
                showFlagList();
                break;
            case R.id.iv_close:
                // Emptying the text fires the TextWatcher, which brings the search icon back.
                et_search.setText("");
                break;
        }
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {
        // Hides the soft keyboard when the page leaves the foreground, so it is not left open over
        // the next page.
        Utils.hideSystemKeyBoard(getContext(), et_search);
    }

    /**
     * Pending shop and goods calls are cancelled first; a cancelled call still reports its
     * failure, which returns at once as the lists are null. After this call the page cannot be
     * used again.
     */
    @Override
    public void onRemove() {
        if (shopCall != null) {
            shopCall.cancel();
            shopCall = null;
        }
        if (goodsCall != null) {
            goodsCall.cancel();
            goodsCall = null;
        }
        // The shop, goods and mall callbacks test these nulled lists to tell that the page is
        // gone; the adapters, click handlers and footers are released with them.
        mallBodyList.clear();
        mallBodyList = null;
        mMallBodyListener = null;
        mallBodyAdapter = null;
        shopList.clear();
        shopList = null;
        mShopListener = null;
        shopAdapter = null;
        goodsList.clear();
        goodsList = null;
        mGoodsListener = null;
        goodsAdapter = null;
        if (mHeaderAndFooterRecyclerViewAdapter != null) {
            mHeaderAndFooterRecyclerViewAdapter.removeFooterView(mLoadingFooter);
            mHeaderAndFooterRecyclerViewAdapter = null;
        }
        mLoadingFooter = null;
        if (mGoodsHeaderAndFooterRecyclerViewAdapter != null) {
            mGoodsHeaderAndFooterRecyclerViewAdapter.removeFooterView(mGoodsLoadingFooter);
            mGoodsHeaderAndFooterRecyclerViewAdapter = null;
        }
        mGoodsLoadingFooter = null;
        // The scroll listener is detached before the view reference is dropped, since its handler
        // reads lists that are now null.
        rv_search_list.removeOnScrollListener(mOnScrollListener);
        rv_search_list.removeAllViews();
        rv_search_list = null;
        mOnScrollListener = null;
        flagList.clear();
        flagList = null;
        mFlagAdapter = null;
        if (rv_commom != null) {
            rv_commom.removeAllViews();
            rv_commom = null;
        }
        // The location client is stopped and destroyed only when initLocation created it.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient=null;
        mLocationOption=null;
    }

    @Override
    public void parseRuntimeParam(PageParam param) {
        // Only a value of type 2, a ParamCommon, is read; any other param leaves searchType empty
        // and nothing in place to search.
        if (param != null && param.getValueType() == 2) {
            ParamCommon paramCommon = (ParamCommon) param.getValue();
            int id = paramCommon.getId();
            latitude = paramCommon.getStr1();
            longitude = paramCommon.getStr2();
            cityCode = paramCommon.getStr3();
            mallId = paramCommon.getStr4();
            // The name and id arrays are read by the same index, so they have to be the same
            // length and id has to fall inside them.
            String[] flagNames = getResources().getStringArray(R.array.search_type_value);
            String[] flagIds = getResources().getStringArray(R.array.search_type_key);
            // id is both the initial type and the first type the popup can offer: with id 1 every
            // type from index 1 onward is listed, and index 0 is left out.
            for (int i = id; i < flagNames.length; i++) {
                flagList.add(new FlagCommon(flagNames[i], flagIds[i]));
            }
            tv_search_flag.setText(flagNames[id]);//设置搜索类型
            tv_search.setText(flagNames[id]);
            searchType = flagIds[id];
            // Index 0 gets the mall adapter with no footer or scroll listener; index 1 or 2 gets a
            // wrapped shop or goods adapter with a footer, and any nonzero id adds the scroll
            // listener.
            if (id == 0) {//搜索商场
                mallBodyAdapter = new MallBodyAdapter(getContext(), mallBodyList);
                mallBodyAdapter.setOnItemClickListener(mMallBodyListener);
                rv_search_list.setAdapter(mallBodyAdapter);
            } else {
                if (id == 1) {//搜索商铺
                    shopAdapter = new SearchShopAdapter(getContext(), shopList);
                    shopAdapter.setOnItemClickListener(mShopListener);
                    mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(shopAdapter);
                    rv_search_list.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                    RecyclerViewUtils.setFooterView(rv_search_list, mLoadingFooter);
                } else if (id == 2) {//搜索商品
                    goodsAdapter = new SearchGoodsAdapter(getContext(), goodsList);
                    goodsAdapter.setOnItemClickListener(mGoodsListener);
                    mGoodsHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(goodsAdapter);
                    rv_search_list.setAdapter(mGoodsHeaderAndFooterRecyclerViewAdapter);
                    RecyclerViewUtils.setFooterView(rv_search_list, mGoodsLoadingFooter);
                }
                rv_search_list.addOnScrollListener(mOnScrollListener);
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 marks a good fix, and only then are the stored coordinates
            // replaced; on an error the code is logged and the earlier values, 0.0 if there was no
            // fix yet, stay in use.
            if (aMapLocation.getErrorCode() == 0) {
                gpsLatitude = aMapLocation.getLatitude();
                gpsLongitude = aMapLocation.getLongitude();//获取经度
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Serves both new searches (isRefresh true, page 1) and load-more (isRefresh false, the
     * current counter); the progress shown here is cancelled in each response or failure path.
     */
    private void requestSearchList(String key, int page, final boolean isRefresh) {
        PageJumpUtil.showProgress("搜索中...");
        RequestParams mRequestParams = new RequestParams();
        // Keys and values are matched by position, so both arrays must keep the same order; the
        // page number goes in as text.
        String[] key_strs = {"user_id", "key_word", "latitude", "longitude", "search_type", "city_code", "mall_id", "pages"};
        String[] value_strs = {URLInfo.getUser_id(), key, latitude, longitude, searchType, cityCode, mallId, String.valueOf(page)};
        mRequestParams.put(key_strs, value_strs);
        // The whole query travels in the URL produced here, and the Retrofit instance below is
        // built from it.
        String full_url = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/search/search");
        //根据域名动态创建retrofit
        Retrofit retrofit = Utils.getRetrofit(full_url);
        SearchHttpRequest searchHttpRequest = retrofit.create(SearchHttpRequest.class);
        // Only the shop and goods types issue a call; each call is stored in its field so onRemove
        // can cancel it.
        if ("2".equals(searchType)) {//请求门店列表
            shopCall = searchHttpRequest.getShopList("");
            shopCall.enqueue(new Callback<ResponseEntityList<SearchShop>>() {
                @Override
                public void onResponse(Response<ResponseEntityList<SearchShop>> response, Retrofit retrofit) {
                    // A missing body is passed to onFailure with the HTTP code, so the user still
                    // gets the toast or the retry footer.
                    if (response.body() != null) {
                        PageJumpUtil.cancelProgress();
                        ResponseEntityList<SearchShop> mResponseEntity = response.body();
                        // When chekResponseList rejects the response, nothing more happens; the
                        // progress has already been cancelled above.
                        boolean isSuccess = Utils.chekResponseList(mResponseEntity, getContext());
                        if (isSuccess) {
                            // An empty page ends paging: on a refresh the no-shop text replaces
                            // the list, and in every case the footer turns to TheEnd. The list
                            // itself is not cleared here, only hidden.
                            if (mResponseEntity.result == null || mResponseEntity.result.size() == 0) {
                                if (isRefresh) {//刷新请求
                                    tv_no_data.setVisibility(VISIBLE);
                                    tv_no_data.setText(getContext().getString(R.string.no_shop));
                                    rv_search_list.setVisibility(GONE);
                                }
                                RecyclerViewStateUtils.setFooterViewState(rv_search_list, LoadingFooter.State.TheEnd);
                                return;
                            }
                            tv_no_data.setVisibility(GONE);
                            rv_search_list.setVisibility(VISIBLE);
                            if (isRefresh) {//刷新请求
                                // The old list is cleared only now, after a non-empty refresh, so
                                // an empty or failed refresh keeps the earlier items.
                                shopList.clear();
                            }
                            shoppages++; //请求完成+1
                            if (RecyclerViewStateUtils.getFooterViewState(rv_search_list) == LoadingFooter.State.Loading
                                    || isRefresh) {
                                // The footer returns to Normal after a load-more that left it
                                // Loading, or after any refresh.
                                RecyclerViewStateUtils.setFooterViewState(PageJumpUtil.getmTabActivity(), rv_search_list, REQUEST_COUNT, LoadingFooter.State.Normal, null);
                            }
                            List<SearchShop> searchShopList = mResponseEntity.result;
                            //计算距离
                            for (SearchShop mSearchShop : searchShopList) {
                                if (mSearchShop.getShopAddress1() != null) {
                                    double disD = Arith.div(Utils.getDistance(mSearchShop.getShopAddress1().getLatitude(), mSearchShop.getShopAddress1().getLongitude(),
                                            gpsLatitude, gpsLongitude), 1000.0, 1);
                                    mSearchShop.setDisC(disD);
                                    String dis = String.format(getResources().getString(R.string.km), disD);
                                    mSearchShop.setDis(dis);
                                }
                            }
                            shopList.addAll(searchShopList);
                            shopAdapter.notifyDataSetChanged();
                            // The inner adapter counts every item loaded so far, not just this
                            // page: 20 items followed by 5 gives 25, so the footer stays, and the
                            // next load-more returns empty and shows TheEnd.
                            if (mHeaderAndFooterRecyclerViewAdapter.getInnerAdapter().getItemCount() < REQUEST_COUNT) {
                                //隐藏加载更多
                                RecyclerViewUtils.removeFooterView(rv_search_list);
                            } else {
                                RecyclerViewUtils.setFooterView(rv_search_list, mLoadingFooter);
                            }

                        }
                    } else {
                        onFailure(new IllegalStateException("HTTP " + response.code()));
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // onRemove cancels the call, which still reports here after the page is gone.
                    if (shopList == null) {
                        return;
                    }
                    if (isRefresh) {//刷新请求
                        PageJumpUtil.showToast("搜索商铺失败，请重试！");
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(PageJumpUtil.getmTabActivity(), rv_search_list, REQUEST_COUNT, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The retry asks for the same page again, because the counter is
                                // raised only after a success.
                                requestSearchList(et_search.getText().toString(), shoppages, false);
                            }
                        });
                    }
                    PageJumpUtil.cancelProgress();
                    t.printStackTrace();
                }
            });
        } else if ("3".equals(searchType)) {
            goodsCall = searchHttpRequest.getGoodsList("");
            goodsCall.enqueue(new Callback<ResponseEntityList<Goods>>() {
                @Override
                public void onResponse(Response<ResponseEntityList<Goods>> response, Retrofit retrofit) {
                    if (response.body() != null) {
                        PageJumpUtil.cancelProgress();
                        ResponseEntityList<Goods> mResponseEntity = response.body();
                        boolean isSuccess = Utils.chekResponseList(mResponseEntity, getContext());
                        if (isSuccess) {
                            if (mResponseEntity.result == null || mResponseEntity.result.size() == 0) {
                                if (isRefresh) {//刷新请求
                                    tv_no_data.setVisibility(VISIBLE);
                                    tv_no_data.setText(getContext().getString(R.string.no_goods));
                                    rv_search_list.setVisibility(GONE);
                                }
                                RecyclerViewStateUtils.setFooterViewState(rv_search_list, LoadingFooter.State.TheEnd);
                                return;
                            }
                            tv_no_data.setVisibility(GONE);
                            rv_search_list.setVisibility(VISIBLE);
                            if (isRefresh) {//刷新请求
                                goodsList.clear();
                            }
                            goodsPages++;//请求完成+1
                            if (RecyclerViewStateUtils.getFooterViewState(rv_search_list) == LoadingFooter.State.Loading
                                    || isRefresh) {
                                RecyclerViewStateUtils.setFooterViewState(PageJumpUtil.getmTabActivity(), rv_search_list, REQUEST_COUNT, LoadingFooter.State.Normal, null);
                            }
                            // Goods are appended as received; unlike shops they carry no distance
                            // label.
                            goodsList.addAll(mResponseEntity.result);
                            goodsAdapter.notifyDataSetChanged();
                            if (mGoodsHeaderAndFooterRecyclerViewAdapter.getInnerAdapter().getItemCount() < REQUEST_COUNT) {
                                //隐藏加载更多
                                RecyclerViewUtils.removeFooterView(rv_search_list);
                            } else {
                                RecyclerViewUtils.setFooterView(rv_search_list, mGoodsLoadingFooter);
                            }
                        }
                    } else {
                        onFailure(new IllegalStateException("HTTP " + response.code()));
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // onRemove cancels the call, which still reports here after the page is gone.
                    if (goodsList == null) {
                        return;
                    }
                    if (isRefresh) {//刷新请求
                        PageJumpUtil.showToast("搜索商品失败，请重试！");
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(PageJumpUtil.getmTabActivity(), rv_search_list, REQUEST_COUNT, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestSearchList(et_search.getText().toString(), goodsPages, false);
                            }
                        });
                    }
                    PageJumpUtil.cancelProgress();
                    t.printStackTrace();
                }
            });
        }

    }

    /**
     * Both methods send a GET whose single path segment is their argument, resolved against the
     * Retrofit instance built from the full query URL.
     */
    public interface SearchHttpRequest {
        @GET("{owner}")
        Call<ResponseEntityList<SearchShop>> getShopList(@Path("owner") String owner);

        @GET("{owner}")
        Call<ResponseEntityList<Goods>> getGoodsList(@Path("owner") String owner);

    }

    /**
     * Clears the mall list on the UI thread, runs MallListBiz.searchMall on a new thread, and
     * posts the results to the tab activity's handler, because the views and adapter are only
     * changed there.
     */
    private void getMallList(final String keyWord) {
        mallBodyList.clear();
        new Thread() {
            public void run() {
                final List<MallBody> showMalls = MallListBiz.searchMall(keyWord, cityCode);
                PageJumpUtil.getmTabActivity().mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The page may have been removed (its list set to null) while the worker
                        // searched; then there is nothing to show.
                        if (mallBodyList == null) {
                            return;
                        }
                        // No match shows the no-mall text instead of the list; the list was
                        // already cleared before the search began.
                        if (showMalls.size() <= 0) {
                            tv_no_data.setVisibility(VISIBLE);
                            tv_no_data.setText(getContext().getString(R.string.no_mall));
                            rv_search_list.setVisibility(GONE);
                        } else {
                            tv_no_data.setVisibility(GONE);
                            rv_search_list.setVisibility(VISIBLE);
                            // Malls with an address get a distance computed the same way as shops,
                            // used both for the label and for sorting.
                            for (MallBody mBody : showMalls) {
                                if (mBody.getMallAddress() != null) {
                                    double disD = Arith.div(Utils.getDistance(mBody.getMallAddress().getLatitude(), mBody.getMallAddress().getLongitude(),
                                            gpsLatitude, gpsLongitude), 1000.0, 1);
                                    mBody.setMallDisC(disD);
                                    String dis = String.format(getResources().getString(R.string.km), disD);
                                    mBody.setMallDis(dis);
                                }
                            }
                            mallBodyList.addAll(showMalls);
                            //按照距离排序
                            Collections.sort(mallBodyList, new Comparator<MallBody>() {
                                @Override
                                public int compare(MallBody lhs, MallBody rhs) {
                                    double leftDis = lhs.getMallDisC();
                                    double rightDis = rhs.getMallDisC();
                                    int ret = 0;
                                    if (leftDis > rightDis) {
                                        ret = 1;
                                    } else if (leftDis < rightDis) {
                                        ret = -1;
                                    }
                                    return ret;
                                }
                            });
                            // The mall adapter shares mallBodyList, so a single notify redraws the
                            // sorted results.
                            mallBodyAdapter.notifyDataSetChanged();
                        }

                    }
                });
            }
        }.start();
    }
}
