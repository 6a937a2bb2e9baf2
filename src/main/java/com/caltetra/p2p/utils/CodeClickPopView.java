package com.caltetra.p2p.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.uuzuche.lib_zxing.activity.CodeUtils;

import com.caltetra.p2p.R;

/**
 * 居中弹出的推荐二维码，长按交给调用方的监听（弹出保存/复制菜单）；点空白处关闭。
 */
public class CodeClickPopView {

    // A wrapped PopupWindow rather than a subclass: callers pass the generic findViewById(...) to
    // showAtLocation, which is ambiguous between PopupWindow's View and IBinder overloads.
    private final PopupWindow popupWindow;
    private View mMenuView;

    public CodeClickPopView(Activity context, View.OnLongClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_code_click, null);
        // The QR of the landing link RecommendMainActivity keeps under "loadingurl".
        ((ImageView) mMenuView.findViewById(R.id.pop_code_image)).setImageBitmap(CodeUtils.createImage(
                PreferenceUtils.getString(context, "loadingurl", ""), 500, 500, null));
        mMenuView.findViewById(R.id.pop_code_image).setOnLongClickListener(listener);
        mMenuView.findViewById(R.id.pop_code_panel).setOnLongClickListener(listener);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(mMenuView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // Transparent window background: the layout's own dimmed root shows instead.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // A tap on the dimmed area outside the panel closes the pop view.
        View panel = mMenuView.findViewById(R.id.pop_code_panel);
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
