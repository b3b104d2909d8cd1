/*
 * Publishes a buyer show, made of one photo and a text remark, for the order, mall and city given
 * through parseRuntimeParam. Tapping the chooser opens the tab activity's photo popup, and
 * setImgPath receives the chosen file path. The publish button checks that a photo and a remark
 * exist, then requestPublicShow compresses the image into a cache file, signs the request with a
 * timestamp, a random number and an MD5 token, and sends everything as one multipart POST. On
 * success it deletes the temporary files and opens the user's show page. onRemove clears the tab
 * activity's picture path and cancels the pending upload.
 */
package com.my.hexin.o2.component.show;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.ui.ParamCommon;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.security.SecureRandom;
import java.util.Date;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;

/**
 * 
* @ClassName: ShowPublicPage
* @Description: 发布买家秀 
*
 */
public class ShowPublicPage extends AutoLinearLayout implements
		View.OnClickListener, Component {
	private Button left_bar_btn;// 返回
	private ImageView iv_choice;// 上传图片按钮
	private LinearLayout ll_choice;// 上传图片上方布局
	private EditText et_evaluate;// 评价输入框
	private Call<ResponseEntity<String>> call;// 网络请求对象
	private String orderId;// 订单ID
	private String cityCode;//城市编码
	private String mallId;//商户id
	/**
	 * Set only through setImgPath, and used as the source file for the compressed upload copy.
	 */
	private String imgPath;//图片路径
	
	public ShowPublicPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
		left_bar_btn.setOnClickListener(this);
		TextView top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
		top_bar_tv.setText(R.string.buyer_show);
		TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
		// This page has no right-hand action, so that bar item is hidden.
		right_bar_tv.setVisibility(View.GONE);

		iv_choice = (ImageView) findViewById(R.id.iv_choice);
		iv_choice.setOnClickListener(this);

		ll_choice = (LinearLayout) findViewById(R.id.ll_choice);
		ll_choice.setOnClickListener(this);

		et_evaluate = (EditText) findViewById(R.id.et_evaluate);

		Button btn_public = (Button) findViewById(R.id.btn_public);
		btn_public.setOnClickListener(this);
	}

	public void setImgPath(String imgPath) {
	    // Hides the chooser prompt once a picture is set; INVISIBLE keeps its space, so the layout
	    // does not shift.
	    ll_choice.setVisibility(View.INVISIBLE);
		this.imgPath=imgPath;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_bar_btn:
			PageJumpUtil.goBack();
			break;
		case R.id.ll_choice:
		case R.id.iv_choice:
			// Both the prompt layout and the icon open the same popup, anchored at iv_choice.
			PageJumpUtil.getmTabActivity().showHeadIconPop(iv_choice);
			break;

		case R.id.btn_public:
			try {
				// The photo check reads the picture path stored in the tab activity, and stops the
				// publish when that path is empty.
				if (TextUtils.isEmpty(PageJumpUtil.getmTabActivity()
						.getmPicPath())) {
					PageJumpUtil.showToast("请先选择照片！");
					break;
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(et_evaluate.getText().toString())) {
				PageJumpUtil.showToast("请先输入点想法！");
				break;
			}
		    requestPublicShow();
			break;
		default:
			break;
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
		// The picture path lives in the shared tab activity, so it is cleared here and is not
		// carried over to the next page that reads it.
		PageJumpUtil.getmTabActivity().clearmPicPath();
		if (call != null) {
			call.cancel();
			call = null;
		}
	}

	@Override
	public void parseRuntimeParam(PageParam param) {
		// Only value type 2 is read, with str1 as the mall id, str2 as the order id and str3 as
		// the city code.
		if (param != null && param.getValueType() == 2) {
			ParamCommon pc = (ParamCommon) param.getValue();
			if (pc != null) {
				mallId = pc.getStr1();
				orderId = pc.getStr2();
				cityCode = pc.getStr3();
			}
		}
	}
	

	/** 
	* @Title: requestPublicShow 
	* @Description: 上传买家秀
	* @return void
	*/
	private synchronized void requestPublicShow() {
		// 为新的url创建一个request对象
		Retrofit retrofit = Utils.getRetrofit("https://203.0.113.10/o2interfaces/show/publishshow");
		ShowPublicHttpRequest showPublicHttpRequest = retrofit
				.create(ShowPublicHttpRequest.class);
		// 准备参数
		SecureRandom random = new SecureRandom();
		// nextInt(10000) gives 0 to 9999, so randomStr is one to four digits, for example "0" or
		// "9999".
		String randomStr = String.valueOf(random.nextInt(10000));
		Date date = new Date();
		// Milliseconds since the epoch, written as decimal digits.
		String timestamp = String.valueOf(date.getTime());
		// The token is the MD5 hex of timestamp, then randomStr, then URLInfo.user_token joined
		// together; the server gets timestamp and random as separate parts, so it can rebuild the
		// same input.
		String user_token = Utils.md5HexDigest(timestamp + randomStr
				+ URLInfo.user_token);

		// 取得参数内容
		
		File imgFile = Utils.compressFile(
				imgPath,
				getContext().getCacheDir().getAbsolutePath()
				+ File.separator + "upload_temp1.jpg");

		// 创建 RequestBody，用于封装构建RequestBody
		RequestBody requestBody = RequestBody.create(
				MediaType.parse("image/*"), imgFile);
		
		// Every text field goes as its own text/plain part, and the image part above is built from
		// a compressed copy in a fixed cache file that each upload overwrites.
		RequestBody timestampBody = RequestBody.create(
				MediaType.parse("text/plain"), timestamp);
		RequestBody userTokenBody = RequestBody.create(
				MediaType.parse("text/plain"), user_token);
		RequestBody randomBody = RequestBody.create(
				MediaType.parse("text/plain"), randomStr);
		RequestBody userIdBody = RequestBody.create(
				MediaType.parse("text/plain"), URLInfo.getUser_id());

		RequestBody show_remarkBody = RequestBody.create(
				MediaType.parse("text/plain"), et_evaluate.getText()
						.toString());

		RequestBody order_idBody = RequestBody.create(
				MediaType.parse("text/plain"), orderId);
		RequestBody mall_idBody = RequestBody.create(
				MediaType.parse("text/plain"), mallId);
		RequestBody city_codeBody = RequestBody.create(
				MediaType.parse("text/plain"), cityCode);
		// 一个 Call对应一次网络请求
		call = showPublicHttpRequest.publicShow(timestampBody, userTokenBody,
				randomBody, userIdBody, show_remarkBody, order_idBody,
				mall_idBody, city_codeBody, requestBody);

		// 异步时提交网络请求
		call.enqueue(new Callback<ResponseEntity<String>>() {
			// 请求结束时
			@Override
			public void onResponse(Response<ResponseEntity<String>> response,
					Retrofit retrofit) {
				if (response.body() != null) {
					ResponseEntity<String> mResponseEntity = response.body();
					// When Utils.chekResponse accepts the reply, the server message is shown, or a
					// default success text if the message is empty.
					if (Utils.chekResponse(mResponseEntity, getContext())) {
						PageJumpUtil
								.showToast(TextUtils
										.isEmpty(mResponseEntity.message) ? "发布成功！"
										: mResponseEntity.message);
						// 清除缓存
						Utils.delFile(getContext().getCacheDir()
								.getAbsolutePath()
								+ File.separator + "upload_temp1.jpg");
						// The cache copy and the camera file are deleted only on success, so after
						// a failure a retry can still find them.
						PageJumpUtil.deleteCameraFile();
						// Goes to the user's show page with the same mallId and cityCode received
						// in parseRuntimeParam.
						PageJumpUtil.goToShowUser(mallId, cityCode);

					}
				}
			}

			// 请求失败时
			@Override
			public void onFailure(Throwable t) {
				// A failure only shows a toast; the entered remark and the chosen picture stay on
				// the page.
				PageJumpUtil.showToast("发布失败，请重试！");
				t.printStackTrace();
			}
		});
	}

	/**
	* @ClassName: ShowPublicHttpRequest
	* @Description: 上传买家秀接口
	*
	 */
	public interface ShowPublicHttpRequest {
		/** 
		* @Title: publicShow 
		* @Description: 发布买家秀（图片与文字）
		*/
		@Multipart
		@POST("/o2interfaces/show/publishshow")
		Call<ResponseEntity<String>> publicShow(
				@Part("timestamp") RequestBody timestamp,
				@Part("user_token") RequestBody user_token,
				@Part("random") RequestBody random,
				@Part("user_id") RequestBody userId,
				@Part("show_remark") RequestBody showRemark,
				@Part("order_id") RequestBody orderId,
				@Part("mall_id") RequestBody mallId,
				@Part("city_code") RequestBody cityCode,
				@Part("show_img\"; filename=\"show_img.jpg") RequestBody file);

	}

}
