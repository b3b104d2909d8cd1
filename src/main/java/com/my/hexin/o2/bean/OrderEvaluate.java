/*
 * Review data of one order: a list of product reviews under "product_reviews" and one shop review
 * under "shop_reviews".
 */
package com.my.hexin.o2.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderEvaluate {
    /**
     * Package-private and null when the key is absent.
     */
    @SerializedName("product_reviews")
    List<GoodsEvaluate> goodsEvaluateList;
    @SerializedName("shop_reviews")
    ShopEvaluate shopEvaluate;

    public List<GoodsEvaluate> getGoodsEvaluateList() {
        return goodsEvaluateList;
    }

    public ShopEvaluate getShopEvaluate() {
        return shopEvaluate;
    }
}
