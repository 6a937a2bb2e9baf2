/*
 * Fetches the current user from User/GetUserInfo with the saved token. When the reply's State is
 * true, it stores the parsed UserInfoBean as the app-wide user and then passes it to the callback.
 * Other failures reach the callback as a message, except replies that fail to parse, which are
 * only printed.
 */
package com.caltetra.p2p.refresh;

import android.content.Context;

import com.android.volley.VolleyError;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.domain.UserInfoBean;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.PreferenceUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 重新获取用户信息并保存为全局UserInfo，callBack可为null
 */
public class RefreshUserInfo {

    public void onRefresh(Context context, final DataCallBack callBack, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("Token", PreferenceUtils.getString(context, "token", ""));
        VolleyRequest.RequestPost("User/GetUserInfo", "cancel", map, new VolleyInterface(context,
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("State")) {
                        UserInfoBean userInfo = GsonUtils.GsonToBean(jsonObject.getJSONObject("data").toString(), UserInfoBean.class);
                        // Stored before the callback runs, so code inside onSuccess already reads
                        // the new user from XSApplication.
                        XSApplication.setUserInfo(userInfo);
                        if (callBack != null) {
                            callBack.onSuccess(userInfo);
                        }
                    } else if (callBack != null) {
                        callBack.onFailure(jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network error gets a fixed message rather than the Volley error text.
                if (callBack != null) {
                    callBack.onFailure("请求失败");
                }
            }
        });
    }
}
