/*
 * Shows the carrier report result layout with a back-enabled title bar and a next button. The
 * button is registered with onClick, but that switch has no cases, so a tap on it does nothing
 * here.
 */
package com.caltetra.p2p.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetra.p2p.R;

public class ReportAgainActivity extends BaseActivity  implements View.OnClickListener{
    private TextView next,tv_hot_line;
    private TextView tv_hint;
    private ImageView iv_success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_operator_result);
        baseInitView();

        initView();

    }
    private void initView(){
        setTitleText("运营商报告");
        setBackClick();
        setTitleBarDark(false);
        next= (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);

        // tv_hint is looked up but not changed here; the text comes from the layout.
        tv_hint= (TextView) findViewById(R.id.tv_hint);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
    
}
