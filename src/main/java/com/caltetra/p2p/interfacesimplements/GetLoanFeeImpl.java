/*
 * Fetches loan type information for a given loan_type_id with act j_deal_loan_type_info, attaching
 * the user_name and token saved in preferences. The reply becomes a LoanFeeModel that reaches
 * callBack.onSuccess only when it is valid and its response_code is 1. All other cases go to
 * onFailure with the server's show_err or a fixed message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.GetLoanFeeInter;
import com.caltetra.p2p.model.LoanFeeModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class GetLoanFeeImpl implements GetLoanFeeInter {
    @Override
    public void getLoanFee(Context context, int loan_type_id, final DataCallBack callBack) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("act", "j_deal_loan_type_info");
        // user_name and token are read from preferences on every call, so the request carries
        // whatever was last stored.
        dataMap.put("email", PreferenceUtils.getString(context,"user_name",""));
        dataMap.put("token", PreferenceUtils.getString(context,"token",""));
        // loan_type_id is autoboxed to Integer and sent unchecked, so zero or a negative id
        // reaches the server unchanged.
        dataMap.put("loan_type_id", loan_type_id);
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
                    // An unparseable body yields null rather than an exception.
                    return JsonUtil.fromJson(content, LoanFeeModel.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onSuccessInMainThread(int responseCode, String content, Object entity) {
                // Invalid entities go to onFailure.
                if (InterfaceServer.isResponseValid(entity)) {
                    // The cast relies on the parse step having produced a LoanFeeModel.
                    LoanFeeModel loanFeeMol = (LoanFeeModel) entity;
                    // Success is response_code == 1 only; for example 0 calls onFailure with
                    // show_err.
                    if (loanFeeMol.getResponse_code() == 1) {
                        callBack.onSuccess(loanFeeMol);
                    } else {
                        callBack.onFailure(loanFeeMol.getShow_err());
                    }
                } else {
                    // Fixed text, since no valid model exists to take show_err from.
                    callBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
