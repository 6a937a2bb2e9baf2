/*
 * Lets the user change the mobile number tied to the depository account. The old number comes from
 * the "mobile" intent extra, and the screen collects the login password, the new number and an SMS
 * code. Each text change recolours the submit button through a silent checkEmpty(0), and clicks
 * validate with prompts through checkEmpty(1). The code button requests an SMS through
 * GetMessageImpl and starts a 60-second countdown, which handler and runnable drive through the
 * shared code_time. Submit sends the three fields through ConfirmPhoneImpl and, on response code
 * 1, opens DepositoryAccountActivity.
 */
package com.caltetra.p2p.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.caltetra.p2p.interfacesimplements.ConfirmPhoneImpl;
import com.caltetra.p2p.interfacesimplements.GetMessageImpl;
import com.caltetra.p2p.model.ConfirmModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

/**
 * 开户修改手机号码（存管人）
 */
public class DepositoryChangeMobileActivity extends BaseActivity implements View.OnClickListener {

    private EditText mLoginPwdEt;
    private EditText mMobileEt;
    private EditText mMobileCodeEt;
    private TextView mMobileCodeBtn;
    private TextView mSubmitBtn;
    private TextView mOldMobileTv;
    private TextView mErrorTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_depository_change_mobile);
        baseInitView();
        initView();

        // Registers this screen with ActivityCollector so that finishAllActivity, called here or
        // elsewhere, also closes it.
        ActivityCollector.addActivity(this);
    }

    private void initView() {
        setTitleBarDark(false);
        setTitleText("修改手机号");
        setBacknextClick();

        mOldMobileTv = (TextView) findViewById(R.id.old_mobile_tv);
        mOldMobileTv.setText(getIntent().getStringExtra("mobile"));

        mLoginPwdEt = (EditText) findViewById(R.id.login_pwd_et);
        mMobileEt = (EditText) findViewById(R.id.new_mobile_et);
        mMobileCodeEt = (EditText) findViewById(R.id.mobile_code_et);
        mMobileCodeBtn = (TextView) findViewById(R.id.mobile_code_btn);
        mMobileCodeBtn.setOnClickListener(this);
        mErrorTv = (TextView) findViewById(R.id.error_tv);
        mSubmitBtn = (TextView) findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(this);

        addTextChangeListener();
    }

    /**
     * All three fields share the same reaction: every keystroke re-runs submitBtnStatus, so the
     * button colour always reflects the current contents.
     */
    private void addTextChangeListener() {

        mLoginPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                submitBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mMobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                submitBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mMobileCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                submitBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * setBackground needs API 16, hence the annotation. Only the colour changes here, and the
     * button stays clickable. A gray button still reaches onClick, where checkEmpty(1) blocks
     * submission.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void submitBtnStatus() {
        // With flag 0 the phone-format branch is skipped, so the button can turn green for a
        // malformed number such as "123".
        if (checkEmpty(0)) {
            mSubmitBtn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_green_bg));
        } else {
            mSubmitBtn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gray_bg));
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.mobile_code_btn:
                // The new number is trimmed before the empty and format checks, and getCode sends
                // the same trimmed value.
                if (TextUtils.isEmpty(mMobileEt.getText().toString().trim())) {
                    ToastUtils.showShort(this, "请输入新手机号");
                } else if (Util.isMobileNO(mMobileEt.getText().toString().trim())) {
                    getCode();
                } else {
                    ToastUtils.showShort(this, "新手机号输入有误");
                }
                break;
            case R.id.submit_btn:
                // Fields are checked in order: password, then number, then format, then code. Only
                // the first problem found is toasted.
                if (checkEmpty(1))
                    submit();
                break;
        }
    }

    /**
     * 检查是否为空
     *
     * @param flag 0：只判空 1：判空的同时提示
     */
    private boolean checkEmpty(int flag) {
        boolean canClick = false;

        if (TextUtils.isEmpty(mLoginPwdEt.getText().toString())) {
            if (flag == 1)
                ToastUtils.showShort(this, "请输入密码");
        } else if (TextUtils.isEmpty(mMobileEt.getText().toString())) {
            if (flag == 1)
                ToastUtils.showShort(this, "请输入新手机号");
        } else if (flag == 1 && !TextUtils.isEmpty(mMobileEt.getText().toString())
                && !Util.isMobileNO(mMobileEt.getText().toString())) {//此处只用作验证电话号码的格式
            ToastUtils.showShort(this, "输入的新手机号有误");
        } else if (TextUtils.isEmpty(mMobileCodeEt.getText().toString())) {
            if (flag == 1)
                ToastUtils.showShort(this, "请输入验证码");
        } else
            canClick = true;

        return canClick;
    }

    /**
     * 重新获取
     */
    private void resetBtn() {
        try {
            if (handler != null)
                handler.removeCallbacks(runnable);
            mMobileCodeBtn.setEnabled(true);
            mMobileCodeBtn.setText("重新获取");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交数据
     */
    private void submit() {

        showLoading();

        new ConfirmPhoneImpl().getConfirmPhoneInfo(this, mLoginPwdEt.getText().toString(), mMobileEt.getText().toString(), mMobileCodeEt.getText().toString(), new DataCallBack() {
            @Override
            public void onSuccess(Object object) {

                hideLoading();

                ConfirmModel confirmModel = (ConfirmModel) object;

                // Any other response code only hides the loading indicator and leaves the screen
                // unchanged.
                if (confirmModel.getResponse_code() == 1) {

                    Toast.makeText(DepositoryChangeMobileActivity.this, "修改成功", Toast.LENGTH_SHORT).show();

                    startActivity(new Intent(DepositoryChangeMobileActivity.this, DepositoryAccountActivity.class));

                    finish();
                }
            }

            @Override
            public void onFailure(String cause) {

                hideLoading();

                Toast.makeText(DepositoryChangeMobileActivity.this, cause, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Leaving this screen also finishes every activity held by
        // ActivityCollector.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so its callbacks run
     * there and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Seconds left in the countdown. It is 0 until an SMS request succeeds, and getCode sets it to
     * 60.
     */
    private int code_time = 0;

    /**
     * 获取短信验证码
     */
    private void getCode() {

        showLoading();

        new GetMessageImpl().getMessageInter(DepositoryChangeMobileActivity.this, mMobileEt.getText().toString().trim(), new DataCallBack() {
            @Override
            public void onSuccess(Object object) {

                hideLoading();

                ResponseModel responseModel = (ResponseModel) object;

                // Only code 1 starts the countdown. On any other code the button stays enabled, so
                // the user can request again at once.
                if (responseModel.getResponse_code() == 1) {

                    // 显示返回的提示信息
                    Toast.makeText(DepositoryChangeMobileActivity.this, responseModel.getShow_err(), Toast.LENGTH_LONG).show();

                    // 重置定时器
                    code_time = 60;

                    // 设置按钮不可点击
                    mMobileCodeBtn.setEnabled(false);

                    // 开启定时器
                    handler.postDelayed(runnable, 1000);
                }
            }

            @Override
            public void onFailure(String cause) {

                hideLoading();

                Toast.makeText(DepositoryChangeMobileActivity.this, cause, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each tick counts down one second and shows the value. From 60, the first tick after 1 s
     * shows "59秒", and the sixtieth shows "0秒".
     */
    Runnable runnable = new Runnable() {

        public void run() {
            try {
                code_time--;//减1
                mMobileCodeBtn.setText(Integer.toString(code_time) + "秒");
                // The next tick is posted before the zero check, so resetBtn's removeCallbacks
                // cancels that pending tick and the label becomes "重新获取" instead of "-1秒".
                handler.postDelayed(this, 1000);
                if (code_time == 0) {
                    resetBtn();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


}
