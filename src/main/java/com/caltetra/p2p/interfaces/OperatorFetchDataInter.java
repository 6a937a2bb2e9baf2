/*
 * Fetches data for a mobile number, delivered through a DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface OperatorFetchDataInter {

    void getData(Context context, String mobile, DataCallBack callBack);
}
