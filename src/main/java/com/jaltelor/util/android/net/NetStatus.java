/*
 * Holds one shared NetStatus, built from the Context given on the first getInstance call, and
 * answers whether an active network is connected, asking ConnectivityManager again once a second
 * until a deadline while it is not.
 */
package com.jaltelor.util.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltelor.util.android.system.SystemClock;

/**
 * 网络状态
 */
public class NetStatus {
    private static NetStatus instance;
    private Context context;

    private NetStatus(Context context) {
        this.context = context;
    }

    public synchronized static NetStatus getInstance(Context context) {
        if (instance == null) {
            instance = new NetStatus(context);
        }
        return instance;
    }

    /**
     * 网络是否可用，不可用时在timeout毫秒内每秒重查一次
     */
    public boolean isNetowrkAvaiable(int timeout) {
        // Deadline in wall-clock milliseconds: with timeout 3000 the loop checks at roughly 0, 1,
        // 2 and 3 seconds, and a timeout of 0 or less gives a single check.
        long end = System.currentTimeMillis() + timeout;
        while (true) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return true;
            }
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            SystemClock.sleep(1000);
        }
    }
}
