/*
 * Shows a waiting screen while it polls Authen/WaitApply, and leaves once the server reports
 * result 1. A Timer thread posts message 1111 to MyHandler, which runs on the main thread and
 * starts the request from there. A successful reply stops the timer before routing to the page the
 * server names. The screen also fills a ViewFlipper with five ad layouts, and it turns the back
 * key into a jump to MainActivity.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.domain.ResultBean;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.Route;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 等待申请页面
 */
public class WaitApplyActivity extends BaseActivity {

	/**
	 * Index for the rotating notice text; the modulo wraps it, so with three entries a count of 4
	 * shows index 1.
	 */
	private int mSwitcherCount = 0;
	private final int HOME_AD_RESULT = 0x01;
	private TextView tv_notice2, tv_dot, tv_hint;

	private TextSwitcher tv_notice1;
	private List<String> list;
	private AnimationDrawable animationDrawable;
	private ImageView img_notice;
	private String[] mAdvertisements;// 公告链接文本
	private Timer mTimer = null;
	private TimerTask mTimerTask;
	private ResultBean resultBean;
	private MyHandler mHandler;
	private ScrollBanner scrollbanner;
	private ViewFlipper viewFlipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_wait_apply);
		baseInitView();
		ActivityCollector.addActivity(this);
		setTitleText("额度测算");
		setBackClick();
		setTitleBarDark(false);
		mHandler = new MyHandler();
		initView();
		startTimer();
		Util.getEventCount(this, "next_btn_10st_waitapply");
	}
	
	/**
	 * Built in onCreate on the main thread, so messages sent from the Timer thread are handled on
	 * the UI thread.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Case 1 re-posts itself every 4000 ms. The timer sends 1111, which polls the apply
			// status.
			case 1:
				tv_notice1.setText(mAdvertisements[mSwitcherCount % mAdvertisements.length]);
				mSwitcherCount++;
				mHandler.sendEmptyMessageDelayed(1, 4000);
				break;
			case 1111:
				getUrl();
				break;
			}
		}

	}
	
	/**
	 * Existing timer and task are reused. The first poll fires at once (delay 0), then every 30000
	 * ms until stopTimer.
	 */
	private void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}

		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(1111);
				}
			};
		}

		if (mTimer != null && mTimerTask != null)
			mTimer.schedule(mTimerTask, 0, 30000);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Cancels and nulls both, so a second call does nothing and a later startTimer builds fresh
	 * objects.
	 */
	private void stopTimer(){
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * The request carries only the stored token, which defaults to an empty string.
	 */
	private void getUrl() {
		Map<String, String> mLoginMap = new HashMap<String, String>();
		mLoginMap.put("Token", PreferenceUtils.getString(WaitApplyActivity.this, "token", ""));
		VolleyRequest.RequestPost("Authen/WaitApply", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener,
				VolleyInterface.mErrorListener) {
			@Override
			public void onSuccess(String result) {
				LogUtils.i("post请求成功" + result);

				try {
					JSONObject jsonObject = new JSONObject(result);
					boolean state = jsonObject.getBoolean("State");
					if (state) {
						hideLoading();
						JSONObject jsonObject1 = jsonObject.getJSONObject("data");
						resultBean = GsonUtils.GsonToBean(jsonObject1.toString(), ResultBean.class);
						LogUtil.e("TAG", "------getGoPage------" + resultBean.getGoPage());
						// The timer is stopped before routing, so no further polls are sent after
						// the user moves on.
						if (resultBean.getResult() == 1) {
							stopTimer();
							Route.ToPath(WaitApplyActivity.this, resultBean.getGoPage());
						}else {
							hideLoading();
						}
					} else {
						hideLoading();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(VolleyError error) {
				ToastUtils.showLong(WaitApplyActivity.this, "请求失败");
				hideLoading();
			}
		});
	}

	/**
	 * tv_r1 is looked up across all flipper pages and the first match is used. An empty hotline
	 * number leaves the layout's own text.
	 */
	private void initView() {
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_dot = (TextView) findViewById(R.id.tv_dot);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		viewFlipper.addView(View.inflate(this, R.layout.one_ads, null));
		viewFlipper.addView(View.inflate(this, R.layout.two_ads, null));
		viewFlipper.addView(View.inflate(this, R.layout.three_ads, null));
		viewFlipper.addView(View.inflate(this, R.layout.four_ads, null));
		viewFlipper.addView(View.inflate(this, R.layout.five_ads, null));
		TextView tv = (TextView) viewFlipper.findViewById(R.id.tv_r1);
		if(!TextUtils.isEmpty(XSApplication.getHomeInfo().getPhone())){
			tv.setText("我们的客服热线是:"+XSApplication.getHomeInfo().getPhone());
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is stopped on destroy; when the screen is left, all collected activities are
		// finished as well.
		stopTimer();
		if (isFinishing()) {
			ActivityCollector.finishAllActivity();
		}
	}

	/**
	 * Back is consumed (returns true) and opens MainActivity without finishing this one; other
	 * keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent bundle = new Intent(this, MainActivity.class);
			startActivity(bundle);
		} else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
