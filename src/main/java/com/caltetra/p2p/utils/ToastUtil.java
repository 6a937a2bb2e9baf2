/*
 * Keeps one static Toast built from the application context. Later calls update its text and
 * duration, and the caller must call show on the result.
 */
package com.caltetra.p2p.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 复用同一个 Toast：连续提示时替换文字而不是排队显示。
 */
public class ToastUtil {

    private static Toast toast;

    public static Toast makeText(Context context, String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        return toast;
    }
}
