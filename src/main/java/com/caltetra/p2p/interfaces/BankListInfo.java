/*
 * Fetches a bank list page by status and page index, via DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface BankListInfo {

    void getBankListInfo(Context context, int status, int CurrentClientPageIdx, DataCallBack callBack);

}
