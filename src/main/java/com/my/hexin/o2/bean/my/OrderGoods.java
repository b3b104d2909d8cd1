/*
 * Holds one product line of an order: Gson fills the mapped fields from JSON, while evaluate and
 * score can be set from code. Both Order and ShopOrder keep lists of this type.
 */
package com.my.hexin.o2.bean.my;

import com.google.gson.annotations.SerializedName;

public class OrderGoods {
    @SerializedName("product_id")
    private String goodsId;
    @SerializedName("property_id")
    private String propertyId;
    @SerializedName("property_name")
    private String propertyName;
    @SerializedName("product_quantity")
    private String goodsQuantity;
    @SerializedName("product_thumbnails")
    private String goodsThumbnails;
    @SerializedName("product_name")
    private String goodsName;
    /**
     * Both prices are doubles, and a missing key leaves 0.0, which cannot be told apart from a
     * real zero price.
     */
    @SerializedName("price")
    private double price;
    @SerializedName("on_sale_price")
    private double onSalePrice;
    @SerializedName("product_act_id")
    private String goodsActId;
    @SerializedName("is_join_act")
    private String isJoinAct;
    private String evaluate;
    /**
     * Starts at "5" because Gson uses the implicit no-argument constructor, which runs this
     * initializer; only a JSON score key or setScore changes it.
     */
    private String score = "5";

    public String getGoodsId() {
        return goodsId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public String getGoodsQuantity() {
        return goodsQuantity;
    }

    public String getGoodsThumbnails() {
        return goodsThumbnails;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getPrice() {
        return price;
    }

    public double getOnSalePrice() {
        return onSalePrice;
    }

    public String getGoodsActId() {
        return goodsActId;
    }

    public String getIsJoinAct() {
        return isJoinAct;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
