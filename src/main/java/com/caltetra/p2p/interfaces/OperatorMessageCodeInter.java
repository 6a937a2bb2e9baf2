/*
 * Requests a message code using mobile number, phone code and password.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface OperatorMessageCodeInter {

    void getMessageCode(Context context, String mobile, String phoneCode, String pwd, DataCallBack callBack);
}
