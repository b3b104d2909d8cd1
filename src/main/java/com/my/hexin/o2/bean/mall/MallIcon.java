/*
 * Read-only icon entry with an int id, an image URL and a label, decoded by Gson. The id must be a
 * whole JSON number and reads 0 when missing.
 */
package com.my.hexin.o2.bean.mall;

import com.google.gson.annotations.SerializedName;

public class MallIcon {
    @SerializedName("icon_id")
    private int iconId;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("icon_name")
    private String iconName;

    public int getIconId() {
        return iconId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconName() {
        return iconName;
    }
}
