/*
 * Sends a mobile number to the server with act set to j_send_login_code and reports the outcome
 * through a DataCallBack. The parameter map is wrapped in a RequestModel and handed to the
 * InterfaceServer instance, while an anonymous ResponseListener parses the reply into a
 * ResponseModel. Its main-thread callback then calls exactly one of onSuccess or onFailure, and
 * the start and finish hooks do nothing.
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

public class GetCodeImpl implements GetCodeInfo  {
    @Override
    public void getCode(Context context, String mobile, final DataCallBack dataCallBack) {
        // Keys are the parameter names sent to the server; values are typed Object, so non-string
        // entries fit the same map.
        Map<String,Object> dataMap=new HashMap<String, Object>();
        dataMap.put("act","j_send_login_code");
        dataMap.put("mobile",mobile);
        RequestModel requestModel=new RequestModel(dataMap);
        // The InterfaceServer is looked up from the context on every call; the listener is the
        // only place the result is handled, which is why getCode returns nothing.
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
                    // Any exception while parsing the body is turned into a null result instead of
                    // escaping this callback.
                    return JsonUtil.fromJson(content, ResponseModel.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onSuccessInMainThread(int responseCode, String content, Object entity) {
                // When the entity is not valid, onFailure is called.
                if (InterfaceServer.isResponseValid(entity)) {
                    // The cast assumes the entity is the ResponseModel produced by the parse step
                    // above.
                    ResponseModel response= (ResponseModel) entity;
                    // Only a response_code of exactly 1 counts as success; for example 0 or -1
                    // sends the server's show_err text to onFailure.
                    if (response.getResponse_code()==1){
                        dataCallBack.onSuccess(response);
                    }else {
                        dataCallBack.onFailure(response.getShow_err());
                    }
                }else {
                    // No model is available to read show_err from on this path, so a fixed message
                    // is passed instead.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
