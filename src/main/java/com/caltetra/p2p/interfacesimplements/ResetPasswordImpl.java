/*
 * Sends the j_depository_set_password action for the current user, carrying only the stored phone
 * number and token, and reports the result through a DataCallBack. getResetPasswordInfo builds the
 * RequestModel and passes it to the shared InterfaceServer. The anonymous ResponseListener parses
 * the reply into a ResetModel and routes it by response_code. At each listener stage it writes an
 * error-level log line under the tag "TAG".
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;
import android.util.Log;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.ResetPassword;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResetModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码重置实现类
 *
 */
public class ResetPasswordImpl implements ResetPassword {

    @Override
    public void getResetPasswordInfo(Context context, final DataCallBack dataCallBack) {

        // The phone number and token are read from XSApplication's user info at the moment of the
        // call, and the phone number is sent under the email key.
        Map map = new HashMap<String, Object>();
        map.put("act", "j_depository_set_password");
        map.put("email", XSApplication.getUserInfo().getTelNo());
        map.put("token", XSApplication.getUserInfo().getOtherToken());
        RequestModel rm = new RequestModel(map);

        // dataCallBack is final because the anonymous listener captures it.
        InterfaceServer.getInstance(context).requestInterface(rm, new ResponseListener() {

            @Override
            public Object onSuccessInRequestThread(int responseCode, String json) {
                Object model = null;
                try {
                    // The log is written before parsing, so it appears even when the body later
                    // fails to parse.
                    Log.e("TAG","----------successinreq-");
                     // If parsing throws, null is returned and onFailure follows.
                     model=  JsonUtil.fromJson(json, ResetModel.class);
                } catch (Exception e) {

                }
                return model;

            }

            @Override
            public void onStartInMainThread(Object obj) {
                // The start hook only logs and does not call dataCallBack.
                Log.e("TAG","----------start-");

            }

            @Override
            public void onFinishInMainThread(Object obj) {
                // The finish hook only logs; unlike the plan request, it never calls onFailure.
                Log.e("TAG","----------finish-");

            }

            @Override
            public void onSuccessInMainThread(int responseCode, String errorMsg, Object model) {
                // A model that fails this check goes to onFailure.
                if (InterfaceServer.isResponseValid(model)) {
                    // This log runs only for a model that passes the validity check, whatever its
                    // response_code.
                    Log.e("TAG","----------successinmain-");
                    ResetModel model1 = (ResetModel) model;
                    // Only code 1 is treated as success; any other code sends show_err to
                    // onFailure.
                    if (model1.getResponse_code()==1) {
                        dataCallBack.onSuccess(model1);
                    } else {
                        dataCallBack.onFailure(model1.getShow_err());
                    }


                } else {
                    // Fixed busy-server message used when the check rejects the model.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
