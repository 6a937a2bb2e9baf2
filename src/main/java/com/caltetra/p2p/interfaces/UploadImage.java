/*
 * Uploads an image string under a name, reporting via DataCallBack.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface UploadImage {

    void uploadImage(Context context, String name, String image, DataCallBack callBack);
}
