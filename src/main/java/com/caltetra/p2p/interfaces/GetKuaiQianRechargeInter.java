/*
 * Recharge request built from request, version, merchant account, signature, card type, card ID
 * and order ID strings.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface GetKuaiQianRechargeInter {

    void kuaiQianRechanrge(Context context, String rechargeReq, String ver, String merchantAcctId, String signMsg, String cardType, String cardId, String orderIdStr, DataCallBack callBack);

}
