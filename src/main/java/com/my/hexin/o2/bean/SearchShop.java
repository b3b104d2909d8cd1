/*
 * One shop hit from a search. Most fields are filled by Gson from the annotated keys. Its getters
 * adapt some of them: the join flag becomes a boolean, and the review and sale counts become
 * integer strings.
 */
package com.my.hexin.o2.bean;

import com.google.gson.annotations.SerializedName;

public class SearchShop {
    @SerializedName("store_id")
    String shopId;
    @SerializedName("mall_address")
    String mallAddress;
    @SerializedName("mall_name")
    String mallName;
    @SerializedName("mall_id")
    String mallId;
    @SerializedName("store_act_id")
    String shopActId;
    @SerializedName("store_act_text")
    String shopActText;
    String dis;
    double disC;
    /**
     * There are two address forms: a plain string from "plain_address" and a structured Address
     * from "store_address".
     */
    @SerializedName("plain_address")
    String shopAddress;
    @SerializedName("store_address")
    Address shopAddress1;
    @SerializedName("store_is_qr_supported")
    String shopSupportScan;
    @SerializedName("is_join_act")
    String isJoinAct;

    @SerializedName("store_score")
    float shopScore;
    @SerializedName("store_review")
    double shopEvaluate;
    @SerializedName("store_total_sell")
    double shopSale;

    @SerializedName("store_thumbnails")
    String shopThumbnails;
    @SerializedName("store_name")
    String shopName;

    public String getShopId() {
        return shopId;
    }

    public String getMallAddress() {
        return mallAddress;
    }

    public String getMallName() {
        return mallName;
    }

    public String getMallId() {
        return mallId;
    }

    public String getShopActId() {
        return shopActId;
    }

    public String getShopActText() {
        return shopActText;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public Address getShopAddress1() {
        return shopAddress1;
    }

    public String getShopSupportScan() {
        return shopSupportScan;
    }

    /**
     * True only for the exact string "1". null, "0" or "true" all give false.
     */
    public boolean isJoinAct() {
        return "1".equals(isJoinAct);
    }

    public float getShopScore() {
        return shopScore;
    }

    /**
     * The cast truncates toward zero, so 12.9 gives "12". NaN gives "0", and values above the int
     * range clamp to 2147483647.
     */
    public String getShopEvaluate() {
        return String.valueOf((int) shopEvaluate);
    }

    /**
     * Converted the same way: 3.7 becomes "3".
     */
    public String getShopSale() {
        return String.valueOf((int) shopSale);
    }

    public String getShopThumbnails() {
        return shopThumbnails;
    }

    public String getShopName() {
        return shopName;
    }


    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public double getDisC() {
        return disC;
    }

    public void setDisC(double disC) {
        this.disC = disC;
    }

}
