/*
 * Fetches the refund plan with only a Context, answered via DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface RefundPlanInter {
    void refundPlanInfo(Context context, DataCallBack jsonObjectDataCallBack);
}
