/*
 * Holds values set by native code for the page to read through window.jsContract. Only the
 * @JavascriptInterface getters are reachable from script; the setters are not.
 */
package com.my.hexin.o2.ui;

import android.webkit.JavascriptInterface;

import com.my.hexin.o2.util.URLInfo;

/**
 * The values a web page in BrowserPage reads through window.jsContract: the city and goods the
 * evaluation page shows, and the logged-in user.
 */
public class JsContract {
	/**
	 * Both stay null until set, so script then reads null.
	 */
	private String cityCode;
	private String goodsId;

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	/**
	 * Called by the WebView on a thread of its own, not the main thread.
	 */
	@JavascriptInterface
	public String getCityCode() {
		return cityCode;
	}

	@JavascriptInterface
	public String getGoodsId() {
		return goodsId;
	}

	@JavascriptInterface
	public String getUserId() {
		// Read from URLInfo on each call rather than stored, so it follows login changes.
		return URLInfo.getUser_id();
	}
}
