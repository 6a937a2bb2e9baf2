/*
 * Supplies the title, default text and button labels for the authorization reminder; click
 * handling and the stored position come from ConfirmDialogUtils.
 */
package com.caltetra.p2p.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 授权/存管提醒弹窗：“确定”交给监听处理（去授权、去开户），“取消”关闭弹窗。
 */
public class AccreditBaseUtils extends ConfirmDialogUtils {

    public AccreditBaseUtils(Context context) {
        super(context);
    }

    /**
     * An empty content shows the default text.
     */
    public void initDialog(String content, int position) {
        build("温馨提示", TextUtils.isEmpty(content) ? "为保障您的资金安全，请先完成授权签署后再进行操作。" : content,
                "取消", "确定", true, position);
    }
}
