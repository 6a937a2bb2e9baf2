/*
 * Logs in for a mobile number with phone code, password and random code.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface OperatorLoginInter {

    void operatorLogin(Context context, String mobile, String phoneCode, String pwd, String randomCode, DataCallBack callBack);

}
