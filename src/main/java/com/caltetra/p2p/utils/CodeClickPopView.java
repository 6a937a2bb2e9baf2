/*
 * Shows a 500 by 500 QR image with no logo, built from the saved loadingurl preference, and gives
 * long presses on both the image and the panel to the caller's listener.
 */
package com.caltetra.p2p.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.caltetra.p2p.R;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 居中弹出的推荐二维码，长按交给调用方的监听（弹出保存/复制菜单）；点空白处关闭。
 */
public class CodeClickPopView extends PopView {

    public CodeClickPopView(Activity context, View.OnLongClickListener listener) {
        super(context, R.layout.pop_code_click, R.id.pop_code_panel);
        // The QR of the landing link RecommendMainActivity keeps under "loadingurl".
        ((ImageView) mMenuView.findViewById(R.id.pop_code_image)).setImageBitmap(CodeUtils.createImage(
                PreferenceUtils.getString(context, "loadingurl", ""), 500, 500, null));
        mMenuView.findViewById(R.id.pop_code_image).setOnLongClickListener(listener);
        // The panel also takes long presses, so the listener must handle either view.
        mMenuView.findViewById(R.id.pop_code_panel).setOnLongClickListener(listener);
    }
}
