/*
 * Shows a fixed "guarantee payment failed" message with one button. The button records an event,
 * opens AssureActivity and finishes this screen. Because the screen is registered in
 * ActivityCollector, finishing it closes all collected activities.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.Util;

/**
 * 担保支付失败
 */
public class TengDFailActivity extends BaseActivity implements View.OnClickListener {
    private TextView next;
    private TextView tv_hint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_identity_result1);
        baseInitView();
        ActivityCollector.addActivity(this);
        initView();
    }


    private void initView() {
        setTitleText("借款担保");
        setBackClick();
        setTitleBarDark(false);
        next = (TextView) findViewById(R.id.next);
        // The shared result layout's button is relabelled and the hint text is set here, because
        // both are fixed for this screen.
        next.setText("返回");
        next.setOnClickListener(this);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_hint.setText("担保支付失败");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.next:
                Util.getEventCount(this, "next_btn_6st_idno_error");
                Intent intent = new Intent(this, AssureActivity.class);
                startActivity(intent);
                // Finishing here makes isFinishing true in onDestroy, which closes all activities
                // in ActivityCollector right after AssureActivity is started.
                finish();
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }
}
