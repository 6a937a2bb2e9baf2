/*
 * Tells which platform the JVM runs on from system properties: Android by the vendor or VM name,
 * and Linux or Windows by os.name, lowercased and read once when the class loads, empty when the
 * property is unset.
 */
package com.jaltelor.util.common.os;

/**
 * 运行平台
 */
public class OSInfo {
    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

    public static boolean isAndroid() {
        return System.getProperty("java.vendor", "").toLowerCase().contains("android")
                || System.getProperty("java.vm.name", "").toLowerCase().contains("dalvik");
    }

    public static boolean isLinux() {
        return OS_NAME.contains("linux");
    }

    public static boolean isWindows() {
        return OS_NAME.contains("windows");
    }
}
