/*
 * Sends the j_credit_rong360_tianjireport_collectuser action, which carries the same contact,
 * address and bank fields as the login-URL request plus a unique_id, and reports the reply through
 * a DataCallBack. reportInput reads the user name and token from PreferenceUtils, copies every
 * argument into a RequestModel under its own name, and sends it through the shared
 * InterfaceServer. The anonymous ResponseListener parses the reply into a Rong360LoginModel, the
 * same model type Rong360LoginImpl uses, so a caller receives that type on success.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.Rong360ReportInput;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.Rong360LoginModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 融360提交信息的实现
 *
 */
public class Rong360ReportInputImpl implements Rong360ReportInput {


    @Override
    public void reportInput(Context context,
                            String type,
                            String unique_id,
                            String emergencyName1,
                            String emergencyRelation1,
                            String emergencyPhone1,
                            String emergencyName2,
                            String emergencyRelation2,
                            String emergencyPhone2,
                            String account,
                            String homeAddr,
                            String companyAddr,
                            String bankType,
                            String bankCard, final DataCallBack callBack) {

        // No argument is checked for null or format here; each one is sent under the parameter of
        // the same name.
        Map map = new HashMap<String, Object>();
        map.put("act", "j_credit_rong360_tianjireport_collectuser");
        // The credentials come from the preference keys user_name and token, and user_name is sent
        // under the email key.
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        map.put("type", type);
        // unique_id is the one field this request adds to the fields the login-URL request sends.
        map.put("unique_id", unique_id);
        map.put("emergencyName1", emergencyName1);
        map.put("emergencyRelation1", emergencyRelation1);
        map.put("emergencyPhone1", emergencyPhone1);
        map.put("emergencyName2", emergencyName2);
        map.put("emergencyRelation2", emergencyRelation2);
        map.put("emergencyPhone2", emergencyPhone2);
        map.put("account", account);
        map.put("homeAddr", homeAddr);
        map.put("companyAddr", companyAddr);
        map.put("bankType", bankType);
        map.put("bankCard", bankCard);


        RequestModel rm = new RequestModel(map);

        // callBack must be final because the anonymous listener captures it; the start and finish
        // hooks are empty.
        InterfaceServer.getInstance(context).requestInterface(rm, new ResponseListener() {

            @Override
            public Object onSuccessInRequestThread(int responseCode, String json) {
                Object model = null;
                try {
                    // Any parsing exception is swallowed without logging, so a malformed body
                    // leaves model null.
                    model = JsonUtil.fromJson(json, Rong360LoginModel.class);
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
                // An invalid model goes to onFailure.
                if (InterfaceServer.isResponseValid(model)) {
                    Rong360LoginModel model1 = (Rong360LoginModel) model;
                    // Only code 1 is success; any other code, such as 0, passes show_err to
                    // onFailure.
                    if (model1.getResponse_code() == 1) {
                        callBack.onSuccess(model1);

                    } else {
                        callBack.onFailure(model1.getShow_err());
                    }


                } else {
                    // Fixed busy-server message used when the model fails the validity check.
                    callBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });


    }
}
