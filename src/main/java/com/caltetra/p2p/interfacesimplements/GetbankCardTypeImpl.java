/*
 * Looks up bank details for a card number and reports the outcome through a DataCallBack. The
 * request map is built on the caller's thread and parsed into a BankCardTypeModel on the request
 * thread. The result is then judged on the main thread. A response code of 1 goes to onSuccess.
 * Any other code, or a reply that InterfaceServer does not accept, goes to onFailure with a
 * message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.R;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.GetBankCardTypeInfo;
import com.caltetra.p2p.model.BankCardTypeModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.PrintParamsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:获取银行信息接口
 */
public class GetbankCardTypeImpl implements GetBankCardTypeInfo {
    @Override
    public void getBankCardType(final Context context, String bank_card, final DataCallBack dataCallBack) {
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("act", "l_uc_check_bankfromcard");
        // The user name saved in preferences is sent under the email key; if nothing is saved, an
        // empty string is sent.
        mapData.put("email", PreferenceUtils.getString(context, "user_name", ""));
        // The token comes from XSApplication's in-memory user info rather than from preferences,
        // so getUserInfo() must return an object when this runs.
        mapData.put("token", XSApplication.getUserInfo().getOtherToken());
        mapData.put("bank_card", bank_card);
        PrintParamsUtil.print(mapData);
        RequestModel requestModel = new RequestModel(mapData);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object request) {

            }

            @Override
            public void onFinishInMainThread(Object request) {

            }

            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                Object response = null;
                try {
                    // Any exception thrown while parsing is swallowed, so null is returned instead
                    // of a model.
                    response = JsonUtil.fromJson(content, BankCardTypeModel.class);
                } catch (Exception e) {
                }
                return response;
            }

            @Override
            public void onSuccessInMainThread(int statusCode, String headers, Object responseObj) {
                // When InterfaceServer rejects the parsed object, the localized server-busy string
                // resource is reported instead of a server message.
                if (InterfaceServer.isResponseValid(responseObj)) {
                    BankCardTypeModel infoModel = (BankCardTypeModel) responseObj;
                    // Only code 1 counts as success; a reply with response_code 0, for example,
                    // passes its show_err text to onFailure.
                    if (infoModel.getResponse_code() == 1) {
                        dataCallBack.onSuccess(infoModel);
                    } else {
                        dataCallBack.onFailure(infoModel.getShow_err());
                    }
                } else {
                    dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }

            }
        });
    }
}
