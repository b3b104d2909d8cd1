/*
 * One store category from cat_id and cat_desc, usable wherever an IFlag is expected, with the
 * category id as the flag id and its description as the flag name.
 */
package com.my.hexin.o2.bean.mall;

import com.google.gson.annotations.SerializedName;
import com.my.hexin.o2.ui.IFlag;

public class MallShopType implements IFlag {
    @SerializedName("cat_id")
    private String typeId;
    @SerializedName("cat_desc")
    private String typeDesc;

    public MallShopType(String typeId, String typeDesc) {
        this.typeId = typeId;
        this.typeDesc = typeDesc;
    }

    @Override
    public String getFlagName() {
        return typeDesc;
    }

    @Override
    public String getFlagId() {
        return typeId;
    }
}
