package com.amap.api.location;

/**
 * Stand-in for the location SDK's listener (not served by Maven Central).
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
