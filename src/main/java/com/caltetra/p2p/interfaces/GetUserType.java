/*
 * Looks up the user type for a user name, reported via DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface GetUserType {

    void getUserType(Context context, String userName, DataCallBack callBack);

}
