/*
 * Builds the same recharge verification request as the other GetLLRechargeInfoInter
 * implementation: act j_uc_save_incharge_verify with getTelNo() and getOtherToken(), pay password,
 * amount, bid and payment type. It differs in reading those credentials from
 * XSApplication.getHomeInfo() and in parsing the reply into RechargeLianLianInfoModel. Success
 * needs a valid entity whose response_code is 1. Every other outcome calls onFailure with either
 * the server's show_err or a fixed message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.GetLLRechargeInfoInter;
import com.caltetra.p2p.model.RechargeLianLianInfoModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class GetLLLLRechargeInfoImpl implements GetLLRechargeInfoInter {
    @Override
    public void getRechargeInfo(Context context, String paypassword, String amount, String bid, int payment_type, final DataCallBack dataCallBack) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("act", "j_uc_save_incharge_verify");
        // Credentials come from getHomeInfo(), called once for each of the two fields; it must not
        // return null or the request is never built.
        dataMap.put("email", XSApplication.getHomeInfo().getTelNo());
        dataMap.put("token", XSApplication.getHomeInfo().getOtherToken());
        // The remaining parameters are passed through exactly as the caller gave them.
        dataMap.put("paypassword", paypassword);
        dataMap.put("amount", amount);
        dataMap.put("bid", bid);
        // The int payment_type is stored as an Integer via autoboxing.
        dataMap.put("payment_type", payment_type);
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
                    // Returns null on any parse exception, so nothing is thrown out of this
                    // callback.
                    return JsonUtil.fromJson(content, RechargeLianLianInfoModel.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onSuccessInMainThread(int responseCode, String content, Object entity) {
                // If the entity is not valid, onFailure is called.
                if (InterfaceServer.isResponseValid(entity)) {
                    // The cast matches the RechargeLianLianInfoModel parsed above.
                    RechargeLianLianInfoModel rechargeInfoModel = (RechargeLianLianInfoModel) entity;
                    // A code of 1 succeeds; anything else, such as 0, hands show_err to onFailure.
                    if (rechargeInfoModel.getResponse_code() == 1) {
                        dataCallBack.onSuccess(rechargeInfoModel);
                    } else {
                        dataCallBack.onFailure(rechargeInfoModel.getShow_err());
                    }
                } else {
                    // Fixed fallback text, since there is no model to read an error from.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
