package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface GetEmailCodeInter {

    /**
     * Requests a code for the new e-mail address newEmail.
     */
    void getCode(Context context, String newEmail, DataCallBack callBack);

}
