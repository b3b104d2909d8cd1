/*
 * Represents one user show as listed for a mall, parsed by Gson: who posted it, its images,
 * content and date, its counters, and the mall and city it belongs to. Fields are only read
 * through getters after parsing.
 */
package com.my.hexin.o2.bean.show;

import com.google.gson.annotations.SerializedName;

public class ShowMall {
    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_name")
    private String userName;

    /**
     * Id of the show entry, kept apart from userId.
     */
    @SerializedName("user_show_id")
    private String userShowId;

    @SerializedName("user_bs_thumbnail")
    private String userBsThumbnail;

    @SerializedName("user_portial")
    private String userPortial;

    @SerializedName("user_bs_big_img")
    private String userBsBigImg;

    @SerializedName("user_bscontent")
    private String userBsContent;

    @SerializedName("user_bs_date")
    private String userBsDate;

    /**
     * Review and support counts are ints, so an absent key reads as 0 rather than null.
     */
    @SerializedName("reviews_amount")
    private int reviewsAmount;

    @SerializedName("support_amount")
    private int supportAmount;

    /**
     * Held as an int rather than a boolean, so callers compare its numeric value; an absent key
     * gives 0.
     */
    @SerializedName("if_user_like")
    private int ifUserLike;

    /**
     * mallId and cityCode stay strings; an absent key leaves null, so check before use.
     */
    @SerializedName("mall_id")
    private String mallId;

    @SerializedName("city_code")
    private String cityCode;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserShowId() {
        return userShowId;
    }

    public String getUserBsThumbnail() {
        return userBsThumbnail;
    }

    public String getUserPortial() {
        return userPortial;
    }

    public String getUserBsBigImg() {
        return userBsBigImg;
    }

    public String getUserBsContent() {
        return userBsContent;
    }

    public String getUserBsDate() {
        return userBsDate;
    }

    public int getReviewsAmount() {
        return reviewsAmount;
    }

    public int getSupportAmount() {
        return supportAmount;
    }

    public int getIfUserLike() {
        return ifUserLike;
    }

    public String getMallId() {
        return mallId;
    }

    public String getCityCode() {
        return cityCode;
    }
}
