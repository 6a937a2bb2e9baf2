/*
 * Requests reset-password info with only a Context and a DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface ResetPassword {

    void getResetPasswordInfo(Context context, DataCallBack callBack);

}
