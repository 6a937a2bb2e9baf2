/*
 * Checks report input for a phone number, answering via DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface Rong360CheckReportInputInter {

    void checkReportInput(Context context, String phone, DataCallBack callBack);
}
