/*
 * Identity-authorisation screen that posts the typed name and ID number straight to a server
 * endpoint. On success it opens ZMWebViewActivity_bak with the returned address and session
 * cookie. The OkHttp callbacks run off the main thread and pass any text to show through the
 * handler field, which writes it into error_info and hides the loading indicator. Next is disabled
 * while a request is in flight and enabled again by the callbacks or by onStop.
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

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.R;
import com.caltetra.p2p.model.CookieModel;
import com.caltetra.p2p.model.GetAuthorizationModel;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.Util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class IdCardaCcreditActivity_bak extends BaseActivity {
    private EditText input_name,input_idno;
    private TextView next,error_info;
    private Headers headers;
    public static IdCardaCcreditActivity_bak idCardaCcreditActivity = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_id_carda_ccredit);
        baseInitView();
        // Here the title bar style is set before initView runs, unlike the other screen, which
        // sets it inside initView.
        setTitleBarDark(false);
        initView();
    }

    private void initView(){
        setTitleText(getResources().getString(R.string.idcard_accredit));
        setBackClick();
        idCardaCcreditActivity = this;
        input_name = (EditText) findViewById(R.id.input_name);
        input_idno = (EditText) findViewById(R.id.input_idno);
        error_info = (TextView) findViewById(R.id.error_info);
        next = (TextView) findViewById(R.id.next);
        // Next starts unclickable and only the ID field watcher below can enable it.
        next.setClickable(false);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation short-circuits as in the field checks below; on success the button is
                // disabled and the loading indicator shown before the asynchronous request starts.
                if (checkEmpty() && checkIdno()) {
                    next.setClickable(false);
                    showLoading();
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
                if (TextUtils.isEmpty(charSequence.toString())) {
                    next.setClickable(false);
                    next.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg_light));
                } else {
                    next.setClickable(true);
                    next.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    /**
     * The field is initialised while the activity is built on the main thread, so handleMessage
     * runs there. That lets the background callbacks update error_info and hide loading safely.
     * Every sender sets obj to the text to display.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            error_info.setText(msg.obj.toString());
            hideLoading();
        }
    };

    private void getAuthorizationInfo(){
        // A new client is built for each tap. The form carries is_pc "1", the saved token, the
        // saved "user_name" sent as email, the typed name and ID, identity_type "2" and auth_code
        // "M_H5". It is posted to the authInfo endpoint with enqueue, so the result arrives on a
        // callback thread.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("is_pc", "1");
        builder.add("token",PreferenceUtils.getString(getApplicationContext(),"token",""));
        builder.add("email",PreferenceUtils.getString(getApplicationContext(),"user_name",""));
        builder.add("real_name",input_name.getText().toString());
        builder.add("id_no",input_idno.getText().toString());
        builder.add("identity_type","2");
        builder.add("auth_code","M_H5");
        RequestBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://mapi.lender.example/zmxy-authInfo")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows the fixed failure text through the handler and
                // re-enables Next for a retry.
                Message message = new Message();
                message.obj = "请求失败";
                handler.sendMessage(message);
                next.setClickable(true);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    //获取cookie
                    headers = response.headers();
                    // OkHttp's Headers.get returns the last Set-Cookie value when several are
                    // sent, or null if there is none. That value is wrapped in a CookieModel for
                    // the next screen.
                    String cookies = headers.get("Set-Cookie");
                    CookieModel cookieModel = new CookieModel();
                    cookieModel.setCookies(cookies);
                    next.setClickable(true);
                    GetAuthorizationModel getAuthorizationModel = (GetAuthorizationModel) JsonUtil.fromJson(response.body().string(), GetAuthorizationModel.class);
                    // A response_code of 0 means the server refused: its show_err text is shown
                    // under the fields. Any other code opens the web screen with the returned
                    // address, the cookie, a title and type 1. In that case loading stays visible
                    // until onStop hides it.
                    if (getAuthorizationModel.getResponse_code()==0) {
                        Message message = new Message();
                        message.obj = getAuthorizationModel.getShow_err();
                        handler.sendMessage(message);
                    } else {
                        Intent intent = new Intent(IdCardaCcreditActivity_bak.this, ZMWebViewActivity_bak.class);
                        intent.putExtra("url",getAuthorizationModel.getUrl());
                        intent.putExtra("cookieModel",cookieModel);
                        intent.putExtra("title","芝麻信用认证");
                        intent.putExtra("type",1);
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_enter,R.anim.left_out);
                    }
                }catch (Exception e){
                    // Any parse or I/O error in the response, including a body that does not map
                    // to GetAuthorizationModel, ends in the same failure text as a network
                    // failure.
                    e.printStackTrace();
                    Message message = new Message();
                    message.obj = "请求失败";
                    handler.sendMessage(message);
                }
            }
        });
    }

    //判断输入框内是否有内容
    private boolean checkEmpty() {
        // Returns true only when both fields are non-empty; the name is checked first, so it gets
        // the toast when both are empty.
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
        // Util.isIdno decides whether the ID number format is accepted; a rejected value shows a
        // toast and stops the request.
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
        // Leaving for the web screen re-enables Next and hides the loading indicator, which the
        // success branch never hides itself.
        next.setClickable(true);
        hideLoading();
    }
}
