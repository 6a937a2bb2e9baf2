/*
 * Shows a loan-failure screen with an optional message taken from the "fail_info" extra, then runs
 * a 4-second countdown on the take_limit label. When the countdown ends, WebViewActivity opens on
 * a fixed page. Tapping the label cancels the countdown and opens the same page at once. The other
 * button broadcasts "COM.HOME.VIEW.ACTION" with type "tifen" and closes the screen 300 ms later.
 * The click handler and onDestroy share the timer field, and each cancels it so onFinish cannot
 * open the page again.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caltetra.p2p.R;

/**
 * 贷款失败界面
 */

public class LoanFailureActivity extends BaseActivity {
    private TextView btn;
    private TextView take_limit;
    private TextView fail_text;
    /**
     * Created and started in timerSatrt; stays null until initView runs.
     */
    private CountDownTimer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_oops);
        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.oops_title));
        setBackClick();
        setTitleBarDark(false);
        String fail_info = getIntent().getStringExtra("fail_info");
        btn = (TextView)findViewById(R.id.tifen_now);
        take_limit = (TextView)findViewById(R.id.take_limit);
        fail_text = (TextView)findViewById(R.id.fail_info);
        // An absent or empty extra leaves the layout's default failure text in place.
        if (fail_info != null && !TextUtils.isEmpty(fail_info)) {
            fail_text.setText(fail_info);
        }
        timerSatrt();
        take_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first matters: otherwise onFinish would later open the web page a
                // second time.
                if (timer != null) {
                    timer.cancel();
                }
                // Drops the seconds suffix that onTick appended.
                take_limit.setText(getResources().getString(R.string.take_limit));
                startWebViewActivity(getResources().getString(R.string.take_limit), "https://api.lender.example/url-spdb_creditcard_apply");
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcast();
                // The Handler is created in a click callback, so it posts to the UI thread's
                // looper.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },300);
            }
        });
    }

    private void startWebViewActivity(String title, String creditCardUrl) {
        Intent intent = new Intent(this,WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", creditCardUrl);
        startActivity(intent);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
    }

    private void sendBroadcast() {
        Intent intent = new Intent("COM.HOME.VIEW.ACTION");
        intent.putExtra("type", "tifen");
        sendBroadcast(intent);
    }

    private void timerSatrt() {
        // Counts down 4000 ms with a tick every 1000 ms. Integer division truncates, so 3999 ms
        // left shows as the label text plus "3s".
        timer = new CountDownTimer(4 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                take_limit.setText(getResources().getString(R.string.take_limit) + (int)(millisUntilFinished/1000) + "s");
            }

            @Override
            public void onFinish() {
                take_limit.setText(getResources().getString(R.string.take_limit));
                startWebViewActivity(getResources().getString(R.string.take_limit), "https://api.lender.example/url-spdb_creditcard_apply");
            }
        };
        timer.start();

    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks and onFinish so none of them touch views or start WebViewActivity
        // after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
