/*
 * A "me" page view that labels its account rows, fills in their values and routes row clicks to
 * other pages or to a cache clear. After inflation it binds thirteen row layouts to labels and
 * value-display modes taken from resource arrays. request() reads the cart count on a background
 * thread, then posts the user-detail call to the tab activity's handler. That call's response
 * fills valuesMap and the pending-order counters, then calls updateItemValue to write them into
 * the rows. The counters decide whether the first three rows navigate at all, and onRemove cancels
 * any pending call. uploadImg compresses an image and posts it as a multipart form with a
 * timestamp, a random number and an MD5 digest.
 */
package com.my.hexin.o2.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.bean.my.MyFirst;
import com.my.hexin.o2.biz.ShoppingCartBiz;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.NetWorkCliect;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.util.DataCleanManager;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;

public class MySettingPage  extends AutoLinearLayout implements View.OnClickListener, Component, NetWorkCliect {

    /**
     * Matched against the entries of the integer resource array my_value_type_array, one entry per
     * row, to pick which value TextView a row shows; any other number leaves the row's visibility
     * as inflated.
     */
    private static final int TYPE_0 = 0; //不显示值
    private static final int TYPE_1 = 1; //显示tv_my_item_value1
    private static final int TYPE_2 = 2; //显示tv_my_item_value
    private static final int TYPE_3 = 3; //显示tv_my_item_value，隐藏iv_my_item

    /**
     * Kept as fields so onRemove can cancel them; each is replaced by the latest request of its
     * kind.
     */
    private Call<ResponseEntity<MyFirst>> call;
    private Call<ResponseEntity<String>> uploadCall;

    private ImageView iv_user;
    private TextView tv_user_name;
    private TextView tv_cache_size;

    /**
     * Parallel to resId by index, and applied only when all three arrays have the same length.
     */
    private String[] keyStrs;
    private int[] valueTypes;
    /**
     * The order here fixes each row's index i: keyStrs[i], valueTypes[i] and rlArray[i] all
     * describe the same row, and the resource arrays must follow this order.
     */
    private int[] resId = {R.id.rl_order_list,R.id.rl_wait_payment,R.id.rl_wait_evaluate
            ,R.id.rl_all_order,R.id.rl_name,R.id.rl_tell,R.id.rl_pwd,R.id.rl_collect_goods
            ,R.id.rl_attention_mall,R.id.attention_shop,R.id.rl_buyer_show,R.id.rl_clear_cache
            ,R.id.rl_about};
    private RelativeLayout[] rlArray = new RelativeLayout[resId.length];
    /**
     * Keyed by row view id from resId, holding the text to show in that row; updateItemValue only
     * writes rows that have an entry.
     */
    private HashMap<Integer,String> valuesMap = new HashMap<>();
    /**
     * These start at 0, so the cart, unpaid and unevaluated rows show the "no info" toast until
     * request data parses to a positive number.
     */
    private int shoppingNum = 0; //购物车里的商品的数量
    private int payNum = 0;//待付款
    private int evaluateNum = 0;//待评价

