package com.caltetra.p2p.utils;

import android.view.View;

/**
 * 弹窗按钮点击回调：v 是被点的按钮，position 是 initDialog/showDialog 传入的位置。
 */
public interface OnDialogClickListener {
    void onDialogClick(View v, int position);
}
