/*
 * Builds a mall's home page from an inflated layout. Once inflation finishes, it wires the header
 * buttons, the ad pager, the notice strip, five icon entries, the follow toggle and three recycler
 * lists. parseRuntimeParam stores the mall id and looks up the city code, coordinates and title,
 * which request or a pull-down refresh then send to the server. The response callback refills the
 * shared lists that the adapters and click handlers read, and sets the shop filters passed on to
 * the find-shop page. Checking the follow button sends a second request, whose success plays a
 * "+1" animation that raises the fan count. onRemove cancels both requests and releases the lists
 * and adapters.
 */
package com.my.hexin.o2.component.mall;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshCustomScrollView;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.mall.IntroductionAdapter;
import com.my.hexin.o2.adapter.mall.MallShopListAdapter;
import com.my.hexin.o2.adapter.mall.MallShowAdapter;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.base.FullyGridLayoutManager;
import com.my.hexin.o2.base.FullyLinearLayoutManager;
import com.my.hexin.o2.bean.mall.MallAdProduct;
import com.my.hexin.o2.bean.mall.MallFirst;
import com.my.hexin.o2.bean.mall.MallFloor;
import com.my.hexin.o2.bean.mall.MallIcon;
import com.my.hexin.o2.bean.mall.MallNotice;
import com.my.hexin.o2.bean.mall.MallShop;
import com.my.hexin.o2.bean.mall.MallShopType;
import com.my.hexin.o2.bean.shop.Goods;
import com.my.hexin.o2.bean.show.ShowMall;
import com.my.hexin.o2.biz.MallListBiz;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.IFlag;
import com.my.hexin.o2.ui.IScanResult;
import com.my.hexin.o2.ui.NetWorkCliect;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.UmUtil;
import com.my.hexin.o2.util.Utils;
import com.my.hexin.o2.view.AdsViewPager;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * 商业体首页
 */
public class MallFirstPage extends AutoLinearLayout implements Component,NetWorkCliect,IScanResult, View.OnClickListener  {

    /**
     * mallId comes from the page parameter, and cityCode, latitude and longitude come from
     * MallListBiz. They go into every request and most jumps, so parseRuntimeParam must run before
     * request.
     */
    private String cityCode ;
    private String mallId ;
    /**
     * The name, thumbnail, info text and map URL stay null until an accepted home response fills
     * them. Share, info and map clicks made before that pass null on.
     */
    private String mallName ;
    private String mallThumbnails ;
    private String mallInfo ;
    private String mallMapUrl ;
    private String latitude ;
    private String longitude ;


    private TextView top_bar_tv;
    private PullToRefreshCustomScrollView mPullRefreshScrollView ;
    private AdsViewPager mAdsViewPager ;
    private RecyclerView rv_introduction_list;
    private RecyclerView rv_bus_shop_list;
    private RecyclerView rv_buyer_show_list;
    private TextView tip_view ;
    private TextView tv_mall_fans;
    private TextView tv_add_one;
    private RadioButton rb_mall_follow;
    private IntroductionAdapter mIntroductionAdapter ;
    private MallShopListAdapter mShopListAdapter ;
    private MallShowAdapter mShowAdapter ;
    /**
     * Latest pending requests, kept so onRemove can cancel them. Each new request overwrites its
     * field, so only the most recent call of each kind can be cancelled.
     */
    private Call<ResponseEntity<MallFirst>> call ;
    private Call<ResponseEntity<String>> bookCall ;
    /**
     * Animation for the "+1" label. Its end listener hides the label and increments the fan count
     * shown in tv_mall_fans.
     */
    private Animation tvAnim ;
    private RelativeLayout rl_mall_show_more ;

    /**
     * Icon containers in the order the server numbers them. initView stores resId[0] under key 1,
     * so keys 1 to 5 are find-shop, share, map, info and show.
     */
    private int [] resId = new int []{R.id.ll_mall_find_shop,R.id.ll_mall_share,R.id.ll_mall_map,R.id.ll_mall_info,R.id.ll_mall_show} ;
    private HashMap<Integer,LinearLayout> iconMap = new HashMap<>();

