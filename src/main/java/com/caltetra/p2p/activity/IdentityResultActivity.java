/*
 * Identity-verification result screen: it registers itself with ActivityCollector, and Next
 * records the "next_btn_6st_idno_error" click event before opening MainActivity.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.Util;

public class IdentityResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView next,tv_hint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_identity_result1);
        baseInitView();
        ActivityCollector.addActivity(this);
        initView();
    }
    private void initView() {
        setTitleText("身份认证");
        setBackClick();
        setTitleBarDark(false);
        next  = (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);
        tv_hint  = (TextView) findViewById(R.id.tv_hint);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                //选择去首页，统计点击次数
                Util.getEventCount(this,"next_btn_6st_idno_error");
                startActivity(new Intent(this,MainActivity.class));
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is true only when the screen is really closing, not when it is recreated,
        // and only then does finishAllActivity close every activity the collector holds.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }
}
