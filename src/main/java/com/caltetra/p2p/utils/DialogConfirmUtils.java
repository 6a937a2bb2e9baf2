/*
 * Shows an identity-confirmation dialog that fills a custom layout with the given name and ID
 * number. initDialog must run first, because it creates the AlertDialog and binds the views; until
 * then showDialog and hideDialog do nothing. The cancel button only dismisses the dialog. The
 * confirm button passes the click and the stored position to the registered listener and leaves
 * dismissing to it.
 */
package com.caltetra.p2p.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.caltetra.p2p.R;

/**
 * 身份信息确认弹窗：显示将要提交的姓名和身份证号，“确认提交”交给监听处理，“返回修改”关闭弹窗。
 */
public class DialogConfirmUtils implements View.OnClickListener {
    private Context context;
    private AlertDialog dialog;
    /**
     * Last position given to initDialog or showDialog, and the one reported back on confirm.
     */
    private int position;
    private OnDialogClickListener onDialogClickListener;

    private TextView tv_name, tv_idno, btn_cancel, btn_reset;

    public DialogConfirmUtils(Context context) {
        this.context = context;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /**
     * Builds and shows a new dialog on every call.
     */
    public void initDialog(String name, String idno, int position) {
        this.position = position;
        dialog = new AlertDialog.Builder(context).create();
        // Shown before setContentView: AlertDialog installs its own layout on first show.
        dialog.show();
        // Lets the back key close the dialog without any listener call.
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_id_confirm);
        tv_name = (TextView) window.findViewById(R.id.dlg_name);
        tv_idno = (TextView) window.findViewById(R.id.dlg_idno);
        btn_cancel = (TextView) window.findViewById(R.id.btn_cancel);
        btn_reset = (TextView) window.findViewById(R.id.btn_reset);
        btn_cancel.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
        tv_name.setText("姓名：" + name);
        tv_idno.setText("身份证号：" + idno);
        dialog.show();
    }

    /**
     * Reshows the dialog built by the last initDialog, still with its old name and ID number, but
     * confirm now reports the new position.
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
            // The listener closes the dialog and goes on with the submission.
            case R.id.btn_reset:
                // With no listener set, confirming does nothing and the dialog stays open.
                if (onDialogClickListener != null) {
                    onDialogClickListener.onDialogClick(v, position);
                }
                break;
        }
    }
}
