/*
 * Read-only buyer-show entry with an id, a thumbnail and a detail URL, all strings decoded from
 * the user_* keys. Any missing key leaves its getter returning null.
 */
package com.my.hexin.o2.bean.mall;

import com.google.gson.annotations.SerializedName;

public class MallShow {
    @SerializedName("user_show_id")
    private String userShowId;
    @SerializedName("user_bs_thumbnail")
    private String userBsThumbnail;
    @SerializedName("user_bs_detail_url")
    private String userBsDetailUrl;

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
