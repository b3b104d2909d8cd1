/*
 * Empty subclass that inherits all of its WeChat callback handling from Umeng's
 * WXCallbackActivity.
 */
package com.my.hexin.o2.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
