/*
 * Submits the carrier login step for a mobile number. It sends the message code the user received,
 * their real name and their ID number, plus the saved user name and token. The reply is parsed
 * into the generic ResponseModel rather than a dedicated model. After InterfaceServer validates it
 * on the main thread, response code 1 yields onSuccess with the model, and other codes yield
 * onFailure with the server's show_err text.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.OperatorLoginInter;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:运营商登录接口
 */

public class OperatorLoginImpl implements OperatorLoginInter {
    @Override
    public void operatorLogin(final Context context, String mobile, String message_code, String real_name, String idno, final DataCallBack callBack) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("act", "j_credit_rong360_crawler_mobile_submitlogin");
        dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
        // Credentials are read from preferences and default to empty strings, so they are never
        // left out of the map.
        dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
        dataMap.put("mobile", mobile);
        // message_code, real_name and idno are passed through unchanged; no local checks are made
        // on them here.
        dataMap.put("message_code", message_code);
        dataMap.put("real_name", real_name);
        dataMap.put("idno", idno);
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
                    // Parse errors are caught and ignored, so null is returned.
                    obj = JsonUtil.fromJson(content, ResponseModel.class);
                } catch (Exception e) {

                }
                return obj;
            }

            @Override
            public void onSuccessInMainThread(int statusCode, String headers, Object responseObj) {
                if (InterfaceServer.isResponseValid(responseObj)) {
                    ResponseModel responseModel = (ResponseModel) responseObj;
                    // Only code 1 is success; a reply with code 0, for example, reports its
                    // show_err through onFailure.
                    if (responseModel.getResponse_code() == 1) {
                        callBack.onSuccess(responseModel);
                    } else {
                        callBack.onFailure(responseModel.getShow_err());
                    }
                } else {
                    // Used when the parsed object fails InterfaceServer's validity check.
                    callBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
