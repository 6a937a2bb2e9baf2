/*
 * Sends the outcome of a payment back to the server, together with the order and bill identifiers,
 * and reports the server's answer to a DataCallBack. updateLLPayStatus copies every argument into
 * a parameter map, adds the act name and credentials, wraps them in a RequestModel and sends them
 * through the shared InterfaceServer. The listener parses the reply into a ResponseModel on the
 * request thread, then calls onSuccess or onFailure on the main thread.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.UpdateLLPayStatusInter;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateLLpayStatusImpl implements UpdateLLPayStatusInter {
    @Override
    public void updateLLPayStatus(Context context, int payment_notice_id, int payment_type, String paypassword, String bid, String ret_code, String ret_msg, String dt_order, String no_order, String oid_paybill, final DataCallBack dataCallBack) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("act", "j_uc_save_incharge");
        // email is read from preferences under "user_name" (empty when missing), while token comes
        // from XSApplication's user info, so both stores must be populated for the request to
        // carry valid credentials.
        dataMap.put("email", PreferenceUtils.getString(context,"user_name",""));
        dataMap.put("token", XSApplication.getUserInfo().getOtherToken());
        // payment_notice_id and payment_type go in as boxed Integers; the remaining fields are
        // passed as Strings exactly as received, nulls included.
        dataMap.put("payment_notice_id", payment_notice_id);
        dataMap.put("payment_type", payment_type);
        dataMap.put("paypassword", paypassword);
        dataMap.put("bid", bid);
        dataMap.put("ret_code", ret_code);
        dataMap.put("ret_msg", ret_msg);
        dataMap.put("dt_order", dt_order);
        dataMap.put("no_order", no_order);
        dataMap.put("oid_paybill", oid_paybill);
        RequestModel mRequestModel = new RequestModel(dataMap);
        InterfaceServer.getInstance(context).requestInterface(mRequestModel, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object requestObject) {

            }

            @Override
            public void onFinishInMainThread(Object requestObject) {

            }

            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                Object confirmModel = null;

                // If parsing fails the result is null and the main-thread handler reports it
                // through onFailure unless isResponseValid accepts it.
                try {
                    confirmModel = JsonUtil.fromJson(content, ResponseModel.class);
                } catch (Exception e) {
                }
                return confirmModel;
            }

            @Override
            public void onSuccessInMainThread(int statusCode, String content, Object response) {
                if (InterfaceServer.isResponseValid(response)) {
                    ResponseModel responseModel = (ResponseModel) response;
                    // A response_code of 1 is the only success value; other codes forward the
                    // server's show_err.
                    if (responseModel.getResponse_code() == 1) {

                        dataCallBack.onSuccess(responseModel);
                    } else {

                        dataCallBack.onFailure(responseModel.getShow_err());
                    }

                } else {
                    // Invalid or unparsed replies get a fixed message of their own, distinct from
                    // the other request classes.
                    dataCallBack.onFailure("充值结果解析失败");
                }
            }
        });
    }
}
