/*
 * Read-only notice entry decoded from the ads_* keys: an int id, target id and type code, plus
 * title, image and detail text. The int fields read 0 when their keys are absent, so a real 0
 * cannot be told apart from a missing value.
 */
package com.my.hexin.o2.bean.mall;

import com.google.gson.annotations.SerializedName;

public class MallNotice {
    @SerializedName("ads_id")
    private int noticeId;
    @SerializedName("ads_title")
    private String noticeTitle;
    @SerializedName("ads_target_id")
    private int noticeTargetId;
    @SerializedName("ads_type")
    private int noticeType;
    @SerializedName("ads_img")
    private String noticeImg;
    @SerializedName("ads_detail")
    private String noticeDetail;

    public int getNoticeId() {
        return noticeId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public int getNoticeTargetId() {
        return noticeTargetId;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getNoticeImg() {
        return noticeImg;
    }

    public String getNoticeDetail() {
        return noticeDetail;
    }
}
