package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the push SDK's manager (not served by Maven Central). It sends and receives
 * nothing: messages reach the app's receiver as broadcasts sent by whoever plays the push service
 * (a test). It keeps the tags last set and the last feedback, for tests to read.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private final List<String> tags = new ArrayList<String>();
    private String lastFeedback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    /** Replaces the device's tags. */
    public synchronized void setTag(Context context, Tag[] tagList) {
        tags.clear();
        for (Tag tag : tagList) tags.add(tag.getName());
    }

    public synchronized List<String> getTags() {
        return new ArrayList<String>(tags);
    }

    /** Kept as "taskid,messageid,actionid". */
    public synchronized void sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        lastFeedback = taskid + "," + messageid + "," + actionid;
    }

    public synchronized String getLastFeedback() {
        return lastFeedback;
    }
}
