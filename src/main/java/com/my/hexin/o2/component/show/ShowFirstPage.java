/*
 * Shows a two-column grid of buyer shows for one mall and city, and lets the user filter the grid
 * by user name. onFinishInflate wires up the views and parseRuntimeParam stores mallId and
 * cityCode. After that, each onForeground call and each keyboard search action runs
 * requestShowList. That method replaces the contents of showMallList, which the adapter also
 * holds, and only the reply to the newest request is applied. onRemove cancels the pending call
 * and releases the list, adapter and grid, so no other method should run after it.
 */
package com.my.hexin.o2.component.show;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.show.ShowFirstAdapter;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.bean.show.ShowMall;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntityList;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.NetWorkCliect;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.ui.ParamCommon;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;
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
 * 
* @ClassName: ShowFirstPage
* @Description: 买家秀首页 
*
 */
public class ShowFirstPage extends AutoLinearLayout implements
		View.OnClickListener, Component, NetWorkCliect {
	private Button left_bar_btn;// 返回
	private RecyclerView rv_buyer_show_grid;// 买家秀列表
	private ShowFirstAdapter mAdapter;//买家秀适配器
	/**
	 * The adapter is given this same list, so requestShowList clears and refills it in place
	 * rather than replacing it; onRemove sets it to null.
	 */
	private List<ShowMall> showMallList = new ArrayList<ShowMall>();//买家秀列表数据
	private ImageView iv_show_search;//搜索按钮
	private EditText et_show_search;//搜索输入框
	private ImageView iv_close;//搜索框关闭按钮
	private String mallId;//商户id
	private String cityCode;//城市编码
	/**
	 * Holds only the newest request, so a reply to an earlier search fails the identity check in
	 * onResponse and is dropped.
	 */
	private Call<ResponseEntityList<ShowMall>> call;//网络请求对象
	
	public ShowFirstPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views exist only after inflation, so the lookups in initView cannot run in the
		// constructor.
		initView();
	}

	/**
	 * @Title: initView
	 * @Description: 初始化view
	 * @return void
	 */
	private void initView() {
		left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
		left_bar_btn.setOnClickListener(this);
		TextView top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
		top_bar_tv.setText(R.string.buyer_show);
		TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
		right_bar_tv.setText(R.string.i_want_show);
		right_bar_tv.setOnClickListener(this);

		iv_show_search = (ImageView) findViewById(R.id.iv_show_search);

		et_show_search = (EditText) findViewById(R.id.et_show_search);
		et_show_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text swaps the search icon for the close icon; empty text brings the
				// search icon back and keeps the hidden close icon's space with INVISIBLE.
				String searchStr = et_show_search.getText().toString();
				if (!TextUtils.isEmpty(searchStr)) {
					iv_close.setVisibility(View.VISIBLE);
					iv_show_search.setVisibility(View.GONE);
				} else {
					iv_close.setVisibility(View.INVISIBLE);
					iv_show_search.setVisibility(View.VISIBLE);
				}
			}
		});
		et_show_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// 判断actionId为搜索时
				boolean result = false;
				// Other editor actions return false, so the default handling still runs for them.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 清除光标
					et_show_search.clearFocus();
					// 隐藏键盘
					Utils.hideSystemKeyBoard(getContext(), et_show_search);
					// The current text is sent as search_user_name, even when it is empty.
					requestShowList(et_show_search.getText().toString());
					result = true;
				}
				return result;
			}
		});
		iv_close = (ImageView) findViewById(R.id.iv_close);
		iv_close.setOnClickListener(this);

		rv_buyer_show_grid = (RecyclerView) findViewById(R.id.rv_buyer_show_grid);
		rv_buyer_show_grid.setLayoutManager(new GridLayoutManager(getContext(),
				2));
		mAdapter = new ShowFirstAdapter(getContext(), showMallList);
		rv_buyer_show_grid.setAdapter(mAdapter);
		mAdapter
				.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ShowMall>() {

					@Override
					public void onItemClick(View view, int position,
							ShowMall model) {

						// mallId and cityCode are whatever parseRuntimeParam stored, and are null
						// if it never received a value of type 2.
						PageJumpUtil.goToShowDetail(mallId,cityCode,model);
					}

					@Override
					public void onItemLongClick(View view, int position,
							ShowMall model) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_bar_btn) {
			PageJumpUtil.goBack();
		} else if (v.getId() == R.id.right_bar_tv) {
			PageJumpUtil.goToShowUser(mallId, cityCode);
		} else if (v.getId() == R.id.iv_close) {
			// Clearing the text only triggers afterTextChanged to restore the icons; the grid
			// keeps the filtered results until the next search or foreground.
			et_show_search.setText("");
		}

	}

	@Override
	public void onBackground() {
		Utils.hideSystemKeyBoard(getContext(), et_show_search);
		
	}

	@Override
	public void onForeground() {
		// Runs on every return to the front with an empty name, so an earlier search result is
		// replaced.
		requestShowList("");
	}

	@Override
	public void onRemove() {
		// Setting call to null also makes any late onResponse fail its identity check, because
		// showMallList and mAdapter are nulled just below.
		if (call != null) {
			call.cancel();
			call = null;
		}
		showMallList.clear();
		showMallList = null;
		mAdapter.removeAll();
		mAdapter.removeAllListeners();
		mAdapter = null;
		rv_buyer_show_grid.removeAllViews();
		rv_buyer_show_grid = null;
	}

	@Override
	public void request() {
		
	}

	@Override
	public void parseRuntimeParam(PageParam param) {
		// Only value type 2 is read, with str1 as the mall id and str2 as the city code; any other
		// param leaves both fields unchanged.
		if (param != null && param.getValueType() == 2) {
			ParamCommon pc = (ParamCommon) param.getValue();
			if (pc != null) {
				mallId = pc.getStr1();
				cityCode = pc.getStr2();
			}
		}
	}

	/** 
	* @Title: requestShowList 
	* @Description: 请求买家秀列表
	* @return void
	*/
	private synchronized void requestShowList(final String userName) {
		RequestParams mRequestParams = new RequestParams();
		// Keys and values are matched by position, so the two arrays must keep the same order and
		// length.
		mRequestParams.put(
				new String[] { "user_id", "mall_id", "city_code",
						"search_user_name" },
				new String[] { URLInfo.getUser_id(), mallId, cityCode,
						userName });
		// The base URL for Retrofit is whatever parseIsLogin returns for the endpoint together
		// with the parameters put above.
		String baseUrl = mRequestParams
				.parseIsLogin("https://203.0.113.10/o2interfaces/show/mallshow");

		// 为新的url创建一个request对象
		Retrofit retrofit = Utils.getRetrofit(baseUrl);
		ShowFirstHttpRequest showFirstHttpRequest = retrofit
				.create(ShowFirstHttpRequest.class);
		// 一个 Call对应一次网络请求
		call = showFirstHttpRequest.getShowDatas("");
		// 只显示最新一次请求的结果：更早的搜索或页面移除后(call已置空)返回的结果不再处理
		final Call<ResponseEntityList<ShowMall>> thisCall = call;
		// 异步时提交网络请求
		call.enqueue(new Callback<ResponseEntityList<ShowMall>>() {
			// 请求结束时
			@Override
			public void onResponse(Response<ResponseEntityList<ShowMall>> response,
					Retrofit retrofit) {
				if (response.body() != null && call == thisCall) {
					ResponseEntityList<ShowMall> mResponseEntity = response.body();
					// If Utils.chekResponseList rejects the body, the grid keeps its previous
					// contents.
					if (Utils.chekResponseList(mResponseEntity, getContext())) {
						// A null result still clears the list, so a search with no matches empties
						// the grid instead of leaving old items.
						if (mResponseEntity.result == null) {
							showMallList.clear();
							mAdapter.notifyDataSetChanged();
						} else {
							showMallList.clear();
							showMallList.addAll(mResponseEntity.result);
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			}

			// 请求失败时
			@Override
			public void onFailure(Throwable t) {
				// A failure only shows a toast; the list and the grid are left unchanged.
				PageJumpUtil.showToast("获取买家秀列表失败，请重试！");
				t.printStackTrace();
			}
		});
	}

	/**
	* @ClassName: ShowFirstHttpRequest
	* @Description: 获取买家秀列表接口
	*
	 */
	public interface ShowFirstHttpRequest {
		/**
		 * The single path segment is filled with the owner argument, and requestShowList passes
		 * "", so the relative path is empty.
		 */
		@GET("{owner}")
		Call<ResponseEntityList<ShowMall>> getShowDatas(@Path("owner") String owner);
	}

}
