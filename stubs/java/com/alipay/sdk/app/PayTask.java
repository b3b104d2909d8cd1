package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the payment SDK's pay task (billing; not served by Maven Central). Nothing is paid
 * and no key is used: pay() answers the raw result of a cancelled payment, unless a test's own call
 * to setNextResult() gave the answer for the next pay() (used once).
 */
public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    public static synchronized void setNextResult(String raw) {
        nextResult = raw;
    }

    public String pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            String result = nextResult != null ? nextResult : UNPAID;
            nextResult = null;
            return result;
        }
    }
}
