/*
 * Shows the user's score fetched from the server and, when the next button is tapped, asks the
 * server which screen comes next and opens it. Both requests post the stored token with FromType
 * "Android" and share one response shape: State true hides loading and uses the "data" string,
 * State false shows the server's Msg as a toast, and a network error shows a generic failure
 * toast. The json field is shared by both callbacks and holds whichever "data" string arrived
 * last. When the activity is finishing, it also tells ActivityCollector to finish all collected
 * activities.
 */
package com.caltetra.p2p.activity;

import android.os.Bundle;
import android.text.TextUtils;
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

/*
 * 获取芝麻分
 */
public class ZMCountActivity extends BaseActivity implements View.OnClickListener  {

    /**
     * Tapping this view starts the next-page request in getPage.
     */
    private TextView next1;
    /**
     * Overwritten by each successful response, so it reflects only the most recent request.
     */
    private String json;
    private TextView tv_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_zmcount);
        baseInitView();
        // Registers this screen so the finishAllActivity call in onDestroy can include it.
        ActivityCollector.addActivity(this);
        initView();
        // Runs after initView so tv_number is already bound when the score response arrives.
        getCount();
    }

    /*
     * 获取用户芝麻分
     */
    private void getCount() {
        showLoading();
        final Map<String, String> mLoginMap = new HashMap<String, String>();
        // Falls back to an empty token when none is stored.
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        mLoginMap.put("FromType", "Android");
        VolleyRequest.RequestPost("Authen/GetSesame", "cancel", mLoginMap,
                new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.i("post请求成功" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // On success the score is written only when "data" is non-empty, so an
                            // empty value leaves the text the layout already shows.
                            if (jsonObject.getBoolean("State")) {
                                hideLoading();
                                json = jsonObject.getString("data");
                                if (!TextUtils.isEmpty(json)) {
                                    tv_number.setText(json);
                                }
                            } else {
                                // The server's own Msg explains why the score could not be
                                // returned.
                                ToastUtils.showLong(ZMCountActivity.this, jsonObject.getString("Msg"));
                                hideLoading();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Transport-level failures give no server message, so a fixed failure text is
                    // shown instead.
                    public void onError(VolleyError volleyError) {
                        ToastUtils.showLong(ZMCountActivity.this, "请求失败");
                        hideLoading();
                    }

                });
    }

    private void initView() {
        setBackClick();
        setTitleBarDark(false);
        setTitleText("芝麻分");
        next1 = (TextView) findViewById(R.id.next1);
        tv_number = (TextView) findViewById(R.id.tv_number);
        next1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next1:
                // Records the tap as an analytics event before the navigation request is sent.
                Util.getEventCount(this, "next_btn_15st_ZMCount");
                getPage();
                break;
        }
    }

    /*
     * 芝麻分认证后跳转对应页面
     */
    private void getPage() {
        showLoading();
        final Map<String, String> mLoginMap = new HashMap<String, String>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        mLoginMap.put("FromType", "Android");
        VolleyRequest.RequestPost("Authen/GetNextPage", "cancel", mLoginMap,
                new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.i("post请求成功" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("State")) {
                                hideLoading();
                                // Here "data" is used as a route passed to Route.ToPath, and an
                                // empty value means the user stays on this screen.
                                json = jsonObject.getString("data");
                                if (!TextUtils.isEmpty(json)) {
                                    Route.ToPath(ZMCountActivity.this, json);
                                }
                            } else {
                                ToastUtils.showLong(ZMCountActivity.this, jsonObject.getString("Msg"));
                                hideLoading();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    public void onError(VolleyError volleyError) {
                        ToastUtils.showLong(ZMCountActivity.this, "请求失败");
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing separates a real exit from the system destroying the activity, so the
        // collected activities are finished only when the user actually leaves.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }

}
