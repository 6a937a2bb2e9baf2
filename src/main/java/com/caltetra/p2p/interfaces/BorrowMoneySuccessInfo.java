/*
 * Requests borrow-success info for an int user ID, answered via DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface BorrowMoneySuccessInfo {

    void getBorrowMoneySuccessInfo(Context context, int UserID, DataCallBack callBack);

}
