/*
 * Shows a web page whose address arrives in the intent extra url, inside a WebView with
 * JavaScript, DOM storage, a database and an app cache enabled. onCreate sets the title bar, reads
 * the url in initView, configures the WebView in initData, and only then loads the page. Every
 * followed link loads in the same WebView, and page start and finish toggle the loading indicator.
 * A load error swaps the WebView for an error text, and each received page title replaces the
 * title bar text. The back key steps back through web history before it leaves the screen.
 */
package com.caltetra.p2p.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.utils.LogUtils;

public class JingChaoWebActivity extends BaseActivity {
    private WebView webview;
    private TextView error_info;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_zm);
        baseInitView();
        setTitleText("推荐有礼");
        setTitleBarDark(false);
        setBackClick();
        initView();
        initData();
        // Loading must follow initData so the settings and both clients are in place for the first
        // page.
        webview.loadUrl(url);
    }

    private void initView() {
        webview = (WebView) findViewById(R.id.webview);
        error_info = (TextView) findViewById(R.id.error_info);
        url = getIntent().getStringExtra("url");

    }

    @JavascriptInterface
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initData() {
        WebSettings settings = webview.getSettings();

        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            // From API 16, where these setters exist, pages loaded from file URLs get no access to
            // other file or cross-origin content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setDomStorageEnabled(true);// 可以使用sessionStorage,localStorage
            settings.setDatabaseEnabled(true);
            // The same directory path is used for both the WebSQL database and the app cache.
            String cacheDirPath = getFilesDir().getAbsolutePath() + "app_cache";
            settings.setDatabasePath(cacheDirPath);
            settings.setAppCachePath(cacheDirPath);
            settings.setAllowFileAccess(false);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(false);
            settings.setAppCacheEnabled(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setUseWideViewPort(true); // 关键点
            settings.setLoadWithOverviewMode(true);
            settings.setSavePassword(true);
            settings.setSaveFormData(true);
            settings.setDomStorageEnabled(true);
            webview.requestFocus();
            webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // From API 21, http resources may load inside https pages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //我们要知道缺省的值是MIXED_CONTENT_NEVER_ALLOW
                //因此Android 5.0+的默认情况下是不允许http与https混合内容的
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        }
        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new MyWebChrome());
        // Requesting focus on touch down and up gives the WebView focus when the page is touched.
        // Returning false leaves the event to the WebView's own handling, so scrolling and clicks
        // still work.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                            v.requestFocusFromTouch();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Broadcasts COM.HOME.VIEW.ACTION with type zhima_shouquan to any receiver registered for that
     * action.
     */
    private void sendBroadcast() {
        Intent intent = new Intent("COM.HOME.VIEW.ACTION");
        intent.putExtra("type", "zhima_shouquan");
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first. Only when there is no earlier page does the
        // activity handle the key as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class MyWebViewClient extends WebViewClient {
        /**
         * Loads every navigated URL inside this WebView and returns true, so the system does not
         * hand the link to another app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start shows the loading indicator, and onPageFinished hides it again.
            showLoading();
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error text takes the WebView's place, and nothing in this class makes the
            // WebView visible again after that.
            webview.setVisibility(View.GONE);
            error_info.setVisibility(View.VISIBLE);
        }
    }

    class MyWebChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtils.e("--------title--------" + title);
            // Page titles override the fixed title set in onCreate, so once a page reports its
            // title the bar shows that title.
            setTitleText(title);
        }
    }
}
