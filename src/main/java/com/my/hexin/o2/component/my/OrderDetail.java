/*
 * Shows one order's detail page: the shop name, status, code, date and amount come from the Order
 * passed in through parseRuntimeParam, and request() then fetches the review data for that order.
 * The fetched goods reviews are paired with the order's goods list into OrderEvaluateItem rows for
 * the RecyclerView adapter, and the shop review, if there is one, fills the rating block.
 * parseRuntimeParam must run before request(), because the request parameters and the row list
 * both depend on the fields it sets. onRemove cancels the pending request and then releases the
 * lists and the adapter.
 */
package com.my.hexin.o2.component.my;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.my.OrderEvaluateAdapter;
import com.my.hexin.o2.base.FullyLinearLayoutManager;
import com.my.hexin.o2.bean.GoodsEvaluate;
import com.my.hexin.o2.bean.OrderEvaluate;
import com.my.hexin.o2.bean.ShopEvaluate;
import com.my.hexin.o2.bean.my.Order;
import com.my.hexin.o2.bean.my.OrderEvaluateItem;
import com.my.hexin.o2.bean.my.OrderGoods;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.NetWorkCliect;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.ui.ParamCommon;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;
import com.my.hexin.o2.view.RatingBar;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

public class OrderDetail extends AutoLinearLayout implements View.OnClickListener,Component, NetWorkCliect{

	private TextView tv_group;//商家名称
	private TextView tv_status;//订单状态
	private RecyclerView rv_evaluate_list;//评价列表
	private OrderEvaluateAdapter orderEvaluateAdapter;

	private RelativeLayout rl_shop_evaluate;//对商家的评论是否显示  商家没评论的话不显示
	private TextView tv_shop_evaluate;//对商家的评论
	private RatingBar rb_shop_star;//对商家评论的星级

	private TextView tv_order_code,tv_order_date,tv_order_money;

	/**
	 * Filled from the order in parseRuntimeParam and read in requestEvaluate, where each entry
	 * becomes exactly one row; an order with no goods list leaves it empty, so no rows are built.
	 */
	private List<OrderGoods> goodsList = new ArrayList<>();//已购买订单的商品列表
	private List<GoodsEvaluate> goodsEvaluateList = new ArrayList<>();//已评论的列表
	/**
	 * Handed to the adapter when it is built in initView, then cleared and refilled in place by
	 * requestEvaluate before notifyDataSetChanged is called.
	 */
	private List<OrderEvaluateItem> evaluateList = new ArrayList<>();

	/**
	 * orderId, storeId, mallId and cityCode stay null until parseRuntimeParam receives a type-2
	 * parameter; requestEvaluate and the buy-again click both read them.
	 */
	private String orderId;//订单id
	private String storeId;//商铺id
	private String mallId;//商城id
	private String cityCode;

