/*
 * Holds the mall id, store id and city code of a scanned shop code. Each is null when its key is
 * absent, and none has a setter.
 */
package com.my.hexin.o2.bean;

/**
 * The JSON that a scanned QR code holds, read with JacksonUtil.
 */
public class ScanShop {
    private String mall_id;
    private String store_id;
    private String city_code;

    public String getMall_id() {
        return mall_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getCity_code() {
        return city_code;
    }
}
