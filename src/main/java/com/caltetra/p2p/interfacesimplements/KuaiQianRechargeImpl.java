/*
 * Submits a recharge against an existing payment notice. It sends the payment type, pay password,
 * bid, e_token, e_pid and verify_code from the caller, plus the stored user name and token. The
 * reply is parsed into the generic ResponseModel on the request thread and routed on the main
 * thread. Response code 1 reaches onSuccess with the whole model, and any other code reaches
 * onFailure with the server's show_err text.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.GetKuaiQianRechargeInter;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:快钱充值接口实现类
 */

public class KuaiQianRechargeImpl implements GetKuaiQianRechargeInter {
    @Override
    public void kuaiQianRechanrge(final Context context, String payment_notice_id, String payment_type, String paypassword, String bid, String e_token, String e_pid, String verify_code, final DataCallBack dataCallBack) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("act", "j_uc_save_incharge");
        dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
        // Both credentials are read from preferences with an empty-string default, so missing
        // values are sent blank rather than left out of the map.
        dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
        dataMap.put("payment_notice_id", payment_notice_id);
        dataMap.put("payment_type", payment_type);
        dataMap.put("paypassword", paypassword);
        dataMap.put("bid", bid);
        dataMap.put("e_token", e_token);
        dataMap.put("e_pid", e_pid);
        dataMap.put("verify_code", verify_code);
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
                Object responeModel = null;
                try {
                    // Parse exceptions are swallowed here, and null is returned in place of a
                    // model.
                    responeModel = JsonUtil.fromJson(content, ResponseModel.class);
                } catch (Exception e) {
                }
                return responeModel;

            }

            @Override
            public void onSuccessInMainThread(int statusCode, String content, Object responseObj) {
                if (InterfaceServer.isResponseValid(responseObj)) {
                    ResponseModel responeModel = (ResponseModel) responseObj;
                    // Code 1 is the success marker; a reply with code 0, for example, is reported
                    // through onFailure with its show_err.
                    if (responeModel.getResponse_code() == 1) {
                        dataCallBack.onSuccess(responeModel);
                    } else {
                        dataCallBack.onFailure(responeModel.getShow_err());

                    }
                } else {
                    // An invalid reply is reported as a recharge-result parse failure ("recharge
                    // result parsing failed"), not as the server-busy text the other requests use.
                    dataCallBack.onFailure("充值结果解析失败");
                }
            }
        });

    }
}
