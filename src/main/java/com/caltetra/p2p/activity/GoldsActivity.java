/*
 * Hosts a WebView that opens the URL passed in the intent extra "url", under a fixed title bar.
 * initView reads the URL and finds the views. initData then configures JavaScript, storage,
 * caching, zoom and layout, and installs the clients and a touch listener; only after that does
 * onCreate load the URL. MyWebViewClient keeps each navigation inside the same WebView, brackets
 * loads with the loading indicator and switches to an error text when a load fails. The back key
 * walks the WebView history before returning to MainActivity.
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

public class GoldsActivity extends BaseActivity{
    private WebView webview;
    private String url;
    private String title;
    private TextView error_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_golds);
        baseInitView();
        ActivityCollector.addActivity(this);
        initView();
        initData();
        // The URL is loaded after initData, so the settings and clients are already in place for
        // the first page.
        webview.loadUrl(url);
        Log.e("TAG","---oncreate------");
    }
    private void initView(){
        webview = (WebView) findViewById(R.id.webview);
        error_info = (TextView) findViewById(R.id.error_info);
        // The page address comes only from the launching intent's "url" extra.
        url = getIntent().getStringExtra("url");
        setBackClick();
        setTitle("金融超市");
        setTitleBarDark(false);
    }
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @JavascriptInterface
    private void initData(){
        WebSettings settings = webview.getSettings();
        if(settings !=null){
            settings.setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Stops file URLs from reading other file URLs or other origins. These setters
                // exist from API 16, hence the version check.
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
            //允许JS自动打开窗口
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);

            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);   //开启 database storage API 功能
            // Database storage and the application cache share one path derived from the app's
            // internal files directory.
            String cacheDirPath = this.getFilesDir().getAbsolutePath() + "app_cache";
            settings.setDatabasePath(cacheDirPath);  //设置数据库缓存路径
            settings.setAppCachePath(cacheDirPath); //设置 Application Caches 缓存目录
            settings.setAllowFileAccess(true);//允许访问文件
            settings.setSupportZoom(true);
            //不显示webview缩放按钮
            settings.setBuiltInZoomControls(false);
            settings.setAppCacheEnabled(true); //开启 Application Caches 功能
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            //支持自动调整大小
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSavePassword(true);
            settings.setSaveFormData(true);
            settings.setDomStorageEnabled(true);
            //webview的焦点
            webview.requestFocus();
            //滚动条覆盖在内容之上
            webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // Android 5.0起webview默认禁止http与https混合内容，这里保持禁止
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }
        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new MyWebChrome());
        // On down and up, the WebView first takes focus, so inputs in the page can receive the
        // keyboard. Returning false leaves the event unconsumed, so the WebView still handles
        // scrolling and taps itself.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if(!v.hasFocus()){
                            v.requestFocus();
                            v.requestFocusFromTouch();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }
    /**
     * Sends the COM.HOME.VIEW.ACTION broadcast with a fixed "type" extra. The inner call resolves
     * to the platform sendBroadcast(Intent), not back to this method.
     */
    private void sendBroadcast(){
        Intent in=new Intent("COM.HOME.VIEW.ACTION");
        in.putExtra("type", "zhima_shouquan");
        sendBroadcast(in);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It steps back in the WebView history when it can; otherwise it
        // opens MainActivity and finishes this one. Other keys get the default handling.
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }
    class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL into the same view and returning true keeps links inside this
            // WebView instead of handing them to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // showLoading and hideLoading bracket every page load, including pages reached through
            // links.
            showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This older error callback hides the WebView and shows error_info in its place.
            webview.setVisibility(View.GONE);
            error_info.setVisibility(View.VISIBLE);
        }
    }
    class MyWebChrome extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtils.e("--------title--------" + title);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webview != null){
            // The WebView is paused and then destroyed, after the superclass teardown has run.
            webview.onPause();
            webview.destroy();
        }
        Log.e("TAG","---onpause------");
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
}
