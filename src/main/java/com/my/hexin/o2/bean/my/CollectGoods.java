/*
 * Models one product entry parsed by Gson, mapping the product_* keys onto goods-named fields plus
 * city_code.
 */
package com.my.hexin.o2.bean.my;

import com.google.gson.annotations.SerializedName;

public class CollectGoods {
    @SerializedName("product_id")
    private String goodsId;
    @SerializedName("product_name")
    private String goodsName;
    /**
     * The price arrives as a String, not a number, so callers that compute with it must parse it
     * and allow for null or non-numeric text.
     */
    @SerializedName("product_price")
    private String goodsPrice;
    @SerializedName("product_thumbnails")
    private String goodsThumbnails;
    @SerializedName("city_code")
    private String cityCode;

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsThumbnails() {
        return goodsThumbnails;
    }

    public String getGoodsName() {
        return goodsName;
    }


    public String getGoodsId() {
        return goodsId;
    }

    public String getCityCode() {
        return cityCode;
    }
}
