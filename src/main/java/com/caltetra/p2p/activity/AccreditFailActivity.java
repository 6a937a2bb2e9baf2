/*
 * Shows the authorization-failed screen. On open it sends the saved token to
 * Account/GetShangRaoStatus and keeps data.LinkUrl in url. The next button opens AccreditActivity
 * with that value as the "url" extra. If the request has not succeeded yet, the extra is null and
 * AccreditActivity shows its error text instead of loading.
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

/**
 * 商户：上饶委托划转授权
 */
public class AccreditFailActivity extends BaseActivity implements View.OnClickListener{
    private TextView next;
    /**
     * Link from the last successful status response; null until then.
     */
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_accredit_fail);
        // 发现 ID 初始化基础
        baseInitView();
        setBackClick();

        ActivityCollector.addActivity(this);
        Util.getEventCount(this,"next_btn_accredit_fail");
        setTitleText(getResources().getString(R.string.fuiou_open_success_title));
        setTitleBarDark(false);
        next= (TextView) findViewById(R.id.next);
        // The request starts before the listener is attached, but a click does not wait for the
        // answer.
        getSignUrl();
        next.setOnClickListener(this);

    }
    private void getSignUrl() {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        // An empty string is sent when no token is saved.
        mLoginMap.put("Token", PreferenceUtils.getString(this,"token",""));
        VolleyRequest.RequestPost("Account/GetShangRaoStatus", "cancel", mLoginMap, new VolleyInterface(this,
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    // Only a true State stores the link. On false the server's Msg is shown and
                    // url keeps its earlier value, which is null on first load.
                    if (state) {
                        hideLoading();
                        url=jsonObject.getJSONObject("data").getString("LinkUrl");
                    } else {
                        ToastUtils.showLong(AccreditFailActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(AccreditFailActivity.this, "请求失败");
                hideLoading();
            }

        });
    }

    @Override
    public void onClick(View v) {
       startActivity(new Intent(this,AccreditActivity.class).putExtra("url",url));
    }
    /**
     * Only a real close, not a configuration change, asks ActivityCollector to finish all
     * registered activities.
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
