/*
 * Requests a registration code for a mobile number with act j_send_register_code and reports the
 * result to a DataCallBack. It implements the same GetCodeInfo interface as GetCodeImpl and
 * differs from it only in the act value, so callers can swap the two. The listener parses a
 * ResponseModel and branches on validity and response_code.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.GetCodeInfo;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class GetRegisterCodeImpl implements GetCodeInfo {
    @Override
    public void getCode(Context context, String mobile, final DataCallBack dataCallBack) {
        // The map holds act and mobile; nothing is read from preferences.
        Map<String,Object> dataMap=new HashMap<String, Object>();
        dataMap.put("act","j_send_register_code");
        dataMap.put("mobile",mobile);
        RequestModel requestModel=new RequestModel(dataMap);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object requestArgument) {

            }

            @Override
            public void onFinishInMainThread(Object requestArgument) {

            }

            @Override
            public Object onSuccessInRequestThread(int responseCode, String content) {
                try {
                    // A parse failure yields null instead of throwing.
                    return JsonUtil.fromJson(content, ResponseModel.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onSuccessInMainThread(int responseCode, String content, Object entity) {
                // An invalid entity goes to onFailure.
                if (InterfaceServer.isResponseValid(entity)) {
                    // The cast assumes the ResponseModel from the parse step.
                    ResponseModel response= (ResponseModel) entity;
                    // Only 1 means success; other codes such as 0 forward show_err.
                    if (response.getResponse_code()==1){
                        dataCallBack.onSuccess(response);
                    }else {
                        dataCallBack.onFailure(response.getShow_err());
                    }
                }else {
                    // Fixed text, since no model supplies an error message here.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
