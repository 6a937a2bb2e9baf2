package com.caltetra.p2p.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.caltetra.p2p.R;

/**
 * 微信咨询弹窗：“保存二维码”（btn_cancel）与“打开微信”（btn_reset）都交给监听处理，由监听关闭弹窗。
 */
public class AskBaseUtils implements View.OnClickListener {
    private Context context;
    private AlertDialog dialog;
    private int position;
    private OnDialogClickListener onDialogClickListener;

    private TextView tv_title, tv_content, btn_cancel, btn_reset;
    private View button_line;

    public AskBaseUtils(Context context) {
        this.context = context;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /**
     * Builds and shows a new dialog on every call; an empty content shows the default text.
     */
    public void initDialog(String content, int position) {
        this.position = position;
        dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before setContentView, because AlertDialog installs its own layout
        // on first show and would replace a custom one set earlier.
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_confirm);
        tv_title = (TextView) window.findViewById(R.id.dlg_title);
        tv_content = (TextView) window.findViewById(R.id.tv_content);
        btn_cancel = (TextView) window.findViewById(R.id.btn_cancel);
        btn_reset = (TextView) window.findViewById(R.id.btn_reset);
        button_line = window.findViewById(R.id.dlg_button_line);
        btn_cancel.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
        tv_title.setText("微信咨询");
        tv_content.setText(TextUtils.isEmpty(content) ? "保存公众号二维码，打开微信扫一扫关注公众号，即可在线咨询客服。" : content);
        btn_cancel.setText("保存二维码");
        btn_reset.setText("打开微信");
        dialog.show();
    }

    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (onDialogClickListener != null) {
                    onDialogClickListener.onDialogClick(v, position);
                }
                break;
            // The confirm button does not close the dialog; the listener calls hideDialog.
            case R.id.btn_reset:
                if (onDialogClickListener != null) {
                    onDialogClickListener.onDialogClick(v, position);
                }
                break;
        }
    }
}
