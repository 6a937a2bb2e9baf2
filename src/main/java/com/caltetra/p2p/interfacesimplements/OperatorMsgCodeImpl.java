/*
 * Requests a carrier SMS verification code. It sends the phone number, its service password and
 * the picture code the user typed, along with the saved user name and token. The raw reply is
 * converted to an OperatorMsgCodeModel on the request thread, then checked on the main thread. A
 * valid reply with response code 1 goes to onSuccess. Other codes send show_err to onFailure, and
 * an invalid reply sends a fixed server-busy message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.OperatorMessageCodeInter;
import com.caltetra.p2p.model.OperatorMsgCodeModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:获取运营商短信验证码接口实现类
 */
public class OperatorMsgCodeImpl implements OperatorMessageCodeInter {
    @Override
    public void getMessageCode(final Context context, String mobile, String cell_password, String pic_code, final DataCallBack callBack) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("act", "j_credit_rong360_crawler_mobile_login_getmessagecode");
        dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
        // Missing stored credentials are sent as empty strings.
        dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
        dataMap.put("mobile", mobile);
        // cell_password and pic_code go out as given, with no local validation.
        dataMap.put("cell_password", cell_password);
        dataMap.put("pic_code", pic_code);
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
                Object object = null;
                try {
                    // Any exception thrown by JsonUtil is swallowed, and null is returned.
                    object = JsonUtil.fromJson(content, OperatorMsgCodeModel.class);
                } catch (Exception e) {
                }
                return object;
            }

            @Override
            public void onSuccessInMainThread(int statusCode, String headers, Object responseObj) {
                if (InterfaceServer.isResponseValid(responseObj)) {
                    OperatorMsgCodeModel operatorMsgCodeModel = (OperatorMsgCodeModel) responseObj;
                    // Only code 1 is success; code 0, for example, routes show_err to onFailure.
                    if (operatorMsgCodeModel.getResponse_code() == 1) {
                        callBack.onSuccess(operatorMsgCodeModel);
                    } else {
                        callBack.onFailure(operatorMsgCodeModel.getShow_err());
                    }
                } else {
                    // Server-busy text for a reply that InterfaceServer does not accept.
                    callBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
