package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the share SDK's image (not served by Maven Central): the picture a share carries,
 * by its URL (which may be null). Nothing is loaded or sent.
 */
public class UMImage {
    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
