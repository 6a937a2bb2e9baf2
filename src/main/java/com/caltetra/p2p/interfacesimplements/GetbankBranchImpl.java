/*
 * Requests a list of bank sub-branches with act j_uc_get_bank_subbanklist. It sends the caller's
 * pid, province and city along with the user_name and token saved in preferences. The reply is
 * parsed into BankBranchModel and passed to onSuccess only when it is valid and response_code is
 * 1. Otherwise onFailure receives the server's show_err or a fixed message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.GetBankBranchInter;
import com.caltetra.p2p.model.BankBranchModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class GetbankBranchImpl implements GetBankBranchInter {
    @Override
    public void getBankBranchInfo(Context context, String pid, String province, String city, final DataCallBack dataCallBack) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("act", "j_uc_get_bank_subbanklist");
        // Credentials are read from preferences on each call, so the latest stored values are
        // sent.
        dataMap.put("email", PreferenceUtils.getString(context,"user_name",""));
        dataMap.put("token", PreferenceUtils.getString(context,"token",""));
        // pid, province and city are sent as given; null or empty values are not checked here.
        dataMap.put("pid", pid);
        dataMap.put("province", province);
        dataMap.put("city", city);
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
                    // Parse exceptions become null instead of leaving the callback.
                    return JsonUtil.fromJson(content, BankBranchModel.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onSuccessInMainThread(int responseCode, String content, Object entity) {
                // Invalid entities go to onFailure.
                if (InterfaceServer.isResponseValid(entity)) {
                    // The cast assumes the BankBranchModel from the parse step.
                    BankBranchModel bankBranchModel = (BankBranchModel) entity;
                    // Success means response_code 1; for example 0 forwards show_err.
                    if (bankBranchModel.getResponse_code() == 1) {
                        dataCallBack.onSuccess(bankBranchModel);
                    } else {
                        dataCallBack.onFailure(bankBranchModel.getShow_err());
                    }
                } else {
                    // Fixed text, since no valid model is available to supply an error.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }

            }
        });
    }
}
