/*
 * Shows the review result for a user whose score was too low. On every resume it fetches the
 * prohibit-time text and a follow-up URL from "App/GetNoscore". The text is shown in tv_hint2 and
 * the URL is kept for the next button, which opens GoldsActivity only once a URL has loaded. The
 * second button goes to MainActivity. The screen adds itself to ActivityCollector.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
 * 分数不够界面
 */
public class ScoreLessActivity extends BaseActivity implements View.OnClickListener {
    private TextView next1;
    private TextView next;
    private String hint;
    private String url;
    private TextView tv_hint2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_check_fail);
        baseInitView();
        // The screen is registered so that the collector's finishAllActivity call in onDestroy
        // also closes it.
        ActivityCollector.addActivity(this);
        initView();
    }

    private void initView() {
        setTitleText("审核结果");
        setBackClick();
        setTitleBarDark(false);
        next1 = (TextView) findViewById(R.id.next1);
        tv_hint2 = (TextView) findViewById(R.id.tv_hint2);
        next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);
        next1.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The URL is requested again on each resume, so the stored url and hint always come from
        // the latest response.
        getUrl();
    }

    /**
     * Posts the stored token. On State true it reads ProhibitTime and Url from "data". On State
     * false it shows the server's Msg. Either way the loading indicator is hidden.
     */
    private void getUrl() {

        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(ScoreLessActivity.this, "token", ""));
        VolleyRequest.RequestPost("App/GetNoscore", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        hideLoading();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // getString throws when a key is missing. That exception is caught and
                        // printed, which leaves the loading indicator showing and url unchanged.
                        hint = jsonObject1.getString("ProhibitTime");
                        url = jsonObject1.getString("Url");
                        tv_hint2.setText(hint);


                    } else {
                        ToastUtils.showLong(ScoreLessActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(ScoreLessActivity.this, "请求失败");
                hideLoading();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                Util.getEventCount(this, "next_btn_7st_checkfail");
                // url stays null until a successful response, so tapping next before then only
                // records the event and does nothing else.
                if (!TextUtils.isEmpty(url)) {

                    startActivity(new Intent(this, GoldsActivity.class).putExtra("url", url));
                }
                break;
            case R.id.next1:
                Util.getEventCount(this, "next_btn_checkfail");
                // MainActivity is started without finishing this screen, so this screen stays in
                // the back stack.
                startActivity(new Intent(ScoreLessActivity.this, MainActivity.class));

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving this screen also finishes every other activity in ActivityCollector.
        super.onDestroy();
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }
}
