/*
 * Uploads the device's position and resolved address for the current user and reports the result
 * to a DataCallBack. upLoadLocationInfo fills a parameter map, wraps it in a RequestModel and
 * sends it through the shared InterfaceServer. The listener parses the body into a ResponseModel
 * on the request thread, and on the main thread calls onSuccess or onFailure depending on validity
 * and response_code.
 */
package com.caltetra.p2p.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.UpLoadLoacationInter;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.ResponseListener;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class UpLoadLocationImpl implements UpLoadLoacationInter {

    @Override
    public void upLoadLocationInfo(Context context, double lat, double lon, String formattedAddress, String city, final DataCallBack callBack) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("act", "j_save_user_regioninfo");
        // Credentials are read from preferences under "user_name" and "token", with an empty
        // string when a key is absent, so an unsaved login sends empty values rather than failing
        // here.
        dataMap.put("email", PreferenceUtils.getString(context,"user_name",""));
        dataMap.put("token", PreferenceUtils.getString(context,"token",""));
        // lat and lon are boxed Double values in the map, unlike the String fields around them.
        dataMap.put("lat", lat);
        dataMap.put("lon", lon);
        dataMap.put("formattedAddress", formattedAddress);
        dataMap.put("city", city);
        RequestModel mRequestModel = new RequestModel(dataMap);
        InterfaceServer.getInstance(context).requestInterface(mRequestModel, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object requestObject) {

            }

            @Override
            public void onFinishInMainThread(Object requestObject) {

            }

            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                Object responseceModel = null;

                // A parse failure returns null; isResponseValid then decides whether the result
                // reaches onSuccess/onFailure or is reported as a failure.
                try {
                    responseceModel = JsonUtil.fromJson(content, ResponseModel.class);
                } catch (Exception e) {
                }
                return responseceModel;
            }

            @Override
            public void onSuccessInMainThread(int statusCode, String content, Object response) {
                if (InterfaceServer.isResponseValid(response)) {
                    ResponseModel responseceModel = (ResponseModel) response;
                    // Success requires a response_code of exactly 1; any other code forwards
                    // show_err to onFailure.
                    if (responseceModel.getResponse_code() == 1) {

                        callBack.onSuccess(responseceModel);
                    } else {

                        callBack.onFailure(responseceModel.getShow_err());
                    }

                } else {
                    // An invalid response reports an empty message, so callers cannot tell this
                    // case apart from a failure with no server text by the message alone.
                    callBack.onFailure("");
                }
            }
        });
    }
}
