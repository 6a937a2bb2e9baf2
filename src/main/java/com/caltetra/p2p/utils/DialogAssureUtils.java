package com.caltetra.p2p.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.caltetra.p2p.R;

/**
 * 借款担保说明弹窗：只有“我知道了”一个按钮，点后关闭。
 */
public class DialogAssureUtils implements View.OnClickListener {
    private Context context;
    private AlertDialog dialog;
    private int position;

    private TextView tv_title, tv_content, btn_cancel, btn_reset;
    private View button_line;

    public DialogAssureUtils(Context context) {
        this.context = context;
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
        tv_title.setText("担保说明");
        tv_content.setText(TextUtils.isEmpty(content) ? "借款担保由合作担保机构提供，为您的借款提供担保服务，其中产生的各项费用，将由借款人承担。" : content);
        btn_cancel.setVisibility(View.GONE);
        button_line.setVisibility(View.GONE);
        btn_reset.setText("我知道了");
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
            case R.id.btn_reset:
                hideDialog();
                break;
        }
    }
}
