/*
 * Fills in the WeChat consult dialog's text and routes the left button to onConfirm as well, so
 * the listener receives both clicks with the same position.
 */
package com.caltetra.p2p.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * 微信咨询弹窗：“保存二维码”（btn_cancel）与“打开微信”（btn_reset）都交给监听处理，由监听关闭弹窗。
 */
public class AskBaseUtils extends ConfirmDialogUtils {

    public AskBaseUtils(Context context) {
        super(context);
    }

    public void initDialog(String content, int position) {
        build("微信咨询", TextUtils.isEmpty(content) ? "保存公众号二维码，打开微信扫一扫关注公众号，即可在线咨询客服。" : content,
                "保存二维码", "打开微信", true, position);
    }

    @Override
    protected void onCancel(View v) {
        // The listener tells the two buttons apart by v.getId().
        onConfirm(v);
    }
}
