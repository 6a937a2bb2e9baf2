/*
 * Shows the "under review" screen with one button that leads to MainActivity. The Back key leads
 * there too, in place of the default back handling. The screen registers itself with
 * ActivityCollector when created, and the collector is used again on a real exit.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.Util;

public class CheckingActivity extends BaseActivity implements View.OnClickListener{

    private TextView next;
    private ImageView iv_success;
    private TextView tv_hint2;
    private TextView tv_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_checking);
        baseInitView();
        ActivityCollector.addActivity(this);

        // Recorded once per creation, not on each resume.
        Util.getEventCount(this, "next_btn_13st_checking");
        initView();

    }

    private void initView() {
        setTitleText("审核中");
        setBackClick();
        setTitleBarDark(false);
        next= (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);

        tv_hint= (TextView) findViewById(R.id.tv_hint);
        tv_hint2= (TextView) findViewById(R.id.tv_hint2);

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.next:
                startActivity(new Intent(CheckingActivity.this,MainActivity.class));
                break;
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this screen closes every activity registered with the collector.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so default handling does not run. The finish call
        // makes isFinishing true, which lets onDestroy take the exit branch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(CheckingActivity.this, MainActivity.class));
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
