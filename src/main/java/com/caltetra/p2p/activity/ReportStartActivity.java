/*
 * Shows the start screen of the operator-report flow. When the next button is tapped, it asks the
 * server for the address of an authentication page and opens that page in Rong360WebViewActivity.
 * The request carries the saved login token. A loading indicator covers the call and is hidden
 * when the server reports success, when it reports failure, and on a network error. A failure
 * reported by the server shows its Msg text as a long toast.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportStartActivity extends BaseActivity implements View.OnClickListener {

    private TextView next;
    //认证成功跳转的界面
    private String loginUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_report_start);
        baseInitView();
        ActivityCollector.addActivity(this);
        // The analytics event is counted on every onCreate, so a recreated activity counts it
        // again.
        Util.getEventCount(ReportStartActivity.this, "report_btn_agreement");
        initView();
    }

    private void initView() {
        setTitleText("运营商报告");
        setBackClick();
        setTitleBarDark(false);
        next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                getLoginUrl();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }


    //Post获取认证页面地址
    private void getLoginUrl() {
        // The indicator stays visible until one of the callbacks below hides it.
        showLoading();
        Map<String, String> mLoginMap = new HashMap();
        // When no token is saved under the key token, an empty string is sent and the request
        // still goes out.
        mLoginMap.put("Token", PreferenceUtils.getString(ReportStartActivity.this, "token", ""));//登录获取Token
        mLoginMap.put("FromType", "Android");

        // The anonymous VolleyInterface receives the reply: onSuccess gets the raw body as a
        // string and onError gets the VolleyError.
        VolleyRequest.RequestPost("Authen/GetRong360Url", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply must be a JSON object with a boolean State. When State is true,
                    // the page address is read from data; otherwise the message is read from Msg.
                    // A missing key or a body that is not JSON throws, and the catch below only
                    // prints the stack trace.
                    boolean state = jsonObject.getBoolean("State");
                    hideLoading();
                    if (state) {    //认证成功
                        String data = jsonObject.getString("data");
                        // loginUrl is passed under the extra key url, which is the key
                        // Rong360WebViewActivity reads in its initView.
                        loginUrl = data;
                        //跳转到loginUrl
                        startActivity(new Intent(ReportStartActivity.this, Rong360WebViewActivity.class).putExtra("url", loginUrl));

                    } else {    //失败提示
                        ToastUtils.showLong(ReportStartActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(ReportStartActivity.this, "请求失败");
                hideLoading();
            }
        });
    }
}
