/*
 * Hosts a web page, given by the url extra, in a WebView and turns the page's completion signal
 * into navigation. The page reports its result through its title. When a title containing act
 * parses into a TiQianFinishModel, a refresh broadcast is sent. If the act is
 * depository_set_password_success, DepositoryAccountActivity is opened with the result codes, a
 * title and the deal type, and this screen finishes. Page scripts can also call the mJsInterface
 * bridge to load an HTML fragment or to show an error message. initWebView runs once from onCreate
 * and ends by calling initData, which reads the deal type and title extras.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.R;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.model.TiQianFinishModel;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.LogUtil;

public class ResetPasswordWebviewActivity extends MeBaseActivity {

    private static final String TAG = "FuiouRechargeWebViewAct";
    private WebView webView;
    private ProgressBar pb;
    private String url;
    private String money;
    private TextView error_info;
    /**
     * Set by initData from the deal_type extra, defaulting to 0, and forwarded to
     * DepositoryAccountActivity when the password-success act arrives.
     */
    private int dealType;
    /**
     * Makes onPageStarted show the loading indicator only for the first page start. Later
     * navigations start without it, while every onPageFinished still calls hideLoading.
     */
    private boolean isFirst = true;

    private void initView() {
        setBackClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_web_view);
        baseInitView();
        // initWebView reads the intent, loads the page and attaches the clients, so it must run
        // after setBaseContentView has supplied the webview, pb and error_info views.
        initWebView();
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }

    private void initWebView() {
        setBacknextClick();
        setTitleBarDark(false);
        webView = (WebView) findViewById(R.id.webview);
        Intent intent = getIntent();
        if (intent != null) {
            // url remains null when there is no intent, and getStringExtra also returns null when
            // the url extra is missing.
            url = intent.getStringExtra("url");
        }
        webView.loadUrl(url);
        error_info = (TextView) findViewById(R.id.error_info);
        pb = (ProgressBar) findViewById(R.id.pb);
        pb.setVisibility(View.GONE);
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            // Page scripts reach JsInterface as window.mJsInterface. Its methods are invoked on a
            // WebView background thread, which is why each one posts its view work with
            // runOnUiThread.
            webView.addJavascriptInterface(new JsInterface(), "mJsInterface");
            //允许js读取本地文件
            if (Build.VERSION.SDK_INT >= 16) {
                settings.setAllowFileAccessFromFileURLs(true);
            }
            //设置js可以直接打开窗口，如window.open()，默认为false
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式（默认）
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            // The files directory path is joined to app_cache with no separator, and the database
            // and app cache share this one path.
            String cacheDirPath = getFilesDir().getAbsolutePath() + "app_cache";
            settings.setDatabasePath(cacheDirPath);
            settings.setAppCachePath(cacheDirPath);
            settings.setAllowFileAccess(true);
            settings.setSupportZoom(true);//设置可缩放
            settings.setBuiltInZoomControls(false);//不使用内置缩放控件
            settings.setAppCacheEnabled(true);//允许应用缓存(类似专门开启H5页面的manifest)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later, this mode blocks http resources inside https pages.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }
        String userAgent = settings.getUserAgentString();
        // Appending ;_from_app to the default user agent lets the loaded page see that it is
        // running inside the app.
        settings.setUserAgentString(userAgent + ";_from_app");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load without a prompt, so the page is not
                // shown.
                handler.cancel(); // 证书校验失败时不继续加载
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (isFirst) {
                    showLoading();
                    isFirst = false;
                }
                LogUtil.e(TAG, "url:" + url);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A failed load of any resource shows error_info, and no path in this class hides
                // it again.
                error_info.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link in place instead of passing it
                // to another app.
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                Log.e("TAG", "-------" + title);

                try {
                    if (!TextUtils.isEmpty(title)) {
                        // Only titles that contain act are treated as a result. For example, a
                        // title holding JSON whose act is depository_set_password_success opens
                        // the finish screen. A title with the same text that is not valid JSON
                        // throws, and the exception is only printed.
                        if (title.contains("act")) {
                            //当回跳的时候
                            Object result = JsonUtil.fromJson(title, TiQianFinishModel.class);

                            TiQianFinishModel model = (TiQianFinishModel) result;

                            // Any model that parses triggers the refresh broadcast, but only the
                            // password-success act navigates away; other acts leave the page open.
                            // A null parse result opens the finish screen with a fixed error title
                            // and deal type 1.
                            if (model != null) {
                                sendBroadcast();
                                if (!TextUtils.isEmpty(model.getAct()) && model.getAct().equals("depository_set_password_success"))
                                {
                                    // The recharge_title string resource becomes the title shown
                                    // on the finish screen.
                                    String title_depository = getResources().getString(R.string.recharge_title);
                                    startFinishActivity(model, title_depository, dealType);
                                }

                            } else {

                                startFinishActivity(null, "未知错误", 1);

                            }

                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }


        });
        initData();
    }

    // 初始化参数
    private void initData() {

        try {
            // deal_type falls back to 0 when the extra is absent, and this is the value the
            // success path forwards.
            dealType = getIntent().getIntExtra("deal_type", 0);
            String title = getIntent().getStringExtra("title");
            String mPhoneSend = XSApplication.getHomeInfo().getTelNo();

            String mOtherTokenSend = XSApplication.getHomeInfo().getOtherToken();
            setTitleText(title);


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    //将数据拼接成html格式，让webview跳转
    private String createHtml(String formData) {

        // Wraps the fragment in a minimal page. For example, <form>..</form> becomes <!DOCTYPE
        // HTML><html><body><form>..</form></body></html>.
        StringBuffer sb = new StringBuffer();
        sb.append("<!DOCTYPE HTML>");
        sb.append("<html>");
        sb.append("<body>");
        sb.append(formData);
        sb.append("</body>");
        sb.append("</html>");
        return sb.toString();
    }

    /**
     * Holds the methods callable from page scripts. Every method updates views, so each one moves
     * its work onto the UI thread.
     */
    public class JsInterface {

        @JavascriptInterface
        public void loadUrl(final String url) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(url)) {

                        // A non-empty argument is treated as an HTML fragment, wrapped by
                        // createHtml and loaded against a fixed base URL. Relative links and form
                        // actions in the fragment resolve against that base. An empty argument
                        // shows the generic error text instead.
                        webView.loadDataWithBaseURL("http://www.lender.example/abc-def", createHtml(url), "text/html", "utf-8", null);
                    } else {
                        error_info.setVisibility(View.VISIBLE);
                        error_info.setText("哎呀！出错了~~");
                    }
                }
            });

        }

        @JavascriptInterface
        public void failDialog(final String failInfo) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty message falls back to the generic error text; otherwise the page's
                    // own text is shown.
                    if (TextUtils.isEmpty(failInfo)) {
                        error_info.setVisibility(View.VISIBLE);
                        error_info.setText("哎呀！出错了~~");
                    } else {
                        error_info.setVisibility(View.VISIBLE);
                        error_info.setText(failInfo);
                    }
                }
            });
        }


        @JavascriptInterface
        public void requestError(final String eror) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The argument is ignored, and every call shows the same generic error text.
                    error_info.setVisibility(View.VISIBLE);
                    error_info.setText("哎呀！出错了~~");
                }
            });
        }
    }

    private void startFinishActivity(TiQianFinishModel model, String title, int dealType) {

        // response_code and show_err are added only when a model exists. title and dealType are
        // always added. This screen then finishes, so pressing back does not return to the web
        // page.
        Intent intent = new Intent(this, DepositoryAccountActivity.class);

        // 无结果数据时只带标题跳转
        if (model != null) {
            intent.putExtra("response_code", model.getResponse_code());
            intent.putExtra("show_err", model.getShow_err());
        }
        intent.putExtra("title", title);
        intent.putExtra("dealType", dealType);

        startActivity(intent);

        this.finish();
        // overridePendingTransition applies to the transition just started, so it must come right
        // after startActivity and finish.
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);

    }

    //发送广播通知刷新
    private void sendBroadcast() {
        // Sends the COM.HOME.VIEW.ACTION broadcast with type withdraw; receivers registered for
        // that action decide what to refresh.
        Intent mIntent = new Intent("COM.HOME.VIEW.ACTION");
        mIntent.putExtra("type", "withdraw");// 设置一个key-value值 用来经过广播可以让广播接受者来根据这个标识来处理业务逻辑
        sendBroadcast(mIntent);// 发送这个意图
    }

}
