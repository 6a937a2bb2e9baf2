/*
 * Contract for adding a bank card and for replacing one. The replace call takes the same fields
 * plus the old card's id (old_user_bank_id), and both report through a DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

/**
 * 添加、更换银行卡
 */
public interface AddBankCardInter {

    void addBankCard(Context context, String bankcard, String bank_id, String pid, String province, String city,
                     String bankzone, String mobile, String real_name, String auth_trade_no, String idno,
                     DataCallBack dataCallBack);

    void changeBankCard(Context context, String bankcard, String bank_id, String pid, String province, String city,
                        String bankzone, String mobile, String real_name, String auth_trade_no,
                        String old_user_bank_id, String idno, DataCallBack dataCallBack);
}
