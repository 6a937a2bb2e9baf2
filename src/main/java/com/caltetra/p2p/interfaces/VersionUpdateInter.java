/*
 * Checks for an update for a UseType string via DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface VersionUpdateInter {

    void checkUpdate(Context context, String UseType, DataCallBack callBack);

}
