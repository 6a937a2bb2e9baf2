/*
 * Shows a certification-fee payment web page in a WebView and reads the payment result from the
 * page title. onCreate binds the views, configures the WebView and its clients, then loads the
 * address passed in the intent's "url" extra. MyWebChrome stores each received page title in url1.
 * When a page finishes loading, MyWebViewClient checks that title: the success phrase triggers a
 * POST that records the result and routes to a page named by the server, while the "order does not
 * exist" phrase shows a failure toast and closes the screen. The back key steps through WebView
 * history before closing.
 */
package com.caltetra.p2p.activity;

import android.annotation.SuppressLint;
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
import com.caltetra.p2p.utils.Route;
import com.caltetra.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资料认证费支付页面
 */
public class PostCertificationFeeActivity extends MeBaseActivity {


    /**
     * Holds the payment page; bound in initView and destroyed in onDestroy.
     */
    private WebView webview;
    /**
     * Start address from the intent's "url" extra, null when the extra is absent; loaded once at
     * the end of onCreate.
     */
    private String url;
    /**
     * Most recent page title reported by MyWebChrome; onPageFinished matches the payment result
     * against it.
     */
    private String url1;
    /**
     * Error view shown in place of the WebView when a load error is reported.
     */
    private TextView error_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_zm);
        baseInitView();
        setTitleBarDark(false);
        initView();
        setBacknextClick();
        ActivityCollector.addActivity(this);
        // Settings and clients must be in place before loadUrl below, or the first page would load
        // without JavaScript and without the result checks.
        initData();

        webview.loadUrl(url);


    }


    private void initView() {
        webview = (WebView) findViewById(R.id.webview);
        error_info = (TextView) findViewById(R.id.error_info);


        url = getIntent().getStringExtra("url");

        setTitleText("资料认证费");
    }


    /**
     * If getSettings returns null, every setting is skipped but the clients and touch listener are
     * still attached.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @JavascriptInterface
    private void initData() {
        WebSettings webSettings = webview.getSettings();

        if (webSettings != null) {
            //支持javascript
            webSettings.setJavaScriptEnabled(true);
            // setAllowFileAccessFromFileURLs exists only from API 16, hence the version check.
            if (Build.VERSION.SDK_INT >= 16) {
                webSettings.setAllowFileAccessFromFileURLs(true);

            }

            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 设置可以访问文件
            webSettings.setAllowFileAccess(true);
            // 设置支持缩放
            webSettings.setSupportZoom(true);
            //隐藏缩放
            webSettings.setBuiltInZoomControls(false);
            // 设置布局方式
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // A wide viewport with overview mode lays the page out at its declared viewport width
            // and scales it to fit the screen.
            webSettings.setUseWideViewPort(true);
            //缩放至屏幕大小
            webSettings.setLoadWithOverviewMode(true);
            // 不保存密码
            webSettings.setSavePassword(false);
            // 保存表单数据
            webSettings.setSaveFormData(true);

            webview.requestFocus();
            webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);


            // setMixedContentMode exists only from API 21; NEVER_ALLOW blocks plain-http resources
            // on an https page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

        }
        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new MyWebChrome());
        // On press or release, gives the WebView focus if it lacks it so form fields in the page
        // can receive input; returning false leaves the event to the WebView.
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


    class MyWebChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Only stored here; onPageFinished reads whatever value was stored last.
            url1 = title;

        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded in this same WebView; returning true tells the WebView
            // the host has handled it.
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

            // 根据页面标题判断支付结果
            if (!TextUtils.isEmpty(url1) && url1 != null && "" != url1 && url1.contains("支付成功")) {
                getBuyJumpQueue();

            } else if (!TextUtils.isEmpty(url1) && url1 != null && "" != url1 && url1.contains("支付订单不存在")) {
                ToastUtils.showShort(PostCertificationFeeActivity.this, "支付失败");
                finish();
            }

            // Only an INVISIBLE WebView is made visible again; other visibility states are left
            // unchanged.
            if (view.getVisibility() == View.INVISIBLE) {
                view.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            //显示err 页面
            webview.setVisibility(View.GONE);
            error_info.setVisibility(View.VISIBLE);


        }
    }

    /**
     * Reports a successful fee payment to the server using the saved token; on State true it
     * toasts success and routes to the page named in "data", otherwise it shows the server's "Msg"
     * and closes.
     */
    private void getBuyJumpQueue() {

        Map<String, String> loginMap = new HashMap<>();
        // Token from preferences, defaulting to an empty string when none is stored.
        loginMap.put("Token", PreferenceUtils.getString(this, "token", ""));

        showLoading();
        VolleyRequest.RequestPost("Account/SaveCertificationFeePayResult", "cancel", loginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    // Hidden before parsing so the loading indicator is cleared even if parsing
                    // throws; JSON errors such as a missing key are caught and only printed.
                    hideLoading();
                    JSONObject jsonObject = new JSONObject(result);
                    boolean is_success = jsonObject.getBoolean("State");//是否成功提交
                    if (is_success) {
                        String goPage = jsonObject.getString("data");
                        ToastUtils.showShort(PostCertificationFeeActivity.this, "支付成功");
                        // Routes to the server-supplied page; this activity is not finished on
                        // this path.
                        Route.ToPath(PostCertificationFeeActivity.this, goPage);


                    } else {
                        ToastUtils.showLong(PostCertificationFeeActivity.this, jsonObject.getString("Msg"));

                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                ToastUtils.showLong(PostCertificationFeeActivity.this, "请求失败");

                // Any network or server error ends the flow with a toast and closes the page.
                finish();
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays true for the back key, marking it consumed.
        boolean retVal = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 拦截返回键，网页可后退时先后退
            if (webview.canGoBack()) {
                // Goes back one page in the WebView instead of leaving the screen.
                webview.goBack();
            } else {
                finish();

            }

        } else {
            // Other keys keep the default behaviour.
            retVal = super.onKeyDown(keyCode, event);
        }

        return retVal;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses and then destroys the WebView so its page and resources are released with the
        // activity.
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
