/*
 * Submits phone, real name, ID card and SMS code, answering through DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface GetChengZhiInfoInter {

    void getChengZhiInfo(Context context, String phone, String realName, String idCard, String smsCode, DataCallBack callBack);

}
