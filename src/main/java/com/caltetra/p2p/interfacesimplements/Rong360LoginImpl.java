/*
 * Sends the j_credit_rong360_crawler_mobile_getloginurl action with a type, two emergency contacts
 * (name, relation and phone each), an account, home and company addresses, and bank type and card,
 * then reports the reply through a DataCallBack. getLoginUrl takes the user name and token from
 * PreferenceUtils and maps every argument to a parameter of the same name in one RequestModel. The
 * shared InterfaceServer sends it, and the anonymous ResponseListener parses the body into a
 * Rong360LoginModel and routes it by response_code.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.Rong360LoginInter;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.Rong360LoginModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 融360登录的实现
 *
 */
public class Rong360LoginImpl implements Rong360LoginInter {


    @Override
    public void getLoginUrl(Context context, String type,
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
                            String bankCard,
                            final DataCallBack callBack) {

        // Every argument is copied into the map under its own parameter name with no null, empty
        // or format checks, so all validation of these values is left to the caller or the server.
        Map map = new HashMap<String, Object>();
        map.put("act", "j_credit_rong360_crawler_mobile_getloginurl");
        // The credentials come from the preference keys user_name and token rather than
        // XSApplication's user info; user_name is sent under the email key.
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        map.put("type", type);
        // Each of the two contacts is sent as three separate fields, with suffix 1 for the first
        // contact and 2 for the second.
        map.put("emergencyName1", emergencyName1);
        map.put("emergencyRelation1", emergencyRelation1);
        map.put("emergencyPhone1", emergencyPhone1);
        map.put("emergencyName2", emergencyName2);
        map.put("emergencyRelation2", emergencyRelation2);
        map.put("emergencyPhone2", emergencyPhone2);
        map.put("account", account);
        map.put("homeAddr", homeAddr);
        map.put("companyAddr", companyAddr);
        // The bank type and card number are sent as plain strings; nothing is masked or
        // reformatted here.
        map.put("bankType", bankType);
        map.put("bankCard", bankCard);
        RequestModel rm = new RequestModel(map);

        // callBack must be final because the anonymous listener keeps it; the start and finish
        // hooks do nothing, so only the success method reports back.
        InterfaceServer.getInstance(context).requestInterface(rm, new ResponseListener() {

            @Override
            public Object onSuccessInRequestThread(int responseCode, String json) {
                Object model = null;
                try {
                    // A response that fails to parse becomes null and goes to onFailure.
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
                // When the model fails this check, the caller receives onFailure.
                if (InterfaceServer.isResponseValid(model)) {
                    Rong360LoginModel model1 = (Rong360LoginModel) model;
                    // Only response_code 1 gives onSuccess with the parsed model; any other code,
                    // such as 0, passes show_err to onFailure.
                    if (model1.getResponse_code() == 1) {
                        callBack.onSuccess(model1);

                    } else {
                        callBack.onFailure(model1.getShow_err());
                    }


                } else {
                    // Fixed busy-server message used when the model fails the check.
                    callBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });


    }
}
