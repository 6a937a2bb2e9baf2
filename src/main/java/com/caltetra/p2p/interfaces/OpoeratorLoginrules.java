package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface OpoeratorLoginrules {
    /**
     * 获取登录参数信息
     *
     * @param context
     * @param mobile
     * @param callBack
     */
    void getLoginRules(Context context, String mobile, DataCallBack callBack);
}
