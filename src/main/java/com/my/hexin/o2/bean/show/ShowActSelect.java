/*
 * Pairs a show activity id with the user shows Gson reads from the user_shows array.
 */
package com.my.hexin.o2.bean.show;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShowActSelect {
    @SerializedName("show_activity_id")
    private String showActivityId;

    @SerializedName("user_shows")
    private ArrayList<ShowUserAct> showUserActList;

    public String getShowActivityId() {
        return showActivityId;
    }

    /**
     * Returns the parsed list itself, or null when the key is absent.
     */
    public ArrayList<ShowUserAct> getShowUserActList() {
        return showUserActList;
    }
}
