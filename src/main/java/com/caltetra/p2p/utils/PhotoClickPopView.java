/*
 * Shows a bottom menu for a long-pressed image. Save and copy share the caller's click listener
 * and do not close the menu themselves; cancel and a tap outside the panel dismiss it.
 */
package com.caltetra.p2p.utils;

import android.app.Activity;
import android.view.View;

import com.caltetra.p2p.R;

/**
 * 长按二维码后底部弹出的菜单：保存图片（tv_save）、复制链接（tv_copy），点击交给调用方的监听处理；
 * “取消”或点空白处关闭。
 */
public class PhotoClickPopView extends PopView {

    public PhotoClickPopView(Activity context, View.OnClickListener listener) {
        super(context, R.layout.pop_photo_click, R.id.pop_photo_panel);
        mMenuView.findViewById(R.id.tv_save).setOnClickListener(listener);
        mMenuView.findViewById(R.id.tv_copy).setOnClickListener(listener);
        closeOn(mMenuView.findViewById(R.id.pop_photo_cancel));
    }
}
