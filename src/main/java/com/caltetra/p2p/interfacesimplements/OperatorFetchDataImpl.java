/*
 * Asks the server to fetch carrier data for a mobile number, sending the saved user name and token
 * with it. The listener parses the reply into an OperatorFetchDataModel on the request thread. On
 * the main thread it passes the model to onSuccess when response_code is 1, or passes show_err to
 * onFailure otherwise. Replies that InterfaceServer does not accept produce a fixed server-busy
 * message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.OperatorFetchDataInter;
import com.caltetra.p2p.model.OperatorFetchDataModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:运营商获取数据接口实现类
 */

public class OperatorFetchDataImpl implements OperatorFetchDataInter {
    @Override
    public void getData(final Context context, String mobile, final DataCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "j_credit_rong360_crawler_mobile_phonegetdata");
        // Both values come from preferences and fall back to an empty string when absent.
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        map.put("mobile", mobile);
        RequestModel model = new RequestModel(map);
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
                    // Exceptions while parsing are silently dropped, so the result is null.
                    object = JsonUtil.fromJson(content, OperatorFetchDataModel.class);
                } catch (Exception e) {
                }
                return object;
            }

            @Override
            public void onSuccessInMainThread(int statusCode, String headers, Object responseObj) {
                if (InterfaceServer.isResponseValid(responseObj)) {
                    OperatorFetchDataModel model = (OperatorFetchDataModel) responseObj;
                    // Only 1 means success; response_code 2, for example, ends in onFailure with
                    // show_err.
                    if (model.getResponse_code() == 1) {
                        callBack.onSuccess(model);
                    } else {
                        callBack.onFailure(model.getShow_err());
                    }
                } else {
                    // Server-busy text used when the parsed object fails InterfaceServer's check.
                    callBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
