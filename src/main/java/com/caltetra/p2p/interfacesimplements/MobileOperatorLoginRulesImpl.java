/*
 * Fetches the carrier login rules for a phone number, linked to the current user by the user name
 * and token kept in preferences. The call is asynchronous. The request-thread listener converts
 * the raw reply into an OperatorLoginRulesModel. The main-thread listener validates it and
 * forwards the model on response code 1, or the server's show_err otherwise. Callers learn the
 * outcome only through the DataCallBack.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.OpoeratorLoginrules;
import com.caltetra.p2p.model.OperatorLoginRulesModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:获取运营商登录规则接口实现类
 */
public class MobileOperatorLoginRulesImpl implements OpoeratorLoginrules {
    @Override
    public void getLoginRules(final Context mContext, final String mobile, final DataCallBack callBack) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("act", "j_credit_rong360_crawler_mobile_getloginrule");
        // Stored credentials default to empty strings when nothing has been saved.
        dataMap.put("email", PreferenceUtils.getString(mContext, "user_name", ""));
        dataMap.put("token", PreferenceUtils.getString(mContext, "token", ""));
        dataMap.put("mobile", mobile);
        RequestModel model = new RequestModel(dataMap);
        InterfaceServer.getInstance(mContext).requestInterface(model, new ResponseListener() {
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
                    // A parse exception leaves obj null, and that null is what gets returned.
                    obj = JsonUtil.fromJson(content, OperatorLoginRulesModel.class);
                } catch (Exception e) {
                }
                return obj;

            }

            @Override
            public void onSuccessInMainThread(int statusCode, String headers, Object responseObj) {
                if (InterfaceServer.isResponseValid(responseObj)) {
                    OperatorLoginRulesModel loginRulesModel = (OperatorLoginRulesModel) responseObj;
                    // Response code 1 is the success marker; any other value, such as 0, sends its
                    // own show_err message to onFailure.
                    if (loginRulesModel.getResponse_code() == 1) {
                        callBack.onSuccess(loginRulesModel);
                    } else {
                        callBack.onFailure(loginRulesModel.getShow_err());

                    }
                } else {
                    // Generic server-busy text for a reply that fails InterfaceServer's validity
                    // check.
                    callBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
