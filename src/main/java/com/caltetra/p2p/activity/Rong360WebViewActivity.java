/*
 * Shows the authentication page whose address arrives in the url extra, then routes onward once
 * the page returns. The WebChromeClient stores each received page title in url1. When a finished
 * page's URL contains otherapi/get, that stored title is handed to Route.ToPath as the next
 * destination. The back button steps back through WebView history before it closes the screen. A
 * loading indicator is shown on each page start and hidden on finish or on an error.
 */
package com.caltetra.p2p.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.Route;

public class Rong360WebViewActivity extends BaseActivity {

    private WebView webView;
    private TextView error_info;
    private ImageView back;
    private String loginUrl;
    private String url1;
    private String unique_id;
    private static final String TAG = "Rong360WebViewActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_rong360_web_view);
        baseInitView();
        ActivityCollector.addActivity(this);
        initView();
        // initView has already read loginUrl and attached the settings and clients, so the first
        // load uses them.
        webView.loadUrl(loginUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * onCreate relies on this method having set loginUrl from the url extra before it calls
     * loadUrl. loginUrl stays null when the extra is missing.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initView() {
        setTitleText(getResources().getString(R.string.mobile_approve_title));
        setTitleBarDark(false);

        Intent intent = getIntent();
        if (intent != null) {
            loginUrl = intent.getStringExtra("url");
        }
        back = (ImageView) findViewById(R.id.back);
        webView = (WebView) findViewById(R.id.webview);
        error_info = (TextView) findViewById(R.id.error_info);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button goes back one page while the WebView has history, and closes the
                // activity only from the first page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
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
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }
        String userAgent = settings.getUserAgentString();
        settings.setUserAgentString(userAgent + ";_from_app");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load without a prompt.
                handler.cancel(); // 证书校验失败时不继续加载
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //开始加载页面
                showLoading();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A failed resource leaves error_info hidden and stops the loading indicator.
                error_info.setVisibility(View.GONE);
                hideLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
                // 回跳页面的标题即为下一步的路由地址
                if (url.toLowerCase().contains("otherapi/get")) {
                    LogUtils.e("-----------360Title-----------" + url1);
                    Route.ToPath(Rong360WebViewActivity.this, url1);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link loading inside this WebView.
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // url1 always holds the most recent title, and only onPageFinished reads it.
                url1 = title;
            }


        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finishAllActivity runs only on a real close, not when the activity is recreated after a
        // configuration change.
        if (isFinishing()) {
            finish();
            ActivityCollector.finishAllActivity();
        }
    }


}
