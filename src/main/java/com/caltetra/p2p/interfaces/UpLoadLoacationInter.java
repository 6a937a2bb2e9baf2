/*
 * Uploads longitude and latitude as doubles plus two address strings.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface UpLoadLoacationInter {

    void upLoadLocationInfo(Context context, double longitude, double latitude, String address, String addressNow, DataCallBack callBack);

}
