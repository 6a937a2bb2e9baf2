/*
 * Helpers to show or hide the soft keyboard for a view and to read the screen width in pixels.
 */
package com.caltetra.p2p.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 旧版界面的界面工具
 */
public class SDUIUtil {

    /**
     * 让输入框取得焦点并弹出（show为false时收起）软键盘
     */
    public static void showInputMethod(Context context, View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // Focus is requested first because the input method attaches to the focused view.
            view.requestFocus();
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        } else if (imm != null) {
            // Hiding uses the view's window token, so it works only while the view is attached to
            // a window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
