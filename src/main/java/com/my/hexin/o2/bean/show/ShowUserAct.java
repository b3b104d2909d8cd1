/*
 * One user's entry in a show activity, as Gson reads it from the user_shows array of
 * ShowActSelect; all fields are strings exposed through getters.
 */
package com.my.hexin.o2.bean.show;

import com.google.gson.annotations.SerializedName;

public class ShowUserAct {
    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_bscontent")
    private String userBsContent;

    @SerializedName("user_bs_thumbnail")
    private String userBsThumbnail;

    /**
     * The date stays a raw string; no parsing or format check is done.
     */
    @SerializedName("user_bs_date")
    private String userBsDate;

    @SerializedName("user_show_id")
    private String userShowId;

    public String getUserId() {
        return userId;
    }

    public String getUserBsContent() {
        return userBsContent;
    }

    public String getUserBsThumbnail() {
        return userBsThumbnail;
    }

    public String getUserBsDate() {
        return userBsDate;
    }

    public String getUserShowId() {
        return userShowId;
    }
}
