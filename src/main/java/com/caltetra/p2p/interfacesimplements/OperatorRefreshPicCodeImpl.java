/*
 * Requests a new carrier picture code for a mobile number. It forwards the caller's piccode_type
 * with the user name and token kept in preferences. The request runs through the shared
 * InterfaceServer. The listener parses the raw reply into an OperatorRefreshPicCodeModel on the
 * request thread, then decides the outcome on the main thread. A valid reply with response code 1
 * reaches onSuccess, other codes reach onFailure with show_err, and an invalid reply reaches
 * onFailure with a fixed server-busy message.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.OperatorResreshPicCodeInter;
import com.caltetra.p2p.model.OperatorRefreshPicCodeModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:刷新运营商图片验证码接口实现类
 */

public class OperatorRefreshPicCodeImpl implements OperatorResreshPicCodeInter {
    /**
     * Refreshes the carrier picture code for the given
     * piccode_type and reports an OperatorRefreshPicCodeModel.
     */
    @Override
    public void refreshPicCode(final Context context, String mobile, String piccode_type, final DataCallBack callBack) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("act", "j_credit_rong360_crawler_mobile_refreshpiccode");
        // Missing stored values are sent as empty strings rather than being left out of the map.
        dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
        dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
        dataMap.put("mobile", mobile);
        // piccode_type is forwarded as given, with no local check of its value.
        dataMap.put("piccode_type", piccode_type);
        RequestModel model = new RequestModel(dataMap);
        InterfaceServer.getInstance(context).requestInterface(model, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object request) {

            }

            @Override
            public void onFinishInMainThread(Object request) {

            }

            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                Object obj = null;
                try {
                    // A parse exception is caught and ignored, so obj stays null and is returned.
                    obj = JsonUtil.fromJson(content, OperatorRefreshPicCodeModel.class);
                } catch (Exception e) {

                }
                return obj;
            }

            @Override
            public void onSuccessInMainThread(int statusCode, String headers, Object responseObj) {
                if (InterfaceServer.isResponseValid(responseObj)) {
                    OperatorRefreshPicCodeModel model = (OperatorRefreshPicCodeModel) responseObj;
                    // A reply with response_code 0 and a show_err text, for example, ends in
                    // onFailure with that text.
                    if (model.getResponse_code() == 1) {
                        callBack.onSuccess(model);
                    } else {
                        callBack.onFailure(model.getShow_err());
                    }
                } else {
                    // Used when InterfaceServer rejects the parsed object.
                    callBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
