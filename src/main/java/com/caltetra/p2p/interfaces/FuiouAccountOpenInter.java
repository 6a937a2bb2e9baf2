/*
 * Opens an account from personal and bank card details, province and city codes, account type, xh
 * and mchntCd, via DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface FuiouAccountOpenInter {

    void openFuiouAccount(Context context, String name, String idCard, String phone, String bankCard, String bankCode, int province, int city, String bankName, int accountType, String xh, String mchntCd, DataCallBack callBack);

}
