/*
 * Resets the login password from user name, phone code, new password and its confirmation.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface ResetLoginPwdInfo {

    void resetLoginPwdInfo(Context context, String userName, String phoneCode, String newPwd,String confrimPwd, DataCallBack jsonObjectDataCallBack);

}
