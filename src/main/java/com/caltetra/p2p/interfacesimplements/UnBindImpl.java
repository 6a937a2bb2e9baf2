/*
 * Asks the server to unbind the user's bank card, confirmed by a mobile number and an SMS code,
 * and reports the outcome to a DataCallBack. getUnBindInfo puts the parameters in a map, wraps
 * them in a RequestModel and sends them through the shared InterfaceServer. The listener turns the
 * body into a ConfirmModel off the main thread, then chooses between onSuccess and onFailure on
 * the main thread.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.UnBindInter;
import com.caltetra.p2p.model.ConfirmModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class UnBindImpl implements UnBindInter {
    @Override
    public void getUnBindInfo(Context context, String mobile, String messagecode, final DataCallBack dataCallBack) {
        // email and token come from XSApplication's user info, while mobile and mobile_code are
        // taken from the arguments; the stored user info must exist before this runs.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("act", "j_depository_unbind_bank");
        dataMap.put("email", XSApplication.getUserInfo().getTelNo());
        dataMap.put("token", XSApplication.getUserInfo().getOtherToken());
        dataMap.put("mobile", mobile);
        dataMap.put("mobile_code", messagecode);
        RequestModel mRequestModel = new RequestModel(dataMap);
        // Nothing is done when the request starts or finishes; only the main-thread success
        // handler reaches dataCallBack.
        InterfaceServer.getInstance(context).requestInterface(mRequestModel, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object requestObject) {

            }

            @Override
            public void onFinishInMainThread(Object requestObject) {

            }

            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                Object confirmModel = null;

                // A parse failure yields null, which the main-thread handler filters through
                // isResponseValid and sends to onFailure.
                try {
                    confirmModel = JsonUtil.fromJson(content, ConfirmModel.class);
                } catch (Exception e) {
                }
                return confirmModel;
            }

            @Override
            public void onSuccessInMainThread(int statusCode, String content, Object response) {
                if (InterfaceServer.isResponseValid(response)) {
                    ConfirmModel noticeModel = (ConfirmModel) response;
                    // A response_code of 1 is success; any other code passes the server's show_err
                    // text to onFailure.
                    if (noticeModel.getResponse_code() == 1) {

                        dataCallBack.onSuccess(noticeModel);
                    } else {

                        dataCallBack.onFailure(noticeModel.getShow_err());
                    }

                } else {
                    // Responses that fail isResponseValid get a fixed message instead of server
                    // text.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
