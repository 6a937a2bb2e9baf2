// Stand-in for the Baidu location SDK's LocationClient: hands on to android.location.LocationManager.
// requestPoi answers through onReceivePoi with the last known fix (unless the cache is disabled) or
// with the next new fix; a scan span of 1000 ms or more gives periodic fixes through onReceiveLocation.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final LocationManager locationManager;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private LocationListener periodic;

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * With a scan span under 1000 ms this stub requests no fix at all until requestPoi, while the
     * Baidu SDK makes one fix after start.
     */
    public void start() {
        started = true;
        if (option.scanSpan >= 1000) {
            periodic = new FixListener(false);
            request(periodic, option.scanSpan);
        }
    }

    public void stop() {
        started = false;
        if (periodic != null) {
            try {
                locationManager.removeUpdates(periodic);
            } catch (SecurityException ignored) {
            }
            periodic = null;
        }
    }

    public void requestPoi() {
        if (!started) {
            return;
        }
        if (!option.cacheDisabled) {
            Location newest = null;
            try {
                for (String provider : providers()) {
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                        newest = last;
                    }
                }
            } catch (SecurityException e) {
                // A missing permission only logs here and no listener hears of it, while the Baidu
                // SDK reports failures to its listeners as a location type code.
                Log.e("LocationClient", "no location permission");
                return;
            }
            if (newest != null) {
                dispatch(new BDLocation(newest, "all".equals(option.addrType)), true);
                return;
            }
        }
        request(new FixListener(true), 0);
    }

    private List<String> providers() {
        List<String> providers = locationManager.getProviders(true);
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        if (!option.openGps) {
            providers.remove(LocationManager.GPS_PROVIDER);
        }
        return providers;
    }

    private void request(LocationListener listener, long minTime) {
        try {
            for (String provider : providers()) {
                locationManager.requestLocationUpdates(provider, minTime, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.e("LocationClient", "no location permission");
        }
    }

    private void dispatch(BDLocation location, boolean poi) {
        List<BDLocationListener> targets;
        synchronized (this) {
            targets = new ArrayList<BDLocationListener>(listeners);
        }
        for (BDLocationListener target : targets) {
            if (poi) {
                target.onReceivePoi(location);
            } else {
                target.onReceiveLocation(location);
            }
        }
    }

    /** Periodic fixes go to onReceiveLocation; a requested one goes to onReceivePoi, then stops. */
    private class FixListener implements LocationListener {
        private final boolean single;

        FixListener(boolean single) {
            this.single = single;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (single) {
                locationManager.removeUpdates(this);
            }
            if (started) {
                dispatch(new BDLocation(location, "all".equals(option.addrType)), single);
            }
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
    }
}
