/*
 * Opens an account by posting form fields through OkhttpServer to a caller-supplied URL, instead
 * of the act-based InterfaceServer requests. Email and token come from PreferenceUtils, the
 * personal and bank details come from the arguments, and sor_code is a fixed literal. The string
 * reply is parsed into FuiouAccountOpenModel. Code 1 goes to onSuccess, any other code goes to
 * onFailure with show_err, and transport failures pass the cause text straight through.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.FuiouAccountOpenInter;
import com.caltetra.p2p.model.FuiouAccountOpenModel;
import com.caltetra.p2p.server.OkhttpResponsListener;
import com.caltetra.p2p.server.OkhttpServer;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class FuiouAccountOpenImpl implements FuiouAccountOpenInter {
    /**
     * Log tag used for the request dump.
     */
    private static final String TAG = "FuiouAccountOpenImpl";

    @Override
    public void openFuiouAccount(Context hostContext, String postUrl, String method, String real_name, String id_no, String card_no, int region_id, int bank_city, String bank_name, int bank_id, String parent_bank_id, String remark, final DataCallBack callBack) {
        // The token, name, id and card numbers are masked in the log.
        LogUtil.e(TAG, "postUrl:" + postUrl + "\n" +
                "method:" + method + "\n" +
                "sor_code:313000000\n" +
                "email:" + PreferenceUtils.getString(hostContext , "user_name", "") + "\n" +
                "token:***\n" +
                "real_name:***\n" +
                "id_no:***\n" +
                "card_no:***\n" +
                "region_id:" + region_id + "\n" +
                "bank_city:" + bank_city + "\n" +
                "bank_name:" + bank_name + "\n" +
                "bank_id:" + bank_id + "\n" +
                "parent_bank_id:" + parent_bank_id + "\n" +
                "remark:" + remark);
        // The form map holds only String values, so numeric arguments are converted below.
        Map<String, String> paramsMap = new HashMap<>();
        // sor_code is a fixed literal here, unlike the recharge and withdraw requests, which take
        // it as an argument.
        paramsMap.put("sor_code", "313000000");
        paramsMap.put("email", PreferenceUtils.getString(hostContext , "user_name", ""));
        // Credentials default to "" when nothing is stored under "user_name" or "token".
        paramsMap.put("token", PreferenceUtils.getString(hostContext, "token", ""));
        paramsMap.put("real_name", real_name);
        paramsMap.put("id_no", id_no);
        paramsMap.put("card_no", card_no);
        // Appending "" turns each int into its decimal text; for example, region_id 110 is sent as
        // "110".
        paramsMap.put("region_id", region_id + "");
        paramsMap.put("bank_city", bank_city + "");
        paramsMap.put("bank_name", bank_name);
        paramsMap.put("bank_id", bank_id + "");
        paramsMap.put("parent_bank_id", parent_bank_id);

        // The URL comes from the caller, so the same form can be posted to different endpoints.
        OkhttpServer.getInstance(hostContext).post(paramsMap, postUrl, new OkhttpResponsListener() {

            @Override
            public void onFailure(String cause) {
                // Network or transport failures forward the cause string unchanged.
                callBack.onFailure(cause);
            }

            @Override
            public void onSuccess(String result) {
                // A parse exception or a null result is reported through onFailure.
                FuiouAccountOpenModel model;
                try {
                    // A parse exception is not reported as such; the model is set to null and
                    // handled like an empty reply.
                    model = JsonUtil.fromJson(result, FuiouAccountOpenModel.class);
                } catch (Exception e) {
                    model = null;
                }
                if (model == null) {
                    // Fixed fallback text; the early return keeps getResponse_code from being
                    // called on null.
                    callBack.onFailure("服务器忙，请稍后再试...");
                    return;
                }
                // Only code 1 is success; any other code sends show_err to onFailure.
                if (model.getResponse_code() == 1) {
                    callBack.onSuccess(model);
                } else {
                    callBack.onFailure(model.getShow_err());
                }
            }
        });
    }
}
