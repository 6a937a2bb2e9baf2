/*
 * Fetches home banner data, delivered to the caller through a DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface GetHomeBannerInter {

    void getBannerInfo(Context context, DataCallBack callBack);

}
