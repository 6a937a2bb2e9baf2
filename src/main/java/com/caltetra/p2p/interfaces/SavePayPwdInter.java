/*
 * Saves a pay password with phone code, phone and its confirmation entry.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface SavePayPwdInter {

    void savePayPwdInfo(Context context, String phoneCode, String phone,  String paypwd, String confrimPayPwd, DataCallBack callBack);

}
