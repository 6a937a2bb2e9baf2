/*
 * Identity-authorisation screen that collects a real name and an ID number and hands them to
 * ZMWebViewActivity. Values already saved in preferences are filled in and locked. The Next
 * button's clickable state and background follow whether the inputs are filled in. A tap on Next
 * validates both fields and disables the button until onStop enables it again.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.p2p.R;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.Util;

import okhttp3.Headers;

public class IdCardaCcreditActivity extends BaseActivity {
    private EditText input_name,input_idno;
    private TextView next,error_info;
    private Headers headers;
    /**
     * Set to the current instance in initView, so the most recently created screen can be reached
     * through this static field.
     */
    public static IdCardaCcreditActivity idCardaCcreditActivity = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_id_carda_ccredit);
        baseInitView();
        initView();
    }

    private void initView(){
        setTitleText(getResources().getString(R.string.idcard_accredit));
        setBackClick();
        setTitleBarDark(false);
        idCardaCcreditActivity = this;
        input_name = (EditText) findViewById(R.id.input_name);
        input_idno = (EditText) findViewById(R.id.input_idno);
        // A saved "real_name" fills the field, disables it and greys it out, so an already-known
        // identity cannot be edited; the ID number below is handled the same way.
        if (!TextUtils.isEmpty(PreferenceUtils.getString(this,"real_name",""))) {
            input_name.setText(PreferenceUtils.getString(this,"real_name",""));
            input_name.setEnabled(false);
            input_name.setTextColor(getResources().getColor(R.color.colorGrayText));
        }
        if (!TextUtils.isEmpty(PreferenceUtils.getString(this,"idno",""))) {
            input_idno.setText(PreferenceUtils.getString(this,"idno",""));
            input_idno.setEnabled(false);
            input_idno.setTextColor(getResources().getColor(R.color.colorGrayText));
        }
        error_info = (TextView) findViewById(R.id.error_info);
        next = (TextView) findViewById(R.id.next);
        // Initial state: Next is enabled with the green selector only when both fields hold text,
        // for example when both came from preferences; otherwise it stays grey and unclickable.
        next.setClickable(false);
        //判断输入框内是否有内容
        if (TextUtils.isEmpty(input_name.getText().toString())||TextUtils.isEmpty(input_idno.getText().toString())) {
            next.setClickable(false);
            next.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));
        } else {
            next.setClickable(true);
            next.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
        }
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The && means checkIdno runs only after both fields pass checkEmpty, so a tap
                // shows at most one toast. Disabling Next before launching blocks a second launch
                // from a double tap.
                if (checkEmpty() && checkIdno()) {
                    next.setClickable(false);
                    getAuthorizationInfo();
                }
            }
        });
        input_idno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the ID field is watched: clearing it disables Next, and typing any
                // character enables it even if the name is empty. checkEmpty catches that case on
                // tap.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    next.setClickable(false);
                    next.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg_light));
                } else {
                    next.setClickable(true);
                    next.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            error_info.setText(msg.obj.toString());
            hideLoading();
        }
    };

    private void getAuthorizationInfo(){
        // The typed values go to the web screen under the "real_name" and "id_no" extras, with a
        // slide-in transition.
        Intent intent = new Intent(this,ZMWebViewActivity.class);
        intent.putExtra("real_name",input_name.getText().toString());
        intent.putExtra("id_no",input_idno.getText().toString());
        startActivity(intent);
        overridePendingTransition(R.anim.right_enter,R.anim.left_out);
    }

    //判断输入框内是否有内容
    private boolean checkEmpty() {
        // Returns true only when both fields are non-empty. The name is checked first, so if both
        // are empty only the name toast appears.
        boolean emptyResult = false;
        if (TextUtils.isEmpty(input_name.getText().toString())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.input_name), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(input_idno.getText().toString())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.input_idno), Toast.LENGTH_SHORT).show();
        } else {
            emptyResult = true;
        }
        return emptyResult;
    }

    //校验身份证
    private boolean checkIdno() {
        boolean isIDNo = false;
        // Util.isIdno decides whether the ID number format is accepted; on rejection a toast
        // appears and false is returned.
        if (!Util.isIdno(input_idno.getText().toString())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_idno_text), Toast.LENGTH_SHORT).show();
        } else {
            isIDNo = true;
        }
        return isIDNo;
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Runs when the web screen covers this one, so Next is clickable again when the user comes
        // back.
        next.setClickable(true);
        hideLoading();
    }
}
