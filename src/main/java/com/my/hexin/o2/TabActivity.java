/*
 * Hosts the app's pages as views inside one FrameLayout, keeps them on two parallel stacks (views
 * and their layout ids), and switches between them through a Handler on the main thread. Tab
 * clicks and gotoPage calls become WHAT_GOTO_PAGE messages, which MyHandler handles by reusing a
 * stacked page or inflating a new one. MyHandler also updates the bottom tab bar and makes the
 * Component background, remove and foreground calls. The same handler shows toasts, the exit
 * prompt, a shared progress dialog and payment results. Deep links are read on each resume, and
 * photo picking, cropping and code scanning return through onActivityResult, which hands most
 * results on to the share SDK as well.
 */
package com.my.hexin.o2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.my.hexin.o2.bean.ScanMall;
import com.my.hexin.o2.bean.ScanShop;
import com.my.hexin.o2.bean.UriGoods;
import com.my.hexin.o2.bean.UriMall;
import com.my.hexin.o2.bean.UriShop;
import com.my.hexin.o2.bean.UriShowActInfo;
import com.my.hexin.o2.bean.UriShowDetail;
import com.my.hexin.o2.biz.MallListBiz;
import com.my.hexin.o2.component.BusinessPage;
import com.my.hexin.o2.component.MapPage;
import com.my.hexin.o2.component.MySettingPage;
import com.my.hexin.o2.component.shop.PaymentPage;
import com.my.hexin.o2.component.shop.PaymentResultPage;
import com.my.hexin.o2.component.show.ShowPublicPage;
import com.my.hexin.o2.pay.PayResult;
import com.my.hexin.o2.push.PushReceiver;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.IScanResult;
import com.my.hexin.o2.ui.NetWorkCliect;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.util.Constant;
import com.my.hexin.o2.util.JacksonUtil;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.PictureUtil;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.File;
import java.util.List;
import java.util.Stack;

public class TabActivity extends AutoLayoutActivity implements RadioGroup.OnCheckedChangeListener{

	public static final String TAG = "TabActivity";
	/**
	 * Time of the last exit-prompt toast in milliseconds; starting at 0 means the first prompt
	 * press on the root page always shows the toast instead of exiting.
	 */
	private long exitTime = 0;
	
	/**
	 * The WHAT_ constants and SDK_PAY_FLAG are Handler message codes, while PHOTOZOOM, PHOTOTAKE,
	 * IMAGE_COMPLETE and SCAN_RESULT are activity request codes, so equal numbers across the two
	 * groups (2 and 3) do not clash.
	 */
	public static final int WHAT_GOTO_PAGE = 0;
	public static final int WHAT_GOTO_ACTIVITY = 1;
	public static final int WHAT_SHOW_TOAST = 2;
	public static final int WHAT_SHOW_PROGRESS = 3;
	public static final int WHAT_CANCEL_PROGRESS = 4;
	public static final int WHAT_DISMISS_PROGRESS = 5;
	public static final int SCAN_RESULT = 3;
	public static final int IMAGE_COMPLETE = 2;  
	public static final int PHOTOZOOM = 0; // 相册 
	public static final int PHOTOTAKE = 1; // 相机 
	public static final int SDK_PAY_FLAG = 6;
	public static final int WHAT_DEAL_WITH_URI = 7;
	
	private FrameLayout fl_content;
	private LinearLayout ll_bottom;
	/**
	 * 所有页面均保存到viewStack,如果viewStack中的页面为Component则在前进后退时进行前后台操作
	 */
	private Stack<View> viewStack;
	/**
	 * Holds the layout resource id of the view at the same index in viewStack; every push and pop
	 * is paired, and an id appears at most once because a known id is reused rather than pushed
	 * again.
	 */
	private Stack<Integer> layoutIdStack;
	
