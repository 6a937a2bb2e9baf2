/*
 * Sends a withdraw request for the signed-in user and hands the parsed result to a DataCallBack.
 * getTiQianInfo builds a parameter map, wraps it in a RequestModel and passes it to the shared
 * InterfaceServer along with a ResponseListener. The listener parses the body into a ChengZhiModel
 * on the request thread, then picks onSuccess or onFailure on the main thread.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.GetTiQianInter;
import com.caltetra.p2p.model.ChengZhiModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class TiQianImpl implements GetTiQianInter {
    @Override
    public void getTiQianInfo(Context context, String act, String email, String token, String money, String bank_no, final DataCallBack dataCallBack) {
        // The email and token fields are filled from XSApplication's stored user info, not from
        // the arguments of the same names, so that user info must be in place before this call;
        // money is passed through as given.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("act", "j_depository_withdraw");
        dataMap.put("email", XSApplication.getUserInfo().getTelNo());
        dataMap.put("token", XSApplication.getUserInfo().getOtherToken());
        dataMap.put("money", money);
        RequestModel mRequestModel = new RequestModel(dataMap);


        // The call returns at once and results come back only through the listener; each run of
        // onSuccessInMainThread calls dataCallBack exactly once.
        InterfaceServer.getInstance(context).requestInterface(mRequestModel, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object requestObject) {

            }

            @Override
            public void onFinishInMainThread(Object requestObject) {

            }

            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                Object noticeModel = null;

                // If parsing throws, the result stays null and isResponseValid rejects it, so
                // onFailure is called.
                try {
                    noticeModel = JsonUtil.fromJson(content, ChengZhiModel.class);
                } catch (Exception e) {
                }
                return noticeModel;
            }

            @Override
            public void onSuccessInMainThread(int statusCode, String content, Object response) {
                if (InterfaceServer.isResponseValid(response)) {
                    ChengZhiModel noticeModel = (ChengZhiModel) response;
                    // Only a response_code of 1 counts as success; any other value, e.g. 0, sends
                    // the server's show_err text to onFailure.
                    if (noticeModel.getResponse_code() == 1) {

                        dataCallBack.onSuccess(noticeModel);
                    } else {

                        dataCallBack.onFailure(noticeModel.getShow_err());
                    }

                } else {
                    // A response that isValid rejects, such as the null left by a parse failure,
                    // gets this fixed message rather than a server error text.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
