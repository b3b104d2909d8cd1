/*
 * Lists the user's orders for one of three views chosen by pageType, which is set from a type-0
 * parameter and selects the endpoint, title and empty-view text. Orders load into mOrderList page
 * by page: refreshPage and request() reload from the start, while a pull gesture appends the next
 * page, keyed by the last loaded order's id. Each order is a group in an expandable list whose
 * groups are kept expanded, and adapter button clicks route by order status to payment, review,
 * shop, detail or a cancel confirmation. A successful cancel triggers a full reload, and onRemove
 * cancels both pending calls before releasing the list and adapter.
 */
package com.my.hexin.o2.component.my;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.my.OrderEAdapter;
import com.my.hexin.o2.bean.my.Order;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.service.ResponseEntityList;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.NetWorkCliect;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.LinkedList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

public class OrderPage extends AutoLinearLayout implements View.OnClickListener,Component, NetWorkCliect{

	private TextView top_bar_tv;
	private OrderEAdapter mAdapter;
	private PullToRefreshExpandableListView mPullRefreshListView;
	private ExpandableListView expandableListView;
	private TextView tv_no_data;

	/**
	 * Shared by the load and refresh paths: a refresh clears it, a load-more appends to it, and
	 * getOrderId reads its last entry.
	 */
	private List<Order> mOrderList = new LinkedList<>();

	/**
	 * Stays -1 until parseRuntimeParam gets a type-0 value; onForeground and requestOrders both
	 * branch on it.
	 */
	private int pageType = -1;//0.待付款列表  1.待评论订单列表 2全部订单页面

