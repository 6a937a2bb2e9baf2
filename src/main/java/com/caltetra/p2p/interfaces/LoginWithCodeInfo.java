/*
 * Logs in with a phone number and a code, answering via DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface LoginWithCodeInfo {

    void getLoginInfo(Context context, String phone, String Code, DataCallBack callBack);

}
