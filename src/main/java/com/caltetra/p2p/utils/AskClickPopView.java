/*
 * Inflates the consult menu through PopView and wires its three entries to one caller listener,
 * which tells them apart by view id; the cancel entry is handed to closeOn.
 */
package com.caltetra.p2p.utils;

import android.app.Activity;
import android.view.View;

import com.caltetra.p2p.R;

/**
 * 底部弹出的咨询菜单：电话咨询（rl_call）、在线客服（rl_online）、微信咨询（rl_weixin），
 * 点击交给调用方的监听处理；“取消”或点空白处关闭。
 */
public class AskClickPopView extends PopView {

    public AskClickPopView(Activity context, View.OnClickListener listener) {
        super(context, R.layout.pop_ask_click, R.id.pop_ask_panel);
        mMenuView.findViewById(R.id.rl_call).setOnClickListener(listener);
        mMenuView.findViewById(R.id.rl_online).setOnClickListener(listener);
        mMenuView.findViewById(R.id.rl_weixin).setOnClickListener(listener);
        closeOn(mMenuView.findViewById(R.id.pop_ask_cancel));
    }
}
