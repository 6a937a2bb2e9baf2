/*
 * Requests authorization info with only a Context, answering via DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface GetAuthorizationInfo {

    void getAuthorizationInfo(Context context, DataCallBack callBack);

}
