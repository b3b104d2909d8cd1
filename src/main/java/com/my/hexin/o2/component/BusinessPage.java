/*
 * Shows a list of malls filtered by a chosen city and mall type and sorted by distance from the
 * device's location. Dropdown pickers choose the city and type, and the page also offers search
 * and scan entries. A refresh, from request or a swipe, first fetches the city and type lists,
 * then starts a single AMap location fix. Each location result triggers the mall-list request, and
 * the malls are filtered through MallListBiz on a worker thread and handed back to the main thread
 * through the tab activity's handler. selectCityCode and selectCityType are the shared state read
 * by every filter, search and scan call.
 */
package com.my.hexin.o2.component;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.BusinessAdapter;
import com.my.hexin.o2.adapter.FlagAdapter;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.base.FullyGridLayoutManager;
import com.my.hexin.o2.bean.Business;
import com.my.hexin.o2.bean.CityList;
import com.my.hexin.o2.bean.mall.MallBody;
import com.my.hexin.o2.bean.mall.MallBodyList;
import com.my.hexin.o2.bean.mall.MallType;
import com.my.hexin.o2.bean.mall.MallTypeList;
import com.my.hexin.o2.bean.shop.Goods;
import com.my.hexin.o2.biz.MallListBiz;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.IFlag;
import com.my.hexin.o2.ui.IScanResult;
import com.my.hexin.o2.ui.NetWorkCliect;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.ui.SPConfig;
import com.my.hexin.o2.util.Arith;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;
import com.my.hexin.o2.view.DividerItemDecoration;
import com.my.hexin.o2.view.MyPopupWindow;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

public class BusinessPage extends AutoLinearLayout implements View.OnClickListener, Component, AMapLocationListener,NetWorkCliect,IScanResult {

    private RecyclerView rv_business_list;
    private RelativeLayout rl_bus_title;

    private TextView tv_bus_city;
    private ImageView iv_bus_city;
    private TextView tv_bus_type;
    private ImageView iv_bus_type;
    private SwipeRefreshLayout rv_bus_list_refresh;

    private BusinessAdapter businessAdapter;

    private LinearLayout mCityListView;
    private PopupWindow mCityPopupWindow;
    private LinearLayout mTypeListView;
    private PopupWindow mTypePopupWindow;

    /**
     * Backs the city picker's FlagAdapter, so it must be changed in place (clear/addAll) for the
     * adapter to see new entries.
     */
    private List<IFlag> citys = new ArrayList<>();
    /**
     * Fallback cities from the city-list response, used only when a location fix fails; the first
     * entry becomes the selected city.
     */
    private List<IFlag> defaultCitys = new ArrayList<>();
    private List<IFlag> mallTypes = new ArrayList<>();
    private List<MallBody> mallBodyList = new ArrayList<>();

    private String gpsCity;
    private String gpsCityCode;
    /**
     * City code used to filter malls and passed to search, scan and onBackground; set by a
     * location fix, a fallback city or the picker.
     */
    private String selectCityCode;
    /**
     * Mall type id used to filter malls; after the city list arrives it starts as the id of the
     * entry prepended at index 0.
     */
    private String selectCityType;
    /**
     * Stay 0 until a successful fix, so distances computed before that are measured from those
     * zero coordinates.
     */
    private double gpsLatitude;
    private double gpsLongitude;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Kept only so onRemove can cancel a request still in flight.
     */
    private Call<ResponseEntity<MallBodyList>> mallCall;
    private Call<ResponseEntity<Business>> cityCall;

