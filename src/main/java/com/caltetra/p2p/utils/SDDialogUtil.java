/*
 * Keeps an activity so loading dialogs can be shown without passing it each time;
 * DialogUtil.showLoadingDialog does the work.
 */
package com.caltetra.p2p.utils;

import android.app.Activity;
import android.app.Dialog;

/**
 * 旧版界面的对话框工具：加载框
 */
public class SDDialogUtil {
    private final Activity mActivity;

    public SDDialogUtil(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 显示带文字的加载框，返回该对话框供调用方关闭
     */
    public Dialog showLoading(String msg) {
        return DialogUtil.showLoadingDialog(mActivity, msg);
    }
}
