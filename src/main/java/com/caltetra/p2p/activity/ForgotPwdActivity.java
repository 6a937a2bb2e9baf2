/*
 * Shows the forgot-pay-password layout with a titled bar and a working back button, and adds no
 * behaviour beyond that setup.
 */
package com.caltetra.p2p.activity;

import android.os.Bundle;

import com.caltetra.p2p.R;

public class ForgotPwdActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_forgot_pwd);
        baseInitView();
        initView();
    }

    private void initView () {

        setTitleText(getResources().getString(R.string.forgot_pay_pwd2));
        setBackClick();
        setTitleBarDark(false);
    }
}
