package com.caltetra.p2p.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.caltetra.p2p.R;

/**
 * 单按钮说明弹窗：initDialog 显示服务端下发的通知（不可点外部关闭），initDialog2 显示邀请好友活动说明。
 */
public class DialogUtils implements View.OnClickListener {
    private Context context;
    private AlertDialog dialog;
    private int position;

    public DialogUtils(Context context) {
        this.context = context;
    }

    /**
     * 通知弹窗：content 为通知内容，只能点“我知道了”关闭。
     */
    public void initDialog(String content, int position) {
        build("温馨提示", content, false, position);
    }

    /**
     * 邀请好友活动说明弹窗
     */
    public void initDialog2(int position) {
        build("活动说明", "1. 将您的推荐码、二维码或推荐链接分享给好友；\n"
                + "2. 好友通过您的推荐注册并成功借款后，您即可获得相应奖励；\n"
                + "3. 奖励金额以“我的推荐”页面显示为准。", true, position);
    }

    private void build(String title, String content, boolean cancelable, int position) {
        this.position = position;
        dialog = new AlertDialog.Builder(context).create();
        // Shown before setContentView: AlertDialog installs its own layout on first show.
        dialog.show();
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_confirm);
        TextView tv_title = (TextView) window.findViewById(R.id.dlg_title);
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        TextView btn_cancel = (TextView) window.findViewById(R.id.btn_cancel);
        TextView btn_reset = (TextView) window.findViewById(R.id.btn_reset);
        window.findViewById(R.id.dlg_button_line).setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_reset.setText("我知道了");
        btn_reset.setOnClickListener(this);
        tv_title.setText(title);
        tv_content.setText(content);
        dialog.show();
    }

    public void showDialog(int position) {
        this.position = position;
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reset && dialog != null) {
            dialog.dismiss();
        }
    }
}
