/*
 * Shows an agreement screen whose next button fetches a URL from the server and opens it in
 * ZMWebActivity. getUrl posts the stored token with FromType "Android" to Authen/GetSesameUrl. A
 * true State passes the data string on as the url extra, and a false State shows the server's Msg.
 * The screen registers itself with ActivityCollector on creation. When it is destroyed because it
 * is finishing, every activity ActivityCollector tracks is finished as well.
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

public class ZMAgreementActivity extends BaseActivity implements View.OnClickListener {
    private TextView next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_agreement);
        baseInitView();
        ActivityCollector.addActivity(this);
        setTitleText("芝麻信用");
        setBackClick();
        setTitleBarDark(false);
        Util.getEventCount(this, "zm_btn_agreem");
        next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                getUrl();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing tells a real close apart from a rebuild such as a rotation, so a
        // configuration change does not close the other screens.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }

    private void getUrl() {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<String, String>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        mLoginMap.put("FromType", "Android");

        // Success and error both arrive through the VolleyInterface overrides below. The error
        // path shows a generic failure toast and hides the loading view.
        VolleyRequest.RequestPost("Authen/GetSesameUrl", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("State")) {
                        hideLoading();
                        // The url extra is the plain string under data, handed to ZMWebActivity
                        // unchanged.
                        startActivity(new Intent(ZMAgreementActivity.this, ZMWebActivity.class).putExtra("url", jsonObject.getString("data")));

                    } else {
                        ToastUtils.showLong(ZMAgreementActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(ZMAgreementActivity.this, "请求失败");
                hideLoading();

            }
        });

    }
}
