/*
 * Shows the shops of one mall and lets the user narrow them by keyword, floor, category and sort
 * order, then open a shop. Views are bound in onFinishInflate, and parseRuntimeParam must come
 * after that, because it fills the floor and category options, the mall and city ids and the full
 * shop list. The RecyclerView swaps between two adapters: mallShopListAdapter over shoplist for
 * the full list, and searchShopAdapter over searchShopList for results of requestShopList. The
 * chosen floor, category and sort ids are kept as tags on their TextViews. They are read back when
 * a search request is built and when deciding whether the full list returns.
 */
package com.my.hexin.o2.component.mall;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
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

import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.FlagAdapter;
import com.my.hexin.o2.adapter.SearchShopAdapter;
import com.my.hexin.o2.adapter.mall.MallShopListAdapter;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.base.FullyGridLayoutManager;
import com.my.hexin.o2.bean.FlagCommon;
import com.my.hexin.o2.bean.SearchShop;
import com.my.hexin.o2.bean.mall.MallShop;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntityList;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.IFlag;
import com.my.hexin.o2.ui.NetWorkCliect;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.ui.ParamCommon;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;
import com.my.hexin.o2.view.MyPopupWindow;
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
 * As a page component, parseRuntimeParam receives the page input, onBackground hides the keyboard,
 * and onRemove cancels the search and releases the lists and adapter.
 */
public class FindShopPage extends AutoLinearLayout implements View.OnClickListener, Component, NetWorkCliect {

    private EditText et_shop_search;
    private ImageView iv_shop_search;
    private ImageView iv_close;
    private LinearLayout ll_choice;

    private ImageView iv_shop_floor;
    private TextView tv_shop_floor;

    private ImageView iv_all_type;

    private TextView tv_all_type;

    private ImageView iv_filter_type;

    private TextView tv_filter_type;

    private RecyclerView rv_shop_list;

    PopupWindow mFloorPopupWindow;

    LinearLayout mFloorListView;

    /**
     * Floor options for the first popup; replaced by parseRuntimeParam and empty until it runs.
     */
    private List<IFlag> floorList = new ArrayList<>();

    PopupWindow mTypePopupWindow;

    LinearLayout mTypeListView;

    /**
     * Category options for the second popup; filled the same way as floorList.
     */
    private List<IFlag> typeList = new ArrayList<>();

    PopupWindow mFilterPopupWindow;

    LinearLayout mFilterListView;

    /**
     * Sort options, built once in initView from two string arrays; a chosen entry's id becomes the
     * order_by parameter.
     */
    private List<IFlag> filterList = new ArrayList<>();

    private TextView tv_no_data;

    /**
     * Backs mallShopListAdapter: the full shop list delivered by parseRuntimeParam.
     */
    private List<MallShop> shoplist = new ArrayList<>();

    /**
     * Backs searchShopAdapter: the last non-empty search result, cleared and refilled on each such
     * response.
     */
    private List<SearchShop> searchShopList=new ArrayList<>();

    private String mallId;
    private String cityCode;

    private MallShopListAdapter mallShopListAdapter;

    private SearchShopAdapter searchShopAdapter;

    private TextView tv_search_flag;

    /**
     * Set to true on any popup pick and never reset here, so once any option is picked, the sort
     * popup opens even with empty floor and category tags.
     */
    private boolean haveSelected = false;

    /**
     * Holds only the latest search call, since each requestShopList overwrites it; onRemove
     * cancels it.
     */
    private Call<ResponseEntityList<SearchShop>> call;

