/*
 * City data parsed from JSON: a version string, the default city list and the full city list.
 */
package com.my.hexin.o2.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityList {

    @SerializedName("city_version")
    private String cityVersion;
    @SerializedName("default_city")
    private List<City> defaultCity;
    @SerializedName("city_list")
    private List<City> cityList;

    public String getCityVersion() {
        return cityVersion;
    }

    public List<City> getDefaultCity() {
        return defaultCity;
    }

    public List<City> getCityList() {
        return cityList;
    }

    /**
     * The setters replace the parsed lists. The getters hand out that same list object, so changes
     * made through it are shared.
     */
    public void setDefaultCity(List<City> defaultCity) {
        this.defaultCity = defaultCity;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }

}
