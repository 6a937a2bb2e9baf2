/*
 * Web page screen. The title bar shows the EXTRA_TITLE text, and the WebView loads the EXTRA_URL
 * after it passes through RequestUrlConfig.resolve.
 */
package com.caltetra.p2p;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltetra.p2p.customview.SDSimpleTitleView;
import com.caltetra.p2p.network.RequestUrlConfig;

/**
 * 网页界面：打开 extra_url（随服务器设置），标题 extra_title
 */
public class ProjectDetailWebviewActivity extends BaseActivity {
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_project_detail_webview);
        SDSimpleTitleView title = (SDSimpleTitleView) findViewById(R.id.act_project_detail_webview_title);
        title.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        title.setLeftButton("返回", R.drawable.ic_header_left, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
        WebView webView = (WebView) findViewById(R.id.act_project_detail_webview_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL extra, nothing is loaded and the page stays blank.
        if (url != null) {
            webView.loadUrl(RequestUrlConfig.resolve(url));
        }
    }
}
