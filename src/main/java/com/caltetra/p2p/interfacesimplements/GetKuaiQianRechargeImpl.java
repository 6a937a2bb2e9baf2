/*
 * Submits a recharge verification request with act j_uc_save_incharge_verify. It carries
 * getTelNo() and getOtherToken() from XSApplication.getUserInfo() together with the caller's pay
 * password, amount, bid and payment type. The reply is parsed into RechargeKuaiQianInfoModel and
 * given to the DataCallBack on response_code 1, otherwise an error string is passed. The class
 * implements the same GetLLRechargeInfoInter interface as GetLLLLRechargeInfoImpl, so callers can
 * use either with the same arguments.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.GetLLRechargeInfoInter;
import com.caltetra.p2p.model.RechargeKuaiQianInfoModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class GetKuaiQianRechargeImpl implements GetLLRechargeInfoInter  {
    @Override
    public void getRechargeInfo(Context context, String paypassword, String amount, String bid, int payment_type, final DataCallBack dataCallBack) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("act", "j_uc_save_incharge_verify");
        // The "email" key is filled from getTelNo(); getUserInfo() must return a non-null object
        // here or this line throws before any request is sent.
        dataMap.put("email", XSApplication.getUserInfo().getTelNo());
        dataMap.put("token", XSApplication.getUserInfo().getOtherToken());
        // Pay password, amount and bid go out exactly as the caller's strings, with no local
        // checks.
        dataMap.put("paypassword", paypassword);
        dataMap.put("amount", amount);
        dataMap.put("bid", bid);
        // The int payment_type is autoboxed to Integer when stored in the Object map.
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
                    // Parse failures become null instead of propagating out of the callback.
                    return JsonUtil.fromJson(content, RechargeKuaiQianInfoModel.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onSuccessInMainThread(int responseCode, String content, Object entity) {
                // An invalid entity goes to onFailure.
                if (InterfaceServer.isResponseValid(entity)) {
                    // The cast matches the model type parsed above.
                    RechargeKuaiQianInfoModel rechargeInfoModel = (RechargeKuaiQianInfoModel) entity;
                    // response_code 1 means success; a value such as 0 forwards show_err to
                    // onFailure.
                    if (rechargeInfoModel.getResponse_code() == 1) {
                        dataCallBack.onSuccess(rechargeInfoModel);
                    } else {
                        dataCallBack.onFailure(rechargeInfoModel.getShow_err());
                    }
                } else {
                    // Fixed text, because no model is available to supply show_err.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
