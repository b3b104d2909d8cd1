/*
 * Holds a user summary parsed by Gson: id, name, the user_portial value, telephone and two order
 * counters.
 */
package com.my.hexin.o2.bean.my;

import com.google.gson.annotations.SerializedName;

public class MyFirst {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_portial")
    private String userPortial;
    /**
     * orders_not_paid and orders_not_comment are kept as Strings, so a missing key yields null
     * rather than 0, and any arithmetic needs parsing first.
     */
    @SerializedName("orders_not_paid")
    private String notPaid;
    @SerializedName("orders_not_comment")
    private String notEvaluate;
    @SerializedName("user_tel")
    private String userTel;

    public String getUserTel() {
        return userTel;
    }

    public String getNotEvaluate() {
        return notEvaluate;
    }

    public String getNotPaid() {
        return notPaid;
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

}
