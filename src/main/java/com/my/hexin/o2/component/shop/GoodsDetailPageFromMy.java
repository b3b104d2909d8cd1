/*
 * Shows one product's detail screen. After inflation, initView binds the views and listeners.
 * parseRuntimeParam then fills them from a Goods held in a ParamCommon and, when the goods has a
 * URL, loads that detail page into the embedded browser. onClick routes taps to the order popup,
 * the favourite request, sharing, the shop, the cart page or the evaluation page. Cart additions
 * and the count refreshes in onForeground read and write ShoppingCartBiz on a worker thread, then
 * post the results to the tab activity's handler to update views. The order popup, requestBook and
 * the share link all depend on ids and flags that parseRuntimeParam sets, so that method must run
 * first.
 */
package com.my.hexin.o2.component.shop;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.bean.ShoppingCartBean;
import com.my.hexin.o2.bean.shop.Goods;
import com.my.hexin.o2.biz.ShoppingCartBiz;
import com.my.hexin.o2.component.BrowserPage;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.ui.ParamCommon;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.UmUtil;
import com.my.hexin.o2.util.Utils;
import com.my.hexin.o2.view.ImgViewPager;
import com.my.hexin.o2.view.MyHoverScrollView;
import com.my.hexin.o2.view.MyPopupWindow;
import com.my.hexin.o2.view.OrderView;
import com.my.hexin.o2.view.RatingBar;
import com.my.hexin.o2.view.ScrollViewContainer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * The Component methods receive the page data and lifecycle calls, and the OrderView callbacks
 * report the add, buy-now and close actions from the order popup.
 */
