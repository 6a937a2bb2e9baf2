/*
 * Builds a custom-layout AlertDialog and routes its button clicks: onClick picks onCancel or
 * onConfirm by view id, and subclasses either override those hooks or just call build with their
 * own texts. The position given to build or showDialog is handed back to the listener on confirm.
 */
package com.caltetra.p2p.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.caltetra.p2p.R;

/**
 * 提示弹窗的共同部分：标题、内容与一或两个按钮。确认按钮交给监听处理（由监听关闭弹窗），取消按钮关闭弹窗。
 */
public class ConfirmDialogUtils implements View.OnClickListener {
    private Context context;
    private AlertDialog dialog;
    /**
     * Passed back to the listener so that one listener can tell which item opened the dialog.
     */
    private int position;
    private OnDialogClickListener onDialogClickListener;

    public ConfirmDialogUtils(Context context) {
        this.context = context;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /**
     * Builds and shows a new dialog on every call; a null cancelText leaves only the confirm button.
     */
    protected void build(String title, String content, String cancelText, String confirmText, boolean cancelable, int position) {
        this.position = position;
        // Each build makes a new dialog and replaces the one that showDialog and hideDialog act
        // on.
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_confirm);
        TextView btn_cancel = (TextView) window.findViewById(R.id.btn_cancel);
        TextView btn_reset = (TextView) window.findViewById(R.id.btn_reset);
        ((TextView) window.findViewById(R.id.dlg_title)).setText(title);
        ((TextView) window.findViewById(R.id.tv_content)).setText(content);
        // With no cancel text the divider is hidden too, leaving the confirm button on its own.
        if (cancelText == null) {
            btn_cancel.setVisibility(View.GONE);
            window.findViewById(R.id.dlg_button_line).setVisibility(View.GONE);
        } else {
            btn_cancel.setText(cancelText);
            btn_cancel.setOnClickListener(this);
        }
        btn_reset.setText(confirmText);
        btn_reset.setOnClickListener(this);
        dialog.show();
    }

    /**
     * Shows the dialog built before again with a new position; does nothing before one was built.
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
        // Only btn_cancel and btn_reset are dispatched; clicks from any other id are ignored.
        if (v.getId() == R.id.btn_cancel) {
            onCancel(v);
        } else if (v.getId() == R.id.btn_reset) {
            onConfirm(v);
        }
    }

    protected void onCancel(View v) {
        hideDialog();
    }

    /**
     * The dialog stays open after confirm, so the listener must call hideDialog; with no listener
     * set, the click does nothing.
     */
    protected void onConfirm(View v) {
        if (onDialogClickListener != null) {
            onDialogClickListener.onDialogClick(v, position);
        }
    }
}
