/*
 * Requests message data for a message ID string through a DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface MessageInter {

    void getMessageInter(Context context, String msgId, DataCallBack callBack);

}
