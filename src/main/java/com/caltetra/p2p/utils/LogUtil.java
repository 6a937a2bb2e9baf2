/*
 * Forwards info and error messages to android.util.Log under the caller's tag; a null message is
 * logged as "null".
 */
package com.caltetra.p2p.utils;

import android.util.Log;

/**
 * 指定标签的日志
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
