/*
 * Holds only a shared mall link's mall id and type text, each null when absent.
 */
package com.my.hexin.o2.bean;

/**
 * The JSON that a shared link's query holds, read with JacksonUtil.
 */
public class UriMall {
    private String mall_id;
    private String type;

    public String getMall_id() {
        return mall_id;
    }

    public String getType() {
        return type;
    }
}
