/*
 * Fetches the withdrawal fee and withdrawable amount with act j_uc_get_tixian_fee, sending the
 * logged-in user's phone and token taken from XSApplication. The response is parsed into
 * TiXianFeeModel on the request thread. The main thread then calls onSuccess for response_code 1,
 * onFailure with show_err for other codes, and onFailure with a fixed busy message when the object
 * is not valid.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.TiXianFeeModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现手续费与可提现金额
 */
public class getTiXianFeeImpl {

    public void getTiXianFeeInfo(Context context, final DataCallBack dataCallBack) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("act", "j_uc_get_tixian_fee");
        // The phone number goes under the key "email". getUserInfo() is read before the request is
        // built, so user info must already be set when this is called.
        dataMap.put("email", XSApplication.getUserInfo().getTelNo());
        dataMap.put("token", XSApplication.getUserInfo().getOtherToken());
        RequestModel requestModel = new RequestModel(dataMap);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object data) {
            }

            @Override
            public void onFinishInMainThread(Object data) {
            }

            @Override
            public Object onSuccessInRequestThread(int type, String dataJson) {
                try {
                    // A parse exception yields null instead of propagating, and the main-thread
                    // step receives that null as the object to check.
                    return JsonUtil.fromJson(dataJson, TiXianFeeModel.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onSuccessInMainThread(int type, String dataJson, Object object) {
                // Each branch calls the callback exactly once: code 1 gives onSuccess(model), any
                // other code gives onFailure with the server's show_err, and an invalid object
                // gives the busy message.
                if (InterfaceServer.isResponseValid(object)) {
                    TiXianFeeModel model = (TiXianFeeModel) object;
                    if (model.getResponse_code() == 1) {
                        dataCallBack.onSuccess(model);
                    } else {
                        dataCallBack.onFailure(model.getShow_err());
                    }
                } else {
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
