/*
 * Withdraws a fee string, checked by pay password, to a card number.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface WithDrawInter {
    void withDraw(Context context, String withdrawDistFee, String payPassword, String cardNo, DataCallBack callBack);
}
