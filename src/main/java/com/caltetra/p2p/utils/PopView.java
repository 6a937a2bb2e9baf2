package com.caltetra.p2p.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出菜单的共同部分：铺满屏幕的透明窗口显示布局，点面板外的空白处关闭。
 */
public class PopView {

    // A wrapped PopupWindow rather than a subclass: callers pass the generic findViewById(...) to
    // showAtLocation, which is ambiguous between PopupWindow's View and IBinder overloads.
    private final PopupWindow popupWindow;
    protected final View mMenuView;

    public PopView(Activity context, int layout, int panelId) {
        mMenuView = LayoutInflater.from(context).inflate(layout, null);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(mMenuView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes key input, including back to dismiss it.
        popupWindow.setFocusable(true);
        // Transparent window background: the layout's own dimmed root shows instead.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // A tap on the dimmed area outside the panel closes the pop view.
        closeOn(mMenuView);
        // Clickable so taps on the panel are consumed there instead of reaching the root's close
        // listener.
        mMenuView.findViewById(panelId).setClickable(true);
    }

    /**
     * Overwrites any click listener already set on the view.
     */
    protected void closeOn(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
