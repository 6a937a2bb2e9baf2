/*
 * Sends the j_uc_do_inrepay_refund action for one record and reports the result through a
 * DataCallBack. refundInAdvance builds a parameter map from the stored user info and its own
 * arguments, wraps it in a RequestModel and hands it to the shared InterfaceServer. The anonymous
 * ResponseListener parses the JSON body into a RefundNormalLyModel and then sends that model to
 * either onSuccess or onFailure.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.RefundInAdvanceInter;
import com.caltetra.p2p.model.RefundNormalLyModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 *  提前还款  接口实现
 *
 */
public class RefundInAdvanceImpl implements RefundInAdvanceInter {

    @Override
    public void refundInAdvance(Context context, String n_paypassword,int id, final DataCallBack dataCallBack) {

        // Each key is a server parameter name and act selects the server action; the user's phone
        // number is read at call time and sent under the email key.
        Map map = new HashMap<String, Object>();
        map.put("act", "j_uc_do_inrepay_refund");
        map.put("email", XSApplication.getUserInfo().getTelNo());
        map.put("token", XSApplication.getUserInfo().getOtherToken());
        map.put("n_paypassword", n_paypassword);
        map.put("id", id);
        RequestModel rm = new RequestModel(map);

        // The listener captures dataCallBack, which is why that parameter is declared final; only
        // onSuccessInMainThread reaches it, while the start and finish hooks do nothing.
        InterfaceServer.getInstance(context).requestInterface(rm, new ResponseListener() {

            @Override
            public Object onSuccessInRequestThread(int responseCode, String json) {
                Object model = null;
                try {
                     // Any exception while parsing is swallowed without logging, so a malformed
                     // body leaves model null.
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
                // When the model is not valid, onFailure is called.
                if (InterfaceServer.isResponseValid(model)) {
                    RefundNormalLyModel model1 = (RefundNormalLyModel) model;
                    // Only response_code 1 counts as success; any other value, for example 0,
                    // passes the server's show_err text to onFailure.
                    if (model1.getResponse_code()==1) {
                        dataCallBack.onSuccess(model1);
                    } else {
                        dataCallBack.onFailure(model1.getShow_err());
                    }


                } else {
                    // This fixed text is used when the check rejects the model; it tells the user
                    // the server is busy and to try again later.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
