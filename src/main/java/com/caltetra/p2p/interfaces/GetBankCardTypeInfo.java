/*
 * Queries the card type of a given bank card number via DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface GetBankCardTypeInfo {

    void getBankCardType(Context context, String bankCardNo, DataCallBack callBack);

}
