/*
 * Submits a new-user registration through the j_register action and reports the result through a
 * DataCallBack. getRegisterInfo puts the phone number, SMS code, both password entries and the
 * referer into a RequestModel, and the shared InterfaceServer sends it. The anonymous
 * ResponseListener parses the reply into a RegisterModel and picks onSuccess or onFailure from the
 * model's response_code.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.GetRegisterInfo;
import com.caltetra.p2p.model.RegisterModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取注册信息的实现类
 *
 */
public class RegisterInfoImpl implements GetRegisterInfo {


    @Override
    public void getRegisterInfo(Context context, String mobile, String mobile_code, String user_pwd,
                                String user_pwd_confirm, String referer, final DataCallBack dataCallBack) {
        // No email or token is sent, because this request does not use stored user info; every
        // value comes from the arguments.
        Map map = new HashMap<String, Object>();
        map.put("act", "j_register");
        map.put("mobile", mobile);
        map.put("mobile_code", mobile_code);
        map.put("user_pwd", user_pwd);
        // Both password entries are sent as given, and no check here compares them, so the server
        // response decides whether they match.
        map.put("user_pwd_confirm", user_pwd_confirm);
        // referer is passed through unchanged, with no null check.
        map.put("referer", referer);
        RequestModel rm = new RequestModel(map);
        // The anonymous listener captures dataCallBack, which is why that parameter is final; the
        // start and finish hooks are empty.
        InterfaceServer.getInstance(context).requestInterface(rm, new ResponseListener() {

            @Override
            public Object onSuccessInRequestThread(int responseCode, String json) {
                Object model = null;
                try {
                    // If the body cannot be parsed into RegisterModel, null is returned and the
                    // caller receives onFailure.
                    model = JsonUtil.fromJson(json, RegisterModel.class);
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
                // onFailure is called when the model fails this check.
                if (InterfaceServer.isResponseValid(model)) {
                    RegisterModel model1 = (RegisterModel) model;
                    // response_code 1 sends the model to onSuccess; any other code, such as 0,
                    // sends the server's show_err text to onFailure.
                    if (model1.getResponse_code() == 1) {
                        dataCallBack.onSuccess(model1);
                    } else {
                        dataCallBack.onFailure(model1.getShow_err());
                    }


                } else {
                    // Fixed busy-server message used when the model is rejected.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
