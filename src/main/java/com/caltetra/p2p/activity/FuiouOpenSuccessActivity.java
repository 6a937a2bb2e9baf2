/*
 * Confirms that an account has been opened and lets the user leave. The go-back button records an
 * event, sets result code 2222 with a status extra, and finishes this activity and then every
 * activity held by ActivityCollector. onDestroy repeats that sweep whenever the activity is really
 * finishing.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.domain.HomeBean;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FuiouOpenSuccessActivity extends BaseActivity {


    private boolean sign = false;
    private TextView back;
    private HomeBean homeBean;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_fuiou_open_success);
        baseInitView();
        ActivityCollector.addActivity(this);
        initView();
    }

    private void getSignUrl() {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<String, String>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));

        VolleyRequest.RequestPost("Account/GetSignedUrl", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("State")) {
                        hideLoading();
                        url = jsonObject.getString("data");
                        LogUtil.e("TAG", "-----url----" + url);
                    } else {
                        ToastUtils.showLong(FuiouOpenSuccessActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(FuiouOpenSuccessActivity.this, "请求失败");
                hideLoading();
            }
        });
    }
    private void initView() {

        setTitleText(getResources().getString(R.string.fuiou_open_success_title));
        setBackClick();
        setTitleBarDark(false);
        back = (TextView)findViewById(R.id.go_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.getEventCount(FuiouOpenSuccessActivity.this, "next_btn_addBankCard_success");
                Intent intent = new Intent();
                intent.putExtra("status", "已绑定");
                // setResult is called before finish so that a caller that started this screen for
                // a result receives code 2222 and the status extra.
                setResult(2222, intent);
                finish();
                ActivityCollector.finishAllActivity();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is true when the activity is leaving through finish or the back key, and
        // false when it is destroyed for a configuration change. The collector sweep therefore
        // runs only on a real exit.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
            finish();
        }
    }


}