    /**
     * These lists are handed to the adapters and read by click handlers. The response callback
     * clears and refills them in place, so every holder keeps seeing the same list objects.
     */
    private List<MallNotice> mallNoticeList = new ArrayList<>() ;
    private ArrayList<MallAdProduct> adProductList = new ArrayList<MallAdProduct>() ;
    private ArrayList<MallShop> shopList = new ArrayList<MallShop>() ;
    private ArrayList<ShowMall> mallShowList = new ArrayList<ShowMall>() ;
    /**
     * Advertised goods. Clicks on the ad pager, the introduction list and goods notices look up a
     * goods id here to get the full Goods for the detail page.
     */
    private List<Goods> goodsAdList = new ArrayList<>() ;
    /**
     * Category and floor filters handed to the find-shop page. Each list starts with an "all"
     * entry whose id is empty.
     */
    private List<IFlag> typeList = new ArrayList<IFlag>() ;
    private List<IFlag> floorList = new ArrayList<IFlag>() ;

    public MallFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Child views exist only after inflation, so the findViewById lookups run here rather than in
     * the constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView() ;
    }

    private void initView(){

        Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
        left_bar_btn.setOnClickListener(this);
        top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);

        ImageButton ib_bus_scan = (ImageButton) findViewById(R.id.ib_bus_scan);
        ib_bus_scan.setOnClickListener(this);

        ImageButton ib_bus_search = (ImageButton) findViewById(R.id.ib_bus_search);
        ib_bus_search.setOnClickListener(this);

        mPullRefreshScrollView = (PullToRefreshCustomScrollView) findViewById(R.id.pull_refresh_scrollview);

        //设置下拉刷新的模式(仅从顶部下拉)
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // A pull-down sends the home request again without the progress dialog that request shows.
        // The callback ends the refresh indicator on both success and failure.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestMallFirstAll();
            }
        });

        mAdsViewPager = (AdsViewPager) findViewById(R.id.vp_mall_adv);
        // The pager reports only a goods id. The loop opens the first matching Goods in
        // goodsAdList, and an id with no match opens nothing.
        mAdsViewPager.setmOnClickListener(new AdsViewPager.IOnGoodsClickListener() {
            @Override
            public void OnClickListener(String goodsId) {
                for (Goods goods : goodsAdList){
                    if (goods.getGoodsId().equals(goodsId)){
                        PageJumpUtil.goToGoodsDetail(cityCode,goods);
                        break;
                    }
                }

            }
        });

        LinearLayout ll_mall_note = (LinearLayout) findViewById(R.id.ll_mall_note);
        ll_mall_note.setOnClickListener(this);
        tip_view = (TextView) findViewById(R.id.tip_view);

        // Keys start at 1 rather than 0 to match the icon ids in the response. For example, index
        // 2 (map) is stored under key 3.
        for (int i = 0 ; i < resId.length ; i++) {
            LinearLayout ll = (LinearLayout) findViewById(resId[i]);
            ll.setOnClickListener(this);
            iconMap.put((i + 1), ll) ;
        }

        tv_mall_fans = (TextView) findViewById(R.id.tv_mall_fans);
        rb_mall_follow = (RadioButton) findViewById(R.id.rb_mall_follow);
        tv_add_one = (TextView) findViewById(R.id.tv_add_one);
        tvAnim = AnimationUtils.loadAnimation(getContext(), R.anim.add_one_anim);
        tvAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The label is hidden first, then the fan count is read back from its view and
                // raised by one, e.g. "12" becomes "13". Text that is not an integer, such as an
                // empty string, stays unchanged, and only the stack trace is printed.
                tv_add_one.setVisibility(View.GONE);

                String numStr = tv_mall_fans.getText().toString();
                try {
                    int num = Integer.parseInt(numStr);
                    ++num;
                    tv_mall_fans.setText(num + "");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        RelativeLayout rl_mall_shop_more = (RelativeLayout) findViewById(R.id.rl_mall_shop_more);
        rl_mall_shop_more.setOnClickListener(this);

        rl_mall_show_more = (RelativeLayout) findViewById(R.id.rl_mall_show_more);
        rl_mall_show_more.setOnClickListener(this);

        // Horizontal strip of ad products. The response callback hides it when there are none.
        rv_introduction_list = (RecyclerView) findViewById(R.id.rv_introduction_list);
        rv_introduction_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mIntroductionAdapter = new IntroductionAdapter(getContext(), adProductList) ;
        mIntroductionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MallAdProduct>() {
            @Override
            public void onItemClick(View view, int position, MallAdProduct model) {
                // Same lookup as the ad pager: the clicked product's goods id selects the Goods
                // from goodsAdList, and an unknown id opens nothing.
                for (Goods goods : goodsAdList){
                    if (goods.getGoodsId().equals(model.getGoodsId())){
                        PageJumpUtil.goToGoodsDetail(cityCode,goods);
                        break;
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position, MallAdProduct model) {

            }
        });
        rv_introduction_list.setAdapter(mIntroductionAdapter);


        rv_bus_shop_list = (RecyclerView) findViewById(R.id.rv_bus_shop_list);
        // The shop list uses FullyLinearLayoutManager, and the show list below uses
        // FullyGridLayoutManager with four columns.
        rv_bus_shop_list.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        mShopListAdapter = new MallShopListAdapter(getContext(), shopList) ;
        mShopListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MallShop>() {
            @Override
            public void onItemClick(View view, int position, MallShop model) {
                // Shop clicks open the shop page with this mall's id and city code, as well as the
                // shop's own id.
                PageJumpUtil.goToShop(mallId, model.getShopId(),cityCode);
            }

            @Override
            public void onItemLongClick(View view, int position, MallShop model) {

            }
        });
        rv_bus_shop_list.setAdapter(mShopListAdapter);

        rv_buyer_show_list = (RecyclerView) findViewById(R.id.rv_buyer_show_list);
        rv_buyer_show_list.setLayoutManager(new FullyGridLayoutManager(getContext(), 4));
        mShowAdapter = new MallShowAdapter(getContext(),mallShowList);
        mShowAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ShowMall>() {
            @Override
            public void onItemClick(View view, int position, ShowMall model) {
                PageJumpUtil.goToShowDetail(mallId,cityCode,model);
            }

            @Override
            public void onItemLongClick(View view, int position, ShowMall model) {

            }
        });
        rv_buyer_show_list.setAdapter(mShowAdapter);

    }

    /**
     * Background and foreground events are forwarded only to the ad pager; nothing else on the
     * page reacts to them.
     */
    @Override
    public void onBackground() {
        this.mAdsViewPager.onBackground();
    }

    @Override
    public void onForeground() {
        this.mAdsViewPager.onForeground();
    }

    @Override
    public void onRemove() {
        // Both pending requests are cancelled and their fields cleared before the lists and views
        // below are released.
        if (call != null){
            call.cancel();
            call = null ;
        }
        if (bookCall != null){
            bookCall.cancel();
            bookCall = null ;
        }

        // Every list, adapter and recycler view is emptied and then set to null, so no handler or
        // callback that reads them may run after onRemove.
        this.mallNoticeList.clear();
        this.mallNoticeList = null ;
        this.adProductList.clear();
        this.adProductList = null ;
        mIntroductionAdapter.removeAll();
        mIntroductionAdapter = null ;
        rv_introduction_list.removeAllViews();
        rv_introduction_list = null ;

        this.shopList.clear();
        this.shopList = null ;
        mShopListAdapter.removeAll();
        mShopListAdapter = null ;
        rv_bus_shop_list.removeAllViews();
        rv_bus_shop_list = null ;

        mallShowList.clear();
        mallShowList = null ;
        mShowAdapter.removeAll();
        mShowAdapter = null ;
        rv_buyer_show_list.removeAllViews();
        rv_buyer_show_list = null ;
    }

    @Override
    public void parseRuntimeParam(PageParam param) {
        // Only a parameter of value type 1 is read, and its value is cast to the mall id string. A
        // null parameter, another type or an empty id leaves the city code, coordinates and title
        // unset.
        if (param != null && param.getValueType() == 1){
            this.mallId = (String) param.getValue();
            if (!TextUtils.isEmpty(mallId)){
                // The remaining mall columns are looked up by mall id in MallListBiz. The stored
                // mall name becomes the title bar text.
                this.cityCode = MallListBiz.getMallColumnValue(this.mallId,"city_code");
                this.latitude = MallListBiz.getMallColumnValue(this.mallId,"mall_latitude");
                this.longitude = MallListBiz.getMallColumnValue(this.mallId,"mall_longitude");
                this.top_bar_tv.setText(MallListBiz.getMallColumnValue(this.mallId,"mall_name"));
            }
        }
    }

    @Override
    public void requestScan(String barCode) {
        // Hands the scanned code to PageJumpUtil with this page as the receiver. The goods found
        // come back through onResponseGoods, which opens the scan search page with them.
        PageJumpUtil.requestSearchList(this,barCode,cityCode,mallId,"");

    }

    @Override
    public void onResponseGoods(String barCode, List<Goods> goodsList) {
        Log.e("02店员","barcode = " +barCode);
        PageJumpUtil.goToScanSearch(mallId,cityCode,barCode,"",goodsList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_bar_btn:
                PageJumpUtil.goBack();
                break;
            case R.id.ib_bus_scan:
                PageJumpUtil.getmTabActivity().startScan();
                break;
            case R.id.ib_bus_search:
                PageJumpUtil.goToSearch(1,latitude,longitude,cityCode,mallId);
                break;
            case R.id.ll_mall_note:
                // The notice strip acts only on the first notice, the one whose title tip_view
                // shows. With no notices, the click does nothing.
                if (mallNoticeList.size() <= 0){
                    return ;
                }
                MallNotice mMallNotice = mallNoticeList.get(0);
                // A notice id of -1 is ignored. Otherwise the type picks the target: news detail,
                // activity, shop or goods. Any other type does nothing.
                if (mMallNotice != null && mMallNotice.getNoticeId() != -1){
                    // 通知类型: 1 资讯, 5 活动, 2 店铺, 3 商品
                    if (1 == mMallNotice.getNoticeType()){
                        PageJumpUtil.goToNews(mMallNotice.getNoticeDetail());
                    } else if (5 == mMallNotice.getNoticeType()){
                        PageJumpUtil.goToShowAct(mallId,String.valueOf(mMallNotice.getNoticeTargetId()), cityCode);
                    }else if (2 == mMallNotice.getNoticeType()){
                        PageJumpUtil.goToShop(mallId,String.valueOf(mMallNotice.getNoticeTargetId()),cityCode);
                    }else if (3 == mMallNotice.getNoticeType()){
                        // A goods notice's numeric target id is turned into a string and matched
                        // against goodsAdList. A goods item missing from the ad goods opens
                        // nothing.
                        for (Goods goods : goodsAdList){
                            if (goods.getGoodsId().equals(String.valueOf(mMallNotice.getNoticeTargetId()))){
                                PageJumpUtil.goToGoodsDetail(cityCode,goods);
                                break;
                            }
                        }
                    }
                }
                break;
            // The find-shop icon and the shop list's more row share one target, and the show icon
            // and the show list's more row share another.
            case R.id.ll_mall_find_shop:
            case R.id.rl_mall_shop_more:
                PageJumpUtil.goToFindShop(mallId, this.cityCode,this.shopList,this.floorList,this.typeList);
                break;
            case R.id.ll_mall_map:
                PageJumpUtil.goToMallMap(mallMapUrl);
                break;
            case R.id.ll_mall_info:
                PageJumpUtil.goToMallInfo(mallInfo);
                break;
            case R.id.ll_mall_show:
            case R.id.rl_mall_show_more:
                PageJumpUtil.goToShow(mallId,cityCode);
                break;
            case R.id.ll_mall_share:
                PageJumpUtil.getmTabActivity().openShareAction(shareBoardlistener);
                break;
        }
    }
    /**
     * Runs when a platform is picked on the share board. The link carries mallId and cityCode, and
     * the thumbnail and name from the last home response become the share image and title.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            String url = String.format("http://www.mallshare.example/web/other/h5back.html?url={\"mall_id\":\"%s\",\"city_code\":\"%s\",\"type\":\"1\"}", mallId, cityCode);
            Log.e("02店员", "mallurl = " + url);
            ShareAction shareAction = UmUtil.getShareAction(getContext(), share_media, mallThumbnails, mallName, getResources().getString(R.string.share_mall), url);
            shareAction.share();
        }
    };

    @Override
    public void request() {
        // Entry point that shows a progress dialog first. The callbacks of requestMallFirstAll
        // dismiss it on both success and failure.
        PageJumpUtil.showProgress("加载中...");
        this.requestMallFirstAll();
    }

    private void requestMallFirstAll(){
        // User id, mall id and city code are the parameters. The string returned by parseIsLogin
        // becomes the Retrofit base URL, and the call is made with an empty path.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[]{"user_id","mall_id","city_code"},new String[]{URLInfo.getUser_id(),mallId,cityCode}) ;
        String url = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/mall/mallhome");
        Retrofit retrofit = Utils.getRetrofit(url) ;
        call = retrofit.create(MallFirstHttpRequest.class).mallFirstAll("") ;
        call.enqueue(new Callback<ResponseEntity<MallFirst>>() {
            @Override
            public void onResponse(Response<ResponseEntity<MallFirst>> response, Retrofit retrofit) {
                // Progress and the pull-to-refresh indicator are dismissed when a body arrives;
                // an error status without one is handled as a failure. The data below is applied
                // only if Utils.chekResponse accepts the response and result is not null.
                if (response.body() != null) {
                    PageJumpUtil.cancelProgress();
                    mPullRefreshScrollView.onRefreshComplete();
                    ResponseEntity<MallFirst> mResponseEntity = response.body();
                    if (Utils.chekResponse(mResponseEntity,getContext())){
                        if (mResponseEntity.result != null){

                            // The filters are rebuilt on every response with the "all" entry
                            // first. For example, three floors from the server give four entries,
                            // and a missing list leaves only the "all" entry.
                            typeList.clear();
                            typeList.add(new MallShopType("", "全部分类"));
                            if (mResponseEntity.result.getMallStoreType() != null){
                                typeList.addAll(mResponseEntity.result.getMallStoreType());
                            }
                            floorList.clear();
                            floorList.add(new MallFloor("", "全部区域"));
                            if (mResponseEntity.result.getMallFloorList() != null){
                                floorList.addAll(mResponseEntity.result.getMallFloorList());
                            }

                            String mallImg = mResponseEntity.result.getMallMainImg() ;
                            String mallAddr = "" ;
                            if (mResponseEntity.result.getMallAddress() != null){
                                mallAddr = mResponseEntity.result.getMallAddress().getAddress();
                            }

                            String mallTel = mResponseEntity.result.getMallTel() ;
                            String mallOpenTime = mResponseEntity.result.getMallOpeningTime() ;
                            String mallDesc = mResponseEntity.result.getMallDesc() ;

                            MallFirstPage.this.mallName = mResponseEntity.result.getMallName() ;
                            MallFirstPage.this.mallThumbnails = mResponseEntity.result.getMallThumbnails() ;
                            // The mall info text joins picture, telephone, address, opening hours
                            // and description in that order, as MallInfoPage reads it. The address
                            // is "" when the response has no address object.
                            MallFirstPage.this.mallInfo = Utils.appendStrs(new String[]{mallImg,mallTel,mallAddr,mallOpenTime,mallDesc});
                            MallFirstPage.this.mallMapUrl = mResponseEntity.result.getMallMapUrl();

                            // The pager receives the mall id and city code before its ad list.
                            mAdsViewPager.setMallId(mallId);
                            mAdsViewPager.setCityCode(cityCode);
                            mAdsViewPager.setmDatas(mResponseEntity.result.getAdvList());

                            goodsAdList.clear();
                            if (mResponseEntity.result.getAdGoods() != null){
                                goodsAdList.addAll(mResponseEntity.result.getAdGoods());
                            }

                            // The notice list is replaced as a whole. The strip shows the first
                            // title, or a placeholder text when there is no notice, and the click
                            // handler then ignores that placeholder.
                            mallNoticeList.clear();
                            if (mResponseEntity.result.getMallNoticeList() != null && mResponseEntity.result.getMallNoticeList().size() > 0){
                                mallNoticeList.addAll(mResponseEntity.result.getMallNoticeList()) ;
                                tip_view.setText(mResponseEntity.result.getMallNoticeList().get(0).getNoticeTitle());
                            }else {
                                tip_view.setText("暂时没有通知公告");
                            }

                            // Each server icon finds its container in iconMap by icon id, and ids
                            // outside 1 to 5 are skipped. A matched container is made visible with
                            // the server's name and image, and the default image is used when the
                            // URL is empty or fails to load.
                            if (mResponseEntity.result.getIconList() != null && mResponseEntity.result.getIconList().size() > 0){
                                List<MallIcon> iconList = mResponseEntity.result.getIconList() ;
                                LinearLayout ll ;
                                for (MallIcon mallIcon : iconList){
                                    ll = iconMap.get(mallIcon.getIconId()) ;
                                    if (ll != null){
                                        ll.setVisibility(View.VISIBLE);
                                        ImageView img = (ImageView) ll.findViewById(R.id.iv_icon);
                                        TextView tv = (TextView) ll.findViewById(R.id.tv_icon);
                                        tv.setText(mallIcon.getIconName());
                                        if (!TextUtils.isEmpty(mallIcon.getIconUrl())){
                                            Picasso.with(getContext()).load(mallIcon.getIconUrl()).placeholder(R.mipmap.default_small).error(R.mipmap.default_small).into(img);

                                        }else {
                                            Picasso.with(getContext()).load(R.mipmap.default_small).into(img);
                                        }
                                    }
                                }
                            }

                            // For a user who already follows, the button shows as checked with the
                            // following label. Otherwise a listener is attached that sends the
                            // follow request when the button becomes checked, and unchecking it
                            // sends nothing.
                            if (mResponseEntity.result.getMallUserAttention() != null && "1".equals(mResponseEntity.result.getMallUserAttention())){
                                rb_mall_follow.setChecked(true);
                                rb_mall_follow.setText(getResources().getString(R.string.is_follow));

                            }else {
                                rb_mall_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked){
                                            requestBook();
                                        }
                                    }
                                });
                            }
                            // The fan count is shown as the server's string. The +1 animation
                            // later parses it back as an integer.
                            tv_mall_fans.setText(mResponseEntity.result.getMallAttention());

                            // Ad products, shops and shows are each cleared and refilled before
                            // their adapter is notified. A missing list leaves its view empty, and
                            // an empty ad product list hides its strip.
                            adProductList.clear();
                            if (mResponseEntity.result.getAdProductList() != null && mResponseEntity.result.getAdProductList().size() > 0){
                                rv_introduction_list.setVisibility(View.VISIBLE);
                                adProductList.addAll(mResponseEntity.result.getAdProductList()) ;
                                mIntroductionAdapter.notifyDataSetChanged();
                            }else {
                                rv_introduction_list.setVisibility(View.GONE);
                            }

                            shopList.clear();
                            if (mResponseEntity.result.getMallShopList() != null){
                                shopList.addAll(mResponseEntity.result.getMallShopList()) ;
                            }
                            mShopListAdapter.notifyDataSetChanged();

                            mallShowList.clear();
                            if (mResponseEntity.result.getMallShowList() != null){
                                mallShowList.addAll(mResponseEntity.result.getMallShowList()) ;
                            }
                            mShowAdapter.notifyDataSetChanged();
                            // The show list's more row is hidden when the response has no shows.
                            if (mallShowList.size() <= 0){
                                rl_mall_show_more.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // A response without a body, such as an error status, goes through onFailure.
                    // That resets the progress and refresh state and shows the retry toast.
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();
                mPullRefreshScrollView.onRefreshComplete();
                PageJumpUtil.showToast("获取商业体首页数据失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends the follow request with the user id, city code and mall id, plus the name and
     * thumbnail from the last home response. Only the follow button's listener calls it here.
     */
    public synchronized void requestBook(){
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[] {"user_id", "city_code", "mall_id", "mall_name", "mall_thumbnails"},
                new String[] {URLInfo.getUser_id(),cityCode, mallId, mallName, mallThumbnails});

        String url = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/book/bookemall");
        Retrofit retrofit = Utils.getRetrofit(url);
        bookCall = retrofit.create(MallFirstHttpRequest.class).book("");
        bookCall.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    ResponseEntity<String> mResponseEntity = response.body();
                    // A rejected response unchecks the button, which lets the user try again. An
                    // accepted one switches the label, plays the +1 animation and sets this mall's
                    // push tag, e.g. mallId "42" gives tag "m_42".
                    if (!Utils.chekResponse(mResponseEntity,getContext())){
                        rb_mall_follow.setChecked(false);
                    }else{
                        rb_mall_follow.setText(getResources().getString(R.string.is_follow));
                        tv_add_one.setVisibility(View.VISIBLE);
                        tv_add_one.startAnimation(tvAnim);
                        Tag tag = new Tag() ;
                        tag.setName("m_"+mallId);
                        PushManager.getInstance().setTag(getContext(), new Tag[]{tag});
                    }
                } else {
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Failure also unchecks the button. Its listener acts only on checked, so
                // unchecking sends no new request.
                rb_mall_follow.setChecked(false);
                PageJumpUtil.showToast("关注商业体失败，请重试！");
                t.printStackTrace();
            }
        });
    }
    /**
     * Both requests are GET calls whose only path segment is the owner argument. Both callers pass
     * an empty string, so each request goes to the base URL given to Utils.getRetrofit.
     */
    public interface MallFirstHttpRequest {
        @GET("{owner}")
        public Call<ResponseEntity<MallFirst>> mallFirstAll(
                @Path("owner") String owner);
        @GET("{owner}")
        public Call<ResponseEntity<String>> book(
                @Path("owner") String owner);
    }
}
