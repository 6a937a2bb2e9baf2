// Stand-in for the Sobot customer-service SDK's SobotApi: there is no Sobot chat service here, so
// init keeps the app key and a chat request is only logged.
package com.sobot.chat;

import android.content.Context;
import android.util.Log;

import com.sobot.chat.api.model.Information;

public class SobotApi {

    private static String appKey;

    public static void initSobotSDK(Context context, String appkey, String uid) {
        appKey = appkey;
    }

    public static void startSobotChat(Context context, Information info) {
        Log.i("SobotApi", "chat requested, app key " + (info.getAppkey() != null ? info.getAppkey() : appKey));
    }
}
