/*
 * Deletes the bank card with the given number, reporting through DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface DeleteExtraBankCardInter {

    void dealteBankCard(Context context, String bankCardNo, DataCallBack callBack);

}
