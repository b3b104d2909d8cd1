/*
 * One product review, as found in OrderEvaluate's "product_reviews" list. Gson fills it by the
 * annotated keys, and only getters exist.
 */
package com.my.hexin.o2.bean;

import com.google.gson.annotations.SerializedName;

public class GoodsEvaluate {
    @SerializedName("id")
    private String id;
    @SerializedName("comment_id")
    private String commentId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    /**
     * The key must match the JSON text exactly as written, or the field stays null.
     */
    @SerializedName("user_portial")
    private String userPortial;
    @SerializedName("comment_date")
    private String commentDate;
    @SerializedName("comment_content")
    private String commentContent;
    /**
     * The score is kept as a string, so a caller that needs a number must parse it and handle
     * null.
     */
    @SerializedName("product_score")
    private String productScore;
    /**
     * The JSON key "product_id" maps to the field goodsId, so the getter name differs from the
     * key.
     */
    @SerializedName("product_id")
    private String goodsId;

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

    public String getProductScore() {
        return productScore;
    }

    public String getGoodsId() {
        return goodsId;
    }

}
