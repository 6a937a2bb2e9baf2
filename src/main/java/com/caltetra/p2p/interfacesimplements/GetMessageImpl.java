/*
 * Requests a verification code for a phone number with act j_depository_send_verify_code and
 * reports back through a DataCallBack. Unlike the other classes here, its listener writes an
 * error-level log line under tag "TAG" at start, at finish, before parsing and on main-thread
 * success. The decision logic is the same: a valid ResponseModel with response_code 1 goes to
 * onSuccess, anything else to onFailure.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;
import android.util.Log;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.MessageInter;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class GetMessageImpl implements MessageInter {


    @Override
    public void getMessageInter(Context context, String phone, final DataCallBack dataCallBack) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("act", "j_depository_send_verify_code");
        // The argument is called phone here but is sent under the "mobile" key.
        dataMap.put("mobile", phone);
        RequestModel requestModel = new RequestModel(dataMap);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object requestArgument) {
                // Logging only; no UI or state changes at request start.
                Log.e("TAG","----------start-");

            }

            @Override
            public void onFinishInMainThread(Object requestArgument) {
                // Logging only at request finish.
                Log.e("TAG","----------finish-");

            }

            @Override
            public Object onSuccessInRequestThread(int responseCode, String content) {
                try {
                    // Logged before parsing, so it appears even when parsing then throws and null
                    // is returned.
                    Log.e("TAG","----------successinreq-");
                    return JsonUtil.fromJson(content, ResponseModel.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onSuccessInMainThread(int responseCode, String content, Object entity) {
                // The "successinmain" log only appears for valid entities; invalid ones go
                // to onFailure.
                if (InterfaceServer.isResponseValid(entity)) {
                    Log.e("TAG","----------successinmain-");
                    // The cast assumes the ResponseModel parsed in the request-thread callback.
                    ResponseModel responseModel = (ResponseModel) entity;
                    // Code 1 succeeds; any other value, e.g. 0, forwards show_err.
                    if (responseModel.getResponse_code() == 1) {
                        dataCallBack.onSuccess(responseModel);
                    } else {
                        dataCallBack.onFailure(responseModel.getShow_err());
                    }
                } else {
                    // No model is available to take show_err from, so fixed text is passed.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }

            }
        });
    }
}
