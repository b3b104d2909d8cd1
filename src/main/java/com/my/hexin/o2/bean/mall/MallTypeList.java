/*
 * Wrapper pairing a version string with the MallType entries under mall_type. The list is null
 * rather than empty when that key is absent.
 */
package com.my.hexin.o2.bean.mall;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MallTypeList {
    @SerializedName("type_version")
    private String typeVersion;
    @SerializedName("mall_type")
    private List<MallType> mallTypeList;

    public String getTypeVersion() {
        return typeVersion;
    }

    public List<MallType> getMallTypeList() {
        return mallTypeList;
    }
}
