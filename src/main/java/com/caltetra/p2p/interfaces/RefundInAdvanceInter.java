/*
 * Repays a borrow ID in advance with an int pay style type.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface RefundInAdvanceInter {

    void refundInAdvance(Context context, String borrowID, int payStyleType, DataCallBack callBack);
}
