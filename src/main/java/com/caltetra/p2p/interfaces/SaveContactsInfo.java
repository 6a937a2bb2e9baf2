/*
 * Saves a contact's name and phone with int relation and type, for a borrow ID.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface SaveContactsInfo {

    void saveContactsInfo(Context context, String contactsEmName, String contactsEmPhone, int relation, int contactsType, String borrowId, DataCallBack callBack);

}
