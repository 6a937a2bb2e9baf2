/*
 * Requests info for a real name and credentials number via DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface XueXinWangCodeInfo {
    void getXueXinWangInfo(Context context, String realName, String credentialsNo, DataCallBack callBack);

}
