/*
 * Shows the authorization-success screen; the next button returns result code 2222 with "status"
 * set to "已绑定" and closes the page.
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
 * 商户：上饶委托划转授权
 */
public class AccreditSuccessActivity extends BaseActivity implements View.OnClickListener{
    private TextView next;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_accredit_success);
        // 发现 ID 初始化基础
        baseInitView();
        setBackClick();
        setTitleText("委托扣款签约");
        setTitleBarDark(false);
        Util.getEventCount(this,"next_btn_accredit_success");
        ActivityCollector.addActivity(this);
        next= (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("status","已绑定");
        // 设置返回码和返回携带的数据
        setResult(2222 ,intent);
        finish();
    }
    /**
     * When finishing, this page asks ActivityCollector to finish all registered activities, which
     * include this page since onCreate registered it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭所有activity
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }

}
