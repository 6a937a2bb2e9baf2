/*
 * Requests the withdrawal bank card list with act j_uc_carry_money. It sends the user_name saved
 * in preferences and the token from XSApplication.getUserInfo(). The reply is parsed into
 * WithDrawBankCardListModel and delivered to the DataCallBack when the model is valid and
 * response_code is 1. Every other outcome calls onFailure with show_err or a fixed message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.GetWithDrawBankCardInfo;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.WithDrawBankCardListModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class GetWithDrawBankCardImpl implements GetWithDrawBankCardInfo{
    @Override
    public void getBankCardInfo(Context context, final DataCallBack dataCallBack) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("act", "j_uc_carry_money");
        // email comes from preferences while token comes from the in-memory user info, so both
        // sources must be filled for a complete request.
        dataMap.put("email", PreferenceUtils.getString(context,"user_name",""));
        // getUserInfo() must be non-null here, or this line throws before any request is made.
        dataMap.put("token", XSApplication.getUserInfo().getOtherToken());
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
                    // Bad JSON gives null rather than an exception escaping the callback.
                    return JsonUtil.fromJson(content, WithDrawBankCardListModel.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onSuccessInMainThread(int responseCode, String content, Object entity) {
                // If the entity is not valid, onFailure is called.
                if (InterfaceServer.isResponseValid(entity)) {
                    // The cast assumes the list model parsed above.
                    WithDrawBankCardListModel bankCardListModel = (WithDrawBankCardListModel) entity;
                    // response_code 1 is success; for example 0 passes show_err to onFailure.
                    if (bankCardListModel.getResponse_code() == 1) {
                        dataCallBack.onSuccess(bankCardListModel);
                    } else {
                        dataCallBack.onFailure(bankCardListModel.getShow_err());
                    }
                } else {
                    // Fixed text, used when there is no valid model to read an error from.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