	private PopupWindow mHeadIconPop;
	/** 供获取头像api生成临时文件 */
	private File mCameraFile;
	/**
	 * Path of the image to crop: set before the camera starts or from the album result, then sent
	 * to ClipActivity.
	 */
	private String mPicPath;
	/**
	 * The ImageView that opened the photo popup; it receives the cropped image, and its ancestors
	 * are searched for the page to notify.
	 */
	private ImageView imgView;
	public Handler mHandler;
	private LayoutInflater inflater;
	private RadioButton radio_btn1;
	private RadioButton radio_btn2;
	private RadioButton radio_btn3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		setContentView(R.layout.activity_tab);
		
		// Created here on the main thread, so every message and posted Runnable runs there; it
		// must exist before the gotoPage call below posts to it.
		mHandler = new MyHandler();
		
		viewStack = new Stack<View>();
		layoutIdStack = new Stack<Integer>();
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		initView();
		initUm();
		PushManager.getInstance().initialize(this.getApplicationContext());
		// Only queued here: the business tab page is inflated when MyHandler processes the message
		// after onCreate returns.
		gotoPage(R.layout.component_business, WHAT_GOTO_PAGE);
	}
	
	private void initUm() {
		// Given to the share SDK's Config.dialog as the progress dialog it can show while sharing.
		ProgressDialog pb = new ProgressDialog(this);
		pb.setMessage("分享中...");
		Config.dialog = pb;
	}

	/**
	 * 初始化界面
	 */
	private void initView() {		
		fl_content = (FrameLayout) findViewById(R.id.fl_content);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(this);
		radio_btn1 = (RadioButton) findViewById(R.id.radio_btn1);
		radio_btn2 = (RadioButton) findViewById(R.id.radio_btn2);
		radio_btn3 = (RadioButton) findViewById(R.id.radio_btn3);
		Utils.setTvDrawableTop1(radio_btn1);
		Utils.setTvDrawableTop1(radio_btn2);
		Utils.setTvDrawableTop1(radio_btn3);
	}
	
	/**
	 * Reads a deep link's query with JacksonUtil into one bean after another until one has its
	 * required fields and matching type: "3" goods, "2" shop, then "1" mall, "4" show detail and
	 * "5" show activity. For example, a query with type "2" plus mall_id and store_id fails the
	 * goods test on type and opens the shop.
	 */
	private void dealWithUri(Uri uri) {
		if(uri!=null){
			// Clearing the shared link first means the next onResume, which passes URLInfo.uri
			// again, does not handle the same link twice; the local uri is still used below.
			URLInfo.uri = null;
			//打印出URL里面的所有信息
			StringBuffer sb = new StringBuffer();
			sb.append("url: " + uri.toString());
			sb.append("\nscheme: " + uri.getScheme());
			sb.append("\nhost: " + uri.getHost());
			//获取path
			sb.append("\npath: ");
			List<String> list = uri.getPathSegments();
			for (int i = 0; list != null && i < list.size(); i++) {
				sb.append( "/" + list.get(i));
			}
			sb.append("\nquery: ?" + uri.getQuery());
			
			Log.e("XM",sb.toString());
			// Without a query there is nothing to parse, so only the log above happens.
			if(uri.getQuery()==null){
				return;
			}
			// Any "?" left in the query text is stripped before parsing.
			String info = uri.getQuery().replace("?", "");
			Log.e("XM",info);
			UriGoods uriGoods = JacksonUtil.readValue(info, UriGoods.class);
			if(uriGoods!=null&&!TextUtils.isEmpty(uriGoods.getMall_id())&&!TextUtils.isEmpty(uriGoods.getStore_id())&&!TextUtils.isEmpty(uriGoods.getCity_code())&&!TextUtils.isEmpty(uriGoods.getProduct_id())&&"3".equals(uriGoods.getType())){
				PageJumpUtil.requestUriGoods(uriGoods.getCity_code(),uriGoods.getMall_id(),uriGoods.getStore_id(),uriGoods.getProduct_id());
			}else{
				UriShop uriShop = JacksonUtil.readValue(info, UriShop.class);
				if(uriShop!=null&&!TextUtils.isEmpty(uriShop.getMall_id())&&!TextUtils.isEmpty(uriShop.getStore_id())&&"2".equals(uriShop.getType())){
					PageJumpUtil.goToShop(uriShop.getMall_id(),uriShop.getStore_id(),uriShop.getCity_code());
				}else{
					// These three tests are checked one after another, each keyed on its own type
					// value.
					UriMall uriMall = JacksonUtil.readValue(info, UriMall.class);
					if(uriMall!=null&&!TextUtils.isEmpty(uriMall.getMall_id())&&"1".equals(uriMall.getType())){
						PageJumpUtil.goToMall(uriMall.getMall_id());
					}
					
					UriShowDetail uriShowDetail = JacksonUtil.readValue(info, UriShowDetail.class);
					if(uriShowDetail!=null&&!TextUtils.isEmpty(uriShowDetail.getCity_code())&&!TextUtils.isEmpty(uriShowDetail.getMall_id())&&"4".equals(uriShowDetail.getType())){
						PageJumpUtil.goToShow(uriShowDetail.getMall_id(),uriShowDetail.getCity_code());
					}
					
					UriShowActInfo uriShowActInfo = JacksonUtil.readValue(info, UriShowActInfo.class);
					if(uriShowActInfo!=null&&!TextUtils.isEmpty(uriShowActInfo.getMall_id())&&!TextUtils.isEmpty(uriShowActInfo.getActivity_id())&&!TextUtils.isEmpty(uriShowActInfo.getCity_code())&&"5".equals(uriShowActInfo.getType())){
						PageJumpUtil.goToShowAct(uriShowActInfo.getMall_id(),uriShowActInfo.getActivity_id(),uriShowActInfo.getCity_code());
					}
				}
			}
		}
	}

	protected void onRestart(){
		super.onRestart();
	}
	
	protected void onResume(){
		super.onResume();
		// PageJumpUtil is pointed at this activity on every resume, before the push and link
		// handling below.
		PageJumpUtil.setmTabActivity(this);
		PushReceiver.dealWithPush();
		dealWithUri(URLInfo.uri);
    }
	
	protected void onPause(){
		super.onPause();
	}
	
	protected void onDestroy(){
		super.onDestroy();
		// Unregisters and drops queued messages and Runnables, so no page switch or toast runs
		// after the activity is gone.
		PageJumpUtil.removeTabActivity();
		mHandler.removeCallbacksAndMessages(null);
	}
	
	 /**
     * 关闭、删除并释放所有View
     */
	public void close(){
		if(viewStack!=null){
			while(viewStack.size()>0){
				View view = viewStack.pop();
				layoutIdStack.pop();
				if(view instanceof Component){
					((Component) view).onBackground();
					((Component) view).onRemove();
				}
			}
		}
		// With null stacks, later WHAT_GOTO_PAGE messages and back() do nothing.
		viewStack = null;
		layoutIdStack = null;
	}
	
	/**
	 * 缺省第二参数调用gotoPageWithParam
	 * @param res
	 * @param type
	 */
	public void gotoPage(int res,int type){
		gotoPageWithParam(res,null,type);
	}
	
	/**
	 * 供外部的线程调用，使用handler调用相关方法
	 * @param res
	 * @param param 附加参数，用于传递运行时才能获取的参数，如人名，Id等,具体请查看相应Page中的parseRuntimeParam方法
	 * @param type 消息类型，0为跳转页面
	 */
	public void gotoPageWithParam(int res,Object param,int type){
		Message message = mHandler.obtainMessage();
		message.obj = param;
		message.arg1 = res;
		message.what=type;
		mHandler.sendMessage(message); 
	}
	
	/**
	 * Tab pages keep the bottom bar visible and check their own tab; any other page hides the bar.
	 * Only the given view stays in fl_content.
	 */
	private void showPage(View view){
		if(view instanceof BusinessPage){
			// Checking a tab that was not already checked fires onCheckedChanged, which posts
			// another goto for this same layout; that page is then on top, so the second message
			// pops nothing.
			radio_btn1.setChecked(true);
			ll_bottom.setVisibility(View.VISIBLE);
		}else if(view instanceof MapPage){
			radio_btn2.setChecked(true);
			ll_bottom.setVisibility(View.VISIBLE);
		}else if(view instanceof MySettingPage){
			radio_btn3.setChecked(true);
			ll_bottom.setVisibility(View.VISIBLE);
		}else{
			ll_bottom.setVisibility(View.GONE);
		}
		fl_content.removeAllViews();
		fl_content.addView(view);
	}
	
	/**
	 * The message carries no text, which MyHandler treats as an exit-prompt press.
	 */
	public void showExitDialog() {
		mHandler.sendEmptyMessage(WHAT_SHOW_TOAST);
	}

	public void gotoTipDialog(String param){
		Message message = mHandler.obtainMessage();
		
		message.obj = param;
		message.what = WHAT_SHOW_TOAST;
		mHandler.sendMessage(message);
	}
	
	/**
	 * Runs every page switch, toast, progress and payment message on the main thread, so callers
	 * on other threads can drive the UI safely.
	 */
	class MyHandler extends Handler {
		
		/**
		 * One dialog, created on first use and reused for every later progress message.
		 */
		private ProgressDialog mProgressDialog = null;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DEAL_WITH_URI:
				dealWithUri((Uri)msg.obj);
				break;
			case WHAT_GOTO_PAGE:
				Object param = msg.obj;
				int res = msg.arg1;
				// The stacks are null only after close(); close() then finds nothing to release.
				if(viewStack==null){
					close();
				}else{
					View view;
					int find = -1;
					// Finds the stack index holding this layout id, or -1. Since an id appears at
					// most once, the scan finds at most one match. Example: ids [business, map,
					// setting] and res = business gives find = 0.
					for(int index = layoutIdStack.size()-1;index >= 0;index--){
						if(layoutIdStack.get(index)==res){
							find = index;
						}
					}
					
					if(find>=0){
						// Pops and releases every page above the found one; for find = 0 above,
						// setting and then map are removed, and the business view is reused as it
						// was.
						for(int index = viewStack.size()-1;index > find;index--){
							View v = viewStack.pop();
							layoutIdStack.pop();
							if(v instanceof Component){
								((Component) v).onBackground();
								((Component) v).onRemove();
							}
						}
						view = viewStack.peek();
					}else{
						// The current top page is only sent to the background, not removed, so
						// back() can show it again.
						if(viewStack.size()>0){
							View v = viewStack.peek();
							if(v instanceof Component){
								((Component) v).onBackground();
							}
						}
						// Inflated without a parent; showPage adds it to fl_content.
						view = inflater.inflate(res, null);
						viewStack.push(view);
						layoutIdStack.push(res);
					}
				
					showPage(view);
					// onForeground runs after showPage, so the page is already attached when it
					// comes forward, and after any runtime parameter is applied.
					if(view instanceof Component){
						Component component = (Component)view;
						if(param!=null&&param instanceof PageParam){
							component.parseRuntimeParam((PageParam)param);
						}
						component.onForeground();
					}
					// Pages that fetch data request again each time they are shown, whether newly
					// inflated or reused.
					if(view instanceof NetWorkCliect){
						((NetWorkCliect)view).request();
					}
				}
				break;
			case WHAT_SHOW_TOAST:
			    // A text in msg.obj (gotoTipDialog) is shown as it is. Without one (showExitDialog),
			    // the first press shows the toast and records the time. A second press within 2000
			    // ms finishes the activity and ends the process.
			    long currentTime = System.currentTimeMillis();
				if(msg.obj != null){
					PageJumpUtil.showToast((String)msg.obj);
				}else if(currentTime - exitTime > 2000){
					PageJumpUtil.showToast("再按一次退出登录！");
					exitTime = currentTime;
				}else{
					finish();
					System.exit(0);
				}
				break;
			case WHAT_SHOW_PROGRESS:
				if(mProgressDialog == null){
					mProgressDialog = new ProgressDialog(TabActivity.this);
				}
				mProgressDialog.setMessage((String)msg.obj);
				mProgressDialog.show();
				break;
			// cancel also fires any cancel listener set on the dialog, while dismiss only closes
			// it.
			case WHAT_CANCEL_PROGRESS:
				if(mProgressDialog != null&&mProgressDialog.isShowing()){
					mProgressDialog.cancel();
				}
				break;
			case WHAT_DISMISS_PROGRESS:
				if(mProgressDialog != null&&mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
				break;
			// msg.obj is the raw result text of the payment SDK, wrapped in PayResult to read its
			// status.
			case SDK_PAY_FLAG:
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				payResult.getResult();
				
				// Only a payment page or payment result page on top of the stack is told the
				// outcome; with any other page, only the "8000" toast has an effect.
				View view = viewStack.peek();
				PaymentPage paymentPage = null;
				PaymentResultPage paymentResultPage = null;
				if(view instanceof PaymentPage){
					paymentPage = (PaymentPage)view;
				}
				if(view instanceof PaymentResultPage){
					paymentResultPage = (PaymentResultPage)view;
				}
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					if(paymentPage != null){
						paymentPage.goToResult(true);
					}
					if(paymentResultPage != null){
						paymentResultPage.goToResult(true);
					}
				} else if(TextUtils.equals(resultStatus, "8000")) {
					// 判断resultStatus 为8000则代表支付结果确认中
					PageJumpUtil.showToast("支付结果确认中");
				}else{	
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					if(paymentPage != null){
						paymentPage.goToResult(false);
					}
					if(paymentResultPage != null){
						paymentResultPage.goToResult(false);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The popup is built once and reused; later calls only set its display options and show it
	 * again, centred over the whole window.
	 */
	public void showHeadIconPop(View parent) {
		imgView = (ImageView) parent;
		if (null == mHeadIconPop) {
			View view = View.inflate(this, R.layout.pop_select_photo, null);
			mHeadIconPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			initPopView(view);
		}
		mHeadIconPop.setAnimationStyle(android.R.style.Animation_InputMethod);
		mHeadIconPop.setOutsideTouchable(true);
		mHeadIconPop.setBackgroundDrawable(new ColorDrawable());
		mHeadIconPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mHeadIconPop.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
    
	/**
	 * 初始化popWindow界面
	 * 
	 * @param view
	 */
	public void initPopView(View view) {
		// Wires the popup's camera, album, cancel and empty-area clicks; each one dismisses the
		// popup first.
		TextView photograph = (TextView) view.findViewById(R.id.photograph);
		TextView albums = (TextView) view.findViewById(R.id.albums);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);

		photograph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHeadIconPop.dismiss();
				if (PictureUtil.checkSDCardAvailable() == false) {
					PageJumpUtil.showToast(getString(R.string.headicon_no_sdcard));
				} else {
					// The capture goes to a fixed temporary path under external storage, recorded
					// in mPicPath so the PHOTOTAKE result can send it to cropping.
					mPicPath = Environment.getExternalStorageDirectory() + getResources().getString(R.string.headicon_temp_pic);
					mCameraFile = new File(mPicPath);
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Uri imageUri = Uri.fromFile(mCameraFile);
					openCameraIntent.putExtra("orientation", 0);
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(openCameraIntent, PHOTOTAKE);
				}
			}
		});

		albums.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHeadIconPop.dismiss();
				if (PictureUtil.checkSDCardAvailable() == false) {
					PageJumpUtil.showToast(getString(R.string.headicon_no_sdcard));
				} else {
					Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
					openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getResources().getString(R.string.gesture_album_intent_param));
					startActivityForResult(openAlbumIntent, PHOTOZOOM);
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHeadIconPop.dismiss();
			}
		});
		
		View spareSpace = view.findViewById(R.id.spare_space);
		spareSpace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHeadIconPop.dismiss();
			}
		});
	}
	
	/**
	 * Album and camera results go to ClipActivity for cropping, whose IMAGE_COMPLETE result
	 * updates imgView and its page. Scan results open a shop or mall or go to the top page. Paths
	 * that return early skip the share SDK call at the end.
	 */
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data){
		// Results other than RESULT_OK go to the share SDK only.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case PHOTOZOOM: //相册
				if (data != null) {
					mPicPath = Utils.getPhotoPath(this, data);
					Intent albumPicIntent = new Intent(this, ClipActivity.class);
					albumPicIntent.putExtra("path", mPicPath);
					startActivityForResult(albumPicIntent, IMAGE_COMPLETE); // 切图界面
					break;
				}
				// An album result with no data returns here, so the share SDK does not see it.
				return;
			case PHOTOTAKE: // 相机
				// Relies on the path set when the camera was started; if it is null nothing is
				// cropped.
				if (mPicPath != null) {
					Intent cameraPisIntent = new Intent(this, ClipActivity.class);
					cameraPisIntent.putExtra("path", mPicPath);
					startActivityForResult(cameraPisIntent, IMAGE_COMPLETE); // 切图界面
				}
				break;
			case IMAGE_COMPLETE: // IMAGE_COMPLETE
				// ClipActivity returns a file name, which is looked up inside the app's private
				// files directory.
				String headName = data.getStringExtra("path");
				File imgFile = new File(getFilesDir(), headName);
				imgView.setImageBitmap(Utils.getLoacalBitmap(imgFile));
				// The page is found as the image view's fourth ancestor; a settings page uploads
				// the image, while a show-publish page only records its path.
				if(imgView.getParent().getParent().getParent().getParent() instanceof MySettingPage){
					MySettingPage page = (MySettingPage)(imgView.getParent().getParent().getParent().getParent());
					page.uploadImg(imgFile.getAbsolutePath());
				}
				if(imgView.getParent().getParent().getParent().getParent() instanceof ShowPublicPage){
					ShowPublicPage page = (ShowPublicPage)(imgView.getParent().getParent().getParent().getParent());
					page.setImgPath(imgFile.getAbsolutePath());
				}
				break;
			case SCAN_RESULT:
				// The scanned text is tried as a shop (mall and store ids), then as a mall (mall
				// id only), then as a number for the top page.
				String code = data.getStringExtra("Code");
				ScanShop scanShop = JacksonUtil.readValue(code, ScanShop.class);
				if(scanShop!=null&&!TextUtils.isEmpty(scanShop.getMall_id())&&!TextUtils.isEmpty(scanShop.getStore_id())){
					PageJumpUtil.requestShopData(scanShop.getMall_id(),scanShop.getStore_id(),scanShop.getCity_code());
					return;
				}else{
					final ScanMall scanMall = JacksonUtil.readValue(code, ScanMall.class);
					if(scanMall!=null&&!TextUtils.isEmpty(scanMall.getMall_id())){
						// The mall status lookup runs off the main thread; its outcome is posted
						// back through the handler. An empty status, "0" and "2" each show a
						// refusal toast, and any other value opens the mall.
						new Thread(){
							@Override
							public void run() {
								final String mallStatus = MallListBiz.getMallColumnValue(scanMall.getMall_id(),"mall_status");
								PageJumpUtil.getmTabActivity().mHandler.post(new Runnable() {
									@Override
									public void run() {
												if(TextUtils.isEmpty(mallStatus)){
													PageJumpUtil.showToast("该商业体状态异常，无法访问！");
												}else if(mallStatus.equals("0")){
													PageJumpUtil.showToast("该商业体正在建设中，暂时无法访问！");
												}else if(mallStatus.equals("2")){
													PageJumpUtil.showToast("该商业体已停运，无法访问！");
												}else{
													PageJumpUtil.goToMall(scanMall.getMall_id());
												}
									}
								});
							}
						}.start();
						return;
					}else{
						// A numeric code is passed to the top page only if that page handles
						// scans; otherwise nothing happens, but the share SDK is still called.
						if(Utils.isNumerical(code)){
							if(viewStack.peek() instanceof IScanResult){
								IScanResult iScanResult = (IScanResult)viewStack.peek();
								iScanResult.requestScan(code);
							}
						}else{
							PageJumpUtil.showToast("暂不支持该扫码结果处理！");
							return;
						}
					}
				}
				break;
			default:
				break;
			}
			// Both branches forward the result to the share SDK, so share platforms launched for
			// result get their callbacks.
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}else{
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Deletes the camera temp file, if a capture set its path and the file exists.
	 */
	public void deleteCameraFile() {
		if(mCameraFile != null && mCameraFile.exists()){
			mCameraFile.delete();
		}
	}
	public String getmPicPath() {
		return mPicPath;
	}
	public void clearmPicPath() {
		this.mPicPath = null;
	}
	
	/**
	 * The result comes back to onActivityResult under SCAN_RESULT.
	 */
	public void startScan(){
		Intent intent = new Intent(this,CommonScanActivity.class);
		intent.putExtra("ScanMode", 0x0300);
		startActivityForResult(intent, SCAN_RESULT);
	}
	
	/**
	 * Opens the share board with the configured platforms, anchored to the page area; the given
	 * listener handles each platform choice.
	 */
	public void openShareAction(ShareBoardlistener shareBoardlistener){
		new ShareAction(this).setDisplayList(Constant.displaylist)
		.withShareBoardDirection(fl_content,0)
        .setShareboardclickCallback(shareBoardlistener).open();
	}
	
	/**
	 * With more than one page, removes the top one and brings back the one below it; on the root
	 * page it counts as an exit-prompt press instead.
	 */
	public void back(){
		if(viewStack!=null){
	 		try {
	 			if(viewStack.size()>1){
					View view = viewStack.pop();
					layoutIdStack.pop();
					if(view instanceof Component){
						((Component) view).onBackground();
						((Component) view).onRemove();
					}
	
					if(viewStack.size()>0){
						View view1 = viewStack.peek();	 			
						if(view1 instanceof Component){
							((Component) view1).onForeground();
						}
						showPage(view1);
					}
	 			}else if(viewStack.size()==1){
	 				showExitDialog();
	 			}
			} catch (NullPointerException e) {
				// Rethrown with the stack's state in the message to help trace a null page.
				throw new NullPointerException("viewStack="+viewStack);
			}
		}
 	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The current page gets the back key first; only when it returns false does the
			// activity go back a page.
			if (!fl_content.getChildAt(0).onKeyDown(keyCode, event)) {
				back();
				result = true;
			}
		}
		// A back key that the page used is not passed on: the activity's own handling would finish
		// it when the key comes up.
		if (!result && keyCode != KeyEvent.KEYCODE_BACK) {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		switch (checkedId) {
		case R.id.radio_btn1:
			gotoPage(R.layout.component_business,WHAT_GOTO_PAGE);
			break;
		case R.id.radio_btn2:
			gotoPage(R.layout.component_map,WHAT_GOTO_PAGE);
			break;
		case R.id.radio_btn3:
			gotoPage(R.layout.component_my_setting,WHAT_GOTO_PAGE);
			break;
		}
	}
	
	/**
	 * Shows a toast with the platform name for share success, failure or cancellation.
	 */
	public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
        	PageJumpUtil.showToast(platform + " 分享成功啦");
        }
        
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        	PageJumpUtil.showToast(platform + " 分享失败啦");
        }
        
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        	PageJumpUtil.showToast(platform + " 分享取消啦");
        }
    };
}
