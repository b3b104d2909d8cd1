/*
 * Holds the server endpoint addresses and the current user's session values as process-wide
 * statics. Every endpoint constant is the base address joined with a relative path, so all
 * requests go to one host and one root folder. The token, user id, login phone number and share
 * image uri are plain static fields. Any class can read or write them directly or through the
 * accessors. They live only in memory for the life of the process.
 */
package com.my.hexin.o2.util;

import android.net.Uri;

/**
 * Because the endpoint strings are static final compile-time constants, the compiler copies their
 * values into the classes that use them, so a change to the base address or a path reaches those
 * classes only when they are recompiled too. Subscribing to a store, mall or product uses the book
 * path, while cancelling and listing subscriptions use the user path.
 */
public class URLInfo {

    // 接口地址
    public static final String BASE_URL = "https://203.0.113.1/o2interfaces/";

    /**
     * Although this is an instance method, it returns the static token, so every URLInfo instance
     * sees the same value; it stays null until something assigns it.
     */
    public String getUser_token() {
        return user_token;
    }

    /**
     * Writes the shared static token, so calling it on any instance replaces the token for all
     * code that reads user_token.
     */
    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    // 用户登录成功返回的token
    public static String user_token;
    // 用户id
    public static String user_id;
    // 用户登录呢输入的手机号
    public static String login_tel;

    /**
     * Returns null until setUser_id or a direct assignment to the public field stores an id.
     */
    public static String getUser_id() {
        return user_id;
    }

    /**
     * Overwrites the id without checks or locking, so when several threads set it the last write
     * wins.
     */
    public static void setUser_id(String user_id) {
        URLInfo.user_id = user_id;
    }

    public static String getLogin_tel() {
        return login_tel;
    }

    /**
     * Stores the phone number entered at login as given; nothing here checks its format or rejects
     * null.
     */
    public static void setLogin_tel(String login_tel) {
        URLInfo.login_tel = login_tel;
    }

    /**
     * There is no matching setter, so the share image uri is set by assigning the public field
     * directly; before that this returns null.
     */
    public static Uri getUri() {
        return uri;
    }

    // 商品分享需要的图片路径uri
    public static Uri uri;

    // 获取验证码
    public static final String GET_VERIFY_URL = BASE_URL + "verify/verificationcode";

    // 检验验证码是否有效
    public static final String CHECK_VERIFY_URL = BASE_URL + "verify/verifycode";

    // 注册
    public static final String REGISTER_URL = BASE_URL + "register/register";

    // 登录
    public static final String LOGIN_URL = BASE_URL + "login/login";

    // 重置密码
    public static final String RESET_PWD_URL = BASE_URL + "register/resetpass";

    // 入驻
    public static final String ORDER_URL = BASE_URL + "order/order";

    // 用户入驻申请
    public static final String ORDER_USER_URL = BASE_URL + "order/userorders";

    // 获取支付类型
    public static final String ORDER_PAYMENT_TYPE_URL = BASE_URL + "order/paymenttype";

    // 更新支付类型
    public static final String ORDER_PAYMENT_UPDATE_URL = BASE_URL + "order/updatepayment";

    // 取消入驻申请
    public static final String ORDER_CANCEL_URL = BASE_URL + "order/cancel";

    // 刷新入驻申请
    public static final String ORDER_REFRESH_URL = BASE_URL + "order/refreshorder";

    // 获取某个具体的入驻申请
    public static final String ORDER_GET_URL = BASE_URL + "order/get";

    // 获取入驻申请历史
    public static final String ORDER_HISTORY_URL = BASE_URL + "order/orderhistory";

    // 评价入驻申请
    public static final String ORDER_EVALUATE_URL = BASE_URL + "order/comment";

    // 获取已入驻但未支付的申请
    public static final String ORDER_WAIT_PAY_URL = BASE_URL + "order/ordersnotpaid";

    // 获取已交易但未评价的申请
    public static final String ORDER_WAIT_EVALUATE_URL = BASE_URL + "order/ordersnotcomment";

    // 搜索
    public static final String SEARCH_URL = BASE_URL + "search/search";

    // 搜索后重新发送搜索的id
    public static final String SEARCH_GOODS_URL = BASE_URL + "search/idsearch";

    // 扫商品时根据扫描的信息进行搜索
    public static final String SEARCH_SCAN_URL = BASE_URL + "search/barcodesearch";

    // 搜索商场店铺
    public static final String SEARCH_STORE_URL = BASE_URL + "search/storesearch";

    // 获取商场列表
    public static final String MALL_LIST_URL = BASE_URL + "mall/malllist";

