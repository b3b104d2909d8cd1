/*
 * Flat read-only record joining one product with the store and mall that sell it, decoded by Gson
 * from a single JSON object. Fields are package-private with getters only, so classes in this
 * package can also read or assign them directly. Numeric fields are primitives and read 0 when
 * their keys are missing, while text fields read null.
 */
package com.my.hexin.o2.bean.mall;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MallGoods {
    @SerializedName("mall_name")
    String mallName;
    @SerializedName("mall_id")
    String mallId;
    @SerializedName("mall_address")
    String mallAddress;
    @SerializedName("store_id")
    String shopId;
    @SerializedName("store_name")
    String shopName;
    @SerializedName("store_address")
    String shopAddress;
    @SerializedName("product_id")
    String goodsId;
    @SerializedName("product_name")
    String goodsName;
    /**
     * The regular price stays a string while the discount price below is a double, so comparing
     * the two means parsing this one first.
     */
    @SerializedName("price")
    String goodsPrice;
    @SerializedName("discount_price")
    double goodsDiscontPrice;
    /**
     * Sales and review counts are doubles, so a JSON integer such as 120 is read as 120.0.
     */
    @SerializedName("product_sell_amount")
    double goodsSale;
    @SerializedName("product_review")
    double goodsEvaluate;
    /**
     * Score kept as a float, for example 4.5 from product_score, and 0 when the key is absent.
     */
    @SerializedName("product_score")
    float goodsScore;
    @SerializedName("product_thumbnails")
    String goodsImg;
    @SerializedName("product_detail_url")
    String goodsUrl;
    @SerializedName("product_act_flag")
    String goodsActFlag;
    @SerializedName("product_act_id")
    String goodsActId;
    /**
     * Selectable options of this product; null when the property key is missing. Each GoodsProp in
     * it starts with its check flag off.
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
