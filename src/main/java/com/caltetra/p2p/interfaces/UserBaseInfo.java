/*
 * Fetches user base info for an int credit level via DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface UserBaseInfo {

    void getUserBaseInfo(Context context, int creditLevel, DataCallBack callBack);

}
