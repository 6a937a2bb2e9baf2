/*
 * "Data in queue" screen: sets up the title bar, registers with ActivityCollector, and binds a
 * time label and a next_2 button. The button's click reaches an empty case, so tapping it has no
 * effect.
 */
package com.caltetra.p2p.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.utils.ActivityCollector;

/**
 * 排队中
 */
public class RankingCheckQuickActivity extends BaseActivity implements View.OnClickListener {


    private TextView next_2;
    private TextView tv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_ranking_quick);
        baseInitView();
        setBackClick();
        setTitleText("资料排队中");
        setTitleBarDark(false);

        // Registered with ActivityCollector in the same way as PostCertificationFeeActivity.
        ActivityCollector.addActivity(this);
        initView();
    }

    private void initView() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        next_2 = (TextView) findViewById(R.id.next_2);
        // This activity is the button's click listener, so taps are routed to onClick below.
        next_2.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.next_2:
                break;

        }

    }
}
