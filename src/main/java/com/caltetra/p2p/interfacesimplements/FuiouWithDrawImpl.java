/*
 * Starts a withdrawal by posting sor_code, money, the card id bid and jump_url, plus the stored
 * email and token, to a caller-supplied URL through OkhttpServer. The reply is parsed with the
 * same FuiouRechargeModel type that the recharge request uses. Failures reach the callback as an
 * exception message, a fixed message for a null model, or the server's show_err. Only
 * response_code 1 is treated as success.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.FuiouWithDrawInfo;
import com.caltetra.p2p.model.FuiouRechargeModel;
import com.caltetra.p2p.server.OkhttpResponsListener;
import com.caltetra.p2p.server.OkhttpServer;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class FuiouWithDrawImpl implements FuiouWithDrawInfo {
    /**
     * Log tag for the request dump.
     */
    private static final String TAG = "FuiouWithDrawImpl";

    @Override
    public void withDraw(Context hostContext, String postUrl, String sor_code, String money, String bid, String jump_url, final DataCallBack callBack) {
        // The token is masked in the log; sor_code, money and jump_url are logged as given.
        LogUtil.e(TAG, "postUrl:" + postUrl + "\n" +
                "sor_code:" + sor_code + "\n" +
                "email:" + PreferenceUtils.getString(hostContext , "user_name", "") + "\n" +
                "token:***\n" +
                "money:" + money + "\n" +
                "jump_url:" + jump_url);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sor_code", sor_code);
        // Credentials come from preferences, with "" when absent.
        paramsMap.put("email", PreferenceUtils.getString(hostContext, "user_name", ""));
        paramsMap.put("token", PreferenceUtils.getString(hostContext, "token", ""));
        paramsMap.put("money", money);
        // bid is forwarded unchanged as the card to withdraw to.
        paramsMap.put("bid", bid);
        paramsMap.put("jump_url", jump_url);

        OkhttpServer.getInstance(hostContext).post(paramsMap, postUrl, new OkhttpResponsListener() {

            @Override
            public void onFailure(String cause) {
                // Transport failures forward the cause string.
                callBack.onFailure(cause);
            }

            @Override
            public void onSuccess(String result) {
                // A bad or empty body is passed to onFailure.
                FuiouRechargeModel model;
                try {
                    // The reply is parsed into FuiouRechargeModel, the same model type the
                    // recharge request uses.
                    model = JsonUtil.fromJson(result, FuiouRechargeModel.class);
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null", so
                    // onFailure never receives null here.
                    callBack.onFailure(String.valueOf(e.getMessage()));
                    return;
                }
                if (model == null) {
                    // Fixed fallback text for a null model; the return keeps getResponse_code from
                    // being called on null.
                    callBack.onFailure("服务器忙，请稍后再试...");
                    return;
                }
                // Code 1 goes to onSuccess, and any other code sends show_err to onFailure.
                if (model.getResponse_code() == 1) {
                    callBack.onSuccess(model);
                } else {
                    callBack.onFailure(model.getShow_err());
                }
            }
        });
    }
}
