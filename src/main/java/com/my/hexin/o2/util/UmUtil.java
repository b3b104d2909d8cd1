/*
 * Builds a configured Umeng share action for one platform, filling a blank title, text or target
 * link with fixed defaults.
 */
package com.my.hexin.o2.util;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class UmUtil {

    /**
     * 获取分享Action
     * @param mContext 上下文
     * @param platform 平台
     * @param imgUrl 图片链接
     * @param title 标题
     * @param text 文本
     * @param url 链接
     * @return 分享Action
     */
    public static ShareAction getShareAction(Context mContext, SHARE_MEDIA platform, String imgUrl, String title, String text, String url) {
        // The image and the action are both bound to the tab activity from PageJumpUtil rather
        // than to the passed context, so that activity must exist; if it is null, the callback
        // lookup below throws.
        UMImage mImage = new UMImage(PageJumpUtil.getmTabActivity(), imgUrl);
        ShareAction mShareAction = new ShareAction(PageJumpUtil.getmTabActivity());
        mShareAction.setPlatform(platform);
        mShareAction.setCallback(PageJumpUtil.getmTabActivity().umShareListener);
        // TextUtils.isEmpty treats null and empty alike, so either one falls back to the default
        // title; the same holds for the text and the target link.
        mShareAction.withTitle(TextUtils.isEmpty(title)?"哦兔":title);
        mShareAction.withText(TextUtils.isEmpty(text)?"哦兔官方分享":text);
        mShareAction.withMedia(mImage);
        mShareAction.withTargetUrl(TextUtils.isEmpty(url)?"http://www.baidu.com":url);
        // The action is only configured here; the caller still has to start the share on it.
        return mShareAction;
    }
}
