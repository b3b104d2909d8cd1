package com.amap.api.location;

/**
 * Stand-in for the location SDK's fix (not served by Maven Central). Error code 0 means a fix;
 * otherwise only the error code and info are set.
 */
public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private final double latitude;
    private final double longitude;
    private final String cityCode;
    private final String city;

    AMapLocation(int errorCode, String errorInfo, double latitude, double longitude, String cityCode, String city) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityCode = cityCode;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCity() {
        return city;
    }
}
