/*
 * Shows the outcome of a repayment: the amount passed as the "refundMoney" extra, the paid and
 * total period counts from the RefundNormalLyModel in the extras, and a status line while the
 * model reports an operation in progress. initView reads the extras, binds the views and fills
 * them through initData. The back button logs an event and finishes with a slide animation. pay
 * posts the given id as OtherId to Borrow/UpdateStatus and shows the server's Msg when State is
 * false.
 */
package com.caltetra.p2p.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.model.RefundNormalLyModel;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//立即还款成功
public class RefundSuccessActivity extends MeBaseActivity {

    private TextView refund_money, refund_period, back, tv_state;

    private String refundMoney;
    private RefundNormalLyModel model;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_refund_success);
        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.refund_success_title));
        setBackClick();
        setTitleBarDark(false);
        Util.getEventCount(this, "repay_success");
        refundMoney = getIntent().getStringExtra("refundMoney");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            model = (RefundNormalLyModel) bundle.getSerializable("RefundNormalLyModel");
            // getInt returns 0 when the bundle has no "id" entry.
            id = bundle.getInt("id");
            Log.e("TAG", "----------" + id);
        }
        refund_money = (TextView) findViewById(R.id.refund_success_money);
        refund_period = (TextView) findViewById(R.id.refund_period);
        back = (TextView) findViewById(R.id.go_back);
        tv_state = (TextView) findViewById(R.id.tv_state);
        initData();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.getEventCount(RefundSuccessActivity.this, "conf_repay_btn_success_back");
                finish();
                overridePendingTransition(R.anim.left_enter, R.anim.right_out);
            }
        });
    }

    /**
     * 提交借款状态更新请求
     */
    private void pay(int id) {
        Map<String, String> mLoginMap = new HashMap<>();
        // The id is sent as a string under the form key OtherId.
        mLoginMap.put("OtherId", "" + id);
        showLoading();
        VolleyRequest.RequestTokenPost("Borrow/UpdateStatus", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    hideLoading();
                    JSONObject jsonObject = new JSONObject(result);
                    // With State true the "data" value is read but not used; with State false the
                    // server's Msg is shown in a long toast.
                    if (jsonObject.getBoolean("State")) {
                        jsonObject.getString("data");
                    } else ToastUtils.showLong(RefundSuccessActivity.this, jsonObject.getString("Msg"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network error shows a fixed long toast and hides the loading indicator.
                ToastUtils.showLong(RefundSuccessActivity.this, "请求失败");
                hideLoading();
            }
        });
    }

    private void initData() {
        refund_money.setText(refundMoney);
        // && binds tighter than ||, so this tests (has_repay_time non-empty and non-null, or
        // repay_time non-empty) and repay_time non-null; "3" and "12" show "3/12", and a null
        // repay_time shows "0/0".
        if ((!TextUtils.isEmpty(model.getHas_repay_time()) && model.getHas_repay_time() != null || !TextUtils.isEmpty(model.getRepay_time())) && model.getRepay_time() != null) {

            refund_period.setText(model.getHas_repay_time() + "/" + model.getRepay_time());
        } else {
            refund_period.setText("0/0");
        }
        // A positive value shows the status line and zero hides it; a negative value leaves it as
        // the layout set it.
        if (model.getIs_operate_ing() > 0) {
            tv_state.setVisibility(View.VISIBLE);
        } else if (model.getIs_operate_ing() == 0) {
            tv_state.setVisibility(View.GONE);
        }
    }
}