    public BusinessPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initLocation();
    }

    /**
     * Prepares but does not start the location client; refreshPage and the city-list response call
     * startLocation only when it is not already started.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getContext().getApplicationContext());
        mLocationClient.setLocationListener(this);

        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // A single fix per start, so each refresh yields one onLocationChanged and therefore one
        // mall-list request.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);

        mLocationClient.setLocationOption(mLocationOption);
    }

    private void initView() {
        //城市-商圈条件
        rl_bus_title=(RelativeLayout)findViewById(R.id.rl_bus_title);

        LinearLayout ll_bus_city=(LinearLayout)findViewById(R.id.ll_bus_city);
        ll_bus_city.setOnClickListener(this);
        tv_bus_city=(TextView)findViewById(R.id.tv_bus_city);
        iv_bus_city=(ImageView)findViewById(R.id.iv_bus_city);

        LinearLayout ll_bus_type=(LinearLayout)findViewById(R.id.ll_bus_type);
        ll_bus_type.setOnClickListener(this);
        tv_bus_type=(TextView)findViewById(R.id.tv_bus_type);
        iv_bus_type=(ImageView)findViewById(R.id.iv_bus_type);

        LinearLayout ll_bus_search=(LinearLayout)findViewById(R.id.ll_bus_search);
        ll_bus_search.setOnClickListener(this);

        LinearLayout ll_bus_scan = (LinearLayout) findViewById(R.id.ll_bus_scan);
        ll_bus_scan.setOnClickListener(this);

        //商圈列表
        rv_bus_list_refresh=(SwipeRefreshLayout)findViewById(R.id.rv_bus_list_refresh);

        rv_business_list=(RecyclerView)findViewById(R.id.rv_business_list);
        // The adapter holds mallBodyList itself, which is why show refills that list instead of
        // replacing it.
        businessAdapter=new BusinessAdapter(getContext(),mallBodyList);
        businessAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MallBody>() {
            @Override
            public void onItemClick(View view, int position, MallBody model) {
                // A mall whose status is "0" only shows a toast; any other status opens the mall
                // page by its id.
                if("0".equals(model.getMallStatus())){
                    PageJumpUtil.showToast("该商业体正在建设中，暂时无法访问！");
                }else{
                    PageJumpUtil.goToMall(model.getMallId());
                }
            }

            @Override
            public void onItemLongClick(View view, int position, MallBody model) {

            }
        });
        rv_business_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_business_list.setAdapter(businessAdapter);
        rv_business_list.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        // A swipe runs the same chain as request(); the spinner is turned off in the mall-list
        // callbacks or on a city-list failure.
        rv_bus_list_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPage();
            }
        });
    }

    /**
     * 显示城市列表
     */
    private void showCityList() {
        // The content view and adapter are built once and reused; later opens only refresh the
        // located-city label.
        if (mCityListView == null) {
            mCityListView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_city_choice, null);

            LinearLayout gpsLl = (LinearLayout) mCityListView.findViewById(R.id.ll_gps);
            gpsLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Before any successful fix gpsCityCode is null, so tapping the located city
                    // just closes the popup. Unlike a list pick, this keeps the current type.
                    if (gpsCityCode != null) {//未定位成功时没有定位城市可选
                        tv_bus_city.setText(gpsCity);
                        selectCityCode = gpsCityCode;
                        showMalls();
                    }
                    mCityPopupWindow.dismiss();
                }
            });
            Utils.setAnimator(getContext(),mCityListView);
            RecyclerView mRecyclerView = (RecyclerView) mCityListView.findViewById(R.id.rv_city_list);
            mRecyclerView.setLayoutManager(new FullyGridLayoutManager(getContext(), 3));
            FlagAdapter mCityAdapter = new FlagAdapter(getContext(), citys);
            mCityAdapter.setmOnClickListener(new BaseRecyclerAdapter.IOnClickListener<IFlag>() {
                @Override
                public void OnClickListner(View view, IFlag model){
                    tv_bus_city.setText(model.getFlagName());
                    selectCityCode = model.getFlagId();
                    Log.e("02店员", "selectCityCode = "+selectCityCode);
                    // Picking a city resets the type to the first entry. Cities only appear after
                    // the city-list response, which also prepends that entry, so index 0 exists
                    // here.
                    tv_bus_type.setText(mallTypes.get(0).getFlagName());
                    selectCityType = mallTypes.get(0).getFlagId();
                    showMalls();
                    mCityPopupWindow.dismiss();
                }
            });
            mRecyclerView.setAdapter(mCityAdapter);
        }
        //每次打开都显示当前的定位城市
        TextView defaultTv = (TextView) mCityListView.findViewById(R.id.tv_def_city);
        defaultTv.setText( gpsCity);

        if (mCityPopupWindow == null) {
            mCityPopupWindow = new MyPopupWindow(rl_bus_title, mCityListView);
            mCityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Utils.setPopAnimator(false, iv_bus_city);
                }
            });
        }
        mCityPopupWindow.showAsDropDown(rl_bus_title);
        // The arrow animation runs only if the popup actually opened; the dismiss listener turns
        // it back.
        if (mCityPopupWindow.isShowing()) {
            Utils.setPopAnimator(true, iv_bus_city);
        }

    }

    /**
     * 显示商圈分类列表
     */
    private void showTypeList() {
        // Same build-once pattern as the city popup, backed by mallTypes.
        if (mTypeListView == null) {
            mTypeListView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_flag_commom, null);
            Utils.setAnimator(getContext(),mTypeListView);
            RecyclerView mRecyclerView = (RecyclerView) mTypeListView.findViewById(R.id.rv_commom);
            mRecyclerView.setLayoutManager(new FullyGridLayoutManager(getContext(), 3));
            FlagAdapter mTypesAdapter = new FlagAdapter(getContext(), mallTypes);
            mTypesAdapter.setmOnClickListener( new BaseRecyclerAdapter.IOnClickListener<IFlag>() {
                @Override
                public void OnClickListner(View view, IFlag model){
                    tv_bus_type.setText(model.getFlagName());
                    selectCityType = model.getFlagId();
                    showMalls();
                    mTypePopupWindow.dismiss();
                }
            });
            mRecyclerView.setAdapter(mTypesAdapter);
        }

        if (mTypePopupWindow == null) {
            mTypePopupWindow = new MyPopupWindow(rl_bus_title, mTypeListView);
            mTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Utils.setPopAnimator(false, iv_bus_type);
                }
            });
        }
        mTypePopupWindow.showAsDropDown(rl_bus_title);

        if (mTypePopupWindow.isShowing()) {
            Utils.setPopAnimator(true, iv_bus_type);
        }

    }

    /**
     * 刷新页面
     */
    private void refreshPage() {
        // Both preference reads discard their results; the actual refresh is requestCityList
        // followed by a location start.
        SPConfig.getStringSPValue(getContext(), SPConfig.SP_CITY_LIST_VERSION, "");
        SPConfig.getStringSPValue(getContext(), SPConfig.SP_MALL_TYPE_LIST_VERSION, "");
        requestCityList();
        // If a location run is still in progress it is not restarted; its result will still
        // trigger the mall-list request.
        if (!mLocationClient.isStarted()) {
            mLocationClient.startLocation();
        }
    }

    /**
     * The filtering runs off the main thread, and the result is posted back through the tab
     * activity's handler because show touches views and the adapter.
     */
    private synchronized void showMalls(){
        new Thread(){
            @Override public void run(){
                final List<MallBody> showMalls = MallListBiz.getShowMalls(selectCityCode, selectCityType);
                PageJumpUtil.getmTabActivity().mHandler.post(new Runnable(){
                    @Override public void run(){
                        show(showMalls);
                    }
                });
            }
        }.start();
    }

    /**
     * Computes each mall's distance, replaces the adapter's list and sorts it nearest first.
     */
    private void show(List<MallBody> showMalls){
        // 页面移除后(mallBodyList已置空)才查完的商场不再显示
        if(showMalls!=null && mallBodyList!=null){
            for(MallBody mallBody : showMalls){
                if(mallBody.getMallAddress()!=null) {
                    // The distance from the mall to the last fix is divided by 1000 through
                    // Arith.div with 1 as its last argument. The value becomes the sort key and is
                    // formatted through the R.string.km resource.
                    double dis = Arith.div(Utils.getDistance(mallBody.getMallAddress().getLatitude(), mallBody.getMallAddress().getLongitude(), gpsLatitude, gpsLongitude), 1000,1);
                    mallBody.setMallDisC(dis);
                    mallBody.setMallDis(String.format(getResources().getString(R.string.km), dis));
                }
            }
            mallBodyList.clear();
            mallBodyList.addAll(showMalls);
            // Sorts ascending by getMallDisC, so a mall at 0.8 comes before one at 2.5. Malls
            // without an address keep whatever value they already carried.
            Collections.sort(mallBodyList, new Comparator<MallBody>() {
                @Override
                public int compare(MallBody lhs, MallBody rhs) {
                    return lhs.getMallDisC() > rhs.getMallDisC() ? 1 : (lhs.getMallDisC() < rhs.getMallDisC() ? -1 : 0);
                }
            });
            businessAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // The city and type entries toggle: a tap closes the popup if it is showing, otherwise it
        // opens it.
        switch (view.getId()) {
            case R.id.ll_bus_city:
                if (mCityPopupWindow != null && mCityPopupWindow.isShowing()) {
                    mCityPopupWindow.dismiss();
                } else {
                    showCityList();
                }
                break;
            case R.id.ll_bus_type:
                if (mTypePopupWindow != null && mTypePopupWindow.isShowing()) {
                    mTypePopupWindow.dismiss();
                } else {
                    showTypeList();
                }
                break;
            case R.id.ll_bus_scan:
                PageJumpUtil.getmTabActivity().startScan();
                break;
            case R.id.ll_bus_search:
                // Search receives the fix coordinates as strings (e.g. "0.0" before any fix) and
                // the selected city code.
                PageJumpUtil.goToSearch(0,""+ gpsLatitude,""+ gpsLongitude,selectCityCode,"");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRemove() {
        if (mallCall != null) {
            mallCall.cancel();
            mallCall = null;
        }

        if (cityCall != null) {
            cityCall.cancel();
            cityCall = null;
        }

        citys.clear();
        citys = null;
        mallTypes.clear();
        mallTypes = null;
        mallBodyList.clear();
        mallBodyList = null;
        businessAdapter.removeAll();
        businessAdapter.removeAllListeners();
        businessAdapter = null;
        rv_business_list.removeAllViews();
        rv_business_list = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
        mLocationOption = null;
    }

    @Override
    public void onForeground() {
        if(TextUtils.isEmpty(URLInfo.user_token)){
            URLInfo.user_token = SPConfig.getStringSPValue(getContext(), SPConfig.SP_USER_TOKEN, "");
        }
        if(TextUtils.isEmpty(URLInfo.user_id)){
            URLInfo.user_id = SPConfig.getStringSPValue(getContext(), SPConfig.SP_USER_ID, "");
        }
        if(TextUtils.isEmpty(URLInfo.login_tel)){
            URLInfo.login_tel = SPConfig.getStringSPValue(getContext(), SPConfig.SP_USER_TEL, "");
        }
    }

    @Override
    public void onBackground() {
        // Hands the current city to PageJumpUtil when the page leaves the foreground.
        PageJumpUtil.setCityCode(selectCityCode);
    }

    @Override
    public void request() {
        refreshPage();
    }

    @Override
    public void parseRuntimeParam(PageParam param) {

    }

    @Override
    public void requestScan(String barCode){
        // Passes this page with the barcode and selected city; onResponseGoods, part of the same
        // IScanResult contract, then opens the scan search page with the goods.
        PageJumpUtil.requestSearchList(this,barCode,selectCityCode,"","");
    }

    @Override
    public void onResponseGoods(String barCode, List<Goods> goodsList){
        PageJumpUtil.goToScanSearch("",selectCityCode,barCode,"",goodsList);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // On success the located city becomes the selection. On failure the first default city is
        // used if the city list has arrived, otherwise the selection stays unchanged.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                gpsCity = aMapLocation.getCity();
                gpsCityCode = aMapLocation.getCityCode();
                gpsLatitude = aMapLocation.getLatitude();
                gpsLongitude = aMapLocation.getLongitude();
                tv_bus_city.setText(gpsCity);
                selectCityCode = gpsCityCode;
            } else {
                // 城市列表未返回时还没有默认城市，列表返回后会重新定位
                if (!defaultCitys.isEmpty()) {
                    tv_bus_city.setText(defaultCitys.get(0).getFlagName());
                    selectCityCode = defaultCitys.get(0).getFlagId();
                }
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
        //请求商圈列表
        requestMallList();
    }

    private synchronized void requestMallList() {
        // An empty local mall cache sends force_refresh "1" (count 0 gives "1"); otherwise it
        // sends an empty value together with the stored mall version.
        int count = MallListBiz.getMallCount();
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[]{"user_id", "mall_version","force_refresh"},
                new String[]{URLInfo.getUser_id(), SPConfig.getStringSPValue(getContext(), SPConfig.SP_MALL_LIST_VERSION, ""), count>0?"":"1"});
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.1/o2interfaces/mall/malllist");

        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        // The "{owner}" path is filled with an empty string, so the request goes to the base URL
        // returned by parseIsLogin, with its parameters.
        mallCall = retrofit.create(BusinnessHttpRequest.class).getMallList("");
        mallCall.enqueue(new Callback<ResponseEntity<MallBodyList>>() {
            @Override
            public void onResponse(Response<ResponseEntity<MallBodyList>> response, Retrofit retrofit) {
                rv_bus_list_refresh.setRefreshing(false);
                if (response.body() != null) {
                    ResponseEntity<MallBodyList> mResponseEntity = response.body();
                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        // A non-empty list replaces the MallListBiz cache on a worker thread, then
                        // filters and posts to show. An empty or missing list falls back to
                        // showMalls on the existing cache.
                        if(mResponseEntity.result!=null&&mResponseEntity.result.getMallBodyList()!=null&&mResponseEntity.result.getMallBodyList().size()>0) {
                            if (mResponseEntity.result.getMallBodyList() != null) {
                                String mallVersion = mResponseEntity.result.getMallVersion();
                                // The saved version is sent as mall_version on the next request.
                                SPConfig.saveStringSPValue(getContext(), SPConfig.SP_MALL_LIST_VERSION, mallVersion);
                                final List<MallBody> mallList = mResponseEntity.result.getMallBodyList();
                                new Thread(){
                                    @Override public void run(){
                                        MallListBiz.clearMall();
                                        MallListBiz.addMall(mallList);
                                        final List<MallBody> showMalls = MallListBiz.getShowMalls(selectCityCode, selectCityType);
                                        PageJumpUtil.getmTabActivity().mHandler.post(new Runnable(){
                                            @Override public void run(){
                                                show(showMalls);
                                            }
                                        });
                                    }
                                }.start();
                            }
                        }else{
                            showMalls();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                rv_bus_list_refresh.setRefreshing(false);
                PageJumpUtil.showToast("获取商城列表失败，请重试！");
                t.printStackTrace();
            }
        });

    }

    private synchronized void requestCityList() {

        RequestParams mRequestParams = new RequestParams();
        // All version fields are sent empty, so each call asks for the full city and type lists.
        mRequestParams.put(new String[]{"user_id",  "force_refresh", "mall_type_version", "city_version"},
                new String[]{URLInfo.getUser_id(),  "", "", ""});
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.1/o2interfaces/mall/citylist");

        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        cityCall = retrofit.create(BusinnessHttpRequest.class).getCityList("");
        cityCall.enqueue(new Callback<ResponseEntity<Business>>() {
            @Override
            public void onResponse(Response<ResponseEntity<Business>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    ResponseEntity<Business> mResponseEntity = response.body();
                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        if (mResponseEntity.result != null) {
                            CityList cityList = mResponseEntity.result.getCityList();
                            MallTypeList mallTypeList = mResponseEntity.result.getMallTypeList();
                            if (cityList != null && mallTypeList != null) {
                                String cityVersion = cityList.getCityVersion();
                                String typeVersion = mallTypeList.getTypeVersion();
                                SPConfig.saveStringSPValue(getContext(), SPConfig.SP_CITY_LIST_VERSION, cityVersion);
                                SPConfig.saveStringSPValue(getContext(), SPConfig.SP_MALL_TYPE_LIST_VERSION, typeVersion);

                                // defaultCitys is appended to without clearing, so
                                // onLocationChanged always reads the first fallback received.
                                defaultCitys.addAll(cityList.getDefaultCity());
                                citys.clear();
                                citys.addAll(cityList.getCityList());
                                mallTypes.clear();
                                // A fixed entry with id "-1" is put at index 0 of the types, and
                                // the type selection is reset to it below.
                                mallTypes.add(new MallType("全部商业体","-1") );
                                mallTypes.addAll(mallTypeList.getMallTypeList());

                                tv_bus_type.setText(mallTypes.get(0).getFlagName());
                                selectCityType = mallTypes.get(0).getFlagId();
                                // 定位在城市列表返回前已结束：有了默认城市和分类后重新定位
                                if (!mLocationClient.isStarted()) {
                                    mLocationClient.startLocation();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Only a failure stops the spinner here; on success it keeps spinning until the
                // mall-list callbacks.
                rv_bus_list_refresh.setRefreshing(false);
                PageJumpUtil.showToast("获取城市列表失败，请重试！");
                t.printStackTrace();
            }
        });

    }

    /**
     * Both methods take the whole URL from the Retrofit base URL and differ only in the response
     * type they parse.
     */
    public interface BusinnessHttpRequest {
        @GET("{owner}")
        Call<ResponseEntity<Business>> getCityList(@Path("owner") String owner);

        @GET("{owner}")
        Call<ResponseEntity<MallBodyList>> getMallList(@Path("owner") String owner);
    }
}
