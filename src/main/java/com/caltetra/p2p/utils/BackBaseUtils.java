/*
 * Supplies the title, default question and button labels for the leave-page dialog; because it is
 * cancelable, the back key also dismisses it.
 */
package com.caltetra.p2p.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 返回确认弹窗：“确定”交给监听处理（离开页面），“取消”关闭弹窗留在当前页。
 */
public class BackBaseUtils extends ConfirmDialogUtils {

    public BackBaseUtils(Context context) {
        super(context);
    }

    /**
     * An empty content shows the default text.
     */
    public void initDialog(String content, int position) {
        build("温馨提示", TextUtils.isEmpty(content) ? "确定要离开当前页面吗？" : content, "取消", "确定", true, position);
    }
}
