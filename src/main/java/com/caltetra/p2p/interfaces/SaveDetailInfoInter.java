/*
 * Saves detail info given an int type and a city code string.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface SaveDetailInfoInter {

    void savedetailInfo(Context context, int type, String city_code, DataCallBack callBack);

}
