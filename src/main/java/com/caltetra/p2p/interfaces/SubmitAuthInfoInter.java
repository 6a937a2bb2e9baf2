package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface SubmitAuthInfoInter {
    /**
     * 提交用户信息接口
     * @param context
     * @param type : 认证信息
     * @param borrowId
     * @param callBack
     */
    void submitAuthInfo(Context context, int type, String borrowId, int setType, DataCallBack callBack);
}
