/*
 * Checks for an app update by sending act j_version with the given value through InterfaceServer.
 * The response is parsed into VersionUpdateModel on the request thread. The main-thread step then
 * calls onSuccess only for response_code 1, onFailure with the server's show_err for other codes,
 * and onFailure with a fixed busy message when the parsed object is not valid. The start and
 * finish hooks do nothing.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.VersionUpdateInter;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.VersionUpdateModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新信息
 */
public class VersionUpdateImpl implements VersionUpdateInter {

    @Override
    public void checkUpdate(Context context, String UseType, final DataCallBack callBack) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("act", "j_version");
        // The UseType argument is sent under the key "version".
        dataMap.put("version", UseType);
        RequestModel requestModel = new RequestModel(dataMap);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object data) {
            }

            @Override
            public void onFinishInMainThread(Object data) {
            }

            @Override
            public Object onSuccessInRequestThread(int type, String dataJson) {
                try {
                    // A parse exception yields null instead of propagating, and that null is what
                    // onSuccessInMainThread receives as the object to check.
                    return JsonUtil.fromJson(dataJson, VersionUpdateModel.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onSuccessInMainThread(int type, String dataJson, Object object) {
                // Each branch here calls the callback exactly once, either onSuccess or onFailure.
                // For example, response_code 1 gives onSuccess(model), and 0 gives
                // onFailure(show_err).
                if (InterfaceServer.isResponseValid(object)) {
                    VersionUpdateModel model = (VersionUpdateModel) object;
                    if (model.getResponse_code() == 1) {
                        callBack.onSuccess(model);
                    } else {
                        callBack.onFailure(model.getShow_err());
                    }
                } else {
                    callBack.onFailure("服务器忙，请稍后再试...");
                }
            }
        });
    }
}
