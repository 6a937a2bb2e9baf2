/*
 * Identity-verification result screen whose one button asks the server which page comes next and
 * opens it. A tap on next records an analytics event, then posts the saved token and an Android
 * source tag to Authen/GetNextPage. When the reply's State is true, its data string goes to
 * Route.ToPath; otherwise the reply's Msg is shown in a toast. The activity registers with
 * ActivityCollector when created and calls finishAllActivity when it is destroyed while finishing.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.Route;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IdentitySuccessActivity extends BaseActivity implements View.OnClickListener {
	private TextView next;
	private TextView tv_hint;
	/**
	 * Holds the data string from an Authen/GetSesameUrl reply whose State is true; it stays null
	 * until such a reply arrives.
	 */
	private String json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_identity_success);
		baseInitView();
		ActivityCollector.addActivity(this);
		// initView runs after setBaseContentView so the layout exists when findViewById looks up
		// next and tv_hint.
		initView();
	}

	private void initView() {
		setTitleText("身份认证");
		setBackClick();
		setTitleBarDark(false);
		next = (TextView) findViewById(R.id.next);
		next.setOnClickListener(this);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
	}

	/**
	 * Posts the same token and FromType pair as getNextUrl, but stores the returned data in json
	 * instead of routing with it.
	 */
	private void getUrl() {
		showLoading();
		Map<String, String> mLoginMap = new HashMap<>();
		// The token is read from preferences with an empty default, so a missing login still sends
		// an empty Token field rather than none.
		mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
		mLoginMap.put("FromType", "Android");
		VolleyRequest.RequestPost("Authen/GetSesameUrl", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
			@Override
			public void onSuccess(String result) {
				LogUtils.i("post请求成功" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					boolean state = jsonObject.getBoolean("State");
					// The loader is hidden in both State branches; a reply without State or data
					// throws inside the try and only prints the stack trace.
					if (state) {
						hideLoading();
						json=jsonObject.getString("data");
					} else {
						ToastUtils.showLong(IdentitySuccessActivity.this, jsonObject.getString("Msg"));
						hideLoading();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(VolleyError error) {
				ToastUtils.showLong(IdentitySuccessActivity.this, "请求失败");
				hideLoading();
			}
		});
	}

	private void getNextUrl() {
		showLoading();
		Map<String, String> mLoginMap = new HashMap<>();
		mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
		mLoginMap.put("FromType", "Android");
		VolleyRequest.RequestPost("Authen/GetNextPage", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
			@Override
			public void onSuccess(String result) {
				LogUtils.i("post请求成功" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					boolean state = jsonObject.getBoolean("State");
					if (state) {
						hideLoading();
						String data = jsonObject.getString("data");
						LogUtils.e("--------goPage---------"+data);
						// The server's data string is the routing target, so the server decides
						// which screen follows this one.
						Route.ToPath(IdentitySuccessActivity.this, data);
					} else {
						ToastUtils.showLong(IdentitySuccessActivity.this, jsonObject.getString("Msg"));
						hideLoading();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(VolleyError error) {
				ToastUtils.showLong(IdentitySuccessActivity.this, "请求失败");
				hideLoading();
			}
		});
	}

	/**
	 * Opens ZMWebActivity and passes the page to load in the "url" extra.
	 */
	private void startZMWebViewActivity(String url) {
		Intent intent = new Intent(this, ZMWebActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isFinishing is true only for a real finish, not for a destroy caused by a configuration
		// change, so rotating the screen does not call finishAllActivity.
		if (isFinishing()) {
			ActivityCollector.finishAllActivity();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.next:
				// The event is counted before the request, so a tap is recorded even if the
				// request later fails.
				Util.getEventCount(IdentitySuccessActivity.this, "next_btn_5st_idnosuccess");
				getNextUrl();
				break;
		}
	}
}
