/*
 * Sends requests to the act endpoint on a new background thread and reports back through
 * ResponseListener. The payload in RequestModel is encoded by its i_type and sent by GET or POST
 * with shared app parameters; the reply is decoded the same way, and a new_key in the reply
 * replaces the key KeyHandler supplies for later requests. Success is handled first on the request
 * thread and then on the main thread, and onFinishInMainThread is posted exactly once per request,
 * including when the device is offline. The instance is a lazily built singleton around the
 * application context.
 */
package com.caltetra.p2p.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;

import com.jaltelor.util.android.log.LogUtil;
import com.jaltelor.util.android.net.NetStatus;
import com.jaltelor.util.android.system.PackageUtil;
import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.R;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.network.RequestUrlConfig;
import com.caltetra.p2p.utils.CryptAES;
import com.caltetra.p2p.utils.TXHttpUtil;
import com.ta.sunday.http.impl.SDAsyncHttpResponseHandler;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台act接口服务
 */
public class InterfaceServer {
    private Context applicationContext;
    /**
     * Static but assigned in the constructor, so isResponseValid needs an instance to have been
     * built first.
     */
    private static LogUtil log = null;
    private NetStatus netStatus = null;
    private int versionCode = 0;
    private String versionName = "";

    private static InterfaceServer instance = null;
    /**
     * Bound to the main looper, so every runnable passed to postRunable runs on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Version code and name are read once here and then sent with every request.
     */
    private InterfaceServer(Context applicationContext) {
        log = LogUtil.getInstance(applicationContext);
        netStatus = NetStatus.getInstance(applicationContext);
        this.versionCode = PackageUtil.getVersionCode(applicationContext);
        this.versionName = PackageUtil.getVersion(applicationContext);
        this.applicationContext = applicationContext;
    }

    private static void postRunable(Runnable runnable) {
        handler.post(runnable);
    }

