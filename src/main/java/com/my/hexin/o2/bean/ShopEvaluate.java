/*
 * One shop review, as held in OrderEvaluate's "shop_reviews". It matches GoodsEvaluate except that
 * the score comes from "store_score" and there is no product id.
 */
package com.my.hexin.o2.bean;

import com.google.gson.annotations.SerializedName;

public class ShopEvaluate {
    @SerializedName("id")
    private String id;
    @SerializedName("comment_id")
    private String commentId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_portial")
    private String userPortial;
    @SerializedName("comment_date")
    private String commentDate;
    @SerializedName("comment_content")
    private String commentContent;
    /**
     * The score is a string, so parsing it and handling null are left to the caller.
     */
    @SerializedName("store_score")
    private String storeScore;

    public String getId() {
        return id;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPortial() {
        return userPortial;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getStoreScore() {
        return storeScore;
    }
}
