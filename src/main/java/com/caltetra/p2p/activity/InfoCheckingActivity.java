/*
 * Screen shown while the user's submitted information is under review. The activity registers
 * itself with ActivityCollector in onCreate. On every onResume, including the first one after
 * onCreate, it posts the stored token to the apply-status endpoint. On a reply with State true, it
 * parses the data object into checkInfoBean with Gson. initView looks up the next button, the
 * countdown view and the notice text, and this class sets no content on them.
 */
package com.caltetra.p2p.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.domain.CheckInfoBean;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.view.RushBuyCountDownTimerView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InfoCheckingActivity extends BaseActivity {
    private RelativeLayout rl_next;
    private TextView next_2;
    private RushBuyCountDownTimerView tv_time;
    private TextView tv_notice;
    private CheckInfoBean checkInfoBean;
    private CheckTime checkTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_info_check);
        baseInitView();
        setBackClick();
        setTitleText("资料审核中");
        setTitleBarDark(false);
        ActivityCollector.addActivity(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs each time the screen returns to the foreground, so the status is fetched again
        // on every return and not just once.
        getApplyStatus();

    }

    private void initView() {
        rl_next = (RelativeLayout) findViewById(R.id.rl_next);
        next_2 = (TextView) findViewById(R.id.next_2);
        tv_time = (RushBuyCountDownTimerView) findViewById(R.id.tv_time);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
    }

    /**
     * The loading indicator is shown before posting. It is hidden on a State true reply, on a
     * State false reply after the Msg toast, and on a network error.
     */
    private void getApplyStatus() {
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        LogUtils.e("------toekn----" + PreferenceUtils.getString(this, "token", ""));
        showLoading();
        VolleyRequest.RequestPost("Authen/GetApplyStatus", "cancel", mLoginMap, new VolleyInterface(InfoCheckingActivity.this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        hideLoading();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (null != jsonObject1) {
                            // Each successful reply replaces checkInfoBean with a new object built
                            // from the data JSON.
                            checkInfoBean = GsonUtils.GsonToBean(jsonObject1.toString(), CheckInfoBean.class);
                        }
                    } else {
                        ToastUtils.showLong(InfoCheckingActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(InfoCheckingActivity.this,"请求失败");
                hideLoading();
            }
        });

    }
}
