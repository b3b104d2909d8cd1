/*
 * Mutable holder for a mall id, city code and type. These are the same three string fields as
 * UriShowActInfo, without the activity id and image URL.
 */
package com.my.hexin.o2.bean;

public class UriShowDetail {
    private String mall_id;
    private String city_code;
    private String type;

    public void setMall_id(String mall_id) {
        this.mall_id = mall_id;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getMall_id() {
        return mall_id;
    }

    public String getCity_code() {
        return city_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
