/*
 * Asks the server to issue a fresh carrier SMS code for a mobile number. The caller's
 * messagecode_type is passed through alongside the saved user name and token. The reply is parsed
 * into the generic ResponseModel on the request thread. On the main thread, once InterfaceServer
 * accepts it, response code 1 goes to onSuccess and any other code goes to onFailure with
 * show_err.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.OperatorRefreshMsgCodeInter;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:刷新运营商短信验证码接口实现类
 */
public class OperatorRefershMsgCodeImpl implements OperatorRefreshMsgCodeInter {
    @Override
    public void refreshMessageCode(final Context context, String mobile, String messagecode_type, final DataCallBack callBack) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("act", "j_credit_rong360_crawler_mobile_refreshmessagecode");
        dataMap.put("email", PreferenceUtils.getString(context, "user_name", ""));
        // Stored values default to empty strings, so both keys are always present in the map.
        dataMap.put("token", PreferenceUtils.getString(context, "token", ""));
        dataMap.put("mobile", mobile);
        // messagecode_type is forwarded verbatim; its allowed values are not checked here.
        dataMap.put("messagecode_type", messagecode_type);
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
                Object object = null;
                try {
                    // Exceptions during parsing are ignored, leaving object null as the return
                    // value.
                    object = JsonUtil.fromJson(content, ResponseModel.class);
                } catch (Exception e) {

                }

                return object;
            }

            @Override
            public void onSuccessInMainThread(int statusCode, String headers, Object responseObj) {
                if (InterfaceServer.isResponseValid(responseObj)) {
                    ResponseModel responseModel = (ResponseModel) responseObj;
                    // Code 1 marks success; code 0, for example, reports show_err through
                    // onFailure.
                    if (responseModel.getResponse_code() == 1) {
                        callBack.onSuccess(responseModel);
                    } else {
                        callBack.onFailure(responseModel.getShow_err());
                    }
                } else {
                    // Server-busy text for a reply that InterfaceServer treats as invalid.
                    callBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });

    }
}
