/*
 * Requests a pay-password code for a phone number via DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface GetPayPwdCode {

    void getCodeInfo(Context context, String phone, DataCallBack callBack);

}
