/*
 * Tints an activity's status bar. setStatusBarTintEnabled(true) must come before
 * setStatusBarTintResource, which otherwise does nothing; it also does nothing below API 21.
 */
package com.caltetra.p2p.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色：启用后把状态栏设为指定颜色（Android 5.0 起用 Window.setStatusBarColor，更早的系统不处理）。
 */
public class SystemBarTintManager {

    private final Activity activity;
    /**
     * False by default.
     */
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
    }

    /**
     * res 为颜色资源 id；未启用着色时不做任何事。
     */
    public void setStatusBarTintResource(int res) {
        if (!statusBarTintEnabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor has no effect while the status bar is translucent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The window must draw the system bar background itself for setStatusBarColor to take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // res is resolved to a color through the activity's resources.
        window.setStatusBarColor(activity.getResources().getColor(res));
    }
}
