package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface UploadTelephoneBookInter {

    /**
     * 上传通讯录信息
     * @param context
     * @param phoneLog
     * @param callBack
     */
    void uploadTelephoneBook(Context context, String phoneLog, DataCallBack callBack);

}