    public MySettingPage(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    /**
     * Children exist only once inflation finishes, so the findViewById calls in initView must run
     * here and not in the constructor, where they would return null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
        left_bar_btn.setVisibility(View.GONE);
        TextView top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
        top_bar_tv.setText(getResources().getString(R.string.me));
        TextView right_bar_tv = (TextView)findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(View.GONE);

        iv_user = (ImageView)findViewById(R.id.iv_user);
        iv_user.setOnClickListener(this);
        tv_user_name = (TextView)findViewById(R.id.tv_user_name);

        keyStrs = getResources().getStringArray(R.array.my_key_array);
        valueTypes = getResources().getIntArray(R.array.my_value_type_array);

        // Every id in resId must exist in the inflated layout; a missing row would make
        // setOnClickListener throw.
        for (int i=0;i<resId.length;i++) {
            RelativeLayout rlItem = (RelativeLayout) findViewById(resId[i]);
            rlItem.setOnClickListener(this);
            rlArray[i] = rlItem;
        }

        // The map is filled before the rows are set up, but nothing is written into the views
        // until updateItemValue runs after the user-detail response.
        intValuesMap();
        initItemView();

        Button btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);
    }

    /**
     * If reading the cache size throws, no entry is stored and the cache row keeps its inflated
     * text.
     */
    private void intValuesMap(){
        try{
            String size = DataCleanManager.getTotalCacheSize(getContext());
            valuesMap.put(R.id.rl_clear_cache, size);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initItemView(){
        // When the resource arrays disagree in length, the whole setup is skipped: labels stay
        // unset, visibility keeps its inflated state and tv_cache_size stays null.
        if (keyStrs.length != rlArray.length || keyStrs.length != valueTypes.length)
            return;
        for (int i=0;i<rlArray.length;i++){
            TextView keyTv = (TextView)rlArray[i].findViewById(R.id.tv_my_item_key);
            keyTv.setText(keyStrs[i]);
            TextView valueTv = (TextView) rlArray[i].findViewById(R.id.tv_my_item_value);
            TextView valueTv1 = (TextView) rlArray[i].findViewById(R.id.tv_my_item_value1);
            if (valueTypes[i] == TYPE_0){
                valueTv.setVisibility(View.GONE);
                valueTv1.setVisibility(View.GONE);
            }else if (valueTypes[i] == TYPE_1){
                valueTv.setVisibility(View.GONE);
                valueTv1.setVisibility(View.VISIBLE);
            }else if (valueTypes[i] == TYPE_2){
                valueTv.setVisibility(View.VISIBLE);
                valueTv1.setVisibility(View.GONE);
            }else if (valueTypes[i] == TYPE_3){
                valueTv.setVisibility(View.VISIBLE);
                valueTv1.setVisibility(View.GONE);
                rlArray[i].findViewById(R.id.iv_my_item).setVisibility(View.INVISIBLE);
            }
            // The cache row's tv_my_item_value is captured whatever its type, so a cache-clear
            // click can update it directly.
            if (rlArray[i].getId()==R.id.rl_clear_cache){
                tv_cache_size = valueTv;
            }
        }
    }

    /**
     * The value view is chosen by current visibility. A visible tv_my_item_value gets the text as
     * is, even when it is empty. Otherwise tv_my_item_value1 is shown only for a non-empty value
     * other than "0". For example, unpaid "3" on a TYPE_1 row shows "3", while "0" hides that
     * view.
     */
    private void updateItemValue(){
        for (RelativeLayout rl : rlArray){
            TextView valueTv = (TextView) rl.findViewById(R.id.tv_my_item_value);
            TextView valueTv1 = (TextView) rl.findViewById(R.id.tv_my_item_value1);
            if (valuesMap.containsKey(rl.getId())){
                if (valueTv.getVisibility()== View.VISIBLE){
                    valueTv.setText(valuesMap.get(rl.getId()));
                }else {
                    if(!TextUtils.isEmpty(valuesMap.get(rl.getId())) && !"0".equals(valuesMap.get(rl.getId()))) {
                        valueTv1.setVisibility(View.VISIBLE);
                        valueTv1.setText(valuesMap.get(rl.getId()));
                    }else{
                        valueTv1.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // layoutId -1 marks "no navigation", and pageParam stays null for pages that take no
        // parameter.
        PageParam pageParam = null;
        int layoutId = -1;
        switch (v.getId()){
            case R.id.iv_user:
                PageJumpUtil.getmTabActivity().showHeadIconPop(iv_user);
                break;
            case R.id.rl_order_list:
                // A count of zero or less, including a count that never parsed, stops here with a
                // toast and no navigation.
                if (shoppingNum<=0){
                    PageJumpUtil.showToast("目前无信息");
                    return;
                }
                layoutId = R.layout.component_shopping_cart;
                // onForeground sets this flag back to false when this page returns to the
                // foreground.
                PageJumpUtil.setIsFromMyPage(true);
                break;
            case R.id.rl_wait_payment:
                if (payNum<=0){
                    PageJumpUtil.showToast("目前无信息");
                    return;
                }
                // The three order rows share the component_order layout and differ only in
                // PageParam's second argument.
                pageParam = new PageParam(0, 0);//待付款
                layoutId = R.layout.component_order;
                break;
            case R.id.rl_wait_evaluate:
                if (evaluateNum<=0){
                    PageJumpUtil.showToast("目前无信息");
                    return;
                }
                pageParam = new PageParam(0, 1);//待评论
                layoutId = R.layout.component_order;
                break;
            case R.id.rl_all_order:
                pageParam = new PageParam(0,2);//全部订单
                layoutId = R.layout.component_order;
                break;
            case R.id.rl_name:
                layoutId = R.layout.component_modify_name;
                break;
            case R.id.rl_pwd:
                layoutId = R.layout.component_modify_pwd;
                break;
            case R.id.rl_collect_goods:
                layoutId = R.layout.component_collect_goods;
                break;
            case R.id.rl_attention_mall:
                layoutId = R.layout.component_attention_mall;
                break;
            case R.id.attention_shop:
                layoutId = R.layout.component_attention_shop;
                break;
            case R.id.rl_buyer_show:
                layoutId = R.layout.component_my_show;
                break;
            case R.id.rl_clear_cache:
                StringBuilder resultSb = new StringBuilder("");
                // After a successful clear, the size is read again and written to both the view
                // and the map, so a later updateItemValue shows the new size and not the old one.
                if(DataCleanManager.clearAllCache(getContext())){
                    resultSb.append("清除成功！");
                    try {
                        tv_cache_size.setText(DataCleanManager.getTotalCacheSize(getContext()));
                        valuesMap.put(R.id.rl_clear_cache, DataCleanManager.getTotalCacheSize(getContext()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    resultSb.append("清除失败！");
                }
                PageJumpUtil.showToast(resultSb.toString());
                break;
            case R.id.rl_about:
                layoutId = R.layout.component_about;
                break;
            case R.id.btn_logout:
                // Logout does not touch layoutId, so the navigation block below is skipped.
                PageJumpUtil.goToLogin();
                break;
            default:
                break;
        }
        if (layoutId != -1){
            PageJumpUtil.gotoPageWithParam(layoutId,pageParam);
        }
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
        PageJumpUtil.setIsFromMyPage(false);
    }

    @Override
    public void onRemove() {
        // Each call is nulled after it is cancelled, so a second onRemove does nothing.
        if (call != null) {
            call.cancel();
            call = null;
        }
        if (uploadCall != null) {
            uploadCall.cancel();
            uploadCall = null;
        }
    }

    @Override
    public void parseRuntimeParam(PageParam param) {

    }

    @Override
    public void request() {
        // getGoodsCount runs off the calling thread. The user-detail request is then posted to the
        // handler of mHandler, so the cart-count entry is already in valuesMap when the response
        // calls updateItemValue.
        new Thread(){
            @Override
            public void run() {
                String goodsNum = ShoppingCartBiz.getGoodsCount();
                try{
                    // If the count does not parse, shoppingNum keeps its previous value, but the
                    // raw string is still stored for display.
                    shoppingNum = Integer.parseInt(goodsNum);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                valuesMap.put(R.id.rl_order_list, goodsNum);
                PageJumpUtil.getmTabActivity().mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestUserInfo();
                    }
                });
            }
        }.start();
    }

    public void uploadImg(String imgPath){
        requestUploadPortial(imgPath);
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo(){
        // parseIsLogin builds the base URL from the user-detail address.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[]{"user_id"},new String[]{URLInfo.getUser_id()});
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.1/o2interfaces/user/userdetail");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        UserDetailHttpRequest userDetailHttpRequest = retrofit.create(UserDetailHttpRequest.class);
        // The empty string fills the {owner} path segment, so the GET goes to the base URL itself.
        call = userDetailHttpRequest.getUserInfo("");
        call.enqueue(new Callback<ResponseEntity<MyFirst>>() {
            @Override
            public void onResponse(Response<ResponseEntity<MyFirst>> response, Retrofit retrofit) {
                // A null body, a rejected response or a null result leaves every row and counter
                // unchanged.
                if (response.body() != null){
                    ResponseEntity<MyFirst> mResponseEntity = response.body();
                    if(Utils.chekResponse(mResponseEntity,getContext())){
                        if (mResponseEntity.result != null ) {
                            // With no portrait URL, the default image is loaded; a URL that fails
                            // to load also falls back to it.
                            if (!TextUtils.isEmpty(mResponseEntity.result.getUserPortial())) {
                                Picasso.with(getContext()).load(mResponseEntity.result.getUserPortial()).placeholder(R.mipmap.default_small)
                                        .error(R.mipmap.default_small).into(iv_user);
                            } else {
                                Picasso.with(getContext()).load(R.mipmap.default_small).into(iv_user);
                            }

                            tv_user_name.setText(mResponseEntity.result.getUserName());
                            String notPaid = mResponseEntity.result.getNotPaid();
                            // The counters are used only to gate clicks, while the raw strings go
                            // into valuesMap for display; a failed parse keeps the previous
                            // counter.
                            try{
                                payNum = Integer.parseInt(notPaid);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            valuesMap.put(R.id.rl_wait_payment, notPaid);
                            String notEvaluate = mResponseEntity.result.getNotEvaluate();
                            try{
                                evaluateNum = Integer.parseInt(notEvaluate);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            valuesMap.put(R.id.rl_wait_evaluate,notEvaluate);
                            valuesMap.put(R.id.rl_name, mResponseEntity.result.getUserName());
                            valuesMap.put(R.id.rl_tell, mResponseEntity.result.getUserTel());
                            updateItemValue();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.showToast("获取用户信息失败，请重试！");
                t.printStackTrace();
            }
        });
    }


    /**
     * 上传图像
     */
    private  synchronized void requestUploadPortial(String imgPath){
        Retrofit retrofit = Utils.getRetrofit("https://203.0.113.1/o2interfaces/user/uploadheader");
        UserDetailHttpRequest uploadHttpRequest = retrofit.create(UserDetailHttpRequest.class);
        // The digest is MD5 over the millisecond timestamp, then a random number from 0 to 9999,
        // then the user token. For example, timestamp "1000" and random "42" give md5Hex("100042"
        // followed by the token). The same timestamp and random strings are sent as their own
        // parts.
        Random random = new SecureRandom();
        String randomStr = String.valueOf(random.nextInt(10000));
        Date date = new Date();
        String timestamp = String.valueOf(date.getTime());
        String user_token = Utils.md5HexDigest(timestamp
                + randomStr + URLInfo.user_token);
        // Every upload compresses into the same file name in the cache directory, overwriting any
        // earlier one.
        File imgFile = Utils.compressFile(imgPath, getContext().getCacheDir().getAbsolutePath() + File.separator +"upload_temp.jpg");
        RequestBody reimg = RequestBody.create(MediaType.parse("image/*"), imgFile);
        RequestBody timestampBody = RequestBody.create(MediaType.parse("text/plain"), timestamp);
        RequestBody rtoken = RequestBody.create(MediaType.parse("text/plain"), user_token);
        RequestBody randomBody = RequestBody.create(MediaType.parse("text/plain"), randomStr);
        RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), URLInfo.getUser_id());
        // The arguments follow the part order declared in UserDetailHttpRequest.upload.
        uploadCall = uploadHttpRequest.upload(timestampBody, rtoken, randomBody, user_id, reimg);
        uploadCall.enqueue(new Callback<ResponseEntity<String>>() {

            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                if (response.body() != null){
                    ResponseEntity<String> mResponseEntity = response.body();
                    if(Utils.chekResponse(mResponseEntity, getContext())) {
                        // The temp image and camera file are deleted only after an accepted
                        // response; on failure both stay on disk.
                        Utils.delFile(getContext().getCacheDir().getAbsolutePath() + File.separator + "upload_temp.jpg");
                        PageJumpUtil.deleteCameraFile();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.showToast("上传头像失败，请重试！");
                t.printStackTrace();
            }
        });
    }

    /**
     * getUserInfo appends one {owner} segment to the base URL. upload's path starts with "/", so
     * it resolves from the host root of its base URL. The image part name embeds a quote and a
     * filename so the part's Content-Disposition header carries img_header.jpg as the file name.
     */
    public interface UserDetailHttpRequest {
        @GET("{owner}")
        Call<ResponseEntity<MyFirst>> getUserInfo(@Path("owner") String owner);

        @Multipart
        @POST("/o2interfaces/user/uploadheader")
        Call<ResponseEntity<String>> upload(
                @Part("timestamp") RequestBody timestamp,
                @Part("user_token") RequestBody md5,
                @Part("random") RequestBody random,
                @Part("user_id") RequestBody user_id,
                @Part("img_header\"; filename=\"img_header.jpg") RequestBody file);
    }
}
