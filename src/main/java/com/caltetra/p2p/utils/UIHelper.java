/*
 * Starts activities by class from the current activity and can finish it afterwards; showMain is
 * the shortcut for MainActivity.
 */
package com.caltetra.p2p.utils;

import android.app.Activity;
import android.content.Intent;

import com.caltetra.p2p.activity.MainActivity;

/**
 * 旧版界面的跳转工具
 */
public class UIHelper {

    /**
     * 回到主界面
     */
    public static void showMain(Activity activity, boolean finish) {
        showNormal(activity, MainActivity.class, finish);
    }

    /**
     * 打开界面，finish为true时关闭当前界面
     */
    public static void showNormal(Activity activity, Class<?> cls, boolean finish) {
        activity.startActivity(new Intent(activity, cls));
        // finish runs after startActivity, so the new screen is already requested when the current
        // one closes.
        if (finish) {
            activity.finish();
        }
    }
}
