/*
 * Read-only advertised product filled by Gson from ads_thumbnail and the product_* keys. With no
 * setters and no constructor arguments, deserialization is the only way its fields get values, and
 * any key absent from the JSON leaves its getter returning null.
 */
package com.my.hexin.o2.bean.mall;

import com.google.gson.annotations.SerializedName;

public class MallAdProduct {
    @SerializedName("ads_thumbnail")
    private String adsThumbnail;
    @SerializedName("product_id")
    private String goodsId;
    @SerializedName("product_name")
    private String goodsName;
    @SerializedName("product_desc")
    private String goodsDesc;
    @SerializedName("product_detail_url")
    private String goodsDetailUrl;

    public String getGoodsDetailUrl() {
        return goodsDetailUrl;
    }

    public String getAdsThumbnail() {
        return adsThumbnail;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsId() {
        return goodsId;
    }


}
