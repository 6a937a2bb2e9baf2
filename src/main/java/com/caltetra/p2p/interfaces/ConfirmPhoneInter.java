/*
 * Confirms a new phone number with its verify code and the pay password.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface ConfirmPhoneInter {

    void getConfirmPhoneInfo(Context context, String phoneNew, String verifyCode, String payPwd, DataCallBack callBack);

}
