/*
 * Fetches the withdrawal bank card info with only a Context and DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface GetWithDrawBankCardInfo {

    void getBankCardInfo(Context context, DataCallBack callBack);

}
