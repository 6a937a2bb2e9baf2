/*
 * Requests a picture verification code for a mobile number. It sends the number and its service
 * password along with the saved user name and token. Results arrive asynchronously. The reply is
 * parsed into an OperatorPicCodeModel on the request thread. On the main thread, InterfaceServer's
 * validity check and the response code decide between onSuccess with the model and onFailure with
 * a message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.OperatorPicCodeInter;
import com.caltetra.p2p.model.OperatorPicCodeModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:运营商获取图片验证码实现类
 */

public class OperatorPicCodeImpl implements OperatorPicCodeInter {
    @Override
    public void getPicCode(final Context context, String mobile, String cell_password, final DataCallBack callBack) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("act", "j_credit_rong360_crawler_mobile_login_getmessagecode");
        dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
        // Credentials fall back to empty strings when preferences hold nothing.
        dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
        dataMap.put("mobile", mobile);
        // Only mobile and cell_password are added beyond the credentials; no picture code is sent
        // with this request.
        dataMap.put("cell_password", cell_password);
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
                    // A parse failure is swallowed and leaves obj null.
                    obj = JsonUtil.fromJson(content, OperatorPicCodeModel.class);
                } catch (Exception e) {

                }
                return obj;
            }

            @Override
            public void onSuccessInMainThread(int statusCode, String headers, Object responseObj) {
                if (InterfaceServer.isResponseValid(responseObj)) {
                    OperatorPicCodeModel operatorPicCodeModel = (OperatorPicCodeModel) responseObj;
                    // Response code 1 delivers the model; any other code, such as 0, sends
                    // show_err to onFailure.
                    if (operatorPicCodeModel.getResponse_code() == 1) {
                        callBack.onSuccess(operatorPicCodeModel);
                    } else {
                        callBack.onFailure(operatorPicCodeModel.getShow_err());
                    }
                } else {
                    // Fixed server-busy message when InterfaceServer rejects the parsed result.
                    callBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
