package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Stand-in for the share SDK's share action (not served by Maven Central). open() shows the share
 * board, a dialog listing the display list by name; a pick goes to the board callback. share()
 * sends nothing: it keeps itself in lastShared and, as nothing is sent, reports success for the
 * platform picked to its callback on the main thread.
 */
public class ShareAction {
    /** The last share() made, for tests to read. */
    public static ShareAction lastShared;

    public SHARE_MEDIA platform;
    public String title;
    public String text;
    public String targetUrl;

    private final Activity activity;
    private SHARE_MEDIA[] displayList = {};
    private ShareBoardlistener boardListener;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    /** The board is a dialog here, so where it stands is not used. */
    public ShareAction withShareBoardDirection(View anchor, int gravity) {
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void open() {
        final SHARE_MEDIA[] list = displayList;
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) names[i] = list[i].toString();
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (boardListener != null) boardListener.onclick(new SnsPlatform(), list[which]);
            }
        }).show();
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    /**
     * The image is dropped, so a test cannot find it on lastShared; the share SDK sends it with
     * the share.
     */
    public ShareAction withMedia(UMImage media) {
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public void share() {
        lastShared = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onResult(platform);
            }
        });
    }
}
