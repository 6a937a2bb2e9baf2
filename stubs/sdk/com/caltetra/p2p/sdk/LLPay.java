// Stand-in for the LianLian pay SDK wrapper: the payment gateway can't be had here, so a payment
// is never made; pay() answers unpaid with the broadcast the recharge screen listens for.
package com.caltetra.p2p.sdk;

import android.app.Activity;
import android.content.Intent;

public class LLPay {
    private final Activity activity;

    /**
     * payType is ignored here.
     */
    public LLPay(Activity activity, int payType) {
        this.activity = activity;
    }

    public void pay(String noOrder, String dtOrder, String notifyUrl, String userId, String idNo,
                    String realName, String money, String cardNo) {
        Intent intent = new Intent("COM.PAY.VIEW.ACTION");
        intent.putExtra("type", "pay_failure");
        intent.putExtra("ret_msg", "未支付");
        intent.putExtra("no_order", noOrder);
        intent.putExtra("dt_order", dtOrder);
        activity.sendBroadcast(intent);
    }
}
