/*
 * Requests home banner data with act j_ph_index_banner and no other parameters, then delivers a
 * HomeBannerModel or an error string to a DataCallBack. No user credentials are attached, unlike
 * the classes here that add email and token. The listener parses the body into a HomeBannerModel,
 * checks its validity and branches on response_code.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.GetHomeBannerInter;
import com.caltetra.p2p.model.HomeBannerModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class GetHomeBannerImpl implements GetHomeBannerInter {
    @Override
    public void getBannerInfo(Context context, final DataCallBack dataCallBack) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        // act is the only entry, so the request map has size 1.
        dataMap.put("act", "j_ph_index_banner");
        RequestModel requestModel = new RequestModel(dataMap);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object requestArgument) {

            }

            @Override
            public void onFinishInMainThread(Object requestArgument) {

            }

            @Override
            public Object onSuccessInRequestThread(int responseCode, String content) {
                try {
                    // Parses straight into HomeBannerModel rather than the generic ResponseModel,
                    // so the caller gets banner fields on success; a parse exception yields null
                    // instead.
                    return JsonUtil.fromJson(content, HomeBannerModel.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onSuccessInMainThread(int responseCode, String content, Object entity) {
                // Entities that fail the validity check go to onFailure.
                if (InterfaceServer.isResponseValid(entity)) {
                    // The cast matches the type parsed above; parsing into a different type there
                    // would make this line throw ClassCastException.
                    HomeBannerModel homeBannerModel = (HomeBannerModel) entity;
                    // Only response_code 1 reaches onSuccess, and the parsed model object itself
                    // is handed over.
                    if (homeBannerModel.getResponse_code() == 1) {
                        dataCallBack.onSuccess(homeBannerModel);
                    } else {
                        // The server-provided show_err is forwarded as-is for any code other than
                        // 1.
                        dataCallBack.onFailure(homeBannerModel.getShow_err());
                    }
                } else {
                    // Fixed fallback text, since there is no model here to take an error message
                    // from.
                    dataCallBack.onFailure("服务器忙，请稍后再试...");
                }

            }
        });
    }
}
