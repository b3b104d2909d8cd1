/*
 * Turns a PayInfo into the SDK's order string and runs the SDK on a new thread. The answer comes
 * back on the handler's thread as a message whose what is SDK_PAY_FLAG and whose obj is the raw
 * result string, ready for PayResult.
 */
package com.my.hexin.o2.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.my.hexin.o2.TabActivity;

import java.util.Locale;

/**
 * Pays an order through the payment SDK and posts its answer to the handler as SDK_PAY_FLAG.
 */
public class Alipay {
	private final Handler mHandler;
	private final Activity mActivity;
	/**
	 * Sent as notify_url; it stays empty unless setCallBackUrl runs before pay, since pay reads it
	 * when building the order string.
	 */
	private String callBackUrl = "";

	public Alipay(Handler handler, Activity activity) {
		mHandler = handler;
		mActivity = activity;
	}

	public void setCallBackUrl(String callBackUrl) {
		this.callBackUrl = callBackUrl;
	}

	public void pay(PayInfo payInfo) {
		// The price is written with two decimals and a '.' separator whatever the device locale,
		// e.g. 12.5 becomes "12.50".
		final String orderInfo = "out_trade_no=\"" + payInfo.getOrderNum() + "\"&subject=\"" + payInfo.getName()
				+ "\"&body=\"" + payInfo.getDesc() + "\"&total_fee=\"" + String.format(Locale.US, "%.2f", payInfo.getPrice())
				+ "\"&notify_url=\"" + callBackUrl + "\"";
		new Thread() {
			@Override
			public void run() {
				// PayTask.pay returns only once the payment flow ends, which is why it runs on its
				// own thread and hands its answer over through the handler.
				String result = new PayTask(mActivity).pay(orderInfo, true);
				Message msg = new Message();
				msg.what = TabActivity.SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}.start();
	}
}
