/*
 * Holds only the mall id of a scanned mall code, read through its getter.
 */
package com.my.hexin.o2.bean;

/**
 * The JSON that a scanned QR code holds, read with JacksonUtil.
 */
public class ScanMall {
    private String mall_id;

    public String getMall_id() {
        return mall_id;
    }
}
