/*
 * One product hit from a search, filled by Gson from the annotated keys and exposed through
 * getters only. The prices, counts and score arrive in different types, so callers must convert
 * them before comparing or showing them.
 */
package com.my.hexin.o2.bean;

import com.google.gson.annotations.SerializedName;
import com.my.hexin.o2.bean.mall.GoodsProp;

import java.util.List;

public class SearchGoods {

    @SerializedName("product_id")
    String goodsId;
    @SerializedName("product_name")
    String goodsName;

    @SerializedName("store_name")
    String shopName;
    /**
     * The price is a String but the discount price below is a double. Comparing the two means
     * parsing this one first.
     */
    @SerializedName("price")
    String goodsPrice;
    @SerializedName("discount_price")
    double goodsDiscontPrice;
    /**
     * The sale and review counts come in as doubles, and no int conversion is done here, unlike
     * SearchShop.
     */
    @SerializedName("product_sell_amount")
    double goodsSale;
    @SerializedName("product_review")
    double goodsEvaluate;
    /**
     * When the key is absent the score stays 0, which looks the same as a real zero score.
     */
    @SerializedName("product_score")
    float goodsScore;
    @SerializedName("product_detail_url")
    String goodsUrl;

    @SerializedName("product_thumbnails")
    String goodsImg;
    @SerializedName("mall_name")
    String mallName;

    @SerializedName("mall_id")
    String mallId;
    @SerializedName("mall_address")
    String mallAddress;

    @SerializedName("store_id")
    String shopId;
    @SerializedName("store_address")
    String shopAddress;

    @SerializedName("product_act_id")
    String goodsActId;
    /**
     * The act flag stays a raw string, and nothing here interprets its value.
     */
    @SerializedName("product_act_flag")
    String goodsActFlag;

    /**
     * Property entries of the product. The list is null when the response has no "property" key.
     */
    @SerializedName("property")
    List<GoodsProp> goodsProp;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getGoodsPrice() {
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

    public float getGoodsScore() {
        return goodsScore;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getMallName() {
        return mallName;
    }

    public String getMallId() {
        return mallId;
    }

    public String getMallAddress() {
        return mallAddress;
    }

    public String getShopId() {
        return shopId;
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
