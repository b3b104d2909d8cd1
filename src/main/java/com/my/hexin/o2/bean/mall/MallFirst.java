/*
 * Gathers everything shown for one mall into a single Gson-decoded object. It holds scalar details
 * such as name, phone and opening hours, plus lists of activities, floors, store categories, ads,
 * icons, advertised products, featured stores, notices, ad goods and buyer shows. There are no
 * setters and no constructor, so all values come from the JSON. Each list getter returns the
 * stored list itself rather than a copy, so a change one caller makes to it is seen by every other
 * reader of this object.
 */
package com.my.hexin.o2.bean.mall;

import com.google.gson.annotations.SerializedName;
import com.my.hexin.o2.bean.Address;
import com.my.hexin.o2.bean.Advertisemen;
import com.my.hexin.o2.bean.shop.Goods;
import com.my.hexin.o2.bean.show.ShowMall;

import java.util.List;

public class MallFirst {
    @SerializedName("mall_id")
    private String mallId;

    @SerializedName("mall_name")
    private String mallName;

    @SerializedName("mall_attention")
    private String mallAttention;

    @SerializedName("mall_user_attention")
    private String mallUserAttention;

    @SerializedName("mall_tel")
    private String mallTel;

    @SerializedName("mall_opening_time")
    private String mallOpeningTime;

    /**
     * The address arrives under two keys: mall_addr is decoded here as a structured Address, while
     * mall_address on the next field is taken as plain text.
     */
    @SerializedName("mall_addr")
    private Address mallAddress;

    @SerializedName("mall_address")
    private String mallAddress1;

    @SerializedName("mall_main_img")
    private String mallMainImg;

    @SerializedName("mall_thumb_nails")
    private String mallThumbnails;

    @SerializedName("mall_desc")
    private String mallDesc;

    @SerializedName("mall_map_url")
    private String mallMapUrl;

    /**
     * Each list field stays null when its key is missing from the JSON, so callers must check for
     * null before iterating, not only for an empty list.
     */
    @SerializedName("mall_activity")
    private List<MallAct> mallAct;

    /**
     * Floors and store categories both implement IFlag, so either list can feed code that works
     * through getFlagId and getFlagName.
     */
    @SerializedName("floors")
    private List<MallFloor> mallFloorList;

    @SerializedName("mall_store_cat")
    private List<MallShopType> mallStoreType;

    @SerializedName("mall_ads")
    private List<Advertisemen> advList;

    @SerializedName("icon_list")
    private List<MallIcon> iconList;

    @SerializedName("ad_products")
    private List<MallAdProduct> adProductList;

    @SerializedName("ads_store")
    private List<MallShop> mallShopList;

    @SerializedName("mall_notices_ad")
    private List<MallNotice> mallNoticeList;

    /**
     * Full Goods records for advertised items, separate from the lighter MallAdProduct summaries
     * held in adProductList.
     */
    @SerializedName("mall_ads_product_detail")
    private List<Goods> adGoods;

    @SerializedName("buy_show")
    private List<ShowMall> mallShowList;

    public String getMallId() {
        return mallId;
    }

    public String getMallName() {
        return mallName;
    }

    public String getMallAttention() {
        return mallAttention;
    }

    public String getMallUserAttention() {
        return mallUserAttention;
    }

    public String getMallTel() {
        return mallTel;
    }

    public String getMallOpeningTime() {
        return mallOpeningTime;
    }

    public String getMallMainImg() {
        return mallMainImg;
    }

    public String getMallThumbnails() {
        return mallThumbnails;
    }

    public List<MallAct> getMallAct() {
        return mallAct;
    }


    public List<MallFloor> getMallFloorList() {
        return mallFloorList;
    }

    public List<MallShopType> getMallStoreType() {
        return mallStoreType;
    }

    public List<Advertisemen> getAdvList() {
        return advList;
    }

    public List<MallNotice> getMallNoticeList() {
        return mallNoticeList;
    }

    public List<MallIcon> getIconList() {
        return iconList;
    }

    public List<MallAdProduct> getAdProductList() {
        return adProductList;
    }

    public List<MallShop> getMallShopList() {
        return mallShopList;
    }

    public List<ShowMall> getMallShowList() {
        return mallShowList;
    }

    public Address getMallAddress() {
        return mallAddress;
    }

    public String getMallDesc() {
        return mallDesc;
    }

    public String getMallMapUrl() {
        return mallMapUrl;
    }

    public List<Goods> getAdGoods() {
        return adGoods;
    }
}
