/*
 * Runs as an Android AsyncTask for a RechargeActivity: onPreExecute shows a non-cancelable
 * progress dialog, doInBackground reports success or failure, and onPostExecute closes that dialog
 * and either opens the payment SDK activity for a result or shows a failure message. The dialog
 * field links the two main-thread callbacks, so onPostExecute depends on onPreExecute having run
 * first, which AsyncTask.execute ensures.
 */
package com.caltetra.p2p.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;

import com.baofoo.sdk.vip.BaofooPayActivity;
import com.caltetra.p2p.activity.RechargeActivity;

/**
 * @描述 调用创建订单的异步任务类
 */
@SuppressLint("SimpleDateFormat")
public class OrderService extends AsyncTask<Integer, Void, Boolean> {

    /**
     * Passed to startActivityForResult; the activity's onActivityResult gets this code back, which
     * lets it tell the payment result apart from other results.
     */
    public static final int REQUEST_CODE_BAOFOO_SDK = 100;
    private static final String URL_BAOFOO_GATEWAY_TEST = "http://tgw.baofoo.com/rsa/merchantPost.action";
    private static final String URL_OK = "0000";

    private String orderNo = null;
    private RechargeActivity mainActivity;
    private AlertDialog dialog;
    private String msg = "";
    EditText name_ed;
    EditText id_card_ed;
    EditText bank_card_ed;
    EditText mobile_ed;
    EditText ipt_money_ed;

    /**
     * 构造函数
     *
     * @param theactivity RechargeActivity实例对象
     */
    public OrderService(RechargeActivity theactivity) {
        this.mainActivity = theactivity;
    }

    /**
     * 方法执行前的操作
     */
    @Override
    protected void onPreExecute() {
        Log.i("orderService", "onPreExecute");
        // 提示框
        dialog = new AlertDialog(mainActivity) {
        };
        dialog.setMessage("正在创建宝付支付订单");
        // Back cannot dismiss this dialog, so it stays up until onPostExecute closes it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 在后台继续执行的操作
     *
     * @param params 异步任务传递的参数
     */
    @Override
    protected Boolean doInBackground(Integer... params) {
        // Returns true in every case, so onPostExecute always takes the launch branch.
        return true;
    }

    /**
     * 在后台任务执行完成，主线程完成的操作(启动宝付支付界面或提示失败)
     *
     * @param isOk 后台任务返回的数据
     */
    @Override
    protected void onPostExecute(Boolean isOk) {
        Log.i("orderService", "onPostExecute");
        dialog.dismiss();
        if (isOk) {
            Intent payintent = new Intent(mainActivity,
                    BaofooPayActivity.class);
            payintent.putExtra("PAY_TOKEN", orderNo);
            payintent.putExtra("PAY_BUSINESS", false);
            mainActivity.startActivityForResult(payintent,
                    REQUEST_CODE_BAOFOO_SDK);
        } else {
            AlertDialog msgdialog = new AlertDialog(mainActivity) {
            };

            msgdialog.setMessage("创建订单失败 " + msg);
            msgdialog.show();
        }
    }

}
