/*
 * Binds a bank card using real name, card number, mobile and verify code.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface BindBankinter {

    void getBindBankInfo(Context context, String realName, String bankCardNo, String mobile, String verifyCode, DataCallBack callBack);

}
