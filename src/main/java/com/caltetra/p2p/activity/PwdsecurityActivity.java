/*
 * Password-security menu with a login-password row and a pay-password row. Both rows use this
 * activity as their click listener, but the switch handles only the login row, which opens
 * LoginPwdActivity with a slide transition.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.caltetra.p2p.R;
import com.caltetra.p2p.utils.PreferenceUtils;

/**
 * 密码安全界面
 */
public class PwdsecurityActivity extends MeBaseActivity implements View.OnClickListener {
    /**
     * Public and static, so it is reachable through the class; initView sets it to the most recent
     * instance.
     */
    public static PwdsecurityActivity pwdsecurityActivity = null;
    private RelativeLayout login_pwd_relativ, pay_pwd_relativ;
    /**
     * From the intent's "ActivityType" extra, null when the extra is absent.
     */
    private String activityType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_pwdsecurity);
        baseInitView();
        initView();

    }

    private void initView() {

        setTitleText(getResources().getString(R.string.pwd_security));
        setBackClick();
        setTitleBarDark(false);

        pwdsecurityActivity = this;

        activityType = getIntent().getStringExtra("ActivityType");

        login_pwd_relativ = (RelativeLayout) findViewById(R.id.login_pwd);
        pay_pwd_relativ = (RelativeLayout) findViewById(R.id.pay_pwd);

        login_pwd_relativ.setOnClickListener(this);
        pay_pwd_relativ.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.login_pwd:
                startActivity(new Intent(PwdsecurityActivity.this, LoginPwdActivity.class));
                // Called right after startActivity so the new screen slides in from the right
                // while this one leaves to the left.
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
        }
    }


    /**
     * 检测是否设置过支付密码
     */
    private void checkPayPwd() {


        //判断是否设置过支付密码

        if (PreferenceUtils.getInt(PwdsecurityActivity.this, "isSetPayPwd", 2) == 0) {
            //没设置过

        } else if (PreferenceUtils.getInt(PwdsecurityActivity.this, "isSetPayPwd", 2) == 1) {

        }

    }

}
