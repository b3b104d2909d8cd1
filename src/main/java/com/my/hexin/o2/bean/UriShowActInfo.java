/*
 * Mutable holder for an activity's id and image URL, plus a mall id, city code and type. All of
 * them are plain strings with getters and setters, and no annotations.
 */
package com.my.hexin.o2.bean;

public class UriShowActInfo {
    private String activity_id;
    private String activity_img_url;
    private String mall_id;
    private String city_code;
    /**
     * type stays a free-form string. Nothing in this class limits which values it can hold.
     */
    private String type;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_img_url() {
        return activity_img_url;
    }

    public void setActivity_img_url(String activity_img_url) {
        this.activity_img_url = activity_img_url;
    }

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
