package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Stand-in for the share SDK's WeChat callback activity (not served by Maven Central). No WeChat
 * app calls back here, so it adds nothing.
 */
public class WXCallbackActivity extends Activity {
}
