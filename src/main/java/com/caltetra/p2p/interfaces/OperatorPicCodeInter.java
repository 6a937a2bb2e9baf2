/*
 * Requests a picture code for a mobile number and phone code.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface OperatorPicCodeInter {

    void getPicCode(Context context, String mobile, String phoneCode, DataCallBack callBack);
}
