/*
 * Recharges an amount string to a bank card, given mchntCd and the real name.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface FuiouRechargeInfo {

    void recharge(Context context, String mchntCd, String bankCardNo, String realName, String amount, DataCallBack callBack);

}
