/*
 * Fixes the title and both button labels of a ConfirmDialogUtils dialog, and passes the caller's
 * content and position to build. Confirm handling is inherited.
 */
package com.caltetra.p2p.utils;

import android.content.Context;

/**
 * 修改借款金额确认弹窗：“确定”交给监听处理，“取消”关闭弹窗。
 */
public class DialogLoanUtils extends ConfirmDialogUtils {

    public DialogLoanUtils(Context context) {
        super(context);
    }

    public void initDialog(String content, int position) {
        build("温馨提示", content, "取消", "确定", true, position);
    }
}
