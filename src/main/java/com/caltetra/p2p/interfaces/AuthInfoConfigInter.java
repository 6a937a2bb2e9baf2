package com.caltetra.p2p.interfaces;

import android.content.Context;

/**
 * Loads the steps for the verification flow of a given authType and reports them through callBack.
 */
public interface AuthInfoConfigInter {

    /**
     * 获取添加认证流程
     * @param context
     * @param authType
     * @param callBack
     */
    void getConfigInfo(Context context, int authType, DataCallBack callBack);
}
