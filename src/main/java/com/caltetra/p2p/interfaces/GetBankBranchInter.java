/*
 * Looks up bank branches by bank name plus province and city codes.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface GetBankBranchInter {

    void getBankBranchInfo(Context context, String bankName, String provinceCode, String cityCode, DataCallBack callBack);

}
