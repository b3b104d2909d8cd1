/*
 * Describes one user show entry with review and support counts and thumbnail and detail URL
 * strings. It is filled either by Gson from the snake_case keys or by hand through the
 * three-argument constructor, and it only offers getters.
 */
package com.my.hexin.o2.bean.my;

import com.google.gson.annotations.SerializedName;

public class MyShow {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("reviews_amount")
    private String reviewsAmount;
    @SerializedName("support_amount")
    private String supportAmount;
    @SerializedName("user_show_id")
    private String userShowId;
    @SerializedName("user_bs_thumbnail")
    private String userBsThumbnail;
    @SerializedName("user_bs_detail_url")
    private String userBsDetailUrl;

    /**
     * Sets only the name and the two counts, so userId, userShowId, userBsThumbnail and
     * userBsDetailUrl stay null for objects built this way. The class has no no-argument
     * constructor, so Gson does not run this one when deserializing, and every field then comes
     * from the JSON alone.
     */
    public MyShow(String userName, String reviewsAmount, String supportAmount) {
        this.userName = userName;
        this.reviewsAmount = reviewsAmount;
        this.supportAmount = supportAmount;
    }

    public String getUserId() {
        return userId;
    }

    public String getReviewsAmount() {
        return reviewsAmount;
    }

    public String getUserName() {
        return userName;
    }

    public String getSupportAmount() {
        return supportAmount;
    }

    public String getUserShowId() {
        return userShowId;
    }

    public String getUserBsThumbnail() {
        return userBsThumbnail;
    }

    public String getUserBsDetailUrl() {
        return userBsDetailUrl;
    }
}
