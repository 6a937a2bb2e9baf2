/*
 * Unbinds using a card number and a bank card number via DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface UnBindInter {

    void getUnBindInfo(Context context, String cardNo, String bankCardNo, DataCallBack callBack);

}
