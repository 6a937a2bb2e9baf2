/*
 * Shows a credit-limit estimate. On open it posts the saved token to Account/GetCreditGranting3,
 * maps data to a MeasureBean, and shows the amount plus up to three name lines. The GoPage value
 * is kept in page, and the next button passes it to Route.ToPath. The button is enabled only after
 * a true State with a non-null amount. A false State, a null amount, a parse exception or a
 * network error disables it.
 */
package com.caltetra.p2p.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.domain.MeasureBean;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.Route;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *额度测算
 */
public class AcountMeasureActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_hint;
    private TextView next;
    private String credit;
    private TextView tv_dot;
    private TextView tv_name1;
    private TextView tv_name2;
    private TextView tv_name3;
    private MeasureBean measureBean;
    /**
     * GoPage from the last successful response; null before that.
     */
    private String page;
    /**
     * initView runs before getAcount because the response callback writes to the text views and to
     * next.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_amount);
        // 发现 ID 初始化基础
        baseInitView();
        ActivityCollector.addActivity(this);
        setTitleBarDark(false);
        initView();
        getAcount();
        Util.getEventCount(this,"next_btn_12st_accountmeasure");

    }
    /*
   * 获取额度信息
   */
    private void getAcount() {
        // Results arrive in the anonymous VolleyInterface callbacks below. onSuccess still checks
        // State, because a delivered response can report failure.
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this,"token",""));
        VolleyRequest.RequestPost("Account/GetCreditGranting3", "cancel", mLoginMap, new VolleyInterface(this,
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        hideLoading();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        measureBean = GsonUtils.GsonToBean(jsonObject1.toString(), MeasureBean.class);
                        // page is stored before the amount check, so it is set even when the
                        // button ends up disabled.
                        page=measureBean.getGoPage();
                        // Only list sizes 1 to 3 fill the views. With a null, empty or longer
                        // list, the amount and names stay as laid out, yet the button is still
                        // enabled while the amount is non-null. For example, 2 entries fill
                        // tv_name1 and tv_name2 and hide tv_name3.
                        if(measureBean.getCreditGrantingAmount()!=null){
                           if (measureBean.getCreditGrantingList() != null && measureBean.getCreditGrantingList().size() > 0) {
                               if (measureBean.getCreditGrantingList().size() == 3) {
                                   tv_dot.setText(measureBean.getCreditGrantingAmount());
                                   tv_name1.setText(measureBean.getCreditGrantingList().get(0));
                                   tv_name2.setText(measureBean.getCreditGrantingList().get(1));
                                   tv_name3.setText(measureBean.getCreditGrantingList().get(2));

                               } else if (measureBean.getCreditGrantingList().size() == 2) {
                                   tv_dot.setText(measureBean.getCreditGrantingAmount());
                                   tv_name1.setText(measureBean.getCreditGrantingList().get(0));
                                   tv_name2.setText(measureBean.getCreditGrantingList().get(1));
                                   // Unused name slots are removed with GONE; nothing here makes
                                   // them visible again.
                                   tv_name3.setVisibility(View.GONE);
                               }else if (measureBean.getCreditGrantingList().size() == 1) {
                                   tv_dot.setText(measureBean.getCreditGrantingAmount());
                                   tv_name1.setText(measureBean.getCreditGrantingList().get(0));
                                   tv_name2.setVisibility(View.GONE);
                                   tv_name3.setVisibility(View.GONE);
                               }
                           }
                          next.setEnabled(true);
                        }else {
                                 next.setEnabled(false);
                        }
                    } else {
                        next.setEnabled(false);
                        ToastUtils.showLong(AcountMeasureActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A JSON or mapping failure also disables the button.
                    next.setEnabled(false);
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(AcountMeasureActivity.this, "请求失败");
                hideLoading();
                next.setEnabled(false);
            }

        });
    }
    private void initView() {
        setTitleText("额度测算");
        setBackClick();
        tv_hint= (TextView) findViewById(R.id.tv_hint);
        next= (TextView) findViewById(R.id.next);
        tv_dot= (TextView) findViewById(R.id.tv_dot);
        tv_name1= (TextView) findViewById(R.id.tv_name1);
        tv_name2= (TextView) findViewById(R.id.tv_name2);
        tv_name3= (TextView) findViewById(R.id.tv_name3);
        next.setOnClickListener(this);
    }

    /**
     * Only a real close, not a configuration change, asks ActivityCollector to finish all
     * registered activities.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭所有activity
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next:
                // Route.ToPath gets the GoPage string, so the server response decides which page
                // opens.
                Route.ToPath(this,page);
                break;
            default:
                break;
        }
    }
}
