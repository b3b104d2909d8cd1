/*
 * Advertisement entry filled by Gson from the JSON keys named in @SerializedName. It has only
 * getters, so its values come from deserialization alone. A missing key leaves a string null.
 */
package com.my.hexin.o2.bean;

import com.google.gson.annotations.SerializedName;

public class Advertisemen {
    @SerializedName("ads_id")
    private int adsId;
    /**
     * The type and target id are ints. When the key is absent they stay 0, which cannot be told
     * apart from a real 0.
     */
    @SerializedName("ads_type")
    private int adsType;
    @SerializedName("ads_img_url")
    private String adsImgUrl;
    @SerializedName("ads_detail")
    private String adsDetail;
    @SerializedName("ads_title")
    private String adsTitle;
    @SerializedName("ads_target_id")
    private int adsTargetId;

    public int getAdsId() {
        return adsId;
    }

    public int getAdsType() {
        return adsType;
    }

    public String getAdsImgUrl() {
        return adsImgUrl;
    }

    public String getAdsDetail() {
        return adsDetail;
    }

    public String getAdsTitle() {
        return adsTitle;
    }

    public int getAdsTargetId() {
        return adsTargetId;
    }

}
