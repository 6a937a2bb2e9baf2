/*
 * Refreshes the message code for a mobile number and phone code.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface OperatorRefreshMsgCodeInter {

    void refreshMessageCode(Context context, String mobile, String phoneCode, DataCallBack callBack);
}
