// Stand-in for the Tencent open SDK's Global: the application context, found through the framework's
// ActivityThread.currentApplication() (nothing in the app sets it).
package com.tencent.open.utils;

import android.app.Application;
import android.content.Context;

public class Global {

    private static Context context;

    public static synchronized Context getContext() {
        if (context == null) {
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    context = app.getApplicationContext();
                }
            } catch (Exception e) {
                android.util.Log.e("Global", "no current application: " + e);
            }
        }
        return context;
    }
}
