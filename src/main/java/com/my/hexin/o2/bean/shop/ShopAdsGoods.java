/*
 * Models one advertised product as Gson parses it, with the same JSON keys and field types as
 * Goods except that it has no city_code or comment_url. It holds prices, sales and review figures,
 * shop and mall details, activity markers and a nested GoodsProp list, and offers getters only.
 */
package com.my.hexin.o2.bean.shop;

import com.google.gson.annotations.SerializedName;
import com.my.hexin.o2.bean.mall.GoodsProp;

import java.util.List;

public class ShopAdsGoods {
    /**
     * Package-access fields, so classes in com.my.hexin.o2.bean.shop can read and set them without
     * going through the getters.
     */
    @SerializedName("product_id")
    String goodsId;
    @SerializedName("product_name")
    String goodsName;
    /**
     * A float, unlike the double prices, so a score such as 4.66666666 keeps only about seven
     * significant digits.
     */
    @SerializedName("product_score")
    float goodsScore;
    /**
     * Each JSON array element becomes one String, in order; the list is null if product_img is
     * absent.
     */
    @SerializedName("product_img")
    List<String> goodsImg;
    @SerializedName("product_thumbnails")
    String goodsThumbnails;
    @SerializedName("detail_url")
    String goodsUrl;
    @SerializedName("price")
    double goodsPrice;
    /**
     * Counts are stored as doubles, so 35 reads back as 35.0.
     */
    @SerializedName("product_sell_amount")
    double goodsSale;
    @SerializedName("product_review")
    double goodsEvaluate;
    @SerializedName("discount_price")
    double goodsDiscontPrice;
    @SerializedName("store_id")
    String shopId;
    @SerializedName("store_name")
    String shopName;
    @SerializedName("store_address")
    String shopAddress;
    @SerializedName("mall_id")
    String mallId;
    @SerializedName("mall_name")
    String mallName;
    @SerializedName("mall_address")
    String mallAddress;
    @SerializedName("product_act_id")
    String goodsActId;
    @SerializedName("product_act_flag")
    String goodsActFlag;
    /**
     * Built by Gson as a list of GoodsProp from the property array, and null when the key is
     * missing.
     */
    @SerializedName("property")
    List<GoodsProp> goodsProp;

    public List<String> getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public double getGoodsDiscontPrice() {
        return goodsDiscontPrice;
    }

    public double getGoodsSale() {
        return goodsSale;
    }

    public double getGoodsEvaluate() {
        return goodsEvaluate;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public String getGoodsThumbnails() {
        return goodsThumbnails;
    }

    public float getGoodsScore() {
        return goodsScore;
    }

    public String getMallName() {
        return mallName;
    }

    public String getMallAddress() {
        return mallAddress;
    }

    public String getMallId() {
        return mallId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getGoodsActId() {
        return goodsActId;
    }

    public String getGoodsActFlag() {
        return goodsActFlag;
    }

    public List<GoodsProp> getGoodsProp() {
        return goodsProp;
    }

}
