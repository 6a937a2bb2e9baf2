/*
 * Fetches one page of the fund list, selected by an int page.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface FundListInter {

    void getFundList(Context context,int page, DataCallBack callBack);

}
