/*
 * Shows the outcome of a bank-card unbind, using the "show_err" and "response_code" extras passed
 * in the intent. Response code 1 counts as success; any other code offers a retry. Either way the
 * button opens DepositoryAccountActivity and closes this screen. On success it first finishes
 * every activity registered with ActivityCollector.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.utils.ActivityCollector;

/**
 * 解绑银行卡结果
 */
public class DepositoryUnBindBankCardResultActivity extends BaseActivity implements View.OnClickListener{

    private TextView mResultContent;
    private TextView mConfirmBtn;

    private int response_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_un_bind_bank_card_result);
        baseInitView();
        initView();
    }

    private void initView(){

        setRightClick();
        setTitleBarDark(false);
        setTitleText("解绑银行卡");
        setBacknextClick();

        mResultContent = (TextView) findViewById(R.id.result_content);
        mConfirmBtn = (TextView) findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnClickListener(this);

        String show_err = getIntent().getStringExtra("show_err");
        // A missing extra defaults to 0, so the screen is then treated as a failed unbind.
        response_code = getIntent().getIntExtra("response_code",0);
        mResultContent.setText(show_err);
        if (response_code == 1){
            mConfirmBtn.setText("确定");
        }else{
            mConfirmBtn.setText("重新解绑");
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.confirm_btn:
                //跳转到开户之后的首页

                if (response_code == 1){
                    ActivityCollector.finishAllActivity();


                }

                startActivity(new Intent(this,DepositoryAccountActivity.class));
                finish();
                break;
        }
    }
}