	public OrderDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();

	}

	private void initView(){
		Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
		left_bar_btn.setOnClickListener(this);
		TextView top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
		top_bar_tv.setText(getResources().getString(R.string.order_detail));
		final TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
		right_bar_tv.setVisibility(GONE);

		tv_group = (TextView) findViewById(R.id.tv_group);
		tv_status = (TextView) findViewById(R.id.tv_status);
		rv_evaluate_list = (RecyclerView) findViewById(R.id.rv_evaluate_list);
		rv_evaluate_list.setLayoutManager(new FullyLinearLayoutManager(getContext()));
		orderEvaluateAdapter = new OrderEvaluateAdapter(getContext(),evaluateList);
		rv_evaluate_list.setAdapter(orderEvaluateAdapter);

		rl_shop_evaluate = (RelativeLayout) findViewById(R.id.rl_shop_evaluate);
		tv_shop_evaluate = (TextView) findViewById(R.id.tv_shop_evaluate);
		rb_shop_star = (RatingBar) findViewById(R.id.rb_shop_star);
		tv_order_code = (TextView) findViewById(R.id.tv_order_code);
		tv_order_date = (TextView) findViewById(R.id.tv_order_date);
		tv_order_money = (TextView) findViewById(R.id.tv_order_money);
		// These three lines give the fields initial text from the same format strings;
		// parseRuntimeParam overwrites them with the order's code, time and amount.
		tv_order_code.setText(String.format(getContext().getResources().getString(R.string.order_code),43423423));
		tv_order_date.setText(String.format(getContext().getResources().getString(R.string.order_date1),34));
		tv_order_money.setText(String.format(getContext().getResources().getString(R.string.price),4343));

		TextView tv_buy_again = (TextView) findViewById(R.id.tv_buy_again);
		tv_buy_again.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The buy-again jump uses the mall, store and city ids that parseRuntimeParam set, so
		// before that call they are null.
		if (v.getId() == R.id.tv_buy_again){//再次购买
			PageJumpUtil.goToShop(mallId,storeId,cityCode);//跳入到商家中
		}else if (v.getId() == R.id.left_bar_btn){
			PageJumpUtil.goBack();
		}
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onRemove() {
		// The pending call is cancelled before the lists and adapter are released, since its
		// callback writes into goodsEvaluateList and evaluateList and notifies the adapter.
		if (evaluateCall != null){
			evaluateCall.cancel();
			evaluateCall = null;
		}
		evaluateList.clear();
		evaluateList = null;
		orderEvaluateAdapter.removeAll();
		orderEvaluateAdapter.removeAllListeners();
		orderEvaluateAdapter = null;
		rv_evaluate_list.removeAllViews();
		rv_evaluate_list = null;
		goodsList.clear();
		goodsList = null;
		goodsEvaluateList.clear();
		goodsEvaluateList = null;
	}

	@Override
	public void parseRuntimeParam(PageParam param) {
		if(param != null ){
			// Only value type 2 carries a ParamCommon here; other types leave the page fields
			// unset. A ParamCommon without an order fails on order.
			if (param.getValueType() == 2) {
				ParamCommon pc = (ParamCommon) param.getValue();
				if (pc != null){
					// storeId comes from the ParamCommon itself, while the mall, city and order id
					// come from the order; orderId is turned into a string because RequestParams
					// takes string values.
					storeId = pc.getStr1();
					final Order order = pc.getOrder();
					mallId = order.getMallId();
					cityCode = order.getCityCode();
					orderId = String.valueOf(order.getOrderId());
					tv_group.setText(order.getShopName());
					tv_status.setText(Utils.getOrderStatus(order.getOrderStatus()));
					tv_order_code.setText(String.format(getResources().getString(R.string.order_code),order.getOrderNativeNum()));
					tv_order_date.setText(String.format(getResources().getString(R.string.order_date1),order.getOrderTime()));
					tv_order_money.setText(String.format(getResources().getString(R.string.price),order.getOrderShouldPay()));
					// Cleared before copying so a second call replaces the goods instead of
					// appending to them; a null goods list leaves it empty.
					goodsList.clear();
					if (order.getOrderGoodsList() != null){
						goodsList.addAll(order.getOrderGoodsList());
					}
				}
			}
		}
	}

	@Override
	public void request() {
		requestEvaluate();
	}

	/**
	 * Holds the latest review request so onRemove can cancel it; each requestEvaluate call
	 * replaces it.
	 */
	private Call<ResponseEntity<OrderEvaluate>> evaluateCall;


	/**
	 * Sends the user, store, order and city ids and, on a usable response, rebuilds the row list
	 * and the shop review block. The progress dialog shown here is closed in onResponse when a
	 * body arrives, or in onFailure.
	 */
	private synchronized void requestEvaluate(){
		PageJumpUtil.showProgress("加载中...");
		final RequestParams mRequestParams = new RequestParams();
		mRequestParams.put(new String[]{"user_id","store_id","order_id","city_code"},
				new String[]{URLInfo.getUser_id(),storeId,orderId,cityCode});
		// The string that parseIsLogin builds from the endpoint and the put parameters becomes the
		// Retrofit base URL; getEvaluate is then called with an empty path.
		String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.1/o2interfaces/reviews/ordercomments");
		final Retrofit retrofit = Utils.getRetrofit(baseUrl);
		OrderDetailHttpRequest mOrderDetailHttpRequest = retrofit.create(OrderDetailHttpRequest.class);
		evaluateCall = mOrderDetailHttpRequest.getEvaluate("");
		evaluateCall.enqueue(new Callback<ResponseEntity<OrderEvaluate>>() {
			@Override
			public void onResponse(Response<ResponseEntity<OrderEvaluate>> response, Retrofit retrofit) {
				// A null body is routed to onFailure with the HTTP code, so the progress dialog
				// still closes and the error toast is shown.
				if(response.body() != null){
					PageJumpUtil.cancelProgress();
					ResponseEntity<OrderEvaluate> mResponseEntity = response.body();
					// If chekResponse rejects the entity or result is null, nothing on the page
					// changes after the progress dialog closes.
					if(Utils.chekResponse(mResponseEntity, getContext()) && mResponseEntity.result != null){
						goodsEvaluateList.clear();
						if (mResponseEntity.result.getGoodsEvaluateList() != null){
							goodsEvaluateList.addAll(mResponseEntity.result.getGoodsEvaluateList());
						}
						// Builds one row per purchased goods, in goodsList order, and attaches
						// that goods' review if one exists. Example: goods A and B with a review
						// only for B give two rows, A without a review and B with it; a review
						// whose goods id matches no goods gets no row.
						evaluateList.clear();
						OrderEvaluateItem orderEvaluateItem;
						for (OrderGoods orderGoods:goodsList){
							orderEvaluateItem = new OrderEvaluateItem();
							orderEvaluateItem.setOrderGoods(orderGoods);
							for (GoodsEvaluate goodsEvaluate:goodsEvaluateList){
								// break keeps only the first review with a matching goods id, so
								// later duplicates for the same goods are ignored.
								if (orderGoods.getGoodsId().equals(goodsEvaluate.getGoodsId())){
									orderEvaluateItem.setGoodsEvaluate(goodsEvaluate);
									break;
								}
							}
							evaluateList.add(orderEvaluateItem);
						}
						orderEvaluateAdapter.notifyDataSetChanged();

						final ShopEvaluate shopEvaluate = mResponseEntity.result.getShopEvaluate();
						// The shop block is filled only for a shop review with a non-empty id;
						// otherwise the whole block is hidden.
						if (shopEvaluate!= null && !TextUtils.isEmpty(shopEvaluate.getId())){//对商家进行评论
							tv_shop_evaluate.setText(shopEvaluate.getCommentContent());
							try {
								// If storeScore is not a number, parseFloat throws and the catch
								// leaves the rating unset while the comment text set above is
								// still shown.
								float starNum = Float.parseFloat(shopEvaluate.getStoreScore());
								rb_shop_star.setStarHalfDrawable(getContext().getResources().getDrawable(R.mipmap.icon_star_grey));
								rb_shop_star.setStar(starNum);
							}catch (Exception e){
								e.printStackTrace();
							}
						}else {
							rl_shop_evaluate.setVisibility(GONE);
						}

					}

				}else {
					onFailure(new IllegalStateException("HTTP " + response.code()));
				}
			}

			@Override
			public void onFailure(Throwable t) {
				PageJumpUtil.cancelProgress();
				PageJumpUtil.showToast("获取订单评论数据失败，请重试！");
				t.printStackTrace();
			}
		});
	}

	/**
	 * A single GET whose whole path is the owner argument; requestEvaluate passes an empty string,
	 * so the request URL is set by the base URL alone.
	 */
	public interface OrderDetailHttpRequest{
		@GET("{owner}")
		Call<ResponseEntity<OrderEvaluate>> getEvaluate(@Path("owner") String owner);
	}
}
