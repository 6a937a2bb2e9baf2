/*
 * Saves a single refer string, reporting the result through a DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface SaveReferInter {
    void saveReferer(Context context, String refer, DataCallBack callBack);
}
