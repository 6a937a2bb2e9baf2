/*
 * Hosts a recharge payment page in a WebView loaded from the intent extra "url", with every
 * navigation kept inside the WebView. MyWebChrome stores each page title in url1, and
 * MyWebViewClient checks it when a page finishes. A title containing dd_pay_speed_fee_success
 * posts the result to Account/SaveCGPayResult and closes the screen, and one containing
 * dd_pay_speed_fee_fail shows a failure toast and closes it. Back steps through WebView history
 * and, once none is left, opens MainActivity and finishes.
 */
package com.caltetra.p2p.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CGPayActivity extends MeBaseActivity {

    private WebView webview;
    private String url;
    private TextView error_info;
    private String title;
    /**
     * Latest page title from onReceivedTitle; onPageFinished looks for the success or fail marker
     * in it.
     */
    private String url1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_zm);
        baseInitView();
        setTitleBarDark(false);
        // initView must run first so webview exists for setBackClick and initData. initData sets
        // up the WebView before loadUrl, so the first page already gets the clients and settings.
        initView();
        setBackClick(webview, this);
        ActivityCollector.addActivity(this);
        initData();
        webview.loadUrl(url);
    }

    private void initView() {
        webview = (WebView) findViewById(R.id.webview);
        error_info = (TextView) findViewById(R.id.error_info);
        url = getIntent().getStringExtra("url");
        setTitleText("充值支付");
    }

    /**
     * Turns on JavaScript, zoom and wide viewport, and turns off file access and file-URL cross
     * access.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @JavascriptInterface
    private void initData() {

        WebSettings settings = webview.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(false);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            webview.requestFocus();
            settings.setSavePassword(false);
            settings.setSaveFormData(true);
            webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later, HTTP content inside HTTPS pages is handled in
                // compatibility mode rather than always blocked.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }

        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new MyWebChrome());

        // 触摸时让webview获取焦点
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_DOWN:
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

    //TODO 充值支付结果回调
    private void getBuyJumpQueue() {
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        showLoading();
        VolleyRequest.RequestPost("Account/SaveCGPayResult", "cancel", mLoginMap, new VolleyInterface(
                this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    hideLoading();
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        String str = jsonObject.getString("data");
                        if (str.equals("1")) {
                            ToastUtils.showShort(CGPayActivity.this, "支付成功");
                        } else {
                            ToastUtils.showLong(CGPayActivity.this, jsonObject.getString("Msg"));
                        }

                    } else {
                        ToastUtils.showLong(CGPayActivity.this, jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                ToastUtils.showLong(CGPayActivity.this, "请求失败");
            }
        });
    }

    /**
     * Any receiver registered for COM.HOME.VIEW.ACTION gets type zhima_shouquan.
     */
    private void sendBroadcast() {
        Intent broadcast = new Intent("COM.HOME.VIEW.ACTION");
        broadcast.putExtra("type", "zhima_shouquan");
        sendBroadcast(broadcast);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                Intent intent = new Intent(CGPayActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    class MyWebViewClient extends WebViewClient {

        /**
         * Loads every link inside this WebView and returns true, so no other app takes over the
         * navigation.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
            hideLoading();
            // Markers are searched in the page title, not the URL. Success starts the
            // SaveCGPayResult post and then finishes at once without waiting for its reply.
            if (!TextUtils.isEmpty(url1) && url1 != null && "" != url1 && url1.contains("dd_pay_speed_fee_success")) {
                getBuyJumpQueue();
                finish();
            } else if (!TextUtils.isEmpty(url1) && url1 != null && "" != url1 && url1.contains("dd_pay_speed_fee_fail")) {
                ToastUtils.showShort(CGPayActivity.this, "支付失败");
                finish();
            }

            // Only INVISIBLE is undone; a WebView set to GONE by onReceivedError stays hidden
            // while error_info shows.
            if (view.getVisibility() == View.INVISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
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
            // Every received title replaces url1, so the outcome check always sees the most recent
            // page's title.
            url1 = title;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pausing and destroying the WebView here frees its resources once the screen goes away.
        if (webview != null) {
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
