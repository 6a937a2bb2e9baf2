/*
 * Fetches bank card info using only a Context, answered through DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface GetBankCardInfoInter {

    void getBankCardInfo(Context context, DataCallBack callBack);
}
