/*
 * Gson bean of a city, read from city_code and city_name and shown through IFlag. Each getter
 * returns null when its key was missing from the JSON.
 */
package com.my.hexin.o2.bean;

import com.google.gson.annotations.SerializedName;
import com.my.hexin.o2.ui.IFlag;

/**
 * A city of the city list: the flag name is the city name, the flag id the city code.
 */
public class City implements IFlag {
    @SerializedName("city_code")
    private String cityCode;
    @SerializedName("city_name")
    private String cityName;

    @Override
    public String getFlagName() {
        return cityName;
    }

    @Override
    public String getFlagId() {
        return cityCode;
    }
}
