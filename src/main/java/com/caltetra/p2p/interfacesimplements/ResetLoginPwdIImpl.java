/*
 * Resets the login password through the j_save_reset_pwd action, using a phone number, an SMS code
 * and two password entries, and reports the outcome through a DataCallBack. resetLoginPwdInfo
 * builds a RequestModel from these arguments alone and passes it to the shared InterfaceServer.
 * The anonymous ResponseListener turns the JSON reply into a ResetLoginPwdModel and sends it to
 * onSuccess or onFailure.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.ResetLoginPwdInfo;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResetLoginPwdModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置登录密码   实现类
 *
 */
public class ResetLoginPwdIImpl implements ResetLoginPwdInfo {

    @Override
    public void resetLoginPwdInfo(Context context, String mobile, String mobile_code, String user_pwd,
                                  String user_pwd_confirm, final DataCallBack dataCallBack) {

        // No stored email or token is added, so this request depends only on the arguments passed
        // in.
        Map map = new HashMap<String, Object>();
        map.put("act", "j_save_reset_pwd");
        map.put("mobile", mobile);
        map.put("mobile_code", mobile_code);
        map.put("user_pwd", user_pwd);
        // The two password values are sent without any comparison here, so deciding whether they
        // match is left to the server response.
        map.put("user_pwd_confirm", user_pwd_confirm);
        RequestModel rm = new RequestModel(map);

        // dataCallBack is declared final so that the anonymous listener can capture it; only the
        // main-thread success method calls it.
        InterfaceServer.getInstance(context).requestInterface(rm, new ResponseListener() {


            @Override
            public Object onSuccessInRequestThread(int responseCode, String json) {
                Object model = null;
                try {
                    // A failed parse yields null, which the validity check then sends to
                    // onFailure.
                    model = JsonUtil.fromJson(json, ResetLoginPwdModel.class);
                } catch (Exception e) {

                }
                return model;

            }

            // The start and finish hooks are empty, so the caller gets no progress notice.
            @Override
            public void onStartInMainThread(Object obj) {


            }

            @Override
            public void onFinishInMainThread(Object obj) {

            }

            @Override
            public void onSuccessInMainThread(int responseCode, String errorMsg, Object model) {
                // An invalid model goes to onFailure.
                if (InterfaceServer.isResponseValid(model)) {
                    ResetLoginPwdModel model1 = (ResetLoginPwdModel) model;
                    // A response_code of 1 means success; any other value, for example 3, passes
                    // show_err to onFailure.
                    if (model1.getResponse_code() == 1) {
                        dataCallBack.onSuccess(model1);
                    } else {
                        dataCallBack.onFailure(model1.getShow_err());
                    }


                } else {
                    // Fixed text shown when the model is rejected, telling the user the server is
                    // busy and to retry later.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