public class GoodsDetailPageFromMy extends AutoRelativeLayout implements View.OnClickListener, OrderView.IOrderViewOnCloseListener,
		Component {

	private ImgViewPager vp_goods_img;
	private TextView tv_goods_name;
	private TextView tv_goods_disprice;
	private TextView tv_goods_price;
	private TextView tv_goods_sales;
	private TextView tv_goods_evaluate;
	private TextView tv_your_choice_amount;

	private TextView tv_move_down;

	private RatingBar rb_goods_star;

	private BrowserPage wb_page;
	/**
	 * Comes from ParamCommon str1 and is passed on to cart writes, the shop jump, the evaluation
	 * page, the favourite request and the share link.
	 */
	private String cityCode;
	private String mallId;
	private String storeName;
	private String goodName; //商品名称
	private String goodThumbnails; //商品缩略图
	private String storeId;
	private String goodsId;
	private String goodsEvaluateUrl;
	private int index;

	private RelativeLayout rl_content;
	private PopupWindow mPopupWindow;
	private OrderView orderView;
	/**
	 * Set to true only when the goods has a non-empty name, a non-empty id and at least one
	 * property; until then the order popup cannot be opened.
	 */
	private boolean havePropDatas = false;

	private ScrollViewContainer mScrollViewContainer;
	private ImageView mAnimImageView;
	private Animation mAnimation;

	private TextView tv_collect;
	private TextView tv_order_info;
	private RelativeLayout title_bar;

	/**
	 * Becomes true after a favourite request succeeds and is never reset, so this page instance
	 * sends no second request.
	 */
	private boolean isAttention = false;
	/**
	 * True when the evaluation count is above zero; it decides whether tapping the evaluation row
	 * opens the evaluation page or only shows a toast.
	 */
	private boolean haveEvaluate = false;

	public GoodsDetailPageFromMy(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// findViewById only finds child views once inflation has finished, so the views are bound
		// here and not in the constructor.
		initView();
	}

	private void initView() {
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
		left_bar_btn.setOnClickListener(this);
		TextView title_top = (TextView) findViewById(R.id.top_bar_tv);
		title_top.setText(R.string.title_news);
		TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
		right_bar_tv.setText(R.string.save);
		right_bar_tv.setVisibility(View.GONE);

		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		vp_goods_img = (ImgViewPager) findViewById(R.id.vp_goods_img);

		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		tv_goods_disprice = (TextView) findViewById(R.id.tv_goods_disprice);
		tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
		Utils.thruTv(tv_goods_price);
		tv_goods_sales = (TextView) findViewById(R.id.tv_goods_sales);
		RelativeLayout rl_evaluate = (RelativeLayout) findViewById(R.id.rl_evaluate);
		rl_evaluate.setOnClickListener(this);

		tv_goods_evaluate = (TextView) findViewById(R.id.tv_goods_evaluate);

		rb_goods_star = (RatingBar) findViewById(R.id.rb_goods_star);

		RelativeLayout rl_your_choice_amount = (RelativeLayout) findViewById(R.id.rl_your_choice_amount);
		rl_your_choice_amount.setOnClickListener(this);
		tv_your_choice_amount = (TextView) findViewById(R.id.tv_your_choice_amount);
		tv_move_down = (TextView) findViewById(R.id.tv_move_down);

		tv_collect = (TextView) findViewById(R.id.tv_collect);
		Utils.setTvDrawableTop(tv_collect);
		tv_collect.setOnClickListener(this);

		TextView tv_share = (TextView) findViewById(R.id.tv_share);
		Utils.setTvDrawableTop(tv_share);
		tv_share.setOnClickListener(this);

		TextView tv_shop = (TextView) findViewById(R.id.tv_shop);
		Utils.setTvDrawableTop(tv_shop);
		tv_shop.setOnClickListener(this);

		tv_order_info = (TextView) findViewById(R.id.tv_order_info);
		Utils.setTvDrawableLeft(tv_order_info);
		tv_order_info.setOnClickListener(this);

		TextView tv_join_order = (TextView) findViewById(R.id.tv_join_order);
		Utils.setTvDrawableLeft(tv_join_order);
		tv_join_order.setOnClickListener(this);

		// Inflated with no parent because it is shown later as the content of the PopupWindow
		// built in showOrderView.
		orderView = (OrderView) LayoutInflater.from(getContext()).inflate(R.layout.view_order, null);
		orderView.setIOrderViewOnClickListener(this);

		orderView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.column_show_anim));

		mScrollViewContainer = (ScrollViewContainer) findViewById(R.id.mScrollViewContainer);
		mAnimImageView = (ImageView) findViewById(R.id.cart_anim_icon);
		// Played by OrderViewOnAddListener; when it ends, the flying cart icon is hidden again and
		// the added-to-list toast appears.
		mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.cart_anim);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mAnimImageView.setVisibility(View.INVISIBLE);
				PageJumpUtil.showToast("商品已加入购物清单！");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		wb_page = (BrowserPage) findViewById(R.id.wb_page);


		//监听HoberScrollView
		MyHoverScrollView scrollView = (MyHoverScrollView) findViewById(R.id.scrollview);
		scrollView.setScrollViewListener(new MyHoverScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {

				// The title bar fades in over the first 600 scaled design units of scroll, with
				// alpha = y / threshold. For example, if the threshold scales to 600px, y = 150
				// gives alpha 0.25. At y = 0 the bar is set to GONE rather than only made
				// transparent; past the threshold it is fully opaque.
				if (y < AutoUtils.getPercentHeightSize(600)) {
					float alpha = (float) y / AutoUtils.getPercentHeightSize(600);
					title_bar.setAlpha(alpha);

					if (alpha == 0) {
						title_bar.setVisibility(GONE);
					} else {
						title_bar.setVisibility(View.VISIBLE);
					}

				} else {
					title_bar.setAlpha(1);
					title_bar.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
			case R.id.left_bar_btn:
				PageJumpUtil.goBack();

				break;
			case R.id.rl_your_choice_amount:
			case R.id.tv_join_order:
				// Taps are ignored until parseRuntimeParam has found properties, because OrderView
				// has no goods set before then.
				if (havePropDatas)
					showOrderView();
				break;
			case R.id.tv_collect:
				if (isAttention) {
					PageJumpUtil.showToast("已经收藏过该商品！");
				} else {
					requestBook();
				}
				break;
			case R.id.tv_share:
				PageJumpUtil.getmTabActivity().openShareAction(shareBoardlistener);
				break;
			case R.id.tv_shop:
				PageJumpUtil.goToShop(mallId, storeId, cityCode);
				break;
			case R.id.tv_order_info:
				// The cart count comes back as a String, so it is parsed here; a positive count
				// opens the cart page and zero shows an empty-list toast.
				if (Integer.parseInt(ShoppingCartBiz.getGoodsCount())>0) {
					PageJumpUtil.goToPage(R.layout.component_shopping_cart);
				}else{
					PageJumpUtil.showToast("目前购物清单无商品！");
				}
				break;
			case R.id.rl_evaluate:
				if (haveEvaluate)
					PageJumpUtil.goToGoodsEvaluate(goodsEvaluateUrl, cityCode, goodsId);
				else
					PageJumpUtil.showToast("暂无评价!");
				break;
		}
	}

	private void showOrderView() {
		// The popup is built once with orderView as its content, then re-shown on every later
		// call, so selection state lives in the same OrderView.
		if (mPopupWindow == null) {
			mPopupWindow = new MyPopupWindow(rl_content, orderView); // 创建一个PopuWidow对象
			mPopupWindow.setAnimationStyle(R.style.AnimBottom);
		}
		mPopupWindow.showAtLocation(rl_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * The cart write and both count reads run off the UI thread. The text updates are then posted
	 * to the tab activity's handler because Android views may only be touched on the thread that
	 * created them.
	 */
	private void addGoods() {
		new Thread() {
			@Override
			public void run() {
				ShoppingCartBean.Goods tempGoods = orderView.getChoiceGoods();
				ShoppingCartBiz.addGoodToCart(tempGoods, storeId, storeName, cityCode);

				// Read back after the write so the per-goods quantity and the total count shown
				// already include the item just added.
				final String goodsNum = ShoppingCartBiz.getNumByGoodsId(tempGoods.getGoodsID());
				final String goodsCount = ShoppingCartBiz.getGoodsCount();
				PageJumpUtil.getmTabActivity().mHandler.post(new Runnable() {
					@Override
					public void run() {
						tv_order_info.setText(String.format(getContext().getString(R.string.order_list), goodsCount));
						Utils.setTvDrawableLeft(tv_order_info);
						orderView.cleanData();
						tv_your_choice_amount.setText(String.format(getResources().getString(R.string.your_choice_amount), goodsNum));
						orderView.cleanData();
					}
				});

			}
		}.start();
	}

	@Override
	public void OrderViewOnAddBuyListener() {//立即购买
		// Buy-now shows its toast right away, while the add path waits for the cart animation to
		// end before showing the same message.
		PageJumpUtil.showToast("商品已加入购物清单！");
		addGoods();
	}

	@Override
	public void OrderViewOnAddListener() {//加入购物车的动画
		addGoods();
		mAnimImageView.setVisibility(View.VISIBLE);
		mAnimImageView.startAnimation(mAnimation);
	}

	@Override
	public void OrderViewOnCloseListener() {
		mPopupWindow.dismiss();
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {

		// Re-reads this goods' quantity and the total cart count each time the page returns to the
		// foreground, so the labels show the current cart contents.
		new Thread() {
			@Override
			public void run() {
				final String goodsNum = ShoppingCartBiz.getNumByGoodsId(goodsId);
				final String goodsCount = ShoppingCartBiz.getGoodsCount();
				PageJumpUtil.getmTabActivity().mHandler.post(new Runnable() {
					@Override
					public void run() {
						tv_order_info.setText(String.format(getContext().getString(R.string.order_list), goodsCount));
						Utils.setTvDrawableLeft(tv_order_info);
						tv_your_choice_amount.setText(String.format(getResources().getString(R.string.your_choice_amount), goodsNum));
					}
				});
			}
		}.start();

	}

	@Override
	public void onRemove() {
		// The pending favourite call is cancelled and its reference dropped so that it no longer
		// calls back into this page.
		if (bookCall != null) {
			bookCall.cancel();
			bookCall = null;
		}
	}

	@Override
	public void parseRuntimeParam(PageParam param) {
		// Only value type 2 carries a ParamCommon; any other type, or a null value, leaves the
		// page unfilled.
		if (param != null && param.getValueType() == 2) {
			ParamCommon pc = (ParamCommon) param.getValue();
			if (pc != null) {

				cityCode = pc.getStr1();

				Goods tempGoods = pc.getGoods();

				if (tempGoods != null) {

					mallId = tempGoods.getMallId();
					storeId = tempGoods.getShopId();
					storeName = tempGoods.getShopName();

					//分享
					goodsId = tempGoods.getGoodsId();
					goodsEvaluateUrl = tempGoods.getCommentUrl(); //商品评价
					goodName = tempGoods.getGoodsName();
					goodThumbnails = tempGoods.getGoodsThumbnails();

					// With no goods URL, the container's flag is false and the label shows the
					// no-detail text. Otherwise the flag is true and the URL is loaded.
					if (TextUtils.isEmpty(tempGoods.getGoodsUrl())) {
						tv_move_down.setText(getResources().getString(R.string.no_goods_detail));
						Log.e("02店员", "tempGoods.getGoodsUrl() = " + "null");
						mScrollViewContainer.setUrlFlag(false);
					} else {
						mScrollViewContainer.setUrlFlag(true);
						tv_move_down.setText(getResources().getString(R.string.goods_detail));
						Log.e("02店员", "tempGoods.getGoodsUrl() = " + tempGoods.getGoodsUrl());
						wb_page.loadUrl(tempGoods.getGoodsUrl());

						// Loading every requested URL in the same view and returning true keeps
						// link navigation inside this embedded browser instead of handing it to
						// another app.
						wb_page.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								Log.e("02店员", "URL = " + url);
								view.loadUrl(url);
								return true;
							}
						});

						wb_page.setOnLoadUrlListener(new BrowserPage.LoadUrlListener() {
							@Override
							public void onPageLoadFail() {
								Log.e("02店员", "onPageLoadFail");
							}

							@Override
							public void onLoadFinished(String pageTitle) {
								Log.e("02店员", "onLoadFinished");
							}
						});
					}

					vp_goods_img.setmDatas(tempGoods.getGoodsImg());

					tv_goods_name.setText(tempGoods.getGoodsName());
					tv_goods_disprice.setText(String.format(getResources().getString(R.string.price), tempGoods.getGoodsDiscontPrice()));

					// A non-positive original price hides its label entirely; for example, a price
					// of 0 shows only the discount price.
					if (tempGoods.getGoodsPrice() <= 0) {
						tv_goods_price.setVisibility(View.GONE);
					} else {
						tv_goods_price.setText(String.format(getResources().getString(R.string.price), tempGoods.getGoodsPrice()));
					}

					// The sales figure is cast to int, which truncates, so 12.7 shows as 12.
					tv_goods_sales.setText(String.format(getResources().getString(R.string.sales), (int) tempGoods.getGoodsSale()));

					if (tempGoods.getGoodsEvaluate() > 0) {
						haveEvaluate = true;
					} else {
						haveEvaluate = false;
					}
					tv_goods_evaluate.setText(String.format(getResources().getString(R.string.goods_evaluate2), (int) tempGoods.getGoodsEvaluate()));

					float starNum = tempGoods.getGoodsScore();

					// The half-star image is set before the score so that a fractional score such
					// as 3.5 draws its half star with the grey icon.
					rb_goods_star.setStarHalfDrawable(getContext().getResources().getDrawable(R.mipmap.icon_star_grey));
					rb_goods_star.setStar(starNum);

					// Both name and id must be non-empty before any properties are handed to
					// OrderView; otherwise havePropDatas keeps its earlier value.
					if (!TextUtils.isEmpty(tempGoods.getGoodsName()) && !TextUtils.isEmpty(tempGoods.getGoodsId())) {
						//属性
						if (tempGoods.getGoodsProp() != null && tempGoods.getGoodsProp().size() > 0) {
							havePropDatas = true;
							orderView.setGoods(tempGoods);
						}
					}
				}

			}
		}
	}


	//友盟分享
	//分享监听
	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

		// The share link embeds the mall, city, store and goods ids as a JSON object in its query
		// string, unescaped. The goods thumbnail is the image, and the goods name is used for both
		// the title and the text.
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			//前往第三方应用，分享商品
			String url = String.format("http://www.shop.example/web/other/h5back.html?url={\"mall_id\":\"%s\",\"city_code\":\"%s\",\"type\":\"3\",\"store_id\":\"%s\",\"product_id\":\"%s\"}",
					mallId, cityCode, storeId, goodsId);
			Log.e("02店员", "url = " + url);
			ShareAction shareAction = UmUtil.getShareAction(getContext(), share_media, goodThumbnails, goodName, goodName, url);
			shareAction.share();
		}
	};

	/**
	 * Kept as a field so that onRemove can cancel a request that is still in flight.
	 */
	private Call<ResponseEntity<String>> bookCall;

	/**
	 * Sends the user id, city code and goods id as parameters. The address returned by
	 * parseIsLogin becomes the Retrofit base URL, and book is called with an empty path so the GET
	 * targets that base itself. Synchronized on this page instance.
	 */
	public synchronized void requestBook() {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put(new String[]{"user_id", "city_code", "product_id"}, new String[]{URLInfo.getUser_id(), cityCode, goodsId});
		String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/book/bookproduct");
		Retrofit retrofit = Utils.getRetrofit(baseUrl);
		BookGoodsRequest request = retrofit.create(BookGoodsRequest.class);
		bookCall = request.book("");
		bookCall.enqueue(new Callback<ResponseEntity<String>>() {
			@Override
			public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
				// A null body is ignored without a message. Utils.chekResponse decides success,
				// and the server's message is shown when it is non-empty, otherwise a default
				// success text.
				if (response.body() != null) {
					ResponseEntity<String> mResponseEntity = response.body();
					if (Utils.chekResponse(mResponseEntity, getContext())) {
						isAttention = true;
						Utils.setTvDrawableTop(tv_collect);
						PageJumpUtil.showToast(TextUtils.isEmpty(mResponseEntity.message) ? "收藏商品成功！" : mResponseEntity.message);
					}
				}
			}

			@Override
			public void onFailure(Throwable t) {
				// Only transport failures arrive here; an error reported inside a response body is
				// handled by chekResponse instead.
				PageJumpUtil.showToast("收藏商品失败，请重试！");
				t.printStackTrace();
			}
		});
	}


	/**
	 * The single path segment is substituted into the GET, so an empty argument requests the base
	 * URL.
	 */
	public interface BookGoodsRequest {
		@GET("{owner}")
		Call<ResponseEntity<String>> book(@Path("owner") String owner);
	}
}
