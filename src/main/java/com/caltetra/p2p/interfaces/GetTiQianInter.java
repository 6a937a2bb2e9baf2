/*
 * Takes pay style, amount, pay password, tpPayStyle and tpCardNo, reporting via DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface GetTiQianInter {

    void getTiQianInfo(Context context, String payStyleType, String payAmount, String payPassword, String tpPayStyle, String tpCardNo, DataCallBack callBack);

}
