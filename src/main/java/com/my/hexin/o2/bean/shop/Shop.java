/*
 * Models one shop as Gson parses it: basic details, scores and counts, activity markers, mall and
 * area identifiers, a nested Address, lists of Type groups, Advertisemen entries and advertised
 * Goods, and a nested MallAct. Gson builds each nested object and list from the matching JSON
 * object or array. Only isJoinAct computes a value; every other getter returns its field as
 * stored.
 */
package com.my.hexin.o2.bean.shop;

import com.google.gson.annotations.SerializedName;
import com.my.hexin.o2.bean.Address;
import com.my.hexin.o2.bean.Advertisemen;
import com.my.hexin.o2.bean.Type;
import com.my.hexin.o2.bean.mall.MallAct;

import java.util.List;

public class Shop {
    @SerializedName("store_id")
    private String shopId;
    @SerializedName("store_name")
    private String shopName;
    @SerializedName("store_thumbnails")
    private String shopThumbnails;

    @SerializedName("store_phone")
    private String shopPhone;
    /**
     * The two attention fields differ in type: store_user_attention is a String and
     * store_attention is an int count.
     */
    @SerializedName("store_user_attention")
    private String shopUserAttention;
    @SerializedName("store_attention")
    private int shopAttention;
    /**
     * Total sell is a String, while store_score is a float and store_review a double, so each
     * needs its own handling for display or arithmetic.
     */
    @SerializedName("store_total_sell")
    private String shopSale;
    @SerializedName("store_score")
    private float shopScore;
    @SerializedName("store_review")
    private double shopEvaluate;
    /**
     * Kept as the raw string and read through isJoinAct, which turns it into a boolean.
     */
    @SerializedName("is_join_act")
    private String isJoinAct;
    @SerializedName("store_act_id")
    private String shopActId;
    @SerializedName("store_activity")
    private String shopActivity;
    @SerializedName("store_desc")
    private String shopDesc;
    @SerializedName("store_img")
    private String shopMainImag;
    @SerializedName("store_open_time")
    private String shopOpenTime;
    /**
     * Kept as the raw string; unlike isJoinAct, nothing here converts it to a boolean.
     */
    @SerializedName("store_is_qr_supported")
    private String shopSupportScan;
    @SerializedName("floor_id")
    private String floorId;
    @SerializedName("mall_id")
    private String mallId;
    @SerializedName("mall_name")
    private String mallName;
    @SerializedName("area_id")
    private String areaId;
    @SerializedName("area_name")
    private String areaName;
    @SerializedName("plain_address")
    private String plainAddress;
    @SerializedName("store_address")
    private Address shopAddress;
    @SerializedName("store_group")
    private List<Type> shopTypeList;
    @SerializedName("store_ads")
    private List<Advertisemen> shopAdList;
    /**
     * Holds Goods, not ShopAdsGoods, for the advertised products.
     */
    @SerializedName("ads_products")
    private List<Goods> shopAdGoodsList;
    @SerializedName("mall_activity")
    private MallAct mallActivity;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopThumbnails() {
        return shopThumbnails;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public String getShopUserAttention() {
        return shopUserAttention;
    }

    public int getShopAttention() {
        return shopAttention;
    }

    public String getShopSale() {
        return shopSale;
    }

    public float getShopScore() {
        return shopScore;
    }

    public double getShopEvaluate() {
        return shopEvaluate;
    }

    /**
     * True only when the raw value is exactly "1", so null, "0", "true" and " 1" all give false.
     * Calling equals on the literal avoids a NullPointerException when the key was absent.
     */
    public boolean isJoinAct() {
        return "1".equals(isJoinAct);
    }

    public String getShopActId() {
        return shopActId;
    }

    public String getShopActivity() {
        return shopActivity;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public String getShopMainImag() {
        return shopMainImag;
    }

    public String getShopOpenTime() {
        return shopOpenTime;
    }

    public String getShopSupportScan() {
        return shopSupportScan;
    }

    public String getFloorId() {
        return floorId;
    }

    public String getMallId() {
        return mallId;
    }

    public String getMallName() {
        return mallName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public Address getShopAddress() {
        return shopAddress;
    }

    public String getPlainAddress() {
        return plainAddress;
    }

    /**
     * The three list getters return the lists Gson built, uncopied, and each is null when its key
     * is missing.
     */
    public List<Type> getShopTypeList() {
        return shopTypeList;
    }

    public List<Advertisemen> getShopAdList() {
        return shopAdList;
    }

    public List<Goods> getShopAdGoodsList() {
        return shopAdGoodsList;
    }

    public MallAct getMallActivity() {
        return mallActivity;
    }
}
