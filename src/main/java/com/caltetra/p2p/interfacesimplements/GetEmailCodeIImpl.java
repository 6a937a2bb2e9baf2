/*
 * Builds a request with act j_send_login_code that carries the stored user_name as email, the
 * stored token and a new email address, and reports the result to a DataCallBack. Credentials are
 * read through PreferenceUtils at call time, so they must have been saved before this is called
 * for the server to receive them. The ResponseListener parses the reply into a ResponseModel and
 * routes it to onSuccess when response_code is 1, otherwise to onFailure with a message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.GetEmailCodeInter;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class GetEmailCodeIImpl implements GetEmailCodeInter {
    @Override
    public void getCode(Context context, String new_email, final DataCallBack dataCallBack) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("act", "j_send_login_code");
        // The "email" entry carries the saved user_name preference, not the new_email argument;
        // both travel in the same request.
        dataMap.put("email", PreferenceUtils.getString(context,"user_name",""));
        // The token is read fresh on each call, so a token updated in preferences is picked up by
        // the next request.
        dataMap.put("token", PreferenceUtils.getString(context,"token",""));
        dataMap.put("new_email", new_email);
        RequestModel requestModel = new RequestModel(dataMap);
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
                    // Parse errors become a null result rather than an exception thrown from this
                    // callback.
                    return JsonUtil.fromJson(content, ResponseModel.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onSuccessInMainThread(int responseCode, String content, Object entity) {
                // An invalid entity goes to onFailure.
                if (InterfaceServer.isResponseValid(entity)) {
                    // The cast relies on the entity being the ResponseModel produced by the parse
                    // step.
                    ResponseModel response = (ResponseModel) entity;
                    // Code 1 is success; any other value, say 2, passes show_err to the caller.
                    if (response.getResponse_code() == 1) {
                        dataCallBack.onSuccess(response);
                    } else {
                        dataCallBack.onFailure(response.getShow_err());
                    }
                } else {
                    // No model is available to read show_err from here, so fixed text is sent
                    // instead.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
