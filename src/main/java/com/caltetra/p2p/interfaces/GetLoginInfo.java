/*
 * Logs in with a user name and password, answered through DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface GetLoginInfo {

    void getLoginInfo(Context context, String userName, String pwd, DataCallBack callBack);

}
