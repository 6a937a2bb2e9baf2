/*
 * Shows the carrier report result and, when the user taps next, asks the server which page comes
 * next and navigates there. getPage posts the token saved at registration or login, along with the
 * platform name, to Authen/GetNextPage, and hands the returned "data" string to Route.ToPath. The
 * screen joins ActivityCollector on creation, and when it really finishes it closes every activity
 * that collector holds.
 */
package com.caltetra.p2p.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.Route;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportResultActivity extends BaseActivity  implements View.OnClickListener{
    private TextView next;
    private TextView tv_hint;
    private ImageView iv_success;
    private String json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_report_result);
        baseInitView();

        initView();
        // Registering here lets onDestroy close this screen together with the rest of the
        // collected flow.
        ActivityCollector.addActivity(this);

    }
    private void initView(){
        setTitleText("运营商报告");
        setBackClick();
        setTitleBarDark(false);
        next= (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);

        tv_hint= (TextView) findViewById(R.id.tv_hint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // The event is logged before the request, so it counts taps whether or not the
                // server call succeeds.
                Util.getEventCount(this,"next_btn_17st_ReportResultsuccess");
                getPage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing separates a real exit from a destroy caused by a configuration change, so
        // the collected activities close only when the user actually leaves.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }

    private void getPage() {
        showLoading();
        Map<String,String> mLoginMap = new HashMap<>();
        // Reads the token stored under "token"; if none is stored the empty string is sent and the
        // server decides the outcome.
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        mLoginMap.put("FromType","Android");

        VolleyRequest.RequestPost("Authen/GetNextPage", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("State")) {
                        hideLoading();
                        json = jsonObject.getString("data");
                        // An empty "data" hides the loading view but navigates nowhere, leaving
                        // the user on this screen.
                        if(!TextUtils.isEmpty(json)){
                            LogUtils.e("-----gopage------"+json);
                            Route.ToPath(ReportResultActivity.this,json);
                        }
                        
                    } else {
                        // On State false the server's Msg is shown and the user stays here to
                        // retry.
                        ToastUtils.showLong(ReportResultActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(ReportResultActivity.this, "请求失败");
                hideLoading();
            }
        });
    }
}
