package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the location SDK's client (the location device; not served by Maven Central). Each
 * startLocation() reports one fix to the listener on the main thread, FIX_DELAY_MS later as a device
 * takes a moment for a fix, then the client counts as stopped. The fix is the system property o2.location, read at each start, written
 * "latitude,longitude,cityCode,cityName" (e.g. "30.27,120.15,330100,杭州市"). Unset or not in that
 * form, the report is a failure with error code 12.
 */
public class AMapLocationClient {
    public static final long FIX_DELAY_MS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            started = false;
            if (listener != null) listener.onLocationChanged(readFix());
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(report);
        handler.postDelayed(report, FIX_DELAY_MS);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation readFix() {
        String setting = System.getProperty("o2.location");
        String[] parts = setting == null ? new String[0] : setting.split(",", 4);
        if (parts.length == 4) {
            try {
                return new AMapLocation(0, "success", Double.parseDouble(parts[0].trim()),
                        Double.parseDouble(parts[1].trim()), parts[2].trim(), parts[3].trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return new AMapLocation(12, "定位失败：o2.location 未设置或格式不对", 0, 0, null, null);
    }
}
