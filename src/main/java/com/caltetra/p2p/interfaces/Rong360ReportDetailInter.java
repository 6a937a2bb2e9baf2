/*
 * Requests report detail with a phone number and password via DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface Rong360ReportDetailInter {

    void reportDetail(Context context, String phone, String pwd, DataCallBack callBack);

}
