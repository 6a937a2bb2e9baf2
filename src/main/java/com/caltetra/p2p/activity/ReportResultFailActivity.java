/*
 * Shows the failure screen of the operator-report flow. It sets up the shared title bar and
 * registers with ActivityCollector. Tapping the next button counts an analytics event and opens
 * MainActivity. When the screen is finally closed, it calls ActivityCollector.finishAllActivity().
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.Util;

/**
 * Information: 报存认证失败界面
 */
public class ReportResultFailActivity extends BaseActivity implements View.OnClickListener {

    private TextView next;
    private TextView tv_hint;
    private ImageView iv_success;
    private TextView tv_hot_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because findViewById only finds views
        // inside the content that has already been set.
        setBaseContentView(R.layout.activity_fail);
        baseInitView();
        ActivityCollector.addActivity(this);
        initView();
    }

    private void initView() {
        setTitleText("运营商报告");
        setBackClick();
        setTitleBarDark(false);

        next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                //埋点
                Util.getEventCount(ReportResultFailActivity.this, "next_btn_18st_rePortresultFail");

                // MainActivity is started without finishing this screen, so this activity stays on
                // the back stack beneath it.
                Intent mInternt = new Intent(ReportResultFailActivity.this, MainActivity.class);
                startActivity(mInternt);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is true only on a real close, not when the activity is recreated after a
        // configuration change, so the collector is cleared only when the user actually leaves.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }
}
