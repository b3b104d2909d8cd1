/*
 * One supporter of a show as parsed by Gson; id has no annotation, so it binds to the JSON key
 * named id.
 */
package com.my.hexin.o2.bean.show;

import com.google.gson.annotations.SerializedName;

public class ShowSupport {
    private String id;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_portial")
    private String userPortial;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPortial() {
        return userPortial;
    }
}
