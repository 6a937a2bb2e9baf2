package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface GetEmailCodeInter {

    /**
     * Although named for email, the only identifier this method takes is a parameter called phone.
     */
    void getCode(Context context, String phone, DataCallBack callBack);

}
