/*
 * Second step of a quick-pay recharge: shows the amount passed in, takes an SMS code and submits
 * the recharge. The launching Intent supplies money, bid, paypassword and a
 * RechargeKuaiQianInfoModel whose e_token and e_pid seed the first submission. The get-code button
 * starts a sixty-second countdown and requests a fresh code, and each successful request replaces
 * e_token and e_pid. The confirm button sends the latest pair with the typed code. On success it
 * closes both this screen and the open RechargeActivity.
 */
package com.caltetra.p2p.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.p2p.R;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfacesimplements.GetKuaiQianRechargeImpl;
import com.caltetra.p2p.interfacesimplements.KuaiQianRechargeImpl;
import com.caltetra.p2p.model.RechargeKuaiQianInfoModel;
import com.caltetra.p2p.model.ResponseModel;

public class RechargeCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Total countdown time in milliseconds, counted down in ticks of 1000 ms. onTick shows the
     * remaining time as whole seconds, so 45300 ms left displays as "45s".
     */
    private static final int TIME = 60 * 1000;//总时长,60s

    private EditText mCode;
    private TextView mCodeTv, getCode, mConfirm, mMoney;
    private CountDownTimer timer;
    /**
     * Amount string taken from the Intent. It is displayed and also sent with each new code
     * request.
     */
    private String money;//支付金额
    private String card_name;

    private String username;
    private String bankcard;

    private int type;

    private String payment_type;
    private String payment_notice_id;
    private String code = "";
    private String bid;
    private String paypassword;//交易密码
    /**
     * e_token and e_pid start from the Intent's model and are overwritten by each successful
     * payWithCode, so a submission uses the pair from the most recent code request.
     */
    private String e_token;//获取验证码返回参数
    private String e_pid;//获取验证码返回参数
    private String bankcard_id;
    private int payment_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_recharge_code);
        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.recharge_title));
        setBackClick();
        setTitleBarDark(false);
        mCode = (EditText) findViewById(R.id.code);
        mCodeTv = (TextView) findViewById(R.id.code_tv);
        getCode = (TextView) findViewById(R.id.get_code);
        mConfirm = (TextView) findViewById(R.id.ok_btn);
        mMoney = (TextView) findViewById(R.id.money);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // When extras exist, the Intent has to carry the model, because its getters are called
        // without a null check. Without extras, money, e_token and e_pid stay null.
        if (bundle != null) {
            money = intent.getStringExtra("money");
            RechargeKuaiQianInfoModel model = (RechargeKuaiQianInfoModel) bundle.getSerializable("RechargeKuaiQianInfoModel");
            bid = intent.getStringExtra("bid");
            paypassword = intent.getStringExtra("paypassword");
            e_token = model.getE_token();
            // Appending an empty string stores e_pid as text, the form the recharge call takes.
            e_pid = model.getE_pid() + "";
        }
        mMoney.setText(money);
        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button is made clickable and given its active background only when
                // the trimmed input is non-empty. Input made only of spaces counts as empty.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    mConfirm.setClickable(true);
                    mConfirm.setBackground(ContextCompat.getDrawable(RechargeCodeActivity.this.getApplicationContext(), R.drawable.login_bg));
                } else {
                    mConfirm.setClickable(false);
                    mConfirm.setBackground(ContextCompat.getDrawable(RechargeCodeActivity.this.getApplicationContext(), R.drawable.login_bg_light));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getCode.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    /**
     * A second check at click time. It rejects only an empty field, because the text is not
     * trimmed here.
     */
    private boolean checkCode() {
        boolean reault = false;
        if (TextUtils.isEmpty(mCode.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.input_code_hint), Toast.LENGTH_SHORT).show();
        } else {
            reault = true;
        }
        return reault;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                // The button is greyed out and disabled until the countdown's onFinish restores
                // it, which limits code requests to one per sixty seconds.
                getCode.setBackgroundColor(getResources().getColor(R.color.gray_code_bg));
                getCode.setClickable(false);
                timerStart();
                // The countdown starts before the request is made, so the user still waits the
                // full time even if sending the code fails.
                payWithCode();
                break;
            case R.id.ok_btn:
                if (checkCode()) {
                    beginRecharge();
                }
                break;
        }
    }

    /**
     * 倒计时
     */
    private void timerStart() {
        // A new timer is built on each request and replaces the previous reference. Only one can
        // run at a time, because the button is disabled while it counts.
        timer = new CountDownTimer(TIME, 1000) {
            @Override
            public void onTick(long l) {
                getCode.setText(l / 1000 + "s");
            }

            @Override
            public void onFinish() {
                getCode.setText(getResources().getString(R.string.get_code_again));
                getCode.setBackgroundColor(getResources().getColor(R.color.colorGetCodeBtn));
                getCode.setClickable(true);
            }
        };
        timer.start();
    }

    /**
     * 开始充值
     */
    private void beginRecharge() {
        showLoading();
        // The arguments go in the order KuaiQianRechargeImpl expects, with e_pid passed in two
        // positions and the typed code sent untrimmed.
        new KuaiQianRechargeImpl().kuaiQianRechanrge(this, e_pid, "2", paypassword, bid, e_token,
                e_pid, mCode.getText().toString(), new DataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        hideLoading();
                        ResponseModel responseModel = (ResponseModel) object;
                        // On success, the server's show_err text is used as the toast message.
                        Toast.makeText(RechargeCodeActivity.this, responseModel.getShow_err(), Toast.LENGTH_SHORT).show();
                        // The earlier recharge screen is finished through its static reference
                        // when it is still set, so both screens close together.
                        if (RechargeActivity.rechargeActivity != null)
                            RechargeActivity.rechargeActivity.finish();
                        RechargeCodeActivity.this.finish();
                    }

                    @Override
                    public void onFailure(String error) {
                        hideLoading();
                        Toast.makeText(RechargeCodeActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 获取验证码
     */
    private void payWithCode() {
        // Asks for a new SMS code using the same password, amount and bid. Only a successful reply
        // updates e_pid and e_token. A failure keeps the old pair and shows the error.
        new GetKuaiQianRechargeImpl().getRechargeInfo(this, paypassword, money, bid, 2, new DataCallBack() {
            @Override
            public void onSuccess(Object t) {
                RechargeKuaiQianInfoModel model = (RechargeKuaiQianInfoModel) t;
                Toast.makeText(RechargeCodeActivity.this, "验证码发送成功!", Toast.LENGTH_LONG).show();
                e_pid = model.getE_pid() + "";
                e_token = model.getE_token();
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(RechargeCodeActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
