/*
 * Shows a web page in a WebView, taking the address from the "url" intent extra, and reacts to the
 * page's load events. onCreate sets up the views, registers the activity with ActivityCollector,
 * configures the WebView in initData, and only then loads the URL, so the settings and clients are
 * in place before the first request. MyWebChrome stores each received page title in url1. When a
 * finished page's URL contains a fixed path fragment, MyWebViewClient reads url1 and passes it to
 * Route.ToPath. The back key walks the WebView history and opens MainActivity once the history is
 * empty.
 */
package com.caltetra.p2p.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.Route;

public class ZMWebActivity extends MeBaseActivity {

    private WebView webview;
    private String url;
    private TextView error_info;
    private String title;
    /**
     * Holds the latest page title from MyWebChrome.onReceivedTitle; onPageFinished uses it as a
     * route path, not as a URL to load, and it stays null until a title arrives.
     */
    private String url1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_zm);

        baseInitView();
        setTitleBarDark(false);
        initView();
        setBackClick(webview, ZMWebActivity.this);
        ActivityCollector.addActivity(this);
        initData();

        // initView has already read url from the intent; if the extra was not supplied, url is
        // null here.
        webview.loadUrl(url);
        Log.e("TAG", "---oncreate------");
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
        if (null != settings) {
            // JavaScript is on, but pages loaded from file URLs may not read other files or other
            // origins on API 16+, while plain file access stays allowed below.
            settings.setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 适应屏幕
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSavePassword(false);
            settings.setSaveFormData(true);

            // Focus is requested at setup so the page can take key input at once; the touch
            // listener below repeats this whenever focus is lost.
            webview.requestFocus();
            webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            /* android5.0以上不允许https与http混合内容 */
            if (Build.VERSION.SDK_INT >= 21) {
                // On API 21+ an HTTPS page here cannot load HTTP subresources.
                settings.setMixedContentMode(settings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }

        // 设置Web视图
        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new MyWebChrome());

        // 按下或抬起时让webview获取焦点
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
                // Returning false leaves the event to the WebView, so scrolling and clicks still
                // work and the listener only adds focus requests.
                return false;
            }
        });
    }

    /* 处理页面加载过程 */
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded into this same WebView and reported as handled, so links
            // never leave the activity.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The page's content may still be hidden here; the visibility check at the end of this
            // method restores it.
            hideLoading();
            LogUtils.e("------url------" + url);
            // The match is made on the lowercased URL, so a path written as "/OtherApi/Get" also
            // matches.
            if (url.toLowerCase().contains("otherapi/get")) {
                // A null or empty title only logs and does not route, so the outcome depends on
                // whether a title arrived before the page finished.
                if (url1 != null && !"".equals(url1)) {
                    LogUtils.e("-------zmtitle------" + url1);
                    Route.ToPath(ZMWebActivity.this, url1);
                } else {
                    LogUtils.e("--------" + url1);
                }
            }
            // This only undoes INVISIBLE; a view set to GONE by onReceivedError stays hidden after
            // later page loads.
            if (view.getVisibility() == View.INVISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hides the page and shows the error text in its place.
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
            url1 = title;
            // The same title both fills the title bar and becomes the route path that
            // onPageFinished uses.
            setTitleText(title);
        }
    }

    private void sendBroadcast() {
        Intent intent = new Intent("COM.HOME.VIEW.ACTION");
        intent.putExtra("type", "zhima_shouquan");
        sendBroadcast(intent);
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it goes back one history entry, or opens MainActivity
        // and finishes this activity when there is no history.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
            if (webview.canGoBack()) {
                webview.goBack(); // goBack()表示返回webView的上一页面
            } else {
                startActivity(new Intent(ZMWebActivity.this, MainActivity.class));
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            // The WebView is paused and then destroyed after super.onDestroy; the null check
            // covers a destroy that happens before initView assigned it.
            webview.onPause();
            webview.destroy();
        }
        Log.e("TAG", "---onpause------");

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
