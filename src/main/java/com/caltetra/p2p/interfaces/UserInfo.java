/*
 * Fetches user info with only a Context, answered through DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface UserInfo {

    void getUserInfo(Context context, DataCallBack callBack);
}
