/*
 * Shows one product's detail page and lets the user add it to the cart, save it as a favourite,
 * share it or open its shop. onFinishInflate must run first, because it looks up the views and
 * builds the order popup view. parseRuntimeParam then fills those views from the Goods passed in a
 * ParamCommon and stores the ids that later actions read. onClick sends each tap to navigation,
 * the order popup, the favourite request or the share board. Cart reads run on worker threads and
 * post their label updates to the tab activity's handler; onRemove cancels a pending favourite
 * request.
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
 * 商品详情界面
 */
public class GoodsDetailPage extends AutoRelativeLayout implements
		View.OnClickListener, OrderView.IOrderViewOnCloseListener, Component{
	/**
	 * Pending favourite request, kept so onRemove can cancel it; each requestBook call replaces
	 * it.
	 */
	private Call<ResponseEntity<String>> bookCall;
	private RelativeLayout title_bar;
	private ImgViewPager vp_goods_img;
	private TextView tv_goods_name;
	private TextView tv_goods_disprice;
	private TextView tv_goods_price;
	private TextView tv_goods_sales;
	private TextView tv_goods_evaluate;
	private TextView tv_your_choice_amount;
	private TextView tv_move_down;
	private TextView tv_collect;
	private TextView tv_order_info;
	private RatingBar rb_goods_star;
	private RelativeLayout rl_content;
	private PopupWindow mPopupWindow;
	private OrderView orderView;
	private ScrollViewContainer mScrollViewContainer;
	/**
	 * Web view for the lower detail section; it loads only when the goods carries a detail URL.
	 */
	private BrowserPage wb_page;
	/**
	 * These four ids stay null until parseRuntimeParam sets them; the shop jump, favourite
	 * request, share link and review page all read them.
	 */
	private String mallId;
	private String storeId;
	private String cityCode;
	private String goodsId;
	private int index;
	private String goodsEvaluateUrl;
	/**
	 * Gates the order popup: true only when parseRuntimeParam found a name, an id and at least one
	 * property for the goods.
	 */
	private boolean havePropDatas = false;
	/**
	 * Set only after a successful favourite response and never reset here, so later taps show a
	 * toast instead of a second request.
	 */
	private boolean isAttention = false;
	/**
	 * True when the review count is above zero; decides between the review page and a "no reviews"
	 * toast.
	 */
	private boolean haveEvaluate  = false;
	private String goodName;
	private String goodThumbnails;
	private String storeName;

	/**
	 * Icon shown only while the add-to-cart animation plays; the animation's end listener hides it
	 * again.
	 */
	private ImageView mAnimImageView; 
	private Animation mAnimation;

	public GoodsDetailPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Child views exist only after inflation, so all lookups and listener wiring happen here
	 * rather than in the constructor.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	/**
	 * Looks up views, registers this page as click listener for every tappable item, and prepares
	 * the popup content and cart animation.
	 */
	private void initView() {
		title_bar =  (RelativeLayout) findViewById(R.id.title_bar);
		Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
		left_bar_btn.setOnClickListener(this);
		TextView top_tv = (TextView) findViewById(R.id.top_bar_tv);
		top_tv.setText(R.string.title_news);
		TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
		right_bar_tv.setText(R.string.save);
		// The title bar's right-hand button is not used on this page.
		right_bar_tv.setVisibility(View.GONE);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		vp_goods_img =(ImgViewPager)  findViewById(R.id.vp_goods_img);
		tv_goods_name =(TextView)  findViewById(R.id.tv_goods_name);
		tv_goods_disprice =(TextView)  findViewById(R.id.tv_goods_disprice);
		tv_goods_price =(TextView)  findViewById(R.id.tv_goods_price);
		Utils.thruTv(tv_goods_price);
		tv_goods_sales =(TextView)  findViewById(R.id.tv_goods_sales);
		RelativeLayout rl_evaluate = (RelativeLayout) findViewById(R.id.rl_evaluate);
		rl_evaluate.setOnClickListener(this);
		tv_goods_evaluate =(TextView) findViewById(R.id.tv_goods_evaluate);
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
		tv_order_info =(TextView) findViewById(R.id.tv_order_info);
		Utils.setTvDrawableLeft(tv_order_info);
		tv_order_info.setOnClickListener(this);
		TextView tv_join_order = (TextView) findViewById(R.id.tv_join_order);
		Utils.setTvDrawableLeft(tv_join_order);
		tv_join_order.setOnClickListener(this);

		// Inflated with no parent, so it is not part of this layout; MyPopupWindow hosts it later,
		// and registering this page routes the popup's add, buy and close events back here.
		orderView = (OrderView) LayoutInflater.from(getContext()).inflate(R.layout.view_order, null);
		orderView.setIOrderViewOnClickListener(this);
		orderView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.column_show_anim));
		mScrollViewContainer = (ScrollViewContainer) findViewById(R.id.mScrollViewContainer);
		mAnimImageView = (ImageView) findViewById(R.id.cart_anim_icon);
		// The cart toast for the Add button is shown when this animation ends, not when the tap
		// happens.
		mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.cart_anim);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mAnimImageView.setVisibility(View.INVISIBLE);
				PageJumpUtil.showToast("商品已加入购物清单！");
			}
		});
		wb_page = (BrowserPage) findViewById(R.id.wb_page);

		final MyHoverScrollView scrollView=(MyHoverScrollView) findViewById(R.id.scrollview);
		// The title bar starts hidden over the image area and shows as the content scrolls.
		scrollView.setScrollViewListener(new MyHoverScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(View v, int l, int scrollY, int oldl,
										int oldt) {
				// 标题栏随滚动渐显，滚回顶部时隐藏
				if(scrollY < AutoUtils.getPercentHeightSize(600)){
					// Fades the title bar in over the first 600 design pixels of scroll, scaled to
					// the screen. For example, if that scales to 900 px, scrollY 450 gives alpha
					// 0.5. At scrollY 0 the bar is set to GONE, otherwise VISIBLE, and past the
					// threshold it is fully opaque.
					float alpha = (float) scrollY / AutoUtils.getPercentHeightSize(600);
					title_bar.setAlpha(alpha);
					if(alpha == 0.0f){
						title_bar.setVisibility(View.GONE);
					}else{
						title_bar.setVisibility(View.VISIBLE);
					}
				} else {
					title_bar.setAlpha(1);
					title_bar.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	/**
	 * Each branch matches one clickable id set in initView; taps on any other view do nothing.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back || id == R.id.left_bar_btn) {
			PageJumpUtil.goBack();
		} else if (id == R.id.rl_your_choice_amount || id == R.id.tv_join_order) {
			// Without property data the tap is ignored with no message.
			if(havePropDatas){
				showOrderView();
			}
		} else if (id == R.id.tv_collect) {
			if(isAttention){
				PageJumpUtil.showToast("已经收藏过该商品！");
			}else{
				requestBook();
			}
		} else if (id == R.id.tv_share) {
			PageJumpUtil.getmTabActivity().openShareAction(shareBoardlistener);
		} else if (id == R.id.tv_shop) {
			PageJumpUtil.goToShop(mallId, storeId,cityCode);
		} else if (id == R.id.tv_order_info) {
			// The cart count comes back as a string and is parsed here; an empty cart shows a
			// toast instead of opening the cart page.
			if(Integer.parseInt(ShoppingCartBiz.getGoodsCount()) <= 0){
				PageJumpUtil.showToast("目前购物清单无商品！");
			}else{
				PageJumpUtil.goToPage(R.layout.component_shopping_cart);
			}
		} else if (id == R.id.rl_evaluate) {
			if(!haveEvaluate){
				PageJumpUtil.showToast("暂无评价!");
			}else{
				PageJumpUtil.goToGoodsEvaluate(goodsEvaluateUrl,cityCode,goodsId);
			}
		}
	}

	/**
	 * 从底部弹出下单窗口
	 */
	private void showOrderView() {
		// The popup is built on first use and reused after that, so its animation style is set
		// only once.
		if(mPopupWindow == null){
			mPopupWindow = new MyPopupWindow(rl_content,orderView);
			mPopupWindow.setAnimationStyle(R.style.AnimBottom);
		}
		mPopupWindow.showAtLocation(rl_content,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 添加商品
	 */
	private void addGoods(){
		// Cart reads and writes run off the main thread; every view change is posted to the tab
		// activity's handler.
		new Thread(){
			@Override
			public void run() {
				// The chosen item is read before the posted cleanData runs on the main thread, so
				// the choice is not cleared before it is added.
				ShoppingCartBean.Goods tempGoods = orderView.getChoiceGoods();
				ShoppingCartBiz.addGoodToCart(tempGoods, storeId, storeName, cityCode);
				final String goodsNum = ShoppingCartBiz.getNumByGoodsId(tempGoods.getGoodsID());
				final String goodsCount = ShoppingCartBiz.getGoodsCount();
				PageJumpUtil.getmTabActivity().mHandler.post(new Runnable() {

					@Override
					public void run() {
						// Both labels use the counts read after the add, so they include the new
						// item.
						tv_order_info.setText(String.format(getContext().getString(R.string.order_list), goodsCount));
						Utils.setTvDrawableLeft(tv_order_info);
						orderView.cleanData();
						tv_your_choice_amount.setText(String.format(getResources().getString(
										R.string.your_choice_amount), goodsNum));
						orderView.cleanData();
					}
				});
			}
		}.start();
	}

	/**
	 * 点击立即购买按钮
	 */
	@Override
	public void OrderViewOnAddBuyListener() {
		// Buy shows its toast at once, while Add shows the same toast when its animation ends.
		PageJumpUtil.showToast("商品已加入购物清单！");
		addGoods();
	}

	/**
	 * 点击添加按钮
	 */
	@Override
	public void OrderViewOnAddListener() {
		addGoods();
		mAnimImageView.setVisibility(View.VISIBLE);
		mAnimImageView.startAnimation(mAnimation);
	}

	/**
	 * 点击关闭按钮
	 */
	@Override
	public void OrderViewOnCloseListener() {
		// The close event can only come from the popup, which showOrderView has already created,
		// so the field is set by then.
		mPopupWindow.dismiss();
	}

	/**
	 * 去往其它页面
	 */
	@Override
	public void onBackground() {
	}

	/**
	 * 去其它页面后又回来了
	 */
	@Override
	public void onForeground() {
		// The cart may have changed on another page, so both labels are re-read for this goodsId
		// when the page returns.
		new Thread(){

			@Override
			public void run() {
				final String goodsNum = ShoppingCartBiz.getNumByGoodsId(goodsId);
				final String goodsCount = ShoppingCartBiz.getGoodsCount();
				PageJumpUtil.getmTabActivity().mHandler.post(new Runnable() {
					@Override
					public void run() {
						tv_order_info.setText(String.format(getContext().getString(R.string.order_list), goodsCount));
						Utils.setTvDrawableLeft(tv_order_info);
						tv_your_choice_amount.setText(String.format(getResources().getString(
								R.string.your_choice_amount), goodsNum));
					}
				});
			}
		}.start();
	}

	/**
	 * 对象被移除掉总回调方法
	 */
	@Override
	public void onRemove() {
		// Cancelling stops the callback from touching this page's views after removal; clearing
		// the field lets a second onRemove skip the cancel.
		if (bookCall != null) {
			bookCall.cancel();
			bookCall = null;
		}
	}

	/**
	 * 解析页面参数
	 */
	@Override
	public void parseRuntimeParam(PageParam param) {
		//判断参数是否为空
		if (param == null)
			return;
		// Only value type 2 carries a ParamCommon; any other type leaves the page unfilled.
		if (param.getValueType() == 2) {
			ParamCommon pc = (ParamCommon) param.getValue();
			if(pc != null){
				cityCode = pc.getStr1();
				Goods tempGoods = pc.getGoods();
				if (tempGoods != null) {
					mallId = tempGoods.getMallId();
					storeId =  tempGoods.getShopId();
					storeName = tempGoods.getShopName();
					goodsId = tempGoods.getGoodsId();
					goodsEvaluateUrl=	tempGoods.getCommentUrl();
					goodName = tempGoods.getGoodsName();
					goodThumbnails = tempGoods.getGoodsThumbnails();
					// With no detail URL the web view is never loaded, and the container is told
					// so through setUrlFlag(false).
					if(TextUtils.isEmpty(tempGoods.getGoodsUrl())){
						tv_move_down.setText(getResources().getString(R.string.no_goods_detail));
						Log.e("02店员","tempGoods.getGoodsUrl() = " + "null");
						mScrollViewContainer.setUrlFlag(false);
					}else {
						mScrollViewContainer.setUrlFlag(true);
						tv_move_down.setText(getResources().getString(R.string.goods_detail));
						Log.e("02店员","tempGoods.getGoodsUrl() = " + tempGoods.getGoodsUrl());
						wb_page.loadUrl( tempGoods.getGoodsUrl());
						// The client is attached after loadUrl starts. Returning true after
						// loading the link in the same view keeps every followed link inside this
						// page.
						wb_page.setWebViewClient(new WebViewClient(){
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
								Log.e("02店员","onPageLoadFail");
							}

							@Override
							public void onLoadFinished(String pageTitle) {
								Log.e("02店员","onLoadFinished");
							}
						});
					}
					vp_goods_img.setmDatas(tempGoods.getGoodsImg());
					tv_goods_name.setText(tempGoods.getGoodsName());
					tv_goods_disprice.setText(String.format(getResources().getString(
							R.string.price),
							tempGoods.getGoodsDiscontPrice()));
					// A list price of zero or less hides that view; a positive one is formatted
					// with the same price string as the discounted price.
					if(tempGoods.getGoodsPrice()<=0){
						tv_goods_price.setVisibility(View.GONE);
					}else{
						tv_goods_price.setText(String.format(getResources().getString(
								R.string.price),
								tempGoods.getGoodsPrice()));
					}
					tv_goods_sales.setText(String.format(getResources().getString(
							R.string.sales),
							(int)tempGoods.getGoodsSale()));
					// For example, a review count of 0 sets the flag false, and tapping the review
					// row then shows the "no reviews" toast.
					if(tempGoods.getGoodsEvaluate()>0){
						haveEvaluate = true;
					}else{
						haveEvaluate = false;
					}

					tv_goods_evaluate.setText(String.format(getResources().getString(
							R.string.goods_evaluate2),
							(int)tempGoods.getGoodsEvaluate()));
					float starNum = tempGoods.getGoodsScore();
					// Half-star positions use the grey star image before the score is applied.
					rb_goods_star.setStarHalfDrawable(getContext().getResources().getDrawable(R.mipmap.icon_star_grey));
					rb_goods_star.setStar(starNum);
					// Goods with no properties never reach setGoods, so the order popup stays
					// locked for them.
					if(!TextUtils.isEmpty(tempGoods.getGoodsName())
							&&!TextUtils.isEmpty(tempGoods.getGoodsId())
							&&tempGoods.getGoodsProp()!=null
							&&tempGoods.getGoodsProp().size()>0){
						havePropDatas = true;
						orderView.setGoods(tempGoods);
					}

				}
			}
		}
	}

	/**
	 * The path segment fills the whole relative URL; book("") therefore requests the base URL
	 * itself, which carries the parameters.
	 */
	public interface BookGoodsRequest {
		@GET("{owner}")
		Call<ResponseEntity<String>> book(@Path("owner") String owner);
    }
	/**
	 * 收藏商品
	 */
	public synchronized void requestBook() {
		// User, city and product ids go into the request parameters. parseIsLogin combines them
		// with the endpoint, and the resulting string becomes the Retrofit base URL.
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put(new String[] { "user_id", "city_code",
						"product_id" },
				new String[] { URLInfo.getUser_id(), cityCode, goodsId });
		String baseUrl = mRequestParams
				.parseIsLogin("https://203.0.113.10/o2interfaces/book/bookproduct");
		Retrofit retrofit = Utils.getRetrofit(baseUrl);
		// Each call overwrites the stored call; synchronized keeps two taps from interleaving this
		// setup.
		bookCall = retrofit.create(BookGoodsRequest.class).book("");
		bookCall.enqueue(new Callback<ResponseEntity<String>>() {

			@Override
			public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
				// A response with no body is dropped with no toast and no state change.
				if (response.body() == null) {
					return;
				}
				ResponseEntity<String> mResponseEntity = response.body();
				// Only a response that chekResponse accepts marks the goods as saved and refreshes
				// the collect icon; the server's own message is preferred for the toast when it is
				// present.
				if (Utils.chekResponse(mResponseEntity, getContext())) {
					isAttention = true;
					Utils.setTvDrawableTop(tv_collect);
					PageJumpUtil.showToast(TextUtils
							.isEmpty(mResponseEntity.message) ? "收藏商品成功！"
							: mResponseEntity.message);
				}
			}
			@Override
			public void onFailure(Throwable t) {
				// Network or conversion errors leave isAttention false, so the user can tap again
				// to retry.
				PageJumpUtil.showToast("收藏商品失败，请重试！");
				t.printStackTrace();
			}

		});
	}
	/**
	 * Share board callback: builds a landing link with the mall, city, store and product ids in a
	 * JSON query value, then shares it with the thumbnail, name and share text. An id that is
	 * still null is formatted as the text "null".
	 */
	private ShareBoardlistener shareBoardlistener = new  ShareBoardlistener(){
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

			String url = String.format("http://www.shop.example/web/other/h5back.html?url={\"mall_id\":\"%s\",\"city_code\":\"%s\",\"type\":\"3\",\"store_id\":\"%s\",\"product_id\":\"%s\"}",mallId,cityCode,storeId,goodsId);
			Log.e("02店员","url = " + url);
			ShareAction shareAction = UmUtil.getShareAction(getContext(),share_media,goodThumbnails,goodName,getResources().getString(R.string.share_goods),url);
			shareAction.share();
		}

	};
}