    // 获取城市列表信息
    public static final String CITY_LIST_URL = BASE_URL + "mall/citylist";

    // 商场首页
    public static final String MALL_HOME_URL = BASE_URL + "mall/mallhome";

    // 商场广告页
    public static final String MALL_ADS_STORE_URL = BASE_URL + "mall/adsstore";

    // 商场评论页
    public static final String STORE_EVALUATE_URL = BASE_URL + "reviews/storecomments";

    // 买家秀评论页
    public static final String SHOW_EVALUATE_URL = BASE_URL + "reviews/showcomments";

    // 商品评论页
    public static final String GOODS_EVALUATE_URL = BASE_URL + "reviews/productcomments";

    // 用户评论
    public static final String USER_REVIEWS_ORDER_URL = BASE_URL + "reviews/ordercomments";

    // 买家秀点赞详情页中 买家秀评论详情列表
    public static final String SHOW_DETAIL_URL = BASE_URL + "reviews/showcommentssupports";

    // 买家秀点赞详情页 点赞列表
    public static final String SHOW_SUPPORT_URL = BASE_URL + "reviews/showsupports";

    // 商品信息扫描 扫描堆积信息上传
    public static final String SCAN_UPLOAD_URL = BASE_URL + "scan/upload";

    // 扫描种类列表
    public static final String SCAN_TYPES_URL = BASE_URL + "scan/types";

    // 扫描识别结果后返回的数据
    public static final String SCAN_PRODUCT_URL = BASE_URL + "scan/products";

    // 商场地图
    public static final String USER_MAP_URL = BASE_URL + "map/mallshop";

    // 个人信息查询
    public static final String USER_DETAIL_URL = BASE_URL + "user/userdetail";

    // 修改昵称
    public static final String USER_MODIFY_NAME_URL = BASE_URL + "user/username";

    // 修改密码
    public static final String USER_MODIFY_PWD_URL = BASE_URL + "user/passreset";

    // 上传头像
    public static final String USER_UPLOAD_HEADER_URL = BASE_URL + "user/uploadheader";

    // 用户订阅店铺
    public static final String USER_BOOK_SHOP_URL = BASE_URL + "book/bookstore";

    // 用户取消订阅商店
    public static final String USER_CANCEL_BOOK_SHOP_URL = BASE_URL + "user/cancelstorebook";

    // 获取用户订阅的商店列表
    public static final String USER_ATTENTION_STORE_URL = BASE_URL + "user/userbookedstore";

    // 用户订阅商场
    public static final String USER_BOOK_MALL_URL = BASE_URL + "book/bookemall";

    // 用户取消订阅商场
    public static final String USER_CANCEL_BOOK_MALL_URL = BASE_URL + "user/cancelmallbook";

    // 获取用户订阅的商场列表
    public static final String USER_ATTENTION_MALL_URL = BASE_URL + "user/userbookedmall";

    // 用户订阅商品
    public static final String USER_BOOK_GOODS_URL = BASE_URL + "book/bookproduct";

    // 用户取消订阅商品
    public static final String USER_CANCEL_BOOK_GOODS_URL = BASE_URL + "user/cancelproductbook";

    // 获取用户订阅商品列表
    public static final String USER_ATTENTION_GOODS_URL = BASE_URL + "user/userbookedproduct";

    // 用户晒单总数
    public static final String USER_BUYSHOW_URL = BASE_URL + "user/userbuyshow";

    // 用户推送标识符上传
    public static final String UPLOAD_CID_URL = BASE_URL + "login/uploadpushclient";

    // 种草秀页面
    public static final String SHOW_PUBLIC_URL = BASE_URL + "show/publishshow";

    // 种草秀发表点赞
    public static final String SHOW_LIKE_URL = BASE_URL + "show/like";

    // 种草秀中获取可供发表买家秀的入驻申请
    public static final String SHOW_CAN_PUBLIC_URL = BASE_URL + "show/availableorders";

    // 发表买家秀
    public static final String SHOW_USER_EVALUATE_URL = BASE_URL + "show/comment";

    // 买家秀活动
    public static final String SHOW_ACT_URL = BASE_URL + "actshow/actshows";

    // 参与买家秀活动
    public static final String SHOW_JOIN_ACT_URL = BASE_URL + "actshow/join";

    // 某个买家秀活动的详情页（活动信息 + Top5参赛者）
    public static final String SHOW_ACT_INFO_URL = BASE_URL + "actshow/act";

    // 买家秀投票活动
    public static final String SHOW_ACT_VOTE_URL = BASE_URL + "actshow/vote";

    // 买家秀活动参与
    public static final String SHOW_CAN_ACT_URL = BASE_URL + "actshow/get";


}
