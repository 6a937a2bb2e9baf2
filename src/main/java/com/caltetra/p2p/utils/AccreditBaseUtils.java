package com.caltetra.p2p.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.caltetra.p2p.R;

/**
 * 授权/存管提醒弹窗：“确定”交给监听处理（去授权、去开户），“取消”关闭弹窗。
 */
public class AccreditBaseUtils implements View.OnClickListener {
    private Context context;
    private AlertDialog dialog;
    private int position;
    private OnDialogClickListener onDialogClickListener;

    private TextView tv_title, tv_content, btn_cancel, btn_reset;
    private View button_line;

    public AccreditBaseUtils(Context context) {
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
        tv_title.setText("温馨提示");
        tv_content.setText(TextUtils.isEmpty(content) ? "为保障您的资金安全，请先完成授权签署后再进行操作。" : content);
        btn_cancel.setText("取消");
        btn_reset.setText("确定");
        dialog.show();
    }

    /**
     * Shows the dialog built by initDialog again with a new position; does nothing before
     * initDialog has run.
     */
    public void showDialog(int position) {
        this.position = position;
        if (dialog != null) {
            dialog.show();
        }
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
                hideDialog();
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
