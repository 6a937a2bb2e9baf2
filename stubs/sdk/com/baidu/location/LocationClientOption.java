// Stand-in for the Baidu location SDK's LocationClientOption: the settings LocationClient applies
// when it hands on to android.location.LocationManager.
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    int priority;
    String addrType;
    String coorType;
    int scanSpan;
    boolean cacheDisabled;
    int poiNumber;
    int poiDistance;
    boolean poiExtraInfo;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** "all" asks for the address with each fix. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    /** Kept only: fixes are reported in the providers' own (WGS-84) coordinates. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between periodic fixes; below 1000 there are none, only requested ones. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** With the cache disabled a request asks for a new fix instead of the last known one. */
    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }

    /**
     * Like priority and the POI distance and extra-info settings, this is stored only and never
     * read here.
     */
    public void setPoiNumber(int poiNumber) {
        this.poiNumber = poiNumber;
    }

    public void setPoiDistance(int poiDistance) {
        this.poiDistance = poiDistance;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }
}
