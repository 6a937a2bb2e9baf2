/*
 * Shows a one-time submission screen that, on creation, starts a once-per-second timer cycling an
 * uploading hint through one to three dots and immediately posts the saved token plus device
 * identifiers to Authen/PostAuthen. The timer thread only sends messages, and MyHandler applies
 * the text on the main thread, where views must be changed. On a successful reply with result 1 it
 * routes to the page the server names. A false State shows the server's Msg, and a network error
 * shows a toast. onDestroy stops the timer and, when the activity is finishing, calls
 * ActivityCollector.finishAllActivity.
 */
package com.caltetra.p2p.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.tongdun.android.shell.FMAgent;

import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.caltetra.p2p.R;
import com.caltetra.p2p.domain.ResultBean;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.MobileInfoUtil;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.Route;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 一次性提交
 */
public class PostAllActivity extends BaseActivity implements View.OnClickListener {


    private TextView next;
    private ResultBean resultBean;
    private SimpleDraweeView simpleDraweeView;
    private MyHandler mHandler;
    private TextView tv_hint;
    /**
     * Dot counter written by the timer task and read by MyHandler; it starts at 0 and holds 1, 2
     * or 3 after the first tick.
     */
    private int i = 0;
    private Timer mTimer = null;
    private TimerTask mTimerTask;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_tel);
        baseInitView();
        ActivityCollector.addActivity(this);
        setTitleText("小树时代");
        setBackClick();
        setTitleBarDark(false);
        next = (TextView) findViewById(R.id.next);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        next.setOnClickListener(this);
        simpleDraweeView = (SimpleDraweeView) findViewById(R.id.iv_success);
        // Must exist before startTimer, because the task first runs with no delay and sends
        // straight to mHandler.
        mHandler = new MyHandler();
        startTimer();
        submitAuthInfo();

        Util.getEventCount(PostAllActivity.this, "next_btn_11st_postAll");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The URI path is the drawable's resource id under the res scheme, the form Fresco loads
        // local resources from, and auto-play lets an animated image run.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.xiaoshu_03)).build();

        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();

        simpleDraweeView.setController(controller);


    }

    private void startTimer() {
        // Existing timer and task are reused; stopTimer nulls both, so a later call builds fresh
        // ones, since a cancelled Timer cannot be scheduled again.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.obj = "资料上传中.";

                    // 在 1..3 之间循环，用于显示 1 到 3 个点
                    i++;
                    // Trace: i goes 1, 2, 3, then 4 is reset to 1, so the hint shows 1, 2, 3, 1
                    // dots on successive seconds.
                    if (i == 4) {
                        i = 1;
                    }
                    message.what = i;
                    mHandler.sendMessage(message);
                }
            };

        }
        // Zero delay and a 1000 ms period, so the first dot appears at once.
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, 0, 1000);
    }

    private void stopTimer() {
        // Cancelling and nulling both stops further ticks from posting to the handler after the
        // screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    /**
     * 提交资料及设备信息
     */
    private void submitAuthInfo() {
        LogUtil.e("Permission", "提交资料");

        // hideLoading is called in onError and in both State branches of onSuccess.
        showLoading();


        Map<String, String> mLoginMap = new HashMap<>();
        // An empty string is sent when no token was saved, so the request still goes out.
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        mLoginMap.put("FromType", "Android");
        // FMAgent.onEvent returns the device black-box string sent as TongdunToken.
        String blackBox = FMAgent.onEvent(this);
        Log.e("TAG", "-------blackBox------" + blackBox);
        mLoginMap.put("TongdunToken", blackBox);
        mLoginMap.put("Mac", MobileInfoUtil.getMobileMAC(this));
        mLoginMap.put("Imei", MobileInfoUtil.getIMEI(this));
        mLoginMap.put("Imsi", MobileInfoUtil.getIMSI(this));


        VolleyRequest.RequestPost("Authen/PostAuthen", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean throws if State is missing, which lands in the catch below; that
                    // catch only prints the stack trace.
                    boolean State = jsonObject.getBoolean("State");
                    if (State) {
                        hideLoading();
                        resultBean = GsonUtils.GsonToBean(jsonObject.getJSONObject("data").toString(), ResultBean.class);
                        LogUtils.e("-------goPage---" + resultBean.getGoPage());
                        // Only result 1 navigates; any other value leaves this screen open with
                        // the hint still animating.
                        if (resultBean.getResult() == 1) {
                            LogUtil.e("TAG", "uploadTelephoneBook:hideLoading()");
                            Route.ToPath(PostAllActivity.this, resultBean.getGoPage());
                        }

                    } else {
                        ToastUtils.showLong(PostAllActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(PostAllActivity.this, "请求失败");
                hideLoading();
            }
        });
    }

    /**
     * Created with no Looper argument in onCreate, so it runs on the main thread and may update
     * tv_hint.
     */
    private class MyHandler extends Handler {

        @Override

        public void handleMessage(Message msg) {
            // Dots are chosen from the shared field i, not msg.what, and a message with other obj
            // text changes nothing.
            if (msg.obj.equals("资料上传中.") && i == 1) {
                tv_hint.setText("资料上传中.");
            } else if (msg.obj.equals("资料上传中.") && i == 2) {
                tv_hint.setText("资料上传中..");
            } else if (msg.obj.equals("资料上传中.") && i == 3) {
                tv_hint.setText("资料上传中...");
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        // isFinishing is false when the destroy is for a configuration change, so
        // finishAllActivity runs only when the screen is really closing.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }
}
