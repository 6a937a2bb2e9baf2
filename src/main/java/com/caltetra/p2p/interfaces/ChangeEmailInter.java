/*
 * Changes e-mail given a validate code for the old one, the new address and its code.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface ChangeEmailInter {

    void changeEmailInfo(Context context, String emailOldValidateCode, String emailNewValue, String emailNewValidateCode, DataCallBack callBack);

}