    public synchronized static InterfaceServer getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so that the singleton does not hold on to an Activity.
            instance = new InterfaceServer(context.getApplicationContext());
        }
        return instance;
    }

    public static InterfaceServer getInstance() {
        return getInstance(XSApplication.getInstance());
    }

    /**
     * 发起网络接口请求
     *
     * @param model            接口参数model
     * @param responseListener 接口响应回调监听
     */
    public void requestInterface(final RequestModel model, final ResponseListener responseListener) {
        new Thread() {
            @Override
            public void run() {
                // When the check fails, a toast is shown and only onFinishInMainThread(null) is
                // called; no success callback follows.
                if (!netStatus.isNetowrkAvaiable(50000)) {
                    postRunable(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(applicationContext,
                                    applicationContext.getResources().getString(R.string.check_network_text), Toast.LENGTH_SHORT).show();
                            responseListener.onFinishInMainThread(null);
                        }
                    });
                    return;
                }
                try {
                    // The order matters: the raw reply is decoded, and any new key stored, before
                    // the listener sees it. The value returned on this thread is then handed to
                    // the main-thread callback.
                    final String content = parseResult(model, request(model));
                    // The type argument is always 0 here.
                    final Object result = responseListener.onSuccessInRequestThread(0, content);
                    postRunable(new Runnable() {
                        @Override
                        public void run() {
                            responseListener.onSuccessInMainThread(0, content, result);
                        }
                    });
                } catch (Exception e) {
                    // An exception from the request or from onSuccessInRequestThread is only
                    // logged, so the caller sees just the finish callback.
                    log.loge(e);
                } finally {
                    // Posted after the success runnable on the same looper, so
                    // onFinishInMainThread runs after onSuccessInMainThread.
                    postRunable(new Runnable() {
                        @Override
                        public void run() {
                            responseListener.onFinishInMainThread(null);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 旧版界面的请求：各阶段交给SDAsyncHttpResponseHandler
     */
    public void requestInterface(RequestModel model, SDAsyncHttpResponseHandler handler, boolean showLoading) {
        requestInterface(model, handler, showLoading, false);
    }

    public void requestInterface(RequestModel model, final SDAsyncHttpResponseHandler handler, boolean showLoading, boolean cache) {
        // Runs synchronously on the calling thread, so this overload should be called from the
        // main thread.
        handler.onStartInMainThread(null);
        // Adapts the old handler to ResponseListener, passing null where the handler takes an
        // extra argument.
        requestInterface(model, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object data) {
            }

            @Override
            public Object onSuccessInRequestThread(int type, String dataJson) {
                return handler.onSuccessInRequestThread(type, null, dataJson);
            }

            @Override
            public void onSuccessInMainThread(int type, String dataJson, Object object) {
                handler.onSuccessInMainThread(type, null, dataJson, object);
            }

            @Override
            public void onFinishInMainThread(Object data) {
                handler.onFinishInMainThread(data);
            }
        });
    }

    /**
     * 按请求方式发送公共参数与requestData，返回响应文本
     */
    private String request(RequestModel model) throws Exception {
        // The common parameters go with every call; version_name and requestData are URL-encoded
        // here, before the GET or POST step.
        Map<String, String> params = new HashMap<String, String>();
        params.put("i_type", String.valueOf(model.getmRequestDataType()));
        params.put("r_type", String.valueOf(model.getmResponseDataType()));
        params.put("dev_type", "Android");
        params.put("version", String.valueOf(versionCode));
        params.put("version_name", URLEncoder.encode(versionName, "UTF-8"));
        params.put("sor_code", String.valueOf(313000000));
        params.put("requestData", URLEncoder.encode(getStrParams(model), "UTF-8"));
        String apiUrl = RequestUrlConfig.resolve(RequestUrlConfig.API_URL);
        long timeout = 50000;
        TXHttpUtil http = TXHttpUtil.getInstance();
        List<String> reses;
        // Request method 0 sends all parameters in the query string; any other value posts them as
        // a form.
        if (model.getmRequestMethod() == 0) {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A HashMap gives no fixed order, so the parameter order in the query may vary
                // between calls.
                query.append(query.length() == 0 ? "?" : "&").append(entry.getKey()).append("=").append(entry.getValue());
            }
            reses = http.doGet(apiUrl + query, timeout, timeout);
        } else {
            reses = http.doPost(apiUrl, http.getDefaultRequestProperties(), params, timeout, timeout);
        }
        StringBuilder strRes = new StringBuilder();
        // The strings TXHttpUtil returns are joined with no separator.
        for (String res : reses) {
            strRes.append(res);
        }
        return strRes.toString();
    }

    /**
     * 按i_type编码requestData
     */
    private String getStrParams(RequestModel model) throws Exception {
        String requestData = JsonUtil.toJson(model.getmData());
        // i_type 0 sends Base64 of the JSON, i_type 4 sends the JSON AES-encrypted with the
        // current key, and any other type sends plain JSON.
        switch (model.getmRequestDataType()) {
            case 0:
                // Base64.DEFAULT inserts line breaks into long output; the later URL encoding
                // escapes them.
                return new String(Base64.encode(requestData.getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");
            case 4:
                return CryptAES.AES_Encrypt(KeyHandler.getInstance().getKey(), requestData);
            default:
                return requestData;
        }
    }

    /**
     * 按请求的i_type解码响应，解不开时原样交给调用方；响应带new_key时更换密钥
     */
    private String parseResult(RequestModel model, String result) {
        // Starts as the raw reply, so if decoding throws, the caller gets the undecoded text.
        String responseData = result;
        try {
            switch (model.getmRequestDataType()) {
                case 0:
                    responseData = new String(Base64.decode(result.getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");
                    break;
                case 4:
                    responseData = CryptAES.AES_Decrypt(KeyHandler.getInstance().getKey(), result);
                    break;
                default:
                    break;
            }
            // The decoded text is parsed only to look for new_key. Later i_type 4 requests and
            // their replies use the replacement key, and the default-key flag is cleared.
            ResponseModel respModel = JsonUtil.fromJson(responseData, ResponseModel.class);
            if (respModel != null && respModel.getNew_key() != null && !"".equals(respModel.getNew_key())) {
                KeyHandler.getInstance().setKey(respModel.getNew_key());
                KeyHandler.getInstance().setDefaultKey(false);
            }
        } catch (Exception e) {
            log.loge(e);
        }
        return responseData;
    }

    /**
     * 判断响应对象是否有效，并提示错误
     */
    public static boolean isResponseValid(Object data) {
        // Any non-null ResponseModel counts as valid, even when show_err is set; show_err is shown
        // only when it is not blank. Anything else shows a generic busy message and returns false.
        boolean flag = false;
        if (data != null && data instanceof ResponseModel) {
            ResponseModel model = (ResponseModel) data;
            if (model.getShow_err() != null && !"".equals(model.getShow_err().trim())) {
                log.show(model.getShow_err());
            }
            flag = true;
        } else {
            log.show("服务器忙，请稍后再试...");
        }
        return flag;
    }
}
