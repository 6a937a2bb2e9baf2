/*
 * Binds a card number to a real name, reporting through a DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface BindCard {

    void getBindCardInfo(Context context, String cardNo, String realName, DataCallBack callBack);

}
