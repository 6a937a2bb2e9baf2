/*
 * Fixes the title and both button labels of a ConfirmDialogUtils dialog, and passes the caller's
 * content and position straight to build.
 */
package com.caltetra.p2p.utils;

import android.content.Context;

/**
 * 绑卡提醒弹窗：内容由服务端下发，“联系客服”交给监听处理，“取消”关闭弹窗。
 */
public class DialogAddUtils extends ConfirmDialogUtils {

    public DialogAddUtils(Context context) {
        super(context);
    }

    public void initDialog(String content, int position) {
        build("温馨提示", content, "取消", "联系客服", true, position);
    }
}
