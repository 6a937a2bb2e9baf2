/*
 * Shows a fixed failure screen for the credit authorization, records an analytics event once on
 * creation, and registers itself with ActivityCollector. Its single button closes every collected
 * activity, this one included.
 */
package com.caltetra.p2p.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.Util;

/*
 * 芝麻分认证失败
 */
public class ZimaResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_zima);
        baseInitView();
        ActivityCollector.addActivity(this);
        setTitleText("芝麻信用");
        setBackClick();
        setTitleBarDark(false);

        // The event is logged once for each time the screen is created, not for each button press.
        Util.getEventCount(this,"next_btn_16st_ZMFail");

        next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // This activity registered itself in onCreate, so finishAllActivity closes it
                // together with the other collected activities.
                ActivityCollector.finishAllActivity();
                break;
        }
    }
}
