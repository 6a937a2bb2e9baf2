/*
 * Withdraws an amount string, checked by pay password, with mchntCd, real name and xh.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface FuiouWithDrawInfo {

    void withDraw(Context context, String amount, String payPwd, String mchntCd, String realName, String xh, DataCallBack callBack);
}
