/*
 * Invite-code screen where the user types a code into a PhoneCode widget and submits it to
 * Account/UsedCoupon together with the saved token. An optional "message" extra is shown as the
 * invite code, and tv_code shows the phone number from the application's home info. When the
 * reply's State is true and its data is "1", the reply's Msg is used as a route path for
 * Route.ToPath and the screen finishes. Any other reply shows Msg in a toast. The screen registers
 * with ActivityCollector and calls finishAllActivity when destroyed while finishing.
 */
package com.caltetra.p2p.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.Route;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.view.PhoneCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InviteActivity extends BaseActivity implements View.OnClickListener {
    private TextView next;
    private PhoneCode.OnInputListener onInputListener;
    /**
     * Set true by the widget's onSucess callback and false by onInput; onClick checks only that
     * the code text is not empty.
     */
    private boolean isfull = false;
    private PhoneCode phone_code;
    private TextView tv_code;
    private TextView tv_message;
    /**
     * Invite code from the "message" extra; it is null when the extra is absent.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_invite);
        baseInitView();
        ActivityCollector.addActivity(this);
        initView();
    }

    private void initView() {
        setTitleText("邀请码");
        setBackClick();
        setTitleBarDark(false);
        phone_code = (PhoneCode) findViewById(R.id.phone_code);
        next = (TextView) findViewById(R.id.next);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_message = (TextView) findViewById(R.id.tv_message);
        if (getIntent()!=null) {
            id = getIntent().getStringExtra("message");
            // TextUtils.isEmpty is true for both null and "", so a missing or blank extra leaves
            // tv_message with its layout text.
            if(!TextUtils.isEmpty(id)) {
                tv_message.setText("邀请码: " + id);
            }
        }
        // getHomeInfo() is dereferenced directly, so it must return a loaded object before this
        // screen opens; otherwise initView throws a NullPointerException.
        tv_code.setText(XSApplication.getHomeInfo().getTelNo());
        next.setOnClickListener(this);

        phone_code.setOnInput(onInputListener);
        phone_code.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onSucess(String code) {
                isfull = true;
            }

            @Override
            public void onInput() {
                isfull = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only next has this listener, so no id check is needed; an empty code shows a toast and
        // sends no request.
        if (TextUtils.isEmpty(phone_code.getPhoneCode())) {
            ToastUtils.show(this, "请输入验证码", Toast.LENGTH_SHORT);
        } else {
            usedCoupon(phone_code.getPhoneCode());
        }
    }
    private void usedCoupon(String phoneCode) {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("CouponNum", phoneCode);
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        VolleyRequest.RequestPost("Account/UsedCoupon", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    // The loader is hidden as soon as State is parsed, so both the true and false
                    // branches leave it dismissed.
                    hideLoading();
                    if (state) {
                        String data = jsonObject.getString("data");
                        // Example: data "1" with Msg set to a path routes to that path and closes
                        // this screen; data "0" shows Msg as a toast and keeps the screen open for
                        // another try.
                        if (data.equals("1")) {
                            LogUtil.e("TAG", "--------" + jsonObject.getString("Msg"));
                            Route.ToPath(InviteActivity.this, jsonObject.getString("Msg"));
                           // finish() makes isFinishing true, so onDestroy will then call
                           // ActivityCollector.finishAllActivity.
                           finish();
                        } else {
                            ToastUtils.showLong(InviteActivity.this, jsonObject.getString("Msg"));
                        }
                    } else {
                        ToastUtils.showLong(InviteActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(InviteActivity.this, "请求失败");
                hideLoading();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This check is true on a back press or finish() but not on a configuration-change
        // destroy, which leaves the collected activities alone.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }
}
