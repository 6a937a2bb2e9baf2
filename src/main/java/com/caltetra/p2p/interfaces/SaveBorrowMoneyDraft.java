/*
 * Saves a borrowing draft: amount, period, purpose and its description, phone, int contacts
 * relation and int BorrowID.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface SaveBorrowMoneyDraft {
    void saveBorrowMoneyDraft(Context context, String amounts, String period, String purpose, String purpose_describe, String phone, int contactsRelation, int BorrowID, DataCallBack callBack);
}
