/*
 * Requests a pay-password voice code for a phone number via DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface GetPayPwdVoiceCodeInter {

    void getPayPwdVoideCode(Context context, String phone, DataCallBack callBack);

}
