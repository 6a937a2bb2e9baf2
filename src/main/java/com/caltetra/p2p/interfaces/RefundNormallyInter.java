package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface RefundNormallyInter {

    /**
     * 正常还款接口请求
     * @param context
     * @param BorrowID
     * @param RepayType
     * @param PayPassword
     * @param callBack
     */
    void refundNormally(Context context, String BorrowID, int RepayType, String PayPassword, DataCallBack callBack);
}
