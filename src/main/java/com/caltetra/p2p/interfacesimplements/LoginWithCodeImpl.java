/*
 * Logs in with a mobile number and an SMS verification code, sending only those two values under
 * the j_login_with_code action. No stored credentials are attached. The request-thread callback
 * turns the reply into a LoginWithCodeModel. The main-thread callback checks it with
 * InterfaceServer, then splits on the response code: 1 delivers the model, and any other code
 * delivers show_err as the failure message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.LoginWithCodeInfo;
import com.caltetra.p2p.model.LoginWithCodeModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:验证码登陆接口实现类
 */

public class LoginWithCodeImpl implements LoginWithCodeInfo {
    @Override
    public void getLoginInfo(Context context, String mobile, String mobile_code, final DataCallBack dataCallBack) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("act", "j_login_with_code");
        // The mobile number and code go out exactly as the caller passes them; nothing is trimmed
        // or checked here.
        dataMap.put("mobile", mobile);
        dataMap.put("mobile_code", mobile_code);
        RequestModel model = new RequestModel(dataMap);
        InterfaceServer.getInstance(context).requestInterface(model, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object request) {

            }

            @Override
            public void onFinishInMainThread(Object request) {

            }

            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                Object obj = null;
                try {
                    // Parsing errors are swallowed, and the method returns null in that case.
                    obj = JsonUtil.fromJson(content, LoginWithCodeModel.class);
                } catch (Exception e) {
                }
                return obj;
            }

            @Override
            public void onSuccessInMainThread(int statusCode, String headers, Object responseObj) {
                if (InterfaceServer.isResponseValid(responseObj)) {
                    LoginWithCodeModel loginWithCodeModel = (LoginWithCodeModel) responseObj;
                    // Only code 1 counts as success; a reply with code 0 and show_err set is
                    // reported through onFailure with that text.
                    if (loginWithCodeModel.getResponse_code() == 1) {
                        dataCallBack.onSuccess(loginWithCodeModel);
                    } else {
                        dataCallBack.onFailure(loginWithCodeModel.getShow_err());
                    }
                } else {
                    // Hard-coded server-busy message for a reply that InterfaceServer considers
                    // invalid.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
