/*
 * Shows the result of a depository card binding from two intent extras: "show_err" holds the
 * message and "response_code" holds the outcome. Only the success code gives the button its
 * confirm label, and every other code, including none, gives it the rebind label. A tap on the
 * button starts a new account-details screen, calls ActivityCollector.finishAllActivity, and
 * finishes this screen, whatever the code.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.utils.ActivityCollector;

public class DepositoryBindBankCardResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView mResultContent;
    private String response_code;
    private TextView mConfirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_un_bind_bank_card_result);
        baseInitView();
        initView();
    }

    private void initView() {
        setRightClick();
        setBacknextClick();
        setTitleBarDark(false);
        setTitleText("绑定银行卡");
        mResultContent = (TextView) findViewById(R.id.result_content);
        mConfirmBtn = (TextView) findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnClickListener(this);
        // The message text is displayed exactly as received, with no check of its own.
        String show_err = getIntent().getStringExtra("show_err");
        response_code = getIntent().getStringExtra("response_code");
        mResultContent.setText(show_err);
        if ("depository_bind_bank_success".equals(response_code)) {
            mConfirmBtn.setText("确定");
        } else if ("depository_bind_bank_fail".equals(response_code)) {
            mConfirmBtn.setText("重新绑定");
        } else {
            mConfirmBtn.setText("重新绑定");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // Both branches start the account screen and then call finishAllActivity, so the
                // code changes only the button label set in initView.
                if (response_code.equals("depository_bind_bank_success")) {
                    startActivity(new Intent(this, DepositoryAccountActivity.class));
                    ActivityCollector.finishAllActivity();
                } else {
                    startActivity(new Intent(this, DepositoryAccountActivity.class));
                    ActivityCollector.finishAllActivity();
                }
                finish();
                break;
        }
    }
}
