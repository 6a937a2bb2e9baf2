/*
 * Shows a web page inside the base activity's title-bar layout, taking the URL, title and bar
 * style from intent extras. The WebViewClient hides the loading indicator when a page finishes and
 * swaps the web view for an error text on a load error. The WebChromeClient fills the title from
 * the page only when no title extra was given. The back key steps back through the web history
 * before it leaves the screen.
 */
package com.caltetra.p2p.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caltetra.p2p.R;

/**
 * 网页：extras url、title，type为2时标题栏为浅色
 */
public class WebViewActivity extends BaseActivity {
    protected WebView webview;
    private TextView error_info;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_zm);
        baseInitView();
        String title = getIntent().getStringExtra("title");
        // A missing title extra shows an empty title until onReceivedTitle supplies the page's
        // own.
        setTitleText(title == null ? "" : title);
        // Any type other than 2 keeps the dark title bar, including a missing extra, which
        // defaults to 0.
        setTitleBarDark(getIntent().getIntExtra("type", 0) != 2);
        setBackClick();
        webview = (WebView) findViewById(R.id.webview);
        error_info = (TextView) findViewById(R.id.error_info);
        WebSettings settings = webview.getSettings();
        // Script and DOM storage are turned on for the loaded pages; the lint warning for enabling
        // JavaScript is suppressed on this method.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webview.setVisibility(View.GONE);
                error_info.setVisibility(View.VISIBLE);
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // The extra is read again on each title callback, so an explicit title always wins
                // over the page's own.
                if (TextUtils.isEmpty(getIntent().getStringExtra("title")) && !TextUtils.isEmpty(pageTitle)) {
                    setTitleText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url nothing loads and showLoading is never called, so no indicator is left
        // waiting for onPageFinished.
        if (!TextUtils.isEmpty(url)) {
            showLoading();
            webview.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the web view has history; only on the first page does back
        // fall through to the activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
