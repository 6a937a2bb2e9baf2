/*
 * Runs a credit-authorization flow inside a WebView by generating a small HTML page rather than
 * loading a remote one. initView reads the token and email from preferences and the name and ID
 * number from the intent. It then configures the WebView, registers JsInterface as "mJsInterface",
 * and loads the page built by getAuthContent. That page's script posts the user fields to authUrl
 * with jQuery and calls back into JsInterface: loadUrl on success, failDialog on a rejected
 * answer, requestError on a transport error. Completion is detected in onPageFinished by a marker
 * in the URL, which closes the related activities and sends the same broadcast that finishActivity
 * sends.
 */
package com.caltetra.p2p.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.p2p.R;
import com.caltetra.p2p.model.CookieModel;
import com.caltetra.p2p.network.RequestUrlConfig;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.PreferenceUtils;

import org.json.JSONObject;

/**
 * 芝麻分--网页认证使用
 */
public class ZMWebViewActivity extends BaseActivity {

    private String title = "芝麻信用认证";
    /**
     * The endpoint passes through RequestUrlConfig.resolve, and the resolved string is inserted
     * into the script unescaped.
     */
    private String authUrl = RequestUrlConfig.resolve("https://mapi.lender.example/zmxy-authInfo");
    /**
     * The three int fields and auth_code are fixed request values; getAuthContent writes them into
     * the script as single-quoted JS strings.
     */
    private int is_pc = 1;
    private int identity_type = 2;
    private String auth_code = "M_H5";
    /**
     * The fields from token to id_no start empty and are filled in initView before getAuthContent
     * runs; the script escapes only these four user-supplied fields.
     */
    private String token = "";
    private int user_type = 4;
    private String email = "";
    private String real_name = "";
    private String id_no = "";
    private WebView webView;
    private String cookies;
    private CookieModel cookieModel;
    private TextView error_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_zmweb_view);
        baseInitView();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 转为带转义的JS字符串字面量
     */
    private String jsString(String value) {
        // String.valueOf turns null into the text null, so a missing id_no becomes the JS literal
        // "null". Quotes and backslashes are escaped, so a name containing ' or " cannot end the
        // literal early.
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * 拼接html代码用于加载芝麻分认证所需网页信息
     */
    private String getAuthContent() {
        LogUtil.e("GG", "url:" + authUrl + "\nis_pc:" + is_pc + "\nemail:" + email + "\nreal_name:" + real_name + "\nid_no:" + id_no + "\nidentity:" + identity_type + "\nuser_type:" + user_type + "\nauth_code:" + auth_code);
        StringBuffer sbf = new StringBuffer();
        // jQuery comes from the app's bundled assets through a file URL; the page itself is loaded
        // with an http base URL.
        sbf.append("<script type='text/javascript' src='file:///android_asset/jquery-1.11.1.min.js'/></script>");
        sbf.append("<script type='text/javascript'>");
        sbf.append("    var reqData = {");
        // The numbers go inside quotes and jQuery form-encodes the object, so is_pc is sent as 1
        // with the field name is_pc, exactly like the string fields.
        sbf.append("        is_pc: '" + is_pc + "',");
        sbf.append("        token: " + jsString(token) + ",");
        sbf.append("        email: " + jsString(email) + ",");
        sbf.append("        real_name: " + jsString(real_name) + ",");
        sbf.append("        id_no: " + jsString(id_no) + ",");
        sbf.append("        identity_type: '" + identity_type + "',");
        sbf.append("        user_type: '" + user_type + "',");
        sbf.append("        auth_code: '" + auth_code + "',");
        sbf.append("    };");
        sbf.append("    $.ajax({");
        sbf.append("        url\t: '" + authUrl + "',");
        sbf.append("        datatype: 'text',");
        sbf.append("        async\t: true,");
        sbf.append("        data\t: reqData,");
        sbf.append("        type\t: 'post',");
        sbf.append("        beforesend: function(jqxhr, settings){");
        sbf.append("            /*请求前处理*/ ");
        sbf.append("        },");
        sbf.append("        success: function(data, textstatus, jqxhr){");
        sbf.append("            /*请求成功时处理*/");
        sbf.append("            /*alert(data);*/");
        // The response is read as text and turned into an object by evaluating it as a JS
        // expression, so the server must return a JSON-style object literal.
        sbf.append("            var objData = eval('(' + data + ')');");
        // A response_code of exactly 1 hands objData.url to the native side to load. Any other
        // code passes show_err to failDialog, which shows it and closes the activity.
        sbf.append("            if(objData.response_code == 1){");
        sbf.append("                /*alert(objData.url);*/");
        sbf.append("                /*location.href=objData.url;*//*window.open(objData.url,'_self');*/");
        sbf.append("                mJsInterface.loadUrl(objData.url); ");
        sbf.append("            }else{");
        sbf.append("                mJsInterface.failDialog(objData.show_err);");
        sbf.append("            }");
        sbf.append("        },");
        sbf.append("        complete: function(jqxhr, textstatus){");
        sbf.append("            /*请求完成的处理*/ ");
        sbf.append("       },");
        sbf.append("        error: function(jqxhr, textstatus, errorthrown){");
        sbf.append("            /*请求出错处理*/");
        // Transport failures such as a timeout or an HTTP error status reach requestError, which
        // ignores the argument and shows a fixed message.
        sbf.append("            mJsInterface.requestError(errorthrown);");
        sbf.append("        }");
        sbf.append("    });");
        sbf.append("</script>");
        return sbf.toString();
    }

    /**
     * 通过解析返回的结果进行相关的判断
     */
    private String getResultParser() {
        StringBuffer sbf = new StringBuffer();
        sbf.append("<script type='text/javascript'>");
        sbf.append("        alert(document.documentElement.outerHTML);");
        sbf.append("        var res = document.documentElement.innerHTML.split('<script')[0];");
        sbf.append("            mJsInterface.rizhi(res);");
        sbf.append("        if(res.indexOf('title') > 0){");
        sbf.append("            var result = res.split('title')[1].replace('>','').replace('</','');");
        sbf.append("            mJsInterface.rizhi(result);");
        sbf.append("            if(result == 'success'){");
        sbf.append("                mJsInterface.finishActivity();");
        sbf.append("            }else{");
        sbf.append("                mJsInterface.failDialog('');");
        sbf.append("            }");
        sbf.append("        }else{");
        sbf.append("            mJsInterface.failDialog('')");
        sbf.append("        }");
        sbf.append("</script>");
        return sbf.toString();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initView() {
        setTitleText(title);
        setBackClick();
        setTitleBarDark(false);
        // These four values must be set before getAuthContent runs at the end of this method,
        // because they are copied into the script when the page is built.
        token = PreferenceUtils.getString(getApplicationContext(), "token", "");
        email = PreferenceUtils.getString(getApplicationContext(), "user_name", "");
        real_name = getIntent().getStringExtra("real_name");
        id_no = getIntent().getStringExtra("id_no");
        webView = (WebView) findViewById(R.id.webview);
        error_info = (TextView) findViewById(R.id.error_info);
        WebSettings settings = webView.getSettings();
        if (null != settings) {
            settings.setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // The bridge is registered before loadDataWithBaseURL, so the generated script can
            // call mJsInterface as soon as the request returns.
            webView.addJavascriptInterface(new JsInterface(), "mJsInterface");
            /* 这两行代码是加强H5的webview功能 */
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setDomStorageEnabled(true);

            settings.setDatabaseEnabled(true);
            // One path is used for both the database and app-cache storage.
            String cacheDirPath = ZMWebViewActivity.this.getFilesDir().getAbsolutePath() + "app_cache";
            /* 缓存路径 */
            settings.setDatabasePath(cacheDirPath);
            settings.setAppCachePath(cacheDirPath);
            settings.setAllowFileAccess(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(false);
            settings.setAppCacheEnabled(true);
            if (Build.VERSION.SDK_INT >= 21) {
                // On API 21+ this page may mix HTTPS and HTTP content, which is the opposite of
                // the rule in ZMWebActivity.
                settings.setMixedContentMode(settings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

        }
        String userAgent = settings.getUserAgentString();
        // A fixed marker is appended to the WebView's default user agent, so every request from
        // this view carries it.
        settings.setUserAgentString(userAgent + ";_from_app");
        webView.setWebViewClient(new WebViewClient() {
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, and no dialog is shown.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading indicator covers each page start, including the one-time generated
                // page and each page reached through JsInterface.loadUrl; onPageFinished and
                // onReceivedError both hide it.
                showLoading();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                error_info.setVisibility(View.GONE);
                hideLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();

                /* 获取webview缓存的cookie */
                CookieManager cookieManager = CookieManager.getInstance();
                String CookieStr = cookieManager.getCookie(url);
                // Only the presence of cookies for the URL is logged, never their value.
                LogUtil.e("cookie", "Cookies present = " + (CookieStr != null));

                // A finished URL containing this marker counts as success. It closes the ID-card
                // activity through its static reference when one is set, then this activity and
                // every activity in ActivityCollector, then sends the broadcast.
                if (url.contains("zmxy-authSuccess")) {
                    if (IdCardaCcreditActivity.idCardaCcreditActivity != null) {
                        IdCardaCcreditActivity.idCardaCcreditActivity.finish();
                    }
                    ZMWebViewActivity.this.finish();
                    ActivityCollector.finishAllActivity();
                    sendBroadcast();
                } else {
                    super.onPageFinished(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow redirects and links itself; nothing is
                // intercepted here.
                return false;    // 由WebView自行加载
            }
        });
        webView.setWebChromeClient(new WebChromeClient());

        // The base URL gives the generated HTML an http origin for its request and relative
        // references, while the content itself comes from the string, not the network.
        webView.loadDataWithBaseURL("http://www.lender.example/abc-def", getAuthContent(), "text/html", "utf-8",
                null);

    }

    /**
     * Both success paths, the URL marker in onPageFinished and JsInterface.finishActivity, send
     * this broadcast with the same action and "type" extra.
     */
    private void sendBroadcast() {
        Intent intent = new Intent("COM.HOME.VIEW.ACTION");
        intent.putExtra("type", "zhima_shouquan");
        sendBroadcast(intent);
    }

    /**
     * JS交互类
     */
    public class JsInterface {
        /**
         * JavaScript calls these methods on a WebView background thread. Each one posts its work
         * with runOnUiThread, because the WebView, toasts and finish all have to be used on the
         * main thread.
         */
        @JavascriptInterface
        public void loadUrl(final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null or empty URL from the server is ignored, which leaves the generated
                    // page showing.
                    if (url != null && !url.equals("")) {
                        webView.loadUrl(url);
                    }
                }
            });
        }

        /**
         * 结束当前Activity
         */
        @JavascriptInterface
        public void finishActivity() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendBroadcast();
                    if (IdCardaCcreditActivity.idCardaCcreditActivity != null) {
                        IdCardaCcreditActivity.idCardaCcreditActivity.finish();
                    }
                    ZMWebViewActivity.this.finish();
                }
            });
        }

        /**
         * 请求失败通知
         */
        @JavascriptInterface
        public void failDialog(final String failInfo) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty or null message falls back to a fixed failure text. Either way the
                    // activity then closes.
                    if (TextUtils.isEmpty(failInfo)) {
                        Toast.makeText(ZMWebViewActivity.this, "授权失败!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ZMWebViewActivity.this, failInfo, Toast.LENGTH_LONG).show();
                    }
                    ZMWebViewActivity.this.finish();
                }
            });
        }

        /**
         * 请求错误通知
         */
        @JavascriptInterface
        public void requestError(final String eror) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The error text passed from JS is not shown; the user always sees the same
                    // retry message before the activity closes.
                    Toast.makeText(ZMWebViewActivity.this, "请求失败，请重试！", Toast.LENGTH_LONG).show();
                    ZMWebViewActivity.this.finish();
                }
            });
        }

        /**
         * 日志输出（不做处理）
         */
        @JavascriptInterface
        public void rizhi(String info) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        /**
         * 调试输出
         */
        @JavascriptInterface
        public void tiaoshi(final String info) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows whatever text the page passes in as a long toast, without closing
                    // anything.
                    Toast.makeText(ZMWebViewActivity.this, info, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The error view is hidden each time the activity leaves the foreground.
        error_info.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is paused and then destroyed after super.onDestroy; the null check covers a
        // destroy that happens before initView assigned it.
        if (webView != null) {
            webView.onPause();
            webView.destroy();
        }
    }

}
