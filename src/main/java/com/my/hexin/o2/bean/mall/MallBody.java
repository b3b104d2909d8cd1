/*
 * Describes one mall in a list, filled by Gson from the mall_* keys and also fully writable
 * through setters, so an instance can be built or adjusted by hand. Two fields, mallDis and
 * mallDisC, have no @SerializedName and are set through their setters; one holds text and the
 * other a double. The class is Java-Serializable, so an instance can be passed whole through
 * serialization.
 */
package com.my.hexin.o2.bean.mall;

import com.google.gson.annotations.SerializedName;
import com.my.hexin.o2.bean.Address;

import java.io.Serializable;

public class MallBody implements Serializable {
    @SerializedName("mall_id")
    private String mallId;
    /**
     * Nested object decoded as an Address. Because MallBody is Serializable, a non-null value here
     * is written along with it and must itself be serializable.
     */
    @SerializedName("mall_addr")
    private Address mallAddress;
    @SerializedName("mall_status")
    private String mallStatus;
    /**
     * Has no mapped key, so under Gson's default naming it stays null unless setMallDis is called.
     */
    private String mallDis;
    /**
     * Numeric companion to mallDis with no mapped key. As a primitive it reads 0.0 until
     * setMallDisC is called.
     */
    private double mallDisC;
    @SerializedName("mall_star")
    private float mallStar;
    @SerializedName("mall_total_sell")
    private String mallTotalSell;
    /**
     * Decoded as an int, so the JSON value must be a whole number. A missing key leaves it at 0.
     */
    @SerializedName("mall_r_image")
    private int mallRImage;
    @SerializedName("mall_thumbnails")
    private String mallThumbnails;
    @SerializedName("mall_main_image")
    private String mallMainImage;
    @SerializedName("mall_type_id")
    private String mallTypeId;
    @SerializedName("mall_name")
    private String mallName;
    @SerializedName("city_code")
    private String cityCode;

    public String getMallId() {
        return mallId;
    }

    public Address getMallAddress() {
        return mallAddress;
    }

    public String getMallDis() {
        return mallDis;
    }

    public float getMallStar() {
        return mallStar;
    }

    public String getMallTotalSell() {
        return mallTotalSell;
    }

    public int getMallRImage() {
        return mallRImage;
    }

    public String getMallThumbnails() {
        return mallThumbnails;
    }

    public String getMallMainImage() {
        return mallMainImage;
    }

    public String getMallStatus() {
        return mallStatus;
    }

    public String getMallTypeId() {
        return mallTypeId;
    }

    public String getMallName() {
        return mallName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public void setMallAddress(Address mallAddress) {
        this.mallAddress = mallAddress;
    }

    public void setMallStatus(String mallStatus) {
        this.mallStatus = mallStatus;
    }

    public void setMallRImage(int mallRImage) {
        this.mallRImage = mallRImage;
    }

    public void setMallDis(String mallDis) {
        this.mallDis = mallDis;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public void setMallTypeId(String mallTypeId) {
        this.mallTypeId = mallTypeId;
    }

    public void setMallMainImage(String mallMainImage) {
        this.mallMainImage = mallMainImage;
    }

    public void setMallThumbnails(String mallThumbnails) {
        this.mallThumbnails = mallThumbnails;
    }

    public void setMallTotalSell(String mallTotalSell) {
        this.mallTotalSell = mallTotalSell;
    }

    /**
     * Takes an int although the field is a float. Values set here are whole numbers widened to
     * float, while Gson can still store a fractional rating such as 4.5.
     */
    public void setMallStar(int mallStar) {
        this.mallStar = mallStar;
    }

    public double getMallDisC() {
        return mallDisC;
    }

    public void setMallDisC(double mallDisC) {
        this.mallDisC = mallDisC;
    }
}
