/*
 * Goods category bean that Gson fills from group_id and group_name; it can also be built in code.
 * The constructor takes the name first and the id second. Through IFlag it offers that name and id
 * to flag lists.
 */
package com.my.hexin.o2.bean;

import com.google.gson.annotations.SerializedName;
import com.my.hexin.o2.ui.IFlag;

/**
 * A goods category of a shop: the flag name is its name, the flag id its group id.
 */
public class Type implements IFlag {
    @SerializedName("group_id")
    private String typeId;
    @SerializedName("group_name")
    private String typeName;

    public Type(String typeName, String typeId) {
        this.typeName = typeName;
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public String getFlagName() {
        return typeName;
    }

    @Override
    public String getFlagId() {
        return typeId;
    }
}
