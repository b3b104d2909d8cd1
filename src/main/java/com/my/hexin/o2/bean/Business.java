/*
 * Response wrapper that pairs the city list under "citys" with the mall types under "types". It
 * has no setters.
 */
package com.my.hexin.o2.bean;

import com.google.gson.annotations.SerializedName;
import com.my.hexin.o2.bean.mall.MallTypeList;

public class Business {
    @SerializedName("citys")
    private CityList cityList;
    @SerializedName("types")
    private MallTypeList mallTypeList;

    public CityList getCityList() {
        return cityList;
    }

    public MallTypeList getMallTypeList() {
        return mallTypeList;
    }



}
