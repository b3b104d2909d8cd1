/*
 * Holds one review entry parsed by Gson: the reviewer's id, name and user_portial value, plus the
 * comment id, content and date, a store score and a separate id.
 */
package com.my.hexin.o2.bean.shop;

import com.google.gson.annotations.SerializedName;

public class Evaluate {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_portial")
    private String userPortial;
    @SerializedName("comment_id")
    private String evaluateId;
    /**
     * The store score stays a String, so sorting or averaging needs parsing, and comment_id and id
     * are stored as two distinct fields.
     */
    @SerializedName("store_score")
    private String storeScore;
    @SerializedName("id")
    private String id;
    @SerializedName("comment_content")
    private String evaluateContent;
    @SerializedName("comment_date")
    private String evaluateDate;

    public String getEvaluateId() {
        return evaluateId;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public String getEvaluateDate() {
        return evaluateDate;
    }

    public String getUserPortial() {
        return userPortial;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getId() {
        return id;
    }

    public String getStoreScore() {
        return storeScore;
    }
}
