/*
 * Builds a ConfirmDialogUtils dialog whose title and confirm label come from the caller, with
 * defaults when either is empty. The cancel label is fixed, and confirm handling is inherited from
 * the base class.
 */
package com.caltetra.p2p.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 标题、内容和确认按钮文字由调用方给出的确认弹窗：确认按钮交给监听处理，“取消”关闭弹窗。
 */
public class DialogBaseUtils extends ConfirmDialogUtils {

    public DialogBaseUtils(Context context) {
        super(context);
    }

    /**
     * An empty title shows "温馨提示", an empty confirm text "确定".
     */
    public void initDialog(String content, String title, String confirmText, int position) {
        build(TextUtils.isEmpty(title) ? "温馨提示" : title, content, "取消",
                TextUtils.isEmpty(confirmText) ? "确定" : confirmText, true, position);
    }
}
