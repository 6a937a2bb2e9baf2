/*
 * Refreshes the picture code for a mobile number and a picCodeType string.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface OperatorResreshPicCodeInter {

    void refreshPicCode(Context context, String mobile, String picCodeType, DataCallBack callBack);
}
