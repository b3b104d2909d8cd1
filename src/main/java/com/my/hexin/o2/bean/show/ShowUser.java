/*
 * Describes an ordered product, parsed by Gson: order id and date, product id, name, thumbnail and
 * detail URL, all kept as strings and only read through getters.
 */
package com.my.hexin.o2.bean.show;

import com.google.gson.annotations.SerializedName;

public class ShowUser {
    @SerializedName("order_id")
    private String orderId;

    @SerializedName("product_id")
    private String productId;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("product_thumbnail")
    private String productThumbnail;

    @SerializedName("order_date")
    private String orderDate;

    /**
     * Stored as received; nothing here checks that it is a well-formed URL, and an absent key
     * gives null.
     */
    @SerializedName("product_detail_url")
    private String productDetailUrl;

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductThumbnail() {
        return productThumbnail;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getProductDetailUrl() {
        return productDetailUrl;
    }
}
