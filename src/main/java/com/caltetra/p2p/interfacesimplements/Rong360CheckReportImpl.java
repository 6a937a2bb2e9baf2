/*
 * Asks the server, through the j_credit_invoke_log_is_exist action, about the record identified by
 * unique_id, and reports the answer through a DataCallBack. checkReportInput takes the user name
 * and token from PreferenceUtils instead of XSApplication, builds a RequestModel and sends it
 * through the shared InterfaceServer. The anonymous ResponseListener parses the reply into a
 * Rong360CheckReportModel and sends it to onSuccess or onFailure.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.Rong360CheckReportInputInter;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.Rong360CheckReportModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 检测报告是否已存在的实现类
 *
 */
public class Rong360CheckReportImpl implements Rong360CheckReportInputInter {

    @Override
    public void checkReportInput(Context context, String unique_id,
                                 final DataCallBack callBack) {


        // The credentials are read from the preference keys user_name and token, so they reflect
        // whatever was last stored under those keys; user_name is sent under the email parameter.
        Map map = new HashMap<String, Object>();
        map.put("act", "j_credit_invoke_log_is_exist");
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        // unique_id is passed through unchanged, with no null or format check here.
        map.put("unique_id", unique_id);
        RequestModel rm = new RequestModel(map);

        // callBack is final because the anonymous listener captures it; the start and finish hooks
        // are empty.
        InterfaceServer.getInstance(context).requestInterface(rm, new ResponseListener() {

            @Override
            public Object onSuccessInRequestThread(int responseCode, String json) {
                Object model = null;
                try {
                    // Parse errors produce null, which the main-thread check sends to
                    // onFailure.
                    model = JsonUtil.fromJson(json, Rong360CheckReportModel.class);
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
                // onFailure is called when the model is invalid.
                if (InterfaceServer.isResponseValid(model)) {
                    Rong360CheckReportModel model1 = (Rong360CheckReportModel) model;
                    // Success is response_code 1; any other code, for example 0, passes the
                    // server's show_err text to onFailure.
                    if (model1.getResponse_code() == 1) {
                        callBack.onSuccess(model1);

                    } else {
                        callBack.onFailure(model1.getShow_err());
                    }


                } else {
                    // Fixed busy-server message that replaces any server text when the model is
                    // rejected.
                    callBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });

    }
}
