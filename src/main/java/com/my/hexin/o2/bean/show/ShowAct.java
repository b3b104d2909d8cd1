/*
 * Gson fills one user's show entry from JSON by the annotated keys, and the class has only
 * getters, so values stay as parsed.
 */
package com.my.hexin.o2.bean.show;

import com.google.gson.annotations.SerializedName;

public class ShowAct {
    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("user_show_id")
    private String userShowId;

    @SerializedName("user_bs_thumbnail")
    private String userBsThumbnail;

    /**
     * Read as an int, so an absent key leaves it at 0 instead of null.
     */
    @SerializedName("support_amount")
    private int supportAmount;

    /**
     * Parsed apart from userShowId; the two ids come from different keys.
     */
    @SerializedName("user_voted_show_id")
    private String userVotedShowId;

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

    public int getSupportAmount() {
        return supportAmount;
    }

    public String getUserVotedShowId() {
        return userVotedShowId;
    }
}
