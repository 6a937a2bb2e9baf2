// Stand-in for the AMap location SDK's AMapLocation: a android.location.Location plus an error code
// and the address. There is no geocoder service here: province/city/district/street/streetNum come
// from the fix's extras (keys "province", "city", "district", "street", "streetNum") or stay "".
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    /** No fix came before the time-out. */
    public static final int ERROR_CODE_TIMEOUT = 4;
    /** The app holds no location permission. */
    public static final int ERROR_CODE_NO_PERMISSION = 12;
    /** No location provider is enabled. */
    public static final int ERROR_CODE_NO_PROVIDER = 13;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String streetNum = "";

    public AMapLocation(Location fix, boolean withAddress) {
        super(fix);
        Bundle extras = fix.getExtras();
        if (withAddress && extras != null) {
            province = extras.getString("province", "");
            city = extras.getString("city", "");
            district = extras.getString("district", "");
            street = extras.getString("street", "");
            streetNum = extras.getString("streetNum", "");
        }
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }
}
