/*
 * Starts a recharge by posting sor_code, money and jump_url, together with the stored email and
 * token, to a caller-supplied URL through OkhttpServer. The reply is parsed into
 * FuiouRechargeModel. A parse exception is reported with its text, a null model gets a fixed
 * message, and otherwise response_code decides between onSuccess and onFailure.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.FuiouRechargeInfo;
import com.caltetra.p2p.model.FuiouRechargeModel;
import com.caltetra.p2p.server.OkhttpResponsListener;
import com.caltetra.p2p.server.OkhttpServer;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class FuiouRechargeImpl implements FuiouRechargeInfo {
    /**
     * Log tag for the request dump below.
     */
    private static final String TAG = "FuiouRechargeImpl";

    @Override
    public void recharge(Context hostContext, String postUrl, String sor_code, String money, String jump_url, final DataCallBack callBack) {
        // The token is masked in the log, while the money and jump URL are written out.
        LogUtil.e(TAG, "postUrl:" + postUrl + "\n" +
                "sor_code:" + sor_code + "\n" +
                "email:" + PreferenceUtils.getString(hostContext , "user_name", "") + "\n" +
                "token:***\n" +
                "money:" + money + "\n" +
                "jump_url:" + jump_url);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sor_code", sor_code);
        // Email and token are read from preferences on every call, with "" as the default.
        paramsMap.put("email", PreferenceUtils.getString(hostContext, "user_name", ""));
        paramsMap.put("token", PreferenceUtils.getString(hostContext, "token", ""));
        paramsMap.put("money", money);
        // jump_url is forwarded as given; its use is up to the server.
        paramsMap.put("jump_url", jump_url);

        OkhttpServer.getInstance(hostContext).post(paramsMap, postUrl, new OkhttpResponsListener() {

            @Override
            public void onFailure(String cause) {
                // Transport failures pass the cause through unchanged.
                callBack.onFailure(cause);
            }

            @Override
            public void onSuccess(String result) {
                // Malformed JSON or an empty body is reported through onFailure.
                FuiouRechargeModel model;
                try {
                    // A parse exception reaches the caller as e.toString(), the exception class
                    // name followed by any message.
                    model = JsonUtil.fromJson(result, FuiouRechargeModel.class);
                } catch (Exception e) {
                    callBack.onFailure(e.toString());
                    return;
                }
                if (model == null) {
                    // A null model without an exception gets the fixed fallback text, and the
                    // return stops before the model is read.
                    callBack.onFailure("服务器忙，请稍后再试...");
                    return;
                }
                // Code 1 means success; any other code passes show_err to the caller.
                if (model.getResponse_code() == 1) {
                    callBack.onSuccess(model);
                } else {
                    callBack.onFailure(model.getShow_err());
                }
            }
        });
    }
}
