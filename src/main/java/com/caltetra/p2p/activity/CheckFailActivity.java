/*
 * Shows the review-result screen. On every resume it posts the stored token to "App/GetNoscore",
 * shows the reply's ProhibitTime in tv_hint2 and keeps its Url. If that Url is non-empty, it
 * schedules a start of GoldsActivity with the url two seconds later. The next button opens
 * GoldsActivity with the last url received, and next1 opens MainActivity. The Timer made in
 * initView is cancelled and cleared in onPause along with any pending task, so a scheduled jump
 * cannot fire after the user leaves.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CheckFailActivity extends BaseActivity implements View.OnClickListener {

    private TextView next;
    private ImageView iv_success;
    private TextView tv_hint2;
    private TextView next1;
    /**
     * Filled from the reply's Url field. It stays null until the first successful reply, and that
     * null is what the next button passes on before then.
     */
    private String url;
    private String hint;
    private Timer mTimer = null;
    private TimerTask task;
    private TextView tv_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_check_result);
        baseInitView();
        ActivityCollector.addActivity(this);
        initView();
    }

    private void initView() {
        setTitleText("审核结果");
        setBackClick();
        setTitleBarDark(false);
        next = (TextView) findViewById(R.id.next);
        next1 = (TextView) findViewById(R.id.next1);
        tv_hint2 = (TextView) findViewById(R.id.tv_hint2);

        next1.setOnClickListener(this);
        next.setOnClickListener(this);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        // The only place the Timer is created; getUrl schedules its delayed jump on this instance.
        mTimer = new Timer();
    }

    /**
     * 关定时器，释放资源
     */
    private void stopTimer() {

        // Both are cancelled and then nulled, because a cancelled Timer cannot schedule again and
        // a cancelled TimerTask cannot be rescheduled.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, not only at creation, so the hint and url are fetched again
        // whenever the user comes back to this screen.
        getUrl();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                Util.getEventCount(this, "next_btn_7st_checkfail");
                startActivity(new Intent(CheckFailActivity.this, GoldsActivity.class).putExtra("url", url));
                break;
            case R.id.next1:
                startActivity(new Intent(CheckFailActivity.this, MainActivity.class));
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a pending two-second jump so it does not start GoldsActivity once this screen is
        // no longer in front.
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is true only for a real exit, not a recreation such as rotation; only a real
        // exit closes the collected activities.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }

    private void getUrl() {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        // Falls back to an empty token when none is stored, and the request is still sent.
        mLoginMap.put("Token", PreferenceUtils.getString(CheckFailActivity.this, "token", ""));
        VolleyRequest.RequestPost("App/GetNoscore", "cancel", mLoginMap, new VolleyInterface(CheckFailActivity.this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A false State shows the server's Msg as a toast instead of reading the data
                    // object.
                    boolean success = jsonObject.getBoolean("State");
                    if (success) {
                        hideLoading();
                        JSONObject data = jsonObject.getJSONObject("data");
                        url = data.getString("Url");
                        hint = data.getString("ProhibitTime");
                        tv_hint2.setText(hint);
                        // Only a non-empty Url triggers the automatic jump; an empty one leaves
                        // the user to choose a button.
                        if (!TextUtils.isEmpty(url)) {
                            final Intent localIntent = new Intent(CheckFailActivity.this, GoldsActivity.class).putExtra("url", url);
                            task = new TimerTask() {
                                @Override
                                public void run() {
                                    startActivity(localIntent);
                                }
                            };

                            // Delay is 2 * 1000 = 2000 ms, so the jump happens two seconds after
                            // the reply arrives.
                            mTimer.schedule(task, 2 * 1000);
                        }
                    } else {
                        ToastUtils.showLong(CheckFailActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Covers network and server errors; a fixed "request failed" toast is shown and
                // the loading indicator is closed.
                ToastUtils.showLong(CheckFailActivity.this, "请求失败");
                hideLoading();
            }
        });
    }
}
