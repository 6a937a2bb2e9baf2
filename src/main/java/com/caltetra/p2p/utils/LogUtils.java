/*
 * Forwards messages to android.util.Log under the fixed tag "p2p", logging a null message as
 * "null".
 */
package com.caltetra.p2p.utils;

import android.util.Log;

/**
 * 默认标签的日志
 */
public class LogUtils {
    private static final String TAG = "p2p";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
