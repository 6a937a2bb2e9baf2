package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface CheckProgressInter {

    /**
     * 查询借款进度
     * @param context
     * @param borrowId
     * @param callBack
     */
    void checkProgress(Context context, int borrowId, DataCallBack callBack);
}
