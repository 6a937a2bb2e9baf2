/*
 * Shows a titled screen with a back action and a light title bar, laid out by activity_phone, and
 * nothing else.
 */
package com.caltetra.p2p.activity;

import android.os.Bundle;

import com.caltetra.p2p.R;

public class PhoneActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_phone);
        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.cellphone));
        setBackClick();
        setTitleBarDark(false);
    }
}
