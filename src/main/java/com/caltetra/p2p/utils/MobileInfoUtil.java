/*
 * Reads device identifiers (the telephony device ID, the subscriber ID and the Wi-Fi MAC address)
 * from Android system services, each in its own static call. Every method turns a null value or
 * any exception, such as a missing permission or an absent service, into an empty string, so
 * callers never receive null.
 */
package com.caltetra.p2p.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 设备信息，取不到时为空串
 */
public class MobileInfoUtil {

    /**
     * The lint permission warning is suppressed, so a missing permission shows up only at run time
     * as an exception, which the catch turns into an empty string.
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    public static String getMobileMAC(Context context) {
        try {
            // The Wi-Fi service is looked up through the application context.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
