package com.umeng.socialize.bean;

/**
 * Stand-in for the share SDK's platform list (not served by Maven Central). toString() gives the
 * platform's Chinese name, shown on the share board and in the app's share toasts.
 */
public enum SHARE_MEDIA {
    /**
     * The share SDK lists many more platforms.
     */
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    @Override
    public String toString() {
        return showWord;
    }
}
