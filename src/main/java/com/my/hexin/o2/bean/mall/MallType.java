/*
 * Mall category exposed through IFlag, with the type id as the flag id and the description as the
 * flag name.
 */
package com.my.hexin.o2.bean.mall;

import com.google.gson.annotations.SerializedName;
import com.my.hexin.o2.ui.IFlag;

public class MallType implements IFlag {
    @SerializedName("mall_type_id")
    private String typeId;

    @SerializedName("mall_type_desc")
    private String typeName;

    /**
     * Takes the name first and the id second, the reverse of MallFloor and MallShopType, so
     * swapped arguments silently mix the two up.
     */
    public MallType(String typeName, String typeId) {
        this.typeName = typeName;
        this.typeId = typeId;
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
