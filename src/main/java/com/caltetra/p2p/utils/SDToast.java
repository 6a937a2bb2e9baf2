/*
 * Shows toasts through the application instance so no activity is needed; the one-argument form
 * uses the short duration.
 */
package com.caltetra.p2p.utils;

import android.widget.Toast;

import com.caltetra.p2p.application.XSApplication;

/**
 * 应用级吐司提示
 */
public class SDToast {

    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text, int duration) {
        Toast.makeText(XSApplication.getInstance(), text, duration).show();
    }
}
