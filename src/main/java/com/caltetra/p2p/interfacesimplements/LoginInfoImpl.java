/*
 * Performs password login. The phone number is sent under the email key with the password, and no
 * stored user name or token is attached. The reply is parsed into a LoginInfoModel off the main
 * thread. On the main thread, response code 1 hands the model to onSuccess, and any other code
 * hands show_err to onFailure.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.GetLoginInfo;
import com.caltetra.p2p.model.LoginInfoModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:登录接口信息实现类
 */

public class LoginInfoImpl implements GetLoginInfo {
    @Override
    public void getLoginInfo(Context context, String phone, String pwd, final DataCallBack dataCallBack) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("act", "j_login");
        // The phone argument fills the email key, the same key that other requests fill with the
        // stored user name.
        dataMap.put("email", phone);
        dataMap.put("pwd", pwd);
        RequestModel requestModel = new RequestModel(dataMap);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object request) {

            }

            @Override
            public void onFinishInMainThread(Object request) {

            }

            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                Object object = null;
                try {
                    // An exception during parsing is ignored, so null is returned.
                    object = JsonUtil.fromJson(content, LoginInfoModel.class);
                } catch (Exception e) {
                }
                return object;
            }

            @Override
            public void onSuccessInMainThread(int statusCode, String headers, Object responseObj) {
                if (InterfaceServer.isResponseValid(responseObj)) {
                    LoginInfoModel model = (LoginInfoModel) responseObj;
                    // Code 1 is success; code 0, for example, passes the server's show_err text to
                    // onFailure.
                    if (model.getResponse_code() == 1) {
                        dataCallBack.onSuccess(model);
                    } else {
                        dataCallBack.onFailure(model.getShow_err());
                    }
                } else {
                    // Fixed text ("server busy, please try again later") is used when
                    // InterfaceServer rejects the parsed object.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
