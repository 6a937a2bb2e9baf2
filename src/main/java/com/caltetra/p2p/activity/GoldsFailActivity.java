/*
 * Shows the failure screen for data verification: after the shared base setup it relabels the
 * button as a retry and sets the failure hint. A tap on that button logs an event, opens
 * DataIdentificationActivity and finishes this screen. The activity registers with
 * ActivityCollector when created and asks it to finish all registered activities once this screen
 * is really finishing.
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
 * 认证失败
 */
public class GoldsFailActivity extends BaseActivity implements View.OnClickListener {
    private TextView next,tv_hint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_identity_result1);
        baseInitView();
        ActivityCollector.addActivity(this);
        initView();
    }
    private void initView(){
        setTitleText("资料认证");
        setBackClick();
        setTitleBarDark(false);
        next = (TextView) findViewById(R.id.next);
        next.setText("重新认证");
        next.setOnClickListener(this);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_hint.setText("资料认证失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next:
                Util.getEventCount(GoldsFailActivity.this, "next_btn_6st_idno_error");
                startActivity(new Intent(GoldsFailActivity.this, DataIdentificationActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is true only for a real exit such as back or finish(), not for a destroy
        // caused by a configuration change, so the collector sweep runs only on a real exit.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }
}
