/*
 * Store record that comes either from Gson, through the store_* keys, or from the seven-argument
 * constructor for entries built by hand. Once created it can only be read, since there are no
 * setters.
 */
package com.my.hexin.o2.bean.mall;

import com.google.gson.annotations.SerializedName;
import com.my.hexin.o2.bean.Address;

public class MallShop {
    /**
     * Sets seven of the ten fields, so shopImg and shopSupportScan stay null and isJoinAct stays
     * false for instances made this way. Gson fills the fields by reflection from the mapped keys
     * instead of calling this constructor.
     */
    public MallShop(String shopId, String shopName, String shopSale, String shopScore,
                    String shopEvaluate, String shopActivity, Address shopAddress) {
        this.shopId = shopId;
        this.shopName = shopName;
        this.shopSale = shopSale;
        this.shopScore = shopScore;
        this.shopEvaluate = shopEvaluate;
        this.shopActivity = shopActivity;
        this.shopAddress = shopAddress;
    }

    @SerializedName("store_id")
    private String shopId;
    @SerializedName("store_name")
    private String shopName;
    @SerializedName("store_thumbnails")
    private String shopImg;
    @SerializedName("store_total_sell")
    private String shopSale;
    @SerializedName("store_score")
    private String shopScore;
    @SerializedName("store_review")
    private String shopEvaluate;
    @SerializedName("store_activity")
    private String shopActivity;
    @SerializedName("store_address")
    private Address shopAddress;
    /**
     * Kept as the raw string from is_qr_supported, so checks against it compare text, not a
     * boolean.
     */
    @SerializedName("is_qr_supported")
    private String shopSupportScan;
    /**
     * Decoded as a JSON boolean; false when the key is missing.
     */
    @SerializedName("is_join_act")
    private boolean isJoinAct;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopImg() {
        return shopImg;
    }

    public String getShopSale() {
        return shopSale;
    }

    public String getShopScore() {
        return shopScore;
    }

    public String getShopEvaluate() {
        return shopEvaluate;
    }

    public String getShopActivity() {
        return shopActivity;
    }

    public Address getShopAddress() {
        return shopAddress;
    }

    public String getShopSupportScan() {
        return shopSupportScan;
    }

    public boolean isJoinAct() {
        return isJoinAct;
    }
}
