// Stand-in for the AMap location SDK's AMapLocationClient: hands on to android.location.LocationManager
// (last known fix / location updates from the enabled providers). Results come on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {

    /** A single fix that does not come within this time ends with ERROR_CODE_TIMEOUT. */
    private static final long ONCE_TIMEOUT_MS = 30000;

    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private LocationListener updates;
    private Runnable timeout;

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopUpdates();
        // Unlike AMap, where onceLocationLatest picks the most accurate fix from about three
        // seconds, this stub takes the newest last-known fix at once and, failing that, the first
        // fresh fix.
        final boolean once = option.isOnceLocationLatest();
        try {
            List<String> providers = locationManager.getProviders(true);
            if (once) {
                Location newest = null;
                for (String provider : providers) {
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                        newest = last;
                    }
                }
                if (newest != null) {
                    deliver(new AMapLocation(newest, option.isNeedAddress()));
                    return;
                }
            }
            providers.remove(LocationManager.PASSIVE_PROVIDER);
            if (providers.isEmpty()) {
                deliver(new AMapLocation(AMapLocation.ERROR_CODE_NO_PROVIDER, "没有可用的定位来源"));
                return;
            }
            updates = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (once) {
                        stopUpdates();
                    }
                    deliver(new AMapLocation(location, option.isNeedAddress()));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0, updates, Looper.getMainLooper());
            }
            if (once) {
                timeout = new Runnable() {
                    @Override
                    public void run() {
                        stopUpdates();
                        deliver(new AMapLocation(AMapLocation.ERROR_CODE_TIMEOUT, "定位超时"));
                    }
                };
                mainHandler.postDelayed(timeout, ONCE_TIMEOUT_MS);
            }
        } catch (SecurityException e) {
            stopUpdates();
            deliver(new AMapLocation(AMapLocation.ERROR_CODE_NO_PERMISSION, "缺少定位权限"));
        }
    }

    private void stopUpdates() {
        if (timeout != null) {
            mainHandler.removeCallbacks(timeout);
            timeout = null;
        }
        if (updates != null) {
            locationManager.removeUpdates(updates);
            updates = null;
        }
    }

    private void deliver(final AMapLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
