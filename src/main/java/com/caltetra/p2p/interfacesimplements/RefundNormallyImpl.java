/*
 * Sends the j_uc_do_quick_refund action, carrying a pay password, a single id and an ids string,
 * and reports the outcome through a DataCallBack. refundNormally collects the stored phone number
 * and token together with its arguments into a RequestModel and passes it to the shared
 * InterfaceServer. The anonymous ResponseListener turns the JSON reply into a RefundNormalLyModel
 * and then chooses between onSuccess and onFailure.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.RefundNormallyInter;
import com.caltetra.p2p.model.RefundNormalLyModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 *  正常还款  接口实现
 *
 */
public class RefundNormallyImpl implements RefundNormallyInter {

    @Override
    public void refundNormally(Context context, String n_paypassword, int id,String ids,  final DataCallBack dataCallBack) {

        // The phone number and token come from XSApplication's user info at the moment of the
        // call; the phone number goes under the email key.
        Map map = new HashMap<String, Object>();
            map.put("act", "j_uc_do_quick_refund");
            map.put("email", XSApplication.getUserInfo().getTelNo());
            map.put("token", XSApplication.getUserInfo().getOtherToken());
            map.put("n_paypassword", n_paypassword);
            map.put("id", id);
            // ids is sent exactly as given, with no splitting or checking here, next to the
            // separate int id.
            map.put("ids", ids);
            RequestModel rm = new RequestModel(map);

        // dataCallBack is final because the anonymous listener keeps it; the start and finish
        // hooks are empty, so the caller hears nothing until a success callback arrives.
        InterfaceServer.getInstance(context).requestInterface(rm, new ResponseListener() {

            @Override
            public Object onSuccessInRequestThread(int responseCode, String json) {
                Object model = null;
                try {
                     // The parse exception is caught and dropped with no log, so model stays null
                     // for a body that cannot be parsed.
                     model=  JsonUtil.fromJson(json, RefundNormalLyModel.class);
                } catch (Exception e) {

                }
                return model;

            }

            @Override
            public void onStartInMainThread(Object obj) {

            }

            @Override
            public void onFinishInMainThread(Object obj) {

            }

            @Override
            public void onSuccessInMainThread(int responseCode, String errorMsg, Object model) {
                // An invalid or null model goes to onFailure.
                if (InterfaceServer.isResponseValid(model)) {
                    RefundNormalLyModel model1 = (RefundNormalLyModel) model;
                    // A response_code of 1 means success; any other code, such as 2, sends
                    // show_err to onFailure.
                    if (model1.getResponse_code() == 1) {
                        dataCallBack.onSuccess(model1);
                    } else {
                        dataCallBack.onFailure(model1.getShow_err());
                    }


                } else {
                    // The shared fallback text says the server is busy and asks the user to retry
                    // later.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
