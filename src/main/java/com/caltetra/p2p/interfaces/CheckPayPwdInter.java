/*
 * Checks the current pay password, passing the outcome to a DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface CheckPayPwdInter {

    void checkPayPwdInfo(Context context, String payPwdOld, DataCallBack callBack);

}
