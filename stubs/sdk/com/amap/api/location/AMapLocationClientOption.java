// Stand-in for the AMap location SDK's AMapLocationClientOption: the settings AMapLocationClient
// applies when it hands on to android.location.LocationManager.
package com.amap.api.location;

public class AMapLocationClientOption {

    /**
     * Only Hight_Accuracy here; the AMap SDK also has Battery_Saving and Device_Sensors.
     */
    public enum AMapLocationMode {
        /** GPS and network providers together. */
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private boolean onceLocationLatest;
    private boolean needAddress = true;
    private boolean wifiActiveScan = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    /** Minimum time between fixes in milliseconds (continuous mode). */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /** One fix only: the newest known one, else the first new one. */
    public AMapLocationClientOption setOnceLocationLatest(boolean once) {
        this.onceLocationLatest = once;
        return this;
    }

    public boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    /** Kept for the caller; LocationManager's network provider does its own scans. */
    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
        this.wifiActiveScan = wifiActiveScan;
        return this;
    }
}
