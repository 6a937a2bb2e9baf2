/*
 * Runs an authorization flow inside a WebView. The start URL comes from the "url" extra and is
 * loaded only if its scheme is http or https; otherwise the error text replaces the WebView.
 * MyWebChrome stores each page title in url2. When a page whose URL contains "otherapi/get"
 * finishes, MyWebViewClient opens FuiouOpenSuccessActivity if that title was "shangrao_success"
 * and AccreditFailActivity otherwise. The success path therefore needs the title callback to
 * arrive before the page-finished callback. The page registers with ActivityCollector and, when
 * finishing, asks it to finish all registered activities.
 */
package com.caltetra.p2p.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.caltetra.p2p.R;
import com.caltetra.p2p.model.RechargeFinishModel;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.BackBaseUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.OnDialogClickListener;

/**
 * 商户：上饶委托划转授权
 */
public class AccreditActivity extends MeBaseActivity {

    private WebView webview;
    /**
     * Start URL from the intent; onBackPressed and JsInterface.loadUrl also use it.
     */
    private String url1;
    private TextView error_info;
    /**
     * Holds the latest page title, not a URL; onPageFinished compares it with "shangrao_success".
     */
    private String url2;
    private BackBaseUtils accreditBaseUtils;


    /**
     * initView must run before initData, because initData configures the WebView that initView
     * looks up. Settings and clients are then in place before the first loadUrl.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_zm);
        // 发现 ID 初始化基础
        baseInitView();
        setTitleBarDark(false);
        setSaveBackClick();
        initView();

        ActivityCollector.addActivity(this);
        initData();
        if (isWebUrl(url1)) {
            webview.loadUrl(url1);
        } else {
            webview.setVisibility(View.GONE);
            error_info.setVisibility(View.VISIBLE);
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void initView() {
        accreditBaseUtils = new BackBaseUtils(this);
        webview = (WebView) findViewById(R.id.webview);
        error_info = (TextView) findViewById(R.id.error_info);
        url1 = getIntent().getStringExtra("url");
        LogUtil.e("TAG","-----url----"+url1);
        setTitleBarDark(false);
    }

    /**
     * Turns on JavaScript and DOM storage, adds a bridge object named "mJsInterface" and turns
     * file access off. It allows zoom without on-screen controls and fits pages to the screen
     * width. It then installs the page and chrome clients and a touch listener.
     */
    @JavascriptInterface
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initData() {
        WebSettings settings = webview.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            // Page scripts can call window.mJsInterface.loadUrl(...); on API 17 and later only
            // methods marked @JavascriptInterface are reachable through the bridge.
            webview.addJavascriptInterface(new JsInterface(), "mJsInterface");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);

            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            // Joins the files directory and "app_cache" directly, so "/d/files" becomes
            // "/d/filesapp_cache"; the same path serves the database and the app cache.
            String cacheDirPath = getFilesDir().getAbsolutePath() + "app_cache";
            settings.setDatabasePath(cacheDirPath);
            settings.setAppCachePath(cacheDirPath);
            settings.setAllowFileAccess(false);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(false);
            settings.setAppCacheEnabled(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSavePassword(false);
            settings.setSaveFormData(true);
            settings.setDomStorageEnabled(true);
            webview.requestFocus();
            webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new MyWebChrome());
        // On a press or release, the WebView takes focus if it lacks it. Returning false leaves
        // the event to the WebView's own handling.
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

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returning true stops the WebView from navigating on its own. http and https
            // links load into the same view, and any other scheme is not loaded.
            if (isWebUrl(url)) {
                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The URL is lower-cased, so the match ignores case. For example, with the title
            // "shangrao_success" and the URL .../OtherApi/Get?id=1 the success page opens; with
            // any other title the fail page opens. This page stays open underneath.
            if (url.toLowerCase().toLowerCase().contains("otherapi/get")) {
                if ("shangrao_success".equals(url2)) {
                    // 跳转到成功页面
                    startActivity(new Intent(AccreditActivity.this, FuiouOpenSuccessActivity.class));
                } else {
                    // 跳转到失败页面
                    startActivity(new Intent(AccreditActivity.this, AccreditFailActivity.class));
                }
            }
            if (view.getVisibility() == View.INVISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any reported load error replaces the WebView with the error text.
            webview.setVisibility(View.GONE);
            error_info.setVisibility(View.VISIBLE);

        }
    }


    /**
     * JavaScript calls these methods off the UI thread, so view work is posted to the UI thread. A
     * non-empty argument reloads url1, the start URL; the argument is only checked for emptiness.
     * An empty or null argument shows the error text.
     */
    public class JsInterface {
        @JavascriptInterface
        public void loadUrl(final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(url)) {
                        webview.loadUrl(url1);
                    } else {
                        error_info.setVisibility(View.VISIBLE);
                        error_info.setText("哎呀！出错了~~");

                    }
                }
            });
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
            Log.e("TAG", "------onReceivedTitle-------" + title);
            // Keeps the title for onPageFinished; the title "shangrao_success" is shown as "跳转中"
            // instead.
            url2 = title;
            setTitleText(title.equals("shangrao_success")?"跳转中":title);

        }
    }


    /**
     * 跳转支付完成界面
     *
     * @param model
     * @param title
     *            支付成功:失败
     */
    private void startFinishActivity(RechargeFinishModel model, String title) {
        // Passes the response code, error text and title to RechargeFinishActivity and finishes.
        // overridePendingTransition follows finish so that the slide animations apply to this
        // transition.
        Intent intent = new Intent(AccreditActivity.this, RechargeFinishActivity.class);
        // 请求响应码
        intent.putExtra("response_code", model.getResponse_code());
        // 失败描述
        intent.putExtra("show_err", model.getShow_err());
        // 标题:支付成功:支付失败
        intent.putExtra("title", title);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
    }


    // 发送芝麻授权广播
    private void sendBroadcast() {
        // The call below resolves to the inherited sendBroadcast(Intent), not to this no-argument
        // method, so it does not recurse.
        Intent intent = new Intent("COM.HOME.VIEW.ACTION");
        intent.putExtra("type", "zhima_shouquan");
        sendBroadcast(intent);
    }

    /**
     * Returns true for Back without calling super, so Activity's default Back tracking does not
     * start from this key. With history it steps back. Without history it shows the BackBaseUtils
     * dialog, whose click opens MainActivity, finishes this page and hides the dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(webview.canGoBack()) {
                webview.goBack();
            }else{
                accreditBaseUtils.initDialog("", 0);
                accreditBaseUtils.showDialog(0);
                accreditBaseUtils.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onDialogClick(View v, int positon) {
                        startActivity(new Intent(AccreditActivity.this, MainActivity.class));
                        finish();
                        accreditBaseUtils.hideDialog();
                    }
                });
                webview.goBack();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        return super.dispatchKeyEvent(event);
    }

    /**
     * Every branch finishes the page. MainActivity is opened first only when there is history and
     * the current URL equals url1.
     */
    @Override
    public void onBackPressed() {
        if(webview.canGoBack()) {
            if (webview.getUrl().equals(url1)){
                startActivity(new Intent(AccreditActivity.this, MainActivity.class));
                finish();
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    /**
     * isFinishing tells a real close from a configuration-change destroy; only a real close asks
     * ActivityCollector to finish all registered activities.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭所有activity
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }
}
