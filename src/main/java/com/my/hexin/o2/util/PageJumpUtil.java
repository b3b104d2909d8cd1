/*
 * Routes page navigation, progress dialogs, toasts and a few scan-driven network lookups through
 * one statically held TabActivity, which must be registered with setmTabActivity before these
 * helpers run. Each goToX method packs its arguments into a PageParam, either a single value with
 * type 1 or a ParamCommon bundle with type 2, and hands it with a layout id to gotoPageWithParam.
 * Progress dialogs are driven by posting message codes to the activity's mHandler. The request
 * methods show progress, build a query URL with RequestParams, run an asynchronous Retrofit call
 * and then notify a listener, show a toast or jump to a page, cancelling progress on every
 * response or failure path.
 */
package com.my.hexin.o2.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.my.hexin.o2.LoginActivity;
import com.my.hexin.o2.R;
import com.my.hexin.o2.TabActivity;
import com.my.hexin.o2.bean.mall.MallShop;
import com.my.hexin.o2.bean.my.Order;
import com.my.hexin.o2.bean.shop.Goods;
import com.my.hexin.o2.bean.shop.Shop;
import com.my.hexin.o2.bean.show.ShowMall;
import com.my.hexin.o2.pay.PayInfo;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.service.ResponseEntityList;
import com.my.hexin.o2.ui.IFlag;
import com.my.hexin.o2.ui.IScanResult;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.ui.ParamCommon;
import com.my.hexin.o2.ui.SPConfig;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * page 跳转 Util 类
 */
public class PageJumpUtil {
	/**
	 * Process-wide state shared by every caller; the methods here take their own cityCode
	 * arguments and never read this field.
	 */
	public static String cityCode; // 城市
	/**
	 * The single activity every navigation, dialog and toast helper goes through; it is null until
	 * setmTabActivity runs and again after removeTabActivity, and goToPage, goBack, showProgress,
	 * deleteCameraFile and disProgress call it without checking, so they require it to be set.
	 */
	public static TabActivity mTabActivity;
	/**
	 * Set by callers through setIsFromMyPage; nothing in this class reads it besides its getter.
	 */
	public static boolean isFromMyPage = false;

	public static String getCityCode() {
		return cityCode;
	}

	public static void setCityCode(String cityCode) {
		PageJumpUtil.cityCode = cityCode;
	}

	public static TabActivity getmTabActivity() {
		return mTabActivity;
	}

	public static void setmTabActivity(TabActivity mTabActivity) {
		PageJumpUtil.mTabActivity = mTabActivity;
	}

	/**
	 * Afterwards the helpers that check for null, such as showToast and gotoPageWithParam, do
	 * nothing.
	 */
	public static void removeTabActivity(){
		mTabActivity = null;
	}

	public static boolean isFromMyPage() {
		return isFromMyPage;
	}

	public static void setIsFromMyPage(boolean isFromMyPage) {
		PageJumpUtil.isFromMyPage = isFromMyPage;
	}

