/*
 * Serializable bean of one address text with its latitude and longitude, filled by Gson through
 * the @SerializedName keys and able to travel in an Intent or a Bundle. The coordinates stay
 * strings, with any conversion to numbers left to the bean's users. Each of the three is null when
 * its key is missing.
 */
package com.my.hexin.o2.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An address with its coordinates, kept as text as the local mall table stores them.
 */
public class Address implements Serializable {
    @SerializedName("address")
    private String address;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
