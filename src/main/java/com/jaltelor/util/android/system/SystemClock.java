/*
 * Static helpers that return the current wall-clock time in milliseconds and pause the calling
 * thread for a given number of milliseconds.
 */
package com.jaltelor.util.android.system;

/**
 * 时间与等待
 */
public class SystemClock {

    public static long millions() {
        return System.currentTimeMillis();
    }

    public static void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
        }
    }
}
