/*
 * Submits verification code, ID number and verChanllengeString strings, answered through a
 * DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface XueXinWangProveInfo {

    void xuexinProveInfo(Context context, String VerificationCodeString, String idNoString, String verChanllengeString, DataCallBack callBack);

}
