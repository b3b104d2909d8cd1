/*
 * Carries one shop entry that Gson fills from JSON. It binds store_id, store_name and
 * store_thumbnails to shop-named fields, and mall_id and city_code to fields of the same name.
 * With no setters, callers only read what Gson wrote.
 */
package com.my.hexin.o2.bean.my;

import com.google.gson.annotations.SerializedName;

public class AttentionShop {
    @SerializedName("store_id")
    private String shopId;
    @SerializedName("store_name")
    private String shopName;
    @SerializedName("mall_id")
    private String mallId;
    @SerializedName("city_code")
    private String cityCode;
    @SerializedName("store_thumbnails")
    private String storeThumbnails;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStoreThumbnails() {
        return storeThumbnails;
    }

    public String getMallId() {
        return mallId;
    }

    public String getCityCode() {
        return cityCode;
    }

}
