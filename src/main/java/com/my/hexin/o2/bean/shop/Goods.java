/*
 * Models one product as Gson parses it: images, prices, sales and review figures, shop and mall
 * details, activity markers, and a nested GoodsProp list read from the property array. Shop holds
 * a list of this type under its ads_products key.
 */
package com.my.hexin.o2.bean.shop;

import com.google.gson.annotations.SerializedName;
import com.my.hexin.o2.bean.mall.GoodsProp;

import java.util.List;

public class Goods {
    /**
     * The fields have package access, so other classes in com.my.hexin.o2.bean.shop can read and
     * write them directly, bypassing the getters.
     */
    @SerializedName("product_id")
    String goodsId;
    @SerializedName("product_name")
    String goodsName;
    /**
     * product_score is read as a float while prices are doubles, so a score with more than about
     * seven significant digits loses precision here.
     */
    @SerializedName("product_score")
    float goodsScore;
    /**
     * Null when product_img is absent; otherwise each array element becomes one String, in order.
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
     * Sell amount and review count are doubles, so a count of 12 reads back as 12.0 and needs
     * casting or formatting for display.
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
    @SerializedName("city_code")
    String cityCode;
    @SerializedName("product_act_id")
    String goodsActId;
    @SerializedName("product_act_flag")
    String goodsActFlag;
    /**
     * Each element of the property array becomes one GoodsProp; the list is null if the key is
     * missing.
     */
    @SerializedName("property")
    List<GoodsProp> goodsProp;
    @SerializedName("comment_url")
    String commentUrl;

    public List<GoodsProp> getGoodsProp() {
        return goodsProp;
    }

    public String getGoodsActId() {
        return goodsActId;
    }

    public String getGoodsActFlag() {
        return goodsActFlag;
    }

    public String getGoodsThumbnails() {
        return goodsThumbnails;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public float getGoodsScore() {
        return goodsScore;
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

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public List<String> getGoodsImg() {
        return goodsImg;
    }

    public String getMallName() {
        return mallName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopId() {
        return shopId;
    }

    public String getMallAddress() {
        return mallAddress;
    }

    public String getMallId() {
        return mallId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCommentUrl() {
        return commentUrl;
    }
}
