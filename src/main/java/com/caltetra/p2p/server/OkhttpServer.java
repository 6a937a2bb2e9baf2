/*
 * Posts a form with an asynchronous OkHttp call and forwards the outcome to OkhttpResponsListener
 * on the main thread through a main-looper Handler. One OkHttpClient serves every request made
 * through the lazily created singleton.
 */
package com.caltetra.p2p.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp表单请求，结果回到主线程
 */
public class OkhttpServer {
    private static OkhttpServer instance;
    /**
     * A shared client, so requests reuse its connection pool.
     */
    private OkHttpClient client = new OkHttpClient();
    private Handler handler = new Handler(Looper.getMainLooper());

    public synchronized static OkhttpServer getInstance(Context context) {
        if (instance == null) {
            instance = new OkhttpServer();
        }
        return instance;
    }

    public void post(Map<String, String> params, String url, final OkhttpResponsListener listener) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty string.
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A connection failure passes only the exception message.
                        listener.onFailure(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read here on OkHttp's background thread because string() blocks and consumes the
                // body. Any reply that arrives, whatever its status code, goes to onSuccess.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(body);
                    }
                });
            }
        });
    }
}
