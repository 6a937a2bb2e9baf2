/*
 * Requests a code for the given phone number, reporting via DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface GetCodeInfo {

    void getCode(Context context, String phone, DataCallBack callBack);
}
