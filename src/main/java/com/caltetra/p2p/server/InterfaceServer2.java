/*
 * Sends one API call per requestInterface on a fresh background thread and reports back through a
 * ResponseListener2, whose main-thread callbacks are posted to a Handler on the main looper. The
 * payload is the RequestModel's data as JSON, Base64-encoded or AES-encrypted by getStrParams
 * depending on the request data type. It is sent by GET or POST together with fixed common fields
 * such as device type and app version. The reply lines are joined and decoded by parseResult with
 * the matching scheme, and the reply may replace the shared key in KeyHandler, which both encoding
 * and decoding read.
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
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.utils.CryptAES;
import com.caltetra.p2p.utils.TXHttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台接口服务
 */
public class InterfaceServer2 {
    /**
     * Always an application context, since getInstance converts whatever it receives, so the
     * singleton holds no Activity.
     */
    private Context applicationContext;
    /**
     * Static so the static isResponseValid can log with it; it is assigned when the singleton is
     * first constructed.
     */
    private static LogUtil log = null;
    private NetStatus netStatus = null;
    private int versionCode = 0;
    private String versionName = "";

    private static InterfaceServer2 instance = null;
    /**
     * Created with the main looper, so every runnable posted through postRunable runs on the UI
     * thread whichever thread posts it; all the listener's InMainThread callbacks go through it.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private InterfaceServer2(Context applicationContext) {
        log = LogUtil.getInstance(this.getClass());
        netStatus = NetStatus.getInstance(applicationContext.getApplicationContext());
        this.versionCode = PackageUtil.getVersionCode(applicationContext.getApplicationContext());
        this.versionName = PackageUtil.getVersion(applicationContext.getApplicationContext());

        this.applicationContext = applicationContext;
    }
    private static void postRunable(Runnable runnable){
        handler.post(runnable);
    }

    /**
     * Synchronized lazy singleton: only the first call builds the instance, and later calls ignore
     * their context argument.
     */
    public synchronized static InterfaceServer2 getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new InterfaceServer2(applicationContext.getApplicationContext());
        }
        return instance;
    }



    /**
     * 发起网络接口请求
     *
     * @param model            接口参数model
     * @param responseListener 接口响应回调监听
     */
    public void requestInterface(final RequestModel model, final ResponseListener2 responseListener) {
        // Each call starts its own thread, so the network work and onSuccessInRequestThread never
        // run on the caller's thread.
        new Thread() {
            @Override
            public void run() {
                // With no network a toast is shown and onFinishInMainThread is posted; returning
                // here, before the try, skips the finally, so the finish callback is posted once
                // on this path.
                if (!netStatus.isNetowrkAvaiable(50000)) {
                    postRunable(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(applicationContext.getApplicationContext(),
                                    applicationContext.getResources().getString(R.string.check_network_text), Toast.LENGTH_SHORT).show();
                            responseListener.onFinishInMainThread(null);
                        }
                    });
                    return;
                }

                try {
                    // A null model ends the call with only the finish callback posted by the
                    // finally.
                    if (model == null)
                        return;

                    // Encoding happens before any request is built; an AES failure surfaces as a
                    // RuntimeException that the catch below absorbs, so nothing is sent and only
                    // the finish callback fires.
                    String requestData = getStrParams(model);// 参数处理

                    //-------------- 设置公共参数
                    int i_type = model.getmRequestDataType();
                    int r_type = model.getmResponseDataType();
                    String dev_type = "Android";
                    int version = versionCode;
                    String apiUrl = "https://api.example/mapi/index.php"; // 接口url
                    // 50000 ms, that is 50 seconds, for both connecting and reading.
                    long connectTimeout = 50000;// 默认请求连接超时时间（毫秒）
                    long readTimeout = 50000;// 默认请求读取超时时间（毫秒）

                    //-------------- 执行请求
                    TXHttpUtil http = TXHttpUtil.getInstance();
                    List<String> reses = null;
                    // 0 selects GET with every field in the query string, 1 selects POST with them
                    // as form parameters, and any other value sends nothing.
                    switch (model.getmRequestMethod()) {
                        case 0:// get
                            StringBuffer strParams = new StringBuffer();
                            strParams.append("i_type=" + i_type);
                            strParams.append("&r_type=" + r_type);
                            strParams.append("&dev_type=" + dev_type);
                            strParams.append("&version=" + version);
                            // URL-encoded because Base64.DEFAULT output contains '+', '/', '=' and
                            // line breaks, which would otherwise corrupt the query string.
                            strParams.append("&version_name=" + URLEncoder.encode(versionName, "UTF-8"));
                            strParams.append("&sor_code=" + 313000000);
                            strParams.append("&requestData=" + URLEncoder.encode(requestData, "UTF-8"));

                            reses = http.doGet(apiUrl + "?" + strParams.toString(), connectTimeout, readTimeout);
                            break;

                        case 1:// post
                            Map<String, String> requestProperties = http.getDefaultRequestProperties();

                            Map<String, String> requestParameters = new HashMap<String, String>();
                            requestParameters.put("i_type", String.valueOf(i_type));
                            requestParameters.put("r_type", String.valueOf(r_type));
                            requestParameters.put("dev_type", dev_type);
                            requestParameters.put("version", String.valueOf(version));
                            requestParameters.put("version_name", URLEncoder.encode(versionName, "UTF-8"));
                            requestParameters.put("sor_code", String.valueOf(313000000));
                            // Values are URL-encoded here before being handed to doPost, the same
                            // as in the GET branch.
                            requestParameters.put("requestData", URLEncoder.encode(requestData, "UTF-8"));
                            reses = http.doPost(apiUrl, requestProperties, requestParameters, connectTimeout, readTimeout);
                            break;

                        default:
                            postRunable(new Runnable() {
                                @Override
                                public void run() {
                                    responseListener.onFinishInMainThread(null);
                                }
                            });
                            break;
                    }

                    //-------------- 获取响应结果
                    String cookies = null;// cookie
                    StringBuffer strRes = new StringBuffer();
                    if (reses != null) {
                        // The helper's list carries the cookie string as its final entry; it is
                        // taken off, and the rest are joined in order as the body, e.g. ["part1",
                        // "part2", "c=1"] gives body part1part2 and cookie c=1.
                        cookies = reses.get(reses.size() - 1);
                        reses.remove(reses.size() - 1);
                        for (String res : reses) {
                            strRes.append(res);
                        }
                    }

                    // 处理响应结果
                    if (strRes.toString().length() <= 0) {
                        return;
                    }

                    // Decoded with the scheme chosen by the request data type, which may also
                    // replace the shared key for later calls.
                    final String content = parseResult(model, strRes.toString());

                    // Called on the worker thread; whatever it returns is passed to
                    // onSuccessInMainThread as the object argument.
                    final Object result = responseListener.onSuccessInRequestThread(0, content);

                    // Copied to a final local because cookies is assigned twice, and the anonymous
                    // Runnable can only capture a final local.
                    final String finalCookies = cookies;
                    postRunable(new Runnable() {
                        @Override
                        public void run() {
                            responseListener.onSuccessInMainThread(0, content, result, finalCookies);
                        }
                    });

                } catch (Exception e) {
                } finally {
                    // Posted on every exit from the try, including the null-model and empty-body
                    // returns, so a finish callback follows each request attempt.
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
     * 编码请求样例
     */
    private String getStrParams(RequestModel model) {
        // getKey also turns an empty key into the default one and updates the default flag.
        String keyStr = KeyHandler.getInstance().getKey();// 当前key
        String requestData = JsonUtil.toJson(model.getmData());// json化（无加密）
        // 0 gives Base64, 4 gives AES with the current key, and any other type sends the plain
        // JSON.
        switch (model.getmRequestDataType()) {
            case 0:// 支持base编码方式
                try {
                    // Base64.DEFAULT wraps lines every 76 characters and ends with a newline;
                    // parseResult decodes with the same flag.
                    byte[] encode = Base64.encode(requestData.getBytes("UTF-8"), Base64.DEFAULT);
                    requestData = new String(encode, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                break;

            case 4:// 支持aes加密编码方式
                try {
                    requestData = CryptAES.AES_Encrypt(keyStr, requestData);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                break;

            default:
                break;
        }
        return requestData;
    }

    /**
     * 解码响应样例
     */
    private String parseResult(RequestModel model, String result) {
        String keyStr = KeyHandler.getInstance().getKey();// 当前key
        String responseData = result;
        // Switches on the request data type, so the reply must use the scheme the request was sent
        // with; other types return the text unchanged.
        switch (model.getmRequestDataType()) {
            case 0:// 支持base解码
                try {
                    byte[] decode = Base64.decode(responseData.getBytes("UTF-8"), Base64.DEFAULT);
                    responseData = new String(decode, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                break;

            case 4:// 支持aes解密
                try {
                    // If decryption throws, responseData keeps the undecrypted text, and the JSON
                    // parse below then sees that text.
                    responseData = CryptAES.AES_Decrypt(keyStr, responseData);
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }

        try {
            ResponseModel respModel = JsonUtil.fromJson(responseData, ResponseModel.class);
            // A reply whose new_key is anything but the empty string replaces the shared key and
            // clears the default flag, so the next getStrParams encrypts with it; if parsing
            // fails, the key is left as it was.
            if (!"".equals(respModel.getNew_key())) {
                KeyHandler.getInstance().setKey(respModel.getNew_key());
                KeyHandler.getInstance().setDefaultKey(false);
            }
        } catch (Exception e) {
        }

        return responseData;
    }

    /**
     * 判断响应对象是否有效，并提示错误
     */
    public static boolean isResponseValid(Object data) {
        // Returns true for any ResponseModel, even one carrying show_err, which is only passed to
        // log.show; null or any other type returns false after a busy message is shown.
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
