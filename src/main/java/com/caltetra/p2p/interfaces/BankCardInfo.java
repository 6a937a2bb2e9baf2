/*
 * Contract for fetching bank card info, answered through a DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface BankCardInfo {

    void getBankcardInfo(Context context,DataCallBack callBack);

}
