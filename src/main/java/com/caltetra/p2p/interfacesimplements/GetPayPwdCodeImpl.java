/*
 * Asks the server to send a pay-password reset code to a mobile number with act
 * j_send_reset_pay_pwd_code, and reports the result through a DataCallBack. The reply is parsed
 * into a ResponseModel in the request-thread callback, then checked and branched on response_code
 * in the main-thread callback. No credentials are attached; only act and mobile are sent.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.GetPayPwdCode;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class GetPayPwdCodeImpl implements GetPayPwdCode {
    @Override
    public void getCodeInfo(Context context, String mobile, final DataCallBack dataCallBack) {
        // The map holds just two entries: act and mobile.
        Map<String,Object> dataMap=new HashMap<String, Object>();
        dataMap.put("act","j_send_reset_pay_pwd_code");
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
                    // Parse exceptions become null, so this callback never throws for a bad body.
                    return JsonUtil.fromJson(content, ResponseModel.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onSuccessInMainThread(int responseCode, String content, Object entity) {
                // If the entity fails validation, onFailure is called.
                if (InterfaceServer.isResponseValid(entity)) {
                    // The cast assumes the ResponseModel parsed above.
                    ResponseModel responseModel= (ResponseModel) entity;
                    // Success only when response_code is 1; for example 3 passes show_err to
                    // onFailure.
                    if (responseModel.getResponse_code()==1){
                        dataCallBack.onSuccess(responseModel);
                    }else{
                        dataCallBack.onFailure(responseModel.getShow_err());
                    }
                }else{
                    // Fixed text, since no model carries an error message on this path.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }

            }
        });
    }
}
