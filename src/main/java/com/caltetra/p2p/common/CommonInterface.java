/*
 * Sends the saved legacy user's email and password with act "uc_center" through InterfaceServer
 * and parses the JSON reply into a CreditsModel on the request thread. On the main thread it
 * stores that model in App when the reply reports success. Nothing is sent when no legacy user is
 * saved.
 */
package com.caltetra.p2p.common;

import com.alibaba.fastjson.JSON;
import com.caltetra.p2p.application.App;
import com.caltetra.p2p.model.CreditsModel;
import com.caltetra.p2p.model.LocalUserModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.ta.sunday.http.impl.SDAsyncHttpResponseHandler;

import org.apache.http.Header;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版界面的公共接口
 */
public class CommonInterface {

    /**
     * 从用户中心（uc_center）刷新本地用户的资料进度与借款信息
     */
    public static void refreshLocalUser() {
        LocalUserModel user = App.getApplication().getmLocalUser();
        // With no saved login no request is made, and App keeps its current progress model,
        // initially three "0" steps.
        if (user == null) {
            return;
        }
        Map<String, Object> mapData = new HashMap<String, Object>();
        mapData.put("act", "uc_center");
        mapData.put("email", user.getUserName());
        mapData.put("pwd", user.getUserPassword());
        RequestModel model = new RequestModel(mapData);
        InterfaceServer.getInstance().requestInterface(model, new SDAsyncHttpResponseHandler() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, Header[] headers, String content) {
                // Parsing runs off the main thread; the parsed object arrives as the result
                // argument of onSuccessInMainThread.
                return JSON.parseObject(content, CreditsModel.class);
            }

            @Override
            public void onSuccessInMainThread(int statusCode, Header[] headers, String content, Object result) {
                CreditsModel credits = (CreditsModel) result;
                // Only a response_code of 1 with a non-null credits list replaces the stored
                // progress; any other reply leaves the earlier model in place.
                if (credits != null && credits.getResponse_code() == 1 && credits.getCredits() != null) {
                    App.getApplication().setmCreditsModel(credits);
                }
            }
        }, false);
    }
}
