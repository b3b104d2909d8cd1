/*
 * Holds one show activity parsed by Gson from its snake_case JSON keys. Every field is a String,
 * including the times, status and join flag, so callers parse or compare them themselves.
 */
package com.my.hexin.o2.bean.show;

import com.google.gson.annotations.SerializedName;

public class ShowActInfo {
    @SerializedName("mall_name")
    private String mallName;

    @SerializedName("show_activity_id")
    private String showActivityId;

    @SerializedName("show_status")
    private String showStatus;

    @SerializedName("show_act_content")
    private String showActivityContent;

    /**
     * Start and end times stay raw strings; no date parsing happens here, and an absent key leaves
     * null.
     */
    @SerializedName("act_end_time")
    private String endTime;

    @SerializedName("act_start_time")
    private String startTime;

    @SerializedName("show_act_img")
    private String showActImg;

    @SerializedName("mall_id")
    private String mallId;

    @SerializedName("show_act_name")
    private String showName;

    @SerializedName("join_flag")
    private String joinFlag;

    public String getMallName() {
        return mallName;
    }

    /**
     * The only setter, so a caller can fill in or replace the mall name after parsing; every other
     * field keeps its parsed value.
     */
    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public String getShowActivityId() {
        return showActivityId;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public String getShowActivityContent() {
        return showActivityContent;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getShowActImg() {
        return showActImg;
    }

    public String getMallId() {
        return mallId;
    }

    public String getShowName() {
        return showName;
    }

    public String getJoinFlag() {
        return joinFlag;
    }
}