	public OrderPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();

	}

	private void initView(){
		Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);//顶部左侧按钮
		left_bar_btn.setOnClickListener(this);
		top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
		final TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
		right_bar_tv.setText(getResources().getString(R.string.refresh));
		right_bar_tv.setOnClickListener(this);

		// The adapter is given its order list only later, through setList in requestOrders.
		mAdapter = new OrderEAdapter(getContext(),null,0,0,null,null,null,0,null,null);
		mAdapter.setOnClickListener(new OrderEAdapter.OnClickListener() {
			@Override
			public void onClick(View view, Order order) {
				if (view.getId() == R.id.tv_connect){//去付款、去评价或者再次购买
					// Status is compared as a string: 0, 1 and 2 go to payment, 3 goes to the
					// review page with the order id, and 4 and 5 go to the shop; any other status
					// does nothing.
					if ("0".equals(order.getOrderStatus()) || "1".equals(order.getOrderStatus()) || "2".equals(order.getOrderStatus())){
						PageJumpUtil.goToPayment(order,order.getCityCode());
					}else if ("3".equals(order.getOrderStatus())){
						PageJumpUtil.goToUserEvaluate(order.getMallId(),order.getShopId(),order.getCityCode(),true,String.valueOf(order.getOrderId()));
					}else if ("4".equals(order.getOrderStatus()) || "5".equals(order.getOrderStatus())){
						PageJumpUtil.goToShop(order.getMallId(),order.getShopId(),order.getCityCode());
					}
				}else if (view.getId() == R.id.tv_cancel_order){//取消订单或者查看订单详情
					// Statuses 0 to 2 ask for confirmation before cancelling, and status 5 opens
					// the detail page with the shop id and the order; other statuses do nothing.
					if ("0".equals(order.getOrderStatus()) || "1".equals(order.getOrderStatus()) || "2".equals(order.getOrderStatus())){
						showDialog(order);
					}else if ("5".equals(order.getOrderStatus())){
						PageJumpUtil.goToOrderDetail(order.getShopId(),order);
					}
				}
			}
		});

		mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_expandable_list);
		// A pull calls requestOrders(false), which appends the next page after the last loaded
		// order and, unlike refreshPage, shows no progress dialog.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				requestOrders(false);
			}
		});
		expandableListView = mPullRefreshListView.getRefreshableView();
		expandableListView.setAdapter(mAdapter);
		expandableListView.setDividerHeight(0);
		expandableListView.setGroupIndicator(null);//设置分组图标为空
		// Returning true consumes group clicks, so the default expand and collapse does not run
		// and the groups opened by expandAllGroup stay open.
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
	}

	/**
	 * Only the confirm button leads to requestCancelOrder, and the dialog is dismissed before the
	 * request is sent.
	 */
	private void showDialog(final Order order){
		new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
				.setTitleText("提示")
				.setContentText("确定要取消订单？")
				.setConfirmText("确定")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						requestCancelOrder(order);
					}
				})
				.setCancelText("取消")
				.showCancelButton(true)
				.show();
	}

	/**
	 * Called after each successful load; calls expandGroup for indices 0 to size-1 of mOrderList,
	 * which includes the newly appended orders.
	 */
	private void expandAllGroup(){
		for(int i=0; i< mOrderList.size(); i++)//该for循环是展开所有分组
		{
			expandableListView.expandGroup(i);
		}
	}

	/**
	 * Swaps between the list and the empty-text view; in this class only requestOrders calls it,
	 * and it hides the list when a refresh returns nothing.
	 */
	public void showEmpty(boolean isEmpty){
		if (isEmpty){
			mPullRefreshListView.setVisibility(GONE);
			tv_no_data.setVisibility(VISIBLE);
		}else {
			mPullRefreshListView.setVisibility(VISIBLE);
			tv_no_data.setVisibility(GONE);

		}
	}

	/**
	 * Returns the value sent as order_id: empty for a refresh or an empty list, otherwise the id
	 * of the last loaded order. Example: with orders 101, 102 and 103 loaded, a load-more sends
	 * "103" and a refresh sends "".
	 */
	private String getOrderId(boolean isRefresh){
		String id = "";
		if (mOrderList != null && mOrderList.size() > 0 && !isRefresh){//如果是刷新的话  则id 为空
			Order lastOrder = mOrderList.get(mOrderList.size()-1);
			id = String.valueOf(lastOrder.getOrderId());
		}
		return id;
	}

	/**
	 * Used by the refresh button, request() and a successful cancel; unlike pull-to-refresh, it
	 * shows the progress dialog, and the list is cleared once non-empty data arrives.
	 */
	private void refreshPage(){
		PageJumpUtil.showProgress("加载中...");
		requestOrders(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key returns to the settings page and is consumed, the same as the left top-bar
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PageJumpUtil.goToPage(R.layout.component_my_setting);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_bar_btn){
			PageJumpUtil.goToPage(R.layout.component_my_setting);
		}else if (v.getId() == R.id.right_bar_tv){//刷新
			refreshPage();
		}
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {
		// Runs on every foreground; the title and empty text default to the wait_payment strings,
		// so pageType 0 and the unset value -1 both use them.
		PageJumpUtil.setIsFromMyPage(true);//设置刷新标示
		String title = getResources().getString(R.string.wait_payment);
		String noData = getResources().getString(R.string.no_pay_order);
		if (pageType == 1){
			title = getResources().getString(R.string.wait_evaluate);
			noData = getResources().getString(R.string.no_evaluate_order);
		}else if (pageType == 2){
			title = getResources().getString(R.string.all_order);
			noData = getResources().getString(R.string.no_order);
		}
		top_bar_tv.setText(title);
		tv_no_data.setText(noData);
	}

	@Override
	public void onRemove() {
		// Both pending calls are cancelled before mOrderList and the adapter are released, since
		// their callbacks use them.
		if (orderCall != null){
			orderCall.cancel();
			orderCall = null;
		}
		if (cancelCall != null){
			cancelCall.cancel();
			cancelCall = null;
		}
		mOrderList.clear();
		mOrderList = null;
		mAdapter.removeAll();
		mAdapter = null;
		expandableListView = null;
	}

	@Override
	public void parseRuntimeParam(PageParam param) {
		// Only value type 0 sets pageType, and its value is unboxed as an Integer; other types
		// keep the previous value.
		if (param != null && param.getValueType() == 0){
			pageType = (Integer) param.getValue();
		}
	}

	@Override
	public void request() {
		refreshPage();
	}

	private Call<ResponseEntityList<Order>> orderCall;
	private void requestOrders(final boolean isRefresh) {
		final RequestParams mRequestParams = new RequestParams();
		mRequestParams.put(new String[]{"user_id", "order_id"},
				new String[]{URLInfo.getUser_id(), getOrderId(isRefresh)});
		// Any pageType other than 0, 1 or 2 leaves url empty when it is passed to parseIsLogin.
		String url = "";
		if (pageType == 0) {
			url = "https://203.0.113.1/o2interfaces/order/ordersnotpaid";
		} else if (pageType == 1) {
			url = "https://203.0.113.1/o2interfaces/order/ordersnotcomment";
		}else if (pageType == 2){
			url = "https://203.0.113.1/o2interfaces/order/orderhistory";
		}
		String baseUrl = mRequestParams.parseIsLogin(url);
		final Retrofit retrofit = Utils.getRetrofit(baseUrl);
		OrderHttpRequest mOrderHttpRequest = retrofit.create(OrderHttpRequest.class);
		orderCall = mOrderHttpRequest.getOrder("");
		orderCall.enqueue(new Callback<ResponseEntityList<Order>>() {
			@Override
			public void onResponse(Response<ResponseEntityList<Order>> response, Retrofit retrofit) {
				// The progress dialog and the pull indicator close as soon as a body arrives; a
				// null body goes to onFailure, which closes both as well.
				if (response.body() != null) {
					PageJumpUtil.cancelProgress();
					mPullRefreshListView.onRefreshComplete();
					ResponseEntityList<Order> mResponseEntity = response.body();
					if (Utils.chekResponseList(mResponseEntity, getContext())) {
						// On a refresh, the old list is cleared only after non-empty data arrives,
						// so an empty refresh result leaves mOrderList unchanged and only shows
						// the empty view.
						if (mResponseEntity.result != null && mResponseEntity.result.size() != 0) {
							showEmpty(false);
							if (isRefresh) {
								mOrderList.clear();
							}
							mOrderList.addAll(mResponseEntity.result);
							mAdapter.setList(mOrderList);
							// A refresh invalidates the adapter because the existing groups were
							// replaced, while a load-more only notifies a change because rows were
							// appended.
							if (isRefresh) {
								mAdapter.notifyDataSetInvalidated();//刷新
							}else {
								mAdapter.notifyDataSetChanged();
							}
							expandAllGroup();
						} else {
							// An empty result on a refresh means there is nothing to show; on a
							// load-more it only means the end of the list, so the current rows
							// stay.
							if (isRefresh) {//刷新的时候
								showEmpty(true);
							} else {
								PageJumpUtil.showToast("已没有更多订单");
							}
						}
					}
				}else {
					onFailure(new IllegalStateException("HTTP " + response.code()));
				}
			}

			@Override
			public void onFailure(Throwable t) {
				PageJumpUtil.cancelProgress();
				mPullRefreshListView.onRefreshComplete();
				PageJumpUtil.showToast("获取订单数据失败，请重试！");
				t.printStackTrace();
			}
		});
	}

	private Call<ResponseEntity<String>> cancelCall;
	/**
	 * Sends the order's current status as older_order_status, together with its city and id; on
	 * success the list is reloaded from the start so it reflects the server after the cancel.
	 */
	private synchronized void requestCancelOrder(final Order order){
		PageJumpUtil.showProgress("取消订单中...");
		final RequestParams mRequestParams = new RequestParams();
		mRequestParams.put(new String[]{"user_id","older_order_status","city_code","order_id"},
				new String[]{URLInfo.getUser_id(),order.getOrderStatus(),order.getCityCode(),String.valueOf(order.getOrderId())});
		String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.1/o2interfaces/order/cancel");
		final Retrofit retrofit = Utils.getRetrofit(baseUrl);
		OrderHttpRequest mOrderHttpRequest = retrofit.create(OrderHttpRequest.class);
		cancelCall = mOrderHttpRequest.cancelOrder("");
		cancelCall.enqueue(new Callback<ResponseEntity<String>>() {
			@Override
			public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
				if(response.body() != null){
					PageJumpUtil.cancelProgress();
					ResponseEntity<String> mResponseEntity = response.body();
					if(Utils.chekResponse(mResponseEntity, getContext()) && mResponseEntity.result != null){
						// The server message is shown when present; otherwise a default success
						// text is shown.
						PageJumpUtil.showToast(TextUtils.isEmpty(mResponseEntity.message) ? "取消订单成功！" : mResponseEntity.message);
						refreshPage();//刷新
					}

				}else {
					onFailure(new IllegalStateException("HTTP " + response.code()));
				}
			}

			@Override
			public void onFailure(Throwable t) {
				PageJumpUtil.cancelProgress();
				PageJumpUtil.showToast("取消订单失败，请重试！");
				t.printStackTrace();
			}
		});
	}

	/**
	 * Both methods are a GET on the owner path; callers pass an empty string, so each request URL
	 * is set by the base URL built from parseIsLogin.
	 */
	public interface OrderHttpRequest{
		@GET("{owner}")
		Call<ResponseEntityList<Order>> getOrder(@Path("owner") String owner);

		@GET("{owner}")
		Call<ResponseEntity<String>> cancelOrder(@Path("owner") String owner);
	}
}
