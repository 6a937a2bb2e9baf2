/*
 * Shows a help popup from a fixed layout, with two fixed texts (one with a coloured span) and two
 * buttons. initDialog must run first, because it builds, shows and wires the dialog; showDialog
 * and hideDialog do nothing until then. The position given to initDialog or showDialog is kept and
 * passed back to the listener when the cancel button is clicked.
 */
package com.caltetra.p2p.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.caltetra.p2p.R;

/**
 * Description :常见问题弹窗工具类
 */
public class DialogQuestionUtils implements View.OnClickListener {
    private Context context;
    private AlertDialog dialog;
    /**
     * Caller-supplied index echoed back in onDialogClick; each initDialog or showDialog call
     * overwrites it.
     */
    private int position;

    private TextView tv_content,btn_cancel,btn_reset,tv_content2;

    public DialogQuestionUtils(Context context) {
        this.context = context;
    }

    private OnDialogClickListener onDialogClickListener;

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public void initDialog(String content,int position) {
        this.position = position;
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // The dialog is shown before its window content is replaced, because an AlertDialog
        // installs its own layout on first show and would overwrite a layout set earlier.
        window.setContentView(R.layout.dialog_question);
        tv_content = (TextView) window.findViewById(R.id.tv_content);
        btn_cancel = (TextView) window.findViewById(R.id.btn_cancel);
        btn_reset = (TextView) window.findViewById(R.id.btn_reset);

        tv_content2 = (TextView) window.findViewById(R.id.tv_content2);
        String tip = "如果您是2018年4月3日前提交借款，则您的资金数据需要点击首页顶部广告图或微信关注“示例平台”公众号进行查看。";
        String date = "2018年4月3日";
        // highlight the date inside the tip text
        int start = tip.indexOf(date);
        // The date text occurs inside tip, so start is non-negative; if either string were changed
        // so it no longer does, indexOf returns -1 and setSpan would throw.
        int end = start + date.length();
        SpannableStringBuilder style = new SpannableStringBuilder(tip);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#32b49a")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_content2.setText(style);

        btn_cancel.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
        tv_content.setText("此处可用余额和冻结资金为存管账户数据。");

        dialog.show();
    }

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
            // The cancel button only notifies the listener and leaves the dialog open, while the
            // reset button closes it without notifying anyone.
            case R.id.btn_cancel:
                if (onDialogClickListener != null){
                    onDialogClickListener.onDialogClick(v, position);
                }
                break;
            case R.id.btn_reset:
                hideDialog();
                break;
        }
    }
}
