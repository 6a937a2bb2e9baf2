/*
 * Lazily creates one Volley RequestQueue per process. getVolleySingleton is synchronized so
 * concurrent first calls still build a single queue. The application context keeps the queue from
 * holding an activity.
 */
package com.caltetra.p2p.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的Volley请求队列（图片请求等）
 */
public class VolleySingleton {
    private static VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Once the instance exists, the context passed to later calls is ignored.
     */
    public synchronized static VolleySingleton getVolleySingleton(Context context) {
        if (volleySingleton == null) {
            volleySingleton = new VolleySingleton(context);
        }
        return volleySingleton;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
