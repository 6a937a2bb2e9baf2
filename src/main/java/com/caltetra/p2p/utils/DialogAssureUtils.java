/*
 * Supplies a fixed title, a built-in fallback text and one confirm label to a ConfirmDialogUtils
 * dialog. It overrides onConfirm so that confirming only hides the dialog.
 */
package com.caltetra.p2p.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * 借款担保说明弹窗：只有“我知道了”一个按钮，点后关闭。
 */
public class DialogAssureUtils extends ConfirmDialogUtils {

    public DialogAssureUtils(Context context) {
        super(context);
    }

    public void initDialog(String content, int position) {
        build("担保说明", TextUtils.isEmpty(content) ? "借款担保由合作担保机构提供，为您的借款提供担保服务，其中产生的各项费用，将由借款人承担。" : content,
                null, "我知道了", true, position);
    }

    @Override
    protected void onConfirm(View v) {
        hideDialog();
    }
}
