package com.caltetra.p2p.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.caltetra.p2p.R;

/**
 * 底部弹出的咨询菜单：电话咨询（rl_call）、在线客服（rl_online）、微信咨询（rl_weixin），
 * 点击交给调用方的监听处理；“取消”或点空白处关闭。
 */
public class AskClickPopView {

    // A wrapped PopupWindow rather than a subclass: callers pass the generic findViewById(...) to
    // showAtLocation, which is ambiguous between PopupWindow's View and IBinder overloads.
    private final PopupWindow popupWindow;
    private View mMenuView;

    public AskClickPopView(Activity context, View.OnClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_ask_click, null);
        mMenuView.findViewById(R.id.rl_call).setOnClickListener(listener);
        mMenuView.findViewById(R.id.rl_online).setOnClickListener(listener);
        mMenuView.findViewById(R.id.rl_weixin).setOnClickListener(listener);
        mMenuView.findViewById(R.id.pop_ask_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(mMenuView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // Transparent window background: the layout's own dimmed root shows instead.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // A tap on the dimmed area outside the panel closes the pop view.
        View panel = mMenuView.findViewById(R.id.pop_ask_panel);
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        panel.setClickable(true);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
