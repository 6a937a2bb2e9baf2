/*
 * Saves address, province, emergency contact name, relation and phone, borrow ID, current date and
 * current address.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface SaveOtherInfo {

    void saveOtherInfo(Context context, String address, String city_Province, String emergencyName, String emergence_realtion, String emergence_phone, String borrow_id, String nowdate, String nowaddress, DataCallBack callBack);

}
