/*
 * Shows the signed-in user's profile: it posts the stored token to the User/GetUserInfo endpoint
 * and fills the name, phone, real name, sex and ID number fields from the reply. A successful
 * reply is parsed into a UserInfoBean, stored on XSApplication and then passed to initData.
 * initData writes into views bound by initView, so the reply has to arrive after onCreate has run
 * initView.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.domain.UserInfoBean;
import com.caltetra.p2p.model.UserModel;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PersonalInfoActivity extends MeBaseActivity implements View.OnClickListener {
    private TextView nickname, email, phone, realname, sex, idno;
    private LinearLayout nickname_linear, email_linear, phone_linear, sex_linear;
    private UserModel model;
    private UserInfoBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_personal_info);
        baseInitView();
        // The request is started before initView binds the text views; initData depends on those
        // fields, so it only works once the callback runs after initView.
        getPersonInfo();
        initView();
        Util.getEventCount(PersonalInfoActivity.this, "person_btn_info");
    }

    private void getPersonInfo() {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        // The token comes from preferences, and an empty string is sent when none is stored.
        mLoginMap.put("Token", PreferenceUtils.getString(PersonalInfoActivity.this, "token", ""));
        VolleyRequest.RequestPost("User/GetUserInfo", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // State true means success: the "data" object becomes a UserInfoBean that is
                    // both cached application-wide and displayed. Otherwise the server's Msg is
                    // shown as a toast.
                    if (jsonObject.getBoolean("State")) {
                        hideLoading();
                        userInfo = GsonUtils.GsonToBean(jsonObject.getJSONObject("data").toString(), UserInfoBean.class);
                        XSApplication.setUserInfo(userInfo);
                        initData(userInfo);
                    } else {
                        ToastUtils.showLong(PersonalInfoActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(PersonalInfoActivity.this, "请求失败");
                hideLoading();
            }
        });
    }

    /**
     * Each displayed field falls back to an empty string when its value is null or empty. The
     * email view is not filled here.
     */
    private void initData(UserInfoBean userInfo) {
        if (!TextUtils.isEmpty(userInfo.getUserName())) {
            nickname.setText(userInfo.getUserName());
        } else {
            nickname.setText("");
        }
        if (!TextUtils.isEmpty(userInfo.getTelNo())) {
            phone.setText(userInfo.getTelNo());
        } else {
            phone.setText("");
        }
        if (!TextUtils.isEmpty(userInfo.getRealName())) {
            realname.setText(userInfo.getRealName());
        } else {
            realname.setText("");
        }
        if (!TextUtils.isEmpty(userInfo.getSex())) {
            sex.setText(userInfo.getSex());
        } else {
            sex.setText("");
        }
        if (!TextUtils.isEmpty(userInfo.getCredentialsNum())) {
            idno.setText(userInfo.getCredentialsNum());
        } else {
            idno.setText("");
        }
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.personal_info_title));
        setBackClick();
        setTitleBarDark(false);
        nickname_linear = (LinearLayout) findViewById(R.id.nickname_linear);
        email_linear = (LinearLayout) findViewById(R.id.email_linear);
        phone_linear = (LinearLayout) findViewById(R.id.cellphone_linear);
        sex_linear = (LinearLayout) findViewById(R.id.sex_linear);
        nickname = (TextView) findViewById(R.id.nickname);
        email = (TextView) findViewById(R.id.email);
        phone = (TextView) findViewById(R.id.cellphone);
        realname = (TextView) findViewById(R.id.realname);
        sex = (TextView) findViewById(R.id.sex);
        idno = (TextView) findViewById(R.id.idno);
        nickname_linear.setOnClickListener(this);
        email_linear.setOnClickListener(this);
        phone_linear.setOnClickListener(this);
        sex_linear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void sstartActivity(Class<?> act) {
        startActivity(new Intent(PersonalInfoActivity.this, act));
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
    }
}