	/**
	 * Builds a CALL intent, which places the call directly rather than opening the dialer, from
	 * "tel:" plus the number; nothing happens when no activity is registered.
	 */
	public static void telPhone(String number){
		if(mTabActivity != null){
			Intent phoneIntent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + number));
			mTabActivity.startActivity(phoneIntent);
		}
	}

	/**
	 * Uses the gotoPage variant with no parameter object, for pages that need no input.
	 */
	public static void goToPage(int layoutId) {
		mTabActivity.gotoPage(layoutId, TabActivity.WHAT_GOTO_PAGE);
	}

	public static void goBack() {
		mTabActivity.back();
	}

	/**
	 * Every goToX helper below funnels through here; with no registered activity the jump is
	 * dropped without notice.
	 */
	public static void gotoPageWithParam(int layoutId, Object param) {
		if (mTabActivity != null) {
			mTabActivity.gotoPageWithParam(layoutId, param, TabActivity.WHAT_GOTO_PAGE);
		}
	}

	/**
	 * Message.obtain takes a pooled Message; the text travels in obj and WHAT_SHOW_PROGRESS tells
	 * the activity's handler to display it.
	 */
	public static void showProgress(String message){
		final Message msg = Message.obtain();
		msg.what = TabActivity.WHAT_SHOW_PROGRESS;
		msg.obj = message;
		mTabActivity.mHandler.sendMessage(msg);
	}

	public static void deleteCameraFile() {
		mTabActivity.deleteCameraFile();
	}

	public static void showToast(String content) {
		if(getmTabActivity() != null) {
			Toast.makeText(getmTabActivity(), content, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Posts WHAT_CANCEL_PROGRESS, a different code from the WHAT_DISMISS_PROGRESS that disProgress
	 * sends; the request callbacks below use this one.
	 */
	public static void cancelProgress() {
		if(mTabActivity != null){
			mTabActivity.mHandler.sendEmptyMessage(TabActivity.WHAT_CANCEL_PROGRESS);
		}
	}

	public static void disProgress() {
		mTabActivity.mHandler.sendEmptyMessage(TabActivity.WHAT_DISMISS_PROGRESS);
	}

	/**
	 * 退出，清楚登录信息，让用户登录
	 */
	public static void goToLogin(){
		// Removes the stored user id and token before starting LoginActivity and finishing the tab
		// activity; the phone key and other preferences stay.
		if(getmTabActivity() != null) {
			SPConfig.removeSPValue(getmTabActivity(), SPConfig.SP_USER_ID);
			SPConfig.removeSPValue(getmTabActivity(), SPConfig.SP_USER_TOKEN);
			Intent intent = new Intent(getmTabActivity(), LoginActivity.class);
			getmTabActivity().startActivity(intent);
			getmTabActivity().finish();
		}
	}

	/**
	 * 去搜索界面
	 */
	public static void goToSearch(int pageTyey, String loacLat, String locaLon, String cityCode, String mallId){
		ParamCommon pc = new ParamCommon(pageTyey, loacLat, locaLon, cityCode, mallId);
		// Type 2 marks a ParamCommon bundle; single-value jumps such as goToMall pass type 1 with
		// the raw value instead.
		PageParam mPageParam = new PageParam(2, pc);
		gotoPageWithParam(R.layout.component_search, mPageParam);
	}

	/**
	 * 去商场界面
	 */
	public static void goToMall(String mallId){
		// The bare mall id is the whole parameter, hence type 1.
		PageParam mPageParam = new PageParam(1, mallId);
		gotoPageWithParam(R.layout.component_mall, mPageParam);
	}

	/**
	 * 去商场信息界面
	 */
	public static void goToMallInfo(String mallId){
		PageParam mPageParam = new PageParam(1, mallId);
		gotoPageWithParam(R.layout.component_mall_info, mPageParam);
	}

	/**
	 * 去商场地图界面
	 */
	public static void goToMallMap(String mallMapFloorsImgJson){
		// The floor image JSON string is passed as the single value.
		PageParam mPageParam = new PageParam(1, mallMapFloorsImgJson);
		gotoPageWithParam(R.layout.component_mall_map, mPageParam);
	}

	/**
	 * 去商场新闻界面
	 */
	public static void goToNews(String mallId){
		PageParam mPageParam = new PageParam(1, mallId);
		gotoPageWithParam(R.layout.component_mall_news, mPageParam);
	}

	/**
	 * 查找店铺
	 */
	public static void goToFindShop(String mallId, String cityCode, ArrayList<MallShop> shops, List<IFlag> floor, List<IFlag> type){
		ParamCommon pc = new ParamCommon(mallId, cityCode, shops, floor, type);
		PageParam mPageParam = new PageParam(2, pc);
		gotoPageWithParam(R.layout.component_find_shop, mPageParam);
	}

	/**
	 * 到店铺界面
	 */
	public static void goToShop(String mallId, String shopId, String cityCode){
		ParamCommon pc = new ParamCommon(mallId, shopId, cityCode);
		PageParam mPageParam = new PageParam(2, pc);
		gotoPageWithParam(R.layout.component_shop_first, mPageParam);
	}

	/**
	 * 到店铺详情界面
	 */
	public static void goToShopInfo(String shopId){
		PageParam mPageParam = new PageParam(1, shopId);
		gotoPageWithParam(R.layout.component_shop_info, mPageParam);
	}

	/**
	 * 到商品详情界面
	 */
	public static void goToGoodsDetail(String cityCode, Goods goods){
		// Both goods detail jumps build the same bundle and differ only in the target layout.
		ParamCommon pc = new ParamCommon(cityCode, goods);
		PageParam mPageParam = new PageParam(2, pc);
		gotoPageWithParam(R.layout.component_goods_detail, mPageParam);
	}

	/**
	 * 到商品详情界面
	 */
	public static void goToGoodsDetailFromMy(String cityCode, Goods goods){
		ParamCommon pc = new ParamCommon(cityCode, goods);
		PageParam mPageParam = new PageParam(2, pc);
		gotoPageWithParam(R.layout.component_goods_detail_from_my, mPageParam);
	}

	/**
	 * 到商品评价界面
	 */
	public static void goToGoodsEvaluate(String evaluateUrl, String cityCode, String goodsId){
		ParamCommon pc = new ParamCommon(evaluateUrl, cityCode, goodsId);
		PageParam mPageParam = new PageParam(2, pc);
		gotoPageWithParam(R.layout.component_goods_evaluate, mPageParam);
	}


	/**
	 * 到支付界面
	 */
	public static void goToPayment(Order order, String shopName){
		// This constructor takes the Order first; goToOrderDetail reuses the same (order, shopId)
		// shape although its own parameters list shopId first.
		ParamCommon pc = new ParamCommon(order, shopName);
		PageParam mPageParam = new PageParam(2, pc);
		gotoPageWithParam(R.layout.component_payment, mPageParam);
	}

	/**
	 * 到支付进程等待界面
	 */
	public static void goToPaymentWait(String mallId, String storeId, String orderId, String cityCode){
		ParamCommon pc = new ParamCommon(mallId, storeId, orderId, cityCode);
		PageParam mPageParam = new PageParam(2, pc);
		gotoPageWithParam(R.layout.component_payment_wait, mPageParam);
	}

	/**
	 * 到支付结果界面
	 */
	public static void goToPaymentResult(String mallId, String storeId, String orderId, String cityCode, boolean isSuc, PayInfo payInfo){
		ParamCommon pc = new ParamCommon(mallId, storeId, orderId, cityCode, isSuc, payInfo);
		PageParam mPageParam = new PageParam(2, pc);
		gotoPageWithParam(R.layout.component_payment_result, mPageParam);
	}

	/**
	 * 到用户评价界面
	 */
	public static void goToUserEvaluate(String mallId,String shopId,String cityCode,boolean fromMy,String orderId){
		ParamCommon pc = new ParamCommon(mallId, shopId, cityCode, fromMy,orderId);
		PageParam mPageParam = new PageParam(2, pc);
		gotoPageWithParam(R.layout.component_user_evaluate, mPageParam);
	}

	/**
	 * 到秀界面
	 */
	public static void goToShow(String mallId, String cityCode){
		ParamCommon pc = new ParamCommon(mallId, cityCode);
		PageParam mPageParam = new PageParam(2, pc);
		gotoPageWithParam(R.layout.component_show_first, mPageParam);
	}

	/**
	 * 到秀详情界面
	 */
	public static void goToShowDetail(String mallId, String cityCode,ShowMall showMall){
		ParamCommon pc = new ParamCommon(mallId, cityCode, showMall);
		PageParam mPageParam = new PageParam(2, pc);
		gotoPageWithParam(R.layout.component_show_detail, mPageParam);
	}

	/**
	 * 到个人秀界面
	 */
	public static void goToShowUser(String mallId, String cityCode){
		ParamCommon pc = new ParamCommon(mallId, cityCode);
		PageParam mPageParam = new PageParam(2, pc);
		gotoPageWithParam(R.layout.component_show_user, mPageParam);
	}

	/**
	 * 到公共秀界面
	 */
	public static void goToShowPublic(String mallId, String orderId, String cityCode){
		// goToShowPublic, goToShowAct and goToShowSelect each build a three-string bundle of mall
		// id, a second id and city code; the second slot is an order id here and a show activity
		// id in the other two.
		ParamCommon pc = new ParamCommon(mallId, orderId, cityCode);
		PageParam mPageParam = new PageParam(2, pc);
		gotoPageWithParam(R.layout.component_show_public, mPageParam);
	}

	/**
	 * 到活动秀界面
	 */
	public static void goToShowAct(String mallId,String showActivityId,String cityCode){
		ParamCommon pc = new ParamCommon(mallId, showActivityId, cityCode);
		PageParam mPageParam = new PageParam(2, pc);
		gotoPageWithParam(R.layout.component_show_act, mPageParam);
	}


	/**
	 * 到选秀界面
	 */
	public static void goToShowSelect(String mallId,String showActivityId,String cityCode){
		ParamCommon pc = new ParamCommon(mallId, showActivityId, cityCode);
		PageParam mPageParam = new PageParam(2, pc);
		gotoPageWithParam(R.layout.component_show_select, mPageParam);
	}


	/**
	 * 到订单详情界面
	 */
	public static void goToOrderDetail(String shopId,Order order){
		ParamCommon pc = new ParamCommon(order, shopId);
		PageParam mPageParam = new PageParam(2, pc);
		gotoPageWithParam(R.layout.component_order_detail, mPageParam);
	}

	/**
	 * 到扫一扫结果界面
	 */
	public static void goToScanSearch(String mallId,String cityCode,String barcode,String shopId, List<Goods> goodsList){
		ParamCommon pc = new ParamCommon(mallId, cityCode, barcode, shopId, goodsList);
		PageParam mPageParam = new PageParam(2, pc);
		gotoPageWithParam(R.layout.component_scan_search, mPageParam);
	}

	/**
	 * 扫一扫搜索货品
	 */
	public static synchronized void requestSearchList(final IScanResult iScanResult, final String barcode, String cityCode, String mallId, String shopId){
		// The synchronized modifier only serialises building and enqueuing the request; the
		// callback runs later, outside the lock. The inputs and final URL are logged at error
		// level under one tag.
		Log.e("02店员", "bar_code = " + barcode);
		Log.e("02店员", "CITY_CODE = " + cityCode);
		PageJumpUtil.showProgress("查找中...");
		RequestParams mRequestParams = new RequestParams();
		// Keys and values are given in matching order, so "pages" is fixed to "1" and only the
		// first page of matches is requested.
		mRequestParams.put(new String[] { "user_id", "bar_code", "pages", "city_code", "mall_id", "store_id"},
				new String[] { URLInfo.getUser_id(), barcode, "1", cityCode, mallId, shopId});
		// The returned URL becomes the Retrofit base URL, which is why the interface call below
		// passes an empty path.
		String baseurl = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/search/barcodesearch");
		Log.e("02店员", "baseurl = " + baseurl);

		Retrofit retrofit= Utils.getRetrofit(baseurl);
		ScanHttpRequest mScanHttpRequest =  retrofit.create(ScanHttpRequest.class);
		// The empty owner fills the {owner} path segment with nothing, so the GET goes to the base
		// URL built above.
		Call<ResponseEntityList<Goods>> call = mScanHttpRequest.getGoodsList("");
		call.enqueue(new Callback<ResponseEntityList<Goods>>() {

			@Override
			public void onResponse(
					Response<ResponseEntityList<Goods>> response,
					Retrofit retrofit) {
				// A null body, as for an error status or an unreadable reply, is routed to
				// onFailure with the HTTP code, so the user gets the same retry toast.
				if(response.body() != null){
					PageJumpUtil.cancelProgress();
					ResponseEntityList<Goods> mResponseEntity = response.body();
					// When chekResponseList returns false this callback does nothing more.
					if(Utils.chekResponseList(mResponseEntity, getmTabActivity())){
						if(mResponseEntity.result != null && mResponseEntity.result.size() > 0){
							// Copies the results into a fresh list before passing them on.
							List<Goods> goodsList = new ArrayList<Goods>();
							goodsList.addAll(mResponseEntity.result);
							// Without a listener the goods found are dropped with no toast.
							if(iScanResult != null) {
								iScanResult.onResponseGoods(barcode, goodsList);
							}
						}else {
							PageJumpUtil.showToast("未找到相应结果！");
						}
					}
				}else {
					onFailure(new IllegalStateException("HTTP " + response.code()));
				}
			}

			@Override
			public void onFailure(Throwable t) {
				PageJumpUtil.showToast("获取扫码结果失败，请重试！");
				PageJumpUtil.cancelProgress();
				t.printStackTrace();
			}
		});
	}


	/**
	 * 根据维码获取商品信息
	 */
	public static synchronized void requestUriGoods(final String city_code, String mall_id, String store_id, String goods_id){
		// Unlike the barcode search, a match here jumps straight to the goods detail page;
		// city_code is final because the callback needs it.
		PageJumpUtil.showProgress("查找中...");
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put(new String[] { "user_id", "city_code", "mall_id", "store_id", "product_id"},
				new String[] { URLInfo.getUser_id(), city_code, mall_id, store_id, goods_id});
		String baseurl = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/search/idsearch");

		Retrofit retrofit= Utils.getRetrofit(baseurl);
		ScanHttpRequest mScanHttpRequest =  retrofit.create(ScanHttpRequest.class);
		Call<ResponseEntity<Goods>> call = mScanHttpRequest.getGoods("");
		call.enqueue(new Callback<ResponseEntity<Goods>>() {

			@Override
			public void onResponse(
					Response<ResponseEntity<Goods>> response,
					Retrofit retrofit) {
				if(response.body() != null){
					PageJumpUtil.cancelProgress();
					ResponseEntity<Goods> mResponseEntity = response.body();
					if(Utils.chekResponse(mResponseEntity, getmTabActivity())){
						// A passed check with a null result means no product matched the given
						// ids.
						if(mResponseEntity.result == null){
							PageJumpUtil.showToast("未找到相应结果！");
						}else {
							PageJumpUtil.goToGoodsDetail(city_code, mResponseEntity.result);
						}
					}
				}else {
					onFailure(new IllegalStateException("HTTP " + response.code()));
				}
			}

			// This failure path only cancels the dialog; no toast is shown.
			@Override
			public void onFailure(Throwable t) {
				PageJumpUtil.cancelProgress();
				t.printStackTrace();
			}
		});
	}

	/**
	 * 扫一扫，根据店铺ID获取店铺信息
	 */
	public static synchronized void requestShopData(final String mallId, final String storeId, final String cityCode){
		// The fetched Shop is only used to confirm the server accepts the store; the jump below
		// passes the original three ids, not the Shop object.
		PageJumpUtil.showProgress("处理中...");
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put(new String[] { "user_id", "mall_id", "store_id", "city_code" },
				new String[] {URLInfo.getUser_id(), mallId, storeId, cityCode });
		String baseurl = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/store/storehome");


		Retrofit retrofit= Utils.getRetrofit(baseurl);
		ScanHttpRequest mScanHttpRequest =  retrofit.create(ScanHttpRequest.class);
		Call<ResponseEntity<Shop>> shopCall = mScanHttpRequest.getShopDatas("");
		shopCall.enqueue(new Callback<ResponseEntity<Shop>>() {
			@Override
			public void onResponse(Response<ResponseEntity<Shop>> response, Retrofit retrofit) {
				if(response.body() != null){
					PageJumpUtil.cancelProgress();
					ResponseEntity<Shop> mResponseEntity = response.body();
					if(Utils.chekResponse(mResponseEntity, getmTabActivity())){
						PageJumpUtil.goToShop(mallId, storeId, cityCode);
					}
				}else {
					onFailure(new IllegalStateException("HTTP " + response.code()));
				}
			}

			@Override
			public void onFailure(Throwable t) {
				PageJumpUtil.cancelProgress();
				t.printStackTrace();
			}
		});

	}

	/**
	 * Each method maps a GET to the {owner} path segment; callers pass an empty string so the
	 * request hits the prebuilt base URL unchanged, and the three differ only in the type the
	 * response is parsed into.
	 */
	public interface ScanHttpRequest{
		@GET("{owner}")
		Call<ResponseEntity<Goods>> getGoods(@Path("owner") String owner);

		@GET("{owner}")
		Call<ResponseEntityList<Goods>> getGoodsList(@Path("owner") String owner);

		@GET("{owner}")
		Call<ResponseEntity<Shop>> getShopDatas(@Path("owner") String owner);
	}

}
