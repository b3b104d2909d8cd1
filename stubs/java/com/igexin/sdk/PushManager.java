package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the push SDK's manager (not served by Maven Central). It sends and receives
 * nothing: messages reach the app's receiver as broadcasts sent by whoever plays the push service
 * (a test). It keeps the last feedback, for tests to read.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String lastFeedback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void setTag(Context context, Tag[] tagList) {
    }

    /** Kept as "taskid,messageid,actionid". */
    public synchronized void sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        lastFeedback = taskid + "," + messageid + "," + actionid;
    }

    public synchronized String getLastFeedback() {
        return lastFeedback;
    }
}
