package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the share SDK's entry point (not served by Maven Central). No platform app is ever
 * started, so there is no result to take.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
