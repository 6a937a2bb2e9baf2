// Stand-in for the Baidu location SDK's BDLocation: a fix from android.location.LocationManager. No
// geocoder or POI service here: the address and POIs come from the fix's extras ("address",
// "province", "city", "district", and "poi" as the JSON text {"p":[{"addr":..,"name":..}]}) or are absent.
package com.baidu.location;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

public class BDLocation {

    private final String province;
    private final String city;
    private final String district;
    private final String addrStr;
    private final String poi;

    BDLocation(Location fix, boolean withAddress) {
        Bundle extras = withAddress ? fix.getExtras() : null;
        if (extras == null) {
            extras = new Bundle();
        }
        province = extras.getString("province");
        city = extras.getString("city");
        district = extras.getString("district");
        String address = extras.getString("address");
        // Without an "address" extra, the address is built from the parts here; Baidu's comes from
        // its own geocoder.
        if (address == null && (province != null || city != null || district != null)) {
            address = (province != null ? province : "") + (city != null ? city : "") + (district != null ? district : "");
        }
        addrStr = address;
        poi = extras.getString("poi");
    }

    public boolean hasAddr() {
        return !TextUtils.isEmpty(addrStr);
    }

    public String getAddrStr() {
        return addrStr;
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

    public boolean hasPoi() {
        return !TextUtils.isEmpty(poi);
    }

    public String getPoi() {
        return poi;
    }
}
