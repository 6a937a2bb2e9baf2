/*
 * Adapts a subclass's onSuccess and onError to Volley's listener types: loadingListener and
 * errorListener each wrap one of them in a new listener, and VolleyRequest hands both listeners to
 * its StringRequest.
 */
package com.caltetra.p2p.network;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley请求回调：成功交给onSuccess，失败交给onError
 */
public abstract class VolleyInterface {
    /**
     * Read by VolleyRequest.RequestTokenPost to load the saved token.
     */
    public Context mContext;
    public static Response.Listener<String> mSuccessListener;
    public static Response.ErrorListener mErrorListener;

    public VolleyInterface(Context context, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        this.mContext = context;
    }

    public abstract void onSuccess(String result);

    public abstract void onError(VolleyError error);

    /**
     * Each call builds a fresh listener that forwards the response string unchanged to onSuccess.
     */
    public Response.Listener<String> loadingListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onSuccess(response);
            }
        };
    }

    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        };
    }
}
