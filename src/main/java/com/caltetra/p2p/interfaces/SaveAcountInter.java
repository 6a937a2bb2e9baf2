/*
 * Saves account data from a card number and a due time string.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface SaveAcountInter {

    void getSaveAcountInfo(Context context, String cardNo, String dueTime, DataCallBack callBack);

}
