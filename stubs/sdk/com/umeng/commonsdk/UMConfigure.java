// Stand-in for the Umeng common SDK's UMConfigure: keeps the settings the app passes; there is no
// Umeng server to report to.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean encryptEnabled;
    private static int deviceType;

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }

    public static void init(Context context, int type, String pushSecret) {
        deviceType = type;
        Log.d("UMConfigure", "init device type " + deviceType + ", encrypt " + encryptEnabled);
    }
}
