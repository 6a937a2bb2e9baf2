package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface GetLoanFeeInter {

    /**
     * 获取借款后手续费
     * @param context
     * @param BorrowID
     * @param callBack
     */
    void getLoanFee(Context context, int BorrowID, DataCallBack callBack);

}
