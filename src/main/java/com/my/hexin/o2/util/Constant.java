/*
 * Holds the share-board platform list, shown in array order.
 */
package com.my.hexin.o2.util;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class Constant {
	/** The platforms of the share board. */
	public static final SHARE_MEDIA[] displaylist = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
}
