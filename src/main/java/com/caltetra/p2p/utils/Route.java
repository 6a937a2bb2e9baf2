/*
 * Opens an activity from its simple class name by prefixing the app's activity package, and passes
 * any extras along.
 */
package com.caltetra.p2p.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 按服务器给出的页面名（界面类名，如DetailInfoActivity）打开对应界面
 */
public class Route {
    private static final String ACTIVITY_PACKAGE = "com.caltetra.p2p.activity.";

    public static void ToPath(Context context, String page) {
        ToPath(context, page, null);
    }

    public static void ToPath(Context context, String page, Bundle extras) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        try {
            // The name is trimmed first, so " DetailInfoActivity " resolves to the activity
            // package plus DetailInfoActivity.
            Intent intent = new Intent(context, Class.forName(ACTIVITY_PACKAGE + page.trim()));
            if (extras != null) {
                intent.putExtras(extras);
            }
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            // An unknown name is only logged: no activity starts and the caller is not told.
            LogUtil.e("Route", "unknown page: " + page);
        }
    }
}
