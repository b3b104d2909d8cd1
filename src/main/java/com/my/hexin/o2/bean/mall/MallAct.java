/*
 * Read-only record of one mall activity decoded by Gson. The required value and the discount value
 * arrive as strings, so any arithmetic on them needs parsing first, and a missing key leaves its
 * getter returning null.
 */
package com.my.hexin.o2.bean.mall;

import com.google.gson.annotations.SerializedName;

public class MallAct {
    @SerializedName("activity_id")
    private String actId;
    @SerializedName("require_value")
    private String requireValue;
    @SerializedName("discount_value")
    private String discountValue;
    @SerializedName("activity_text")
    private String actText;


    public String getActId() {
        return actId;
    }

    public String getRequireValue() {
        return requireValue;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public String getActText() {
        return actText;
    }

}
