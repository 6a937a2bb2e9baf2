/*
 * Saves real name, credentials number, front, back and hold image strings for a borrow ID.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface SaveRealNameInfo {

    void saveRealNameInfo(Context context, String realName, String credentialsNo, String frontimage, String backimage, String holdimage, String borrowId, DataCallBack callBack);

}
