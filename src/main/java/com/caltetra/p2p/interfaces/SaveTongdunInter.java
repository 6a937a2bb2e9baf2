/*
 * Saves blackBox and openId strings, answering through a DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface SaveTongdunInter {

    void saveTongdunInfo(Context context, String blackBox, String openId, DataCallBack callBack);

}
