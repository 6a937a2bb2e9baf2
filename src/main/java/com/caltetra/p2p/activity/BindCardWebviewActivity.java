/*
 * Bank-card binding page that watches the page title. When a title containing "act" parses as JSON
 * into TiQianFinishModel, it opens the binding result screen with the act and show_err values and
 * closes itself.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.caltetra.p2p.model.TiQianFinishModel;
import com.jaltelor.util.common.jsonxml.JsonUtil;

/**
 * 存管绑卡网页：页面以标题返回结果json（act），结果交给绑卡结果页
 */
public class BindCardWebviewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("绑定银行卡");
        // setWebChromeClient replaces whatever chrome client the inherited webview had before.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Ordinary titles without "act" are ignored, so only a result page starts the
                // handoff.
                if (TextUtils.isEmpty(title) || !title.contains("act")) {
                    return;
                }
                TiQianFinishModel model;
                try {
                    // A title that contains "act" but does not parse is ignored as well, and the
                    // page stays open.
                    model = JsonUtil.fromJson(title, TiQianFinishModel.class);
                } catch (Exception e) {
                    return;
                }
                Intent intent = new Intent(BindCardWebviewActivity.this, DepositoryBindBankCardResultActivity.class);
                // The act value is passed under the key response_code.
                intent.putExtra("response_code", model.getAct());
                intent.putExtra("show_err", model.getShow_err());
                startActivity(intent);
                // Finishing means back from the result screen does not return to this page.
                finish();
            }
        });
    }
}