    public FindShopPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // initView runs here rather than in the constructor because the child views exist only
        // once inflation has finished.
        initView();
    }

    private void initView() {
        Button left_bar_btn = (Button) this.findViewById(R.id.left_bar_btn);

        left_bar_btn.setOnClickListener(this);

        iv_shop_search = (ImageView) this.findViewById(R.id.iv_shop_search);

        et_shop_search = (EditText) this.findViewById(R.id.et_shop_search);

        et_shop_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While text is present the clear icon replaces the search icon; the clear icon
                // goes INVISIBLE rather than GONE, so it keeps its space.
                String searchStr = et_shop_search.getText().toString();
                if (!TextUtils.isEmpty(searchStr)) {
                    iv_close.setVisibility(View.VISIBLE);
                    iv_shop_search.setVisibility(View.GONE);
                } else {
                    iv_close.setVisibility(View.INVISIBLE);
                    iv_shop_search.setVisibility(View.VISIBLE);
                }

                // The full mall list returns only when the text is empty and neither floor nor
                // category has a tag. Example: clearing the text after choosing a floor keeps the
                // search result; clearing with nothing chosen restores shoplist. A sort tag alone
                // does not prevent the restore.
                String shopFloor=(String)tv_shop_floor.getTag();
                String shopType=(String)tv_all_type.getTag();
                if(TextUtils.isEmpty(shopFloor)&&TextUtils.isEmpty(shopType)&&"".equals(et_shop_search.getText().toString())){
                    tv_search_flag.setVisibility(View.VISIBLE);
                    rv_shop_list.setVisibility(View.VISIBLE);
                    tv_no_data.setVisibility(View.GONE);
                    rv_shop_list.setAdapter(mallShopListAdapter);
                }
            }
        });

        et_shop_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isHandled = false;
                // Only the keyboard's search action starts a search; returning true consumes it,
                // while other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isHandled = true;
                    et_shop_search.clearFocus();
                    Utils.hideSystemKeyBoard(getContext(), et_shop_search);
                    requestShopList(et_shop_search.getText().toString());
                }
                return isHandled;
            }
        });

        iv_close = (ImageView) this.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        ll_choice = (LinearLayout) this.findViewById(R.id.ll_choice);
        LinearLayout ll_shop_floor = (LinearLayout) this.findViewById(R.id.ll_shop_floor);
        ll_shop_floor.setOnClickListener(this);
        tv_shop_floor = (TextView) this.findViewById(R.id.tv_shop_floor);
        iv_shop_floor = (ImageView) this.findViewById(R.id.iv_shop_floor);

        LinearLayout ll_all_type = (LinearLayout) this.findViewById(R.id.ll_all_type);
        ll_all_type.setOnClickListener(this);
        tv_all_type = (TextView) this.findViewById(R.id.tv_all_type);
        iv_all_type = (ImageView) this.findViewById(R.id.iv_all_type);

        LinearLayout ll_filter_type = (LinearLayout) this.findViewById(R.id.ll_filter_type);
        ll_filter_type.setOnClickListener(this);
        tv_filter_type = (TextView) this.findViewById(R.id.tv_filter_type);
        iv_filter_type = (ImageView) this.findViewById(R.id.iv_filter_type);
        // Sort entries pair the two arrays by index, so shop_order_by_key must be at least as long
        // as shop_order_by_value.
        String[] filterValue = getResources().getStringArray(R.array.shop_order_by_value);
        String[] filterKey = getResources().getStringArray(R.array.shop_order_by_key);
        for (int i = 0; i < filterValue.length; i++) {
            filterList.add(new FlagCommon(filterValue[i], filterKey[i]));
        }

        tv_search_flag=(TextView)findViewById(R.id.tv_search_flag);
        rv_shop_list = (RecyclerView) this.findViewById(R.id.rv_shop_list);
        rv_shop_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Both adapters are built here but only one is attached at a time; this one wraps the
        // shoplist instance, so edits to that list need notifyDataSetChanged.
        mallShopListAdapter = new MallShopListAdapter(getContext(), shoplist);
        mallShopListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MallShop>() {
            @Override
            public void onItemClick(View view, int position, MallShop model) {

                // mallId and cityCode come from parseRuntimeParam and are null before it runs.
                PageJumpUtil.goToShop(mallId, model.getShopId(), cityCode);

            }

            @Override
            public void onItemLongClick(View view, int position, MallShop model) {

            }
        });

        searchShopAdapter=new SearchShopAdapter(getContext(),searchShopList);
        searchShopAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SearchShop>() {
            @Override
            public void onItemClick(View view, int position, SearchShop model) {

                PageJumpUtil.goToShop(mallId, model.getShopId(), cityCode);
            }

            @Override
            public void onItemLongClick(View view, int position, SearchShop model) {

            }
        });
        tv_no_data = (TextView) this.findViewById(R.id.tv_no_data);

    }

    /**
     * 显示弹窗
     */
    private void showPoupView(PopupWindow popupWindow, LinearLayout listView, View parent, final TextView tv, final ImageView iv, List<IFlag> flags) {

        // A layout is inflated and a popup built only when listView is null. A non-null listView
        // shows nothing.
        if (listView == null) {
            // The layout is inflated without a parent; MyPopupWindow hosts it, anchored to parent.
            listView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_flag_commom, null, false);
            if (popupWindow == null) {
                popupWindow = new MyPopupWindow(parent, listView);
                // The dismiss listener reverses the arrow animation started below, so the arrow
                // flips back whether the popup closes by a pick or otherwise.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Utils.setPopAnimator(false, iv);
                    }
                });
            }

            popupWindow.showAsDropDown(parent);

            // The arrow animates open only if the popup actually showed.
            if (popupWindow.isShowing()) {
                Utils.setPopAnimator(true, iv);
            }

            // A final copy is needed for the click listener, because popupWindow is a parameter
            // that is reassigned above.
            final PopupWindow finalPopupWindow = popupWindow;
            Utils.setAnimator(getContext(), listView);
            RecyclerView mRecyclerView = (RecyclerView) listView.findViewById(R.id.rv_commom);
            // Options are laid out three per row.
            mRecyclerView.setLayoutManager(new FullyGridLayoutManager(getContext(), 3));
            FlagAdapter mTypesAdapter = new FlagAdapter(getContext(), flags);
            mTypesAdapter.setmOnClickListener(new BaseRecyclerAdapter.IOnClickListener<IFlag>() {
                @Override
                public void OnClickListner(View view, IFlag model) {
                    // A pick stores the option name as the label and its id as the tag, which
                    // requestShopList reads. The search then runs with an empty keyword, so any
                    // text in the box is not sent.
                    haveSelected = true;
                    tv.setText(model.getFlagName());
                    tv.setTag(model.getFlagId());
                    finalPopupWindow.dismiss();
                    requestShopList("");
                }
            });
            mRecyclerView.setAdapter(mTypesAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_bar_btn:
                PageJumpUtil.goBack();
                break;
            case R.id.iv_close:
                // Clearing the text fires afterTextChanged, which may restore the full list.
                et_shop_search.setText("");
                break;
            case R.id.ll_shop_floor:
                // The floor and category popups open without preconditions; all three popups drop
                // down under ll_choice.
                showPoupView(mFloorPopupWindow, mFloorListView, ll_choice, tv_shop_floor, iv_shop_floor, floorList);
                break;
            case R.id.ll_all_type:
                showPoupView(mTypePopupWindow, mTypeListView, ll_choice, tv_all_type, iv_all_type, typeList);
                break;
            case R.id.ll_filter_type:
                String shopFloor = (String) tv_shop_floor.getTag();
                String shopType = (String) tv_all_type.getTag();

                // Sorting needs a floor or category tag or an earlier pick; otherwise a toast asks
                // the user to choose an area or category first.
                if (TextUtils.isEmpty(shopFloor)  && TextUtils.isEmpty(shopType)&&!haveSelected) {
                    PageJumpUtil.showToast("选择区域或者分类，才能进行排序");
                } else {
                    showPoupView(mFilterPopupWindow, mFilterListView, ll_choice, tv_filter_type, iv_filter_type, filterList);
                }
                break;
        }
    }

    @Override
    public void onBackground() {
        // Hides the keyboard when the page leaves the foreground.
        Utils.hideSystemKeyBoard(getContext(), et_shop_search);
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onRemove() {
        // Cancels a search still in flight before the fields its callback touches are cleared.
        if (call != null) {
            call.cancel();
            call = null;
        }

        // After these steps the option lists, shop list, adapter and RecyclerView fields are null;
        // searchShopList and searchShopAdapter are left as they are.
        floorList.clear();
        floorList = null;
        typeList.clear();
        typeList = null;
        filterList.clear();
        filterList = null;
        shoplist.clear();
        shoplist = null;
        mallShopListAdapter.removeAll();
        mallShopListAdapter.removeAllListeners();
        mallShopListAdapter = null;
        rv_shop_list.removeAllViews();
        rv_shop_list = null;
    }

    @Override
    public void parseRuntimeParam(PageParam param) {
        //2 iflags1 区域信息
        //2 iflags2 分类信息
        //str1 区域标识
        //str2 城市标识
        //shopList 所有的商铺信息

        if (param != null && param.getValueType() == 2) {
            // The value is cast to ParamCommon without a check, so a type-2 param must carry one.
            ParamCommon pc = (ParamCommon) param.getValue();
            if (pc != null) {
                // Each list is cleared before adding, so a second call replaces the options and
                // shops rather than appending to them.
                floorList.clear();
                typeList.clear();
                floorList.addAll(pc.getiFlags1());
                typeList.addAll(pc.getiFlags2());
                mallId = pc.getStr1();
                cityCode = pc.getStr2();
                shoplist.clear();
                shoplist.addAll(pc.getShopList());
                // Reattaching mallShopListAdapter switches the view back from any search result.
                rv_shop_list.setAdapter(mallShopListAdapter);
                tv_search_flag.setVisibility(View.VISIBLE);
                mallShopListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void request() {

    }

    private void requestShopListAds() {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[]{"user_id", "mall_id", "city_code"},
                new String[]{URLInfo.getUser_id(), mallId, cityCode});
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.1/o2interfaces/mall/adsstore");

        Retrofit retrofit = Utils.getRetrofit(baseUrl);

        Call<ResponseEntityList<MallShop>> call = retrofit.create(FindShopHttpRequest.class).adShopList("");
        call.enqueue(new Callback<ResponseEntityList<MallShop>>() {
            @Override
            public void onResponse(Response<ResponseEntityList<MallShop>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    ResponseEntityList<MallShop> mResponseEntity = response.body();
                    if (Utils.chekResponseList(mResponseEntity, getContext())) {
                        if (mResponseEntity.result != null) {
                            shoplist.clear();
                            shoplist.addAll(mResponseEntity.result);
                            rv_shop_list.setAdapter(mallShopListAdapter);
                            mallShopListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.showToast("获取店铺列表失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    private void requestShopList(String keyWord) {

        // The progress dialog opened here is closed in both callbacks.
        PageJumpUtil.showProgress("搜索中...");

        RequestParams mRequestParams = new RequestParams();
        // Unset tags become empty strings, so all seven keys are always sent; cityCode and mallId
        // are passed as they are.
        mRequestParams.put(new String[]{"user_id", "cat_id", "floot_id", "order_by", "city_code", "key_word", "mall_id"},
                new String[]{URLInfo.getUser_id(), (tv_all_type.getTag() != null) ? (String) tv_all_type.getTag() : "",
                        (tv_shop_floor.getTag() != null) ? (String) tv_shop_floor.getTag() : "", (tv_filter_type.getTag() != null) ? (String) tv_filter_type.getTag() : "",
                        cityCode, keyWord, mallId});

        // The endpoint and parameters pass through parseIsLogin, whose result becomes the Retrofit
        // base URL for this call.
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.1/o2interfaces/search/storesearch");

        Retrofit retrofit = Utils.getRetrofit(baseUrl);

        // findShopList is called with an empty path value, leaving the base URL from parseIsLogin
        // to carry the address.
        call = retrofit.create(FindShopHttpRequest.class).findShopList("");
        call.enqueue(new Callback<ResponseEntityList<SearchShop>>() {
            @Override
            public void onResponse(Response<ResponseEntityList<SearchShop>> response, Retrofit retrofit) {
                PageJumpUtil.cancelProgress();
                if (response.body() != null) {
                    ResponseEntityList<SearchShop> mResponseEntity = response.body();
                    // chekResponseList decides whether the body is usable; only then is the hint
                    // hidden and the list changed.
                    if (Utils.chekResponseList(mResponseEntity, getContext())) {

                        tv_search_flag.setVisibility(View.GONE);

                        // A null or empty result shows the no-data text and hides the list, while
                        // searchShopList keeps its previous contents.
                        if (mResponseEntity.result != null&&mResponseEntity.result.size()!=0) {
                            rv_shop_list.setVisibility(View.VISIBLE);
                            tv_no_data.setVisibility(View.GONE);
                            searchShopList.clear();
                            searchShopList.addAll(mResponseEntity.result);
                            // Attaching searchShopAdapter replaces the full list on screen;
                            // afterTextChanged or parseRuntimeParam switch it back.
                            rv_shop_list.setAdapter(searchShopAdapter);
                            searchShopAdapter.notifyDataSetChanged();
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            rv_shop_list.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("获取店铺列表失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    /**
     * Both methods use the same {owner} template; the caller builds a new Retrofit instance with
     * its own base URL for each request.
     */
    public interface FindShopHttpRequest {

        @GET("{owner}")
        Call<ResponseEntityList<MallShop>> adShopList(@Path("owner") String owner);


        @GET("{owner}")
        Call<ResponseEntityList<SearchShop>> findShopList(@Path("owner") String owner);
    }
}
