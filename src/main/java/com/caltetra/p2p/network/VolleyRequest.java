/*
 * Sends form-encoded POSTs to VOLLEY_URL plus a path. Both public methods end in add, which builds
 * a StringRequest, routes the address through RequestUrlConfig.resolve and queues it on the
 * application-wide queue. RequestTokenPost first adds the saved token to the parameters.
 */
package com.caltetra.p2p.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.Map;

/**
 * Controller/Action接口的POST请求
 */
public class VolleyRequest {

    public static void RequestPost(String path, String tag, final Map<String, String> params, VolleyInterface vif) {
        add(path, tag, params, vif);
    }

    /**
     * 参数中带上登录token
     */
    public static void RequestTokenPost(String path, String tag, Map<String, String> params, VolleyInterface vif) {
        // Writes into the caller's map, so the map must be mutable and non-null, and any existing
        // Token entry is replaced.
        params.put("Token", PreferenceUtils.getString(vif.mContext, "token", ""));
        add(path, tag, params, vif);
    }

    private static void add(String path, String tag, final Map<String, String> params, VolleyInterface vif) {
        StringRequest request = new StringRequest(Request.Method.POST, RequestUrlConfig.resolve(RequestUrlConfig.VOLLEY_URL + path),
                vif.loadingListener(), vif.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        request.setTag(tag);
        // A 30000 ms timeout with zero retries, so a timed-out POST is not sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        XSApplication.getRequestQueue().add(request);
    }
}
