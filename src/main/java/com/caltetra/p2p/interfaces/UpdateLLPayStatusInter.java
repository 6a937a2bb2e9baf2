/*
 * Updates a pay status from int type and status plus trade number, order date, tpOrdId, bank code,
 * card number, finPayRspCd and info.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface UpdateLLPayStatusInter {

    void updateLLPayStatus(Context context, int type, int status, String tradeNo, String ordDate, String tpOrdId, String bankCode, String cardNo, String finPayRspCd, String info, DataCallBack callBack);
}
