/*
 * Top-level wrapper pairing a version string with the MallBody entries under the malls key. The
 * list is null, not empty, when that key is absent.
 */
package com.my.hexin.o2.bean.mall;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MallBodyList {
    @SerializedName("mall_version")
    private String mallVersion;

    @SerializedName("malls")
    private List<MallBody> mallBodyList;

    public String getMallVersion() {
        return mallVersion;
    }

    public List<MallBody> getMallBodyList() {
        return mallBodyList;
    }
}
