package com.amap.api.location;

/**
 * Stand-in for the location SDK's options (not served by Maven Central). The stand-in client
 * always gives one fix per start, so the options are taken and not used.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /**
         * The SDK's mode list also has Battery_Saving and Device_Sensors.
         */
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        return this;
    }
}
