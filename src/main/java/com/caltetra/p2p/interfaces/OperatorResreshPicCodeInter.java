package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface OperatorResreshPicCodeInter {

    /**
     * Despite its name, this method belongs to the picture code refresh interface.
     */
    void getMessageCode(Context context, String mobile, String phoneCode, DataCallBack callBack);
}
