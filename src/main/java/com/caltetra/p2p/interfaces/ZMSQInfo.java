/*
 * Requests info by credentials number and real name, delivering it through a DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface ZMSQInfo {
    /**
     * 获取zhima认证信息
     *
     * @param context
     * @param callBack
     */
    void getZMInfo(Context context, String credentialsNo, String realName, DataCallBack callBack);
}
