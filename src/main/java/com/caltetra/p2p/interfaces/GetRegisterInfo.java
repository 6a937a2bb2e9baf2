/*
 * Registers with user name, real name, password, e-mail and invite code.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface GetRegisterInfo {

    void getRegisterInfo(Context context, String userName, String realName, String pwd,String email, String invitecode, DataCallBack callBack);

}
