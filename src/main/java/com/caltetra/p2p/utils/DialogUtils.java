/*
 * Builds single-button ConfirmDialogUtils dialogs whose onConfirm override only hides the dialog,
 * so no listener is involved. The two entry points differ in title, where the text comes from, and
 * the boolean passed to build.
 */
package com.caltetra.p2p.utils;

import android.content.Context;
import android.view.View;

/**
 * 单按钮说明弹窗：initDialog 显示服务端下发的通知（不可点外部关闭），initDialog2 显示邀请好友活动说明。
 */
public class DialogUtils extends ConfirmDialogUtils {

    public DialogUtils(Context context) {
        super(context);
    }

    /**
     * 通知弹窗：content 为通知内容，只能点“我知道了”关闭。
     */
    public void initDialog(String content, int position) {
        build("温馨提示", content, null, "我知道了", false, position);
    }

    /**
     * 邀请好友活动说明弹窗
     */
    public void initDialog2(int position) {
        build("活动说明", "1. 将您的推荐码、二维码或推荐链接分享给好友；\n"
                + "2. 好友通过您的推荐注册并成功借款后，您即可获得相应奖励；\n"
                + "3. 奖励金额以“我的推荐”页面显示为准。", null, "我知道了", true, position);
    }

    @Override
    protected void onConfirm(View v) {
        hideDialog();
    }
}
