/*
 * Holds one mall entry that Gson reads from JSON, filling each private field from the snake_case
 * key in its @SerializedName; a key missing from the JSON leaves its field null.
 */
package com.my.hexin.o2.bean.my;

import com.google.gson.annotations.SerializedName;

public class AttentionMall {
    @SerializedName("mall_id")
    private String mallId;
    @SerializedName("mall_name")
    private String mallName;
    @SerializedName("city_code")
    private String cityCode;
    @SerializedName("mall_thumbnails")
    private String mallThumbnails;


    public String getMallId() {
        return mallId;
    }

    public String getMallName() {
        return mallName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getMallThumbnails() {
        return mallThumbnails;
    }
}
