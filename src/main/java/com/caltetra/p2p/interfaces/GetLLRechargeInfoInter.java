/*
 * Gets recharge info for a bank card, cifCode, outside recharge ID and int expectContinuous.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface GetLLRechargeInfoInter {

    void getRechargeInfo(Context context, String bankCardNo, String cifCode, String outRechargeId, int expectContinuous,  DataCallBack callBack);

}
