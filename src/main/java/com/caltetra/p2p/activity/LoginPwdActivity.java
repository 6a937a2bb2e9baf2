/*
 * Lets a user reset the login password by phone. It loads a picture captcha, requests an SMS or
 * voice code for the entered number, then posts the number, code and new password to the server.
 * The random key in rand ties the captcha image to the code request, so the captcha the user types
 * must come from the image fetched with the current key. Text watchers keep both password fields
 * to ASCII letters and digits, and they enable save only while all four input fields are
 * non-empty. A successful code request greys the code button and starts a 60-second countdown,
 * which onDestroy cancels.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfacesimplements.ForgotLoginPwdVoiceCodeImpl;
import com.caltetra.p2p.interfacesimplements.ForgotPwdGetCodeImpl;
import com.caltetra.p2p.interfacesimplements.ResetLoginPwdIImpl;
import com.caltetra.p2p.model.ResetLoginPwdModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.GlideManager;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 设置登录密码
 */
public class LoginPwdActivity extends MeBaseActivity implements View.OnClickListener {
    private String token;
    private EditText phone, code, new_pwd, confirm_pwd, photo_code;
    private ImageView iv_code;
    private TextView get_code, save, voice_code;
    /**
     * Countdown started after each successful code request; it is kept in a field so onDestroy can
     * cancel it before it touches views of a finished activity.
     */
    private CountDownTimer timer;
    /**
     * Key of the captcha image currently shown: a double from Math.random() in [0,1), as text. It
     * is replaced on every image reload and sent as CodeKey together with the typed captcha.
     */
    private String rand;
    private String sendMode = "1"; // 默认传1， 1为短信，2为语音

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_login_pwd);

        baseInitView();
        initView();

        // Gives each screen a fresh key. The same value goes into the image URL and later into
        // getMsgCode as CodeKey, so the two must stay in step.
        rand = Math.random()+"";

        // 加载图片验证码
        GlideManager.glideLoader(this,"https://api2.lender.example/ValidateCode.ashx?r="+rand,iv_code);
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.reset_login_pwd));
        setBackClick();
        setTitleBarDark(false);
        token = PreferenceUtils.getString(this, "token", "");
        String type = getIntent().getStringExtra("type");
        String user_phone = getIntent().getStringExtra("phone");
        new_pwd = findViewById(R.id.new_pwd);
        confirm_pwd = findViewById(R.id.confirm_pwd);
        //密码规则：密码要求为大小写字母及数字，不能为中文或其它字符
        new_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips every character outside a-z, A-Z and 0-9, then trims; for example "ab 1中"
                // becomes "ab1". Writing the result back fires this watcher again, but the text
                // then already equals its stripped form, so the loop ends after one extra pass.
                // setSelection moves the cursor back to the end after setText.
                String editable = new_pwd.getText().toString();
                String regEx = "[^a-zA-Z0-9]";                  //去除字母和数字以外的所有字符
                Pattern p = Pattern.compile(regEx);
                String str = p.matcher(editable).replaceAll("").trim();
                if (!editable.equals(str)) {
                    new_pwd.setText(str);
                    new_pwd.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same filtering as the new-password field, so pasted spaces or other characters never
        // reach the equality check on save.
        confirm_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = confirm_pwd.getText().toString();
                String regEx = "[^a-zA-Z0-9]";                  //去除字母和数字以外的所有字符
                Pattern p = Pattern.compile(regEx);
                String str = p.matcher(editable).replaceAll("").trim();
                if (!editable.equals(str)) {
                    confirm_pwd.setText(str);
                    confirm_pwd.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phone = findViewById(R.id.phone);
        // Prefills the saved phone number and locks the field when a saved number exists.
        phone.setText(PreferenceUtils.getString(this, "user_phone", ""));
        if (!TextUtils.isEmpty(PreferenceUtils.getString(this, "user_phone", ""))) {
            phone.setEnabled(false);
        }

        // When the screen is opened from the login screen, the number passed in the intent
        // replaces the saved one; the enabled state set above is left as it was.
        if (type != null && type.equals("LoginActivity")) {
            phone.setText(user_phone);
        }

        save = findViewById(R.id.save);
        voice_code = findViewById(R.id.voice_code);
        get_code = findViewById(R.id.get_code);
        code = findViewById(R.id.code);
        get_code.setOnClickListener(this);
        voice_code.setOnClickListener(this);
        save.setOnClickListener(this);

        iv_code = (ImageView)findViewById(R.id.iv_code);
        photo_code = (EditText) findViewById(R.id.photo_code);
        iv_code.setOnClickListener(this);

        //按下和抬起时切换文字颜色
        voice_code.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only changes the caption colour while the view is pressed. Returning false
                // leaves the touch to the view's normal handling, so the tap still reaches
                // onClick.
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        voice_code.setTextColor(getResources().getColor(R.color.colorGrayBtn));
                        break;
                    case MotionEvent.ACTION_UP:
                        voice_code.setTextColor(getResources().getColor(R.color.colorTheme));
                        break;
                }
                return false;
            }
        });

        // Runs after every field has been looked up, because each watcher reads the other three
        // fields.
        addTextChangeListener();
    }

    /**
     * Gives each of the four inputs the same rule: save is enabled only when phone, code, new
     * password and confirmation are all non-empty. The captcha field is not part of this rule;
     * checkphone checks it on click. new_pwd and confirm_pwd already carry the filtering watchers
     * from initView, which were added first and so run first.
     */
    private void addTextChangeListener() {
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is this field's own new text; the other three fields are read directly because
                // they did not change.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(code.getText().toString())
                        && !TextUtils.isEmpty(new_pwd.getText().toString())
                        && !TextUtils.isEmpty(confirm_pwd.getText().toString())) {
                    save.setEnabled(true);
                } else {
                    save.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with phone and both passwords filled, typing the first digit of the
                // code enables save, and deleting it disables save again.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(phone.getText().toString())
                        && !TextUtils.isEmpty(new_pwd.getText().toString())
                        && !TextUtils.isEmpty(confirm_pwd.getText().toString())) {
                    save.setEnabled(true);
                } else {
                    save.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        new_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(phone.getText().toString())
                        && !TextUtils.isEmpty(code.getText().toString())
                        && !TextUtils.isEmpty(confirm_pwd.getText().toString())) {
                    save.setEnabled(true);
                } else {
                    save.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        confirm_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(code.getText().toString())
                        && !TextUtils.isEmpty(phone.getText().toString())
                        && !TextUtils.isEmpty(new_pwd.getText().toString())) {
                    save.setEnabled(true);
                } else {
                    save.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_code:
                // Sends a code request only after the phone number and captcha pass checkphone;
                // sendMode picks SMS or voice.
                if (checkphone()) {
                    getMsgCode(sendMode);
                }
                break;
            case R.id.iv_code:
                // A new key gives a new image URL and a new captcha. Later code requests send this
                // key, so the captcha must be read from the reloaded image.
                rand = Math.random()+"";
                // 点击后重现加载图片
                GlideManager.glideLoader(this,"https://api2.lender.example/ValidateCode.ashx?r="+rand,iv_code);
                break;
            case R.id.save:
                Util.getEventCount(this, "login_pw_ma");
                // Checks run in this order: phone and captcha, then empty fields, then length,
                // then equality. The first failure shows a toast and stops.
                if (checkphone() && checkEmpty()) {
                    // Rejects the input when the trimmed new password is shorter than 6 or the
                    // trimmed confirmation is longer than 16; for example, "abc12" (5 characters)
                    // shows the 6-16 hint.
                    if(new_pwd.getText().toString().trim().length() < 6 || confirm_pwd.getText().toString().trim().length() > 16){
                        ToastUtils.showShort(LoginPwdActivity.this, "请输入6-16位密码");
                    }else if (new_pwd.getText().toString().equals(confirm_pwd.getText().toString())) {
                        updataPwd();
                    } else {
                        ToastUtils.showShort(LoginPwdActivity.this, "两次密码不一致");
                        confirm_pwd.requestFocus();
                    }
                }
                break;
            case R.id.voice_code:
                // Switches between the two captions by comparing the current label text, and sets
                // sendMode to 2 or 1 to match. Any other label text leaves sendMode unchanged.
                if ("语音验证码".equals(voice_code.getText().toString())) {
                    sendMode = "2";
                    voice_code.setText("短信验证码");
                }else if("短信验证码".equals(voice_code.getText().toString())){
                    sendMode = "1";
                    voice_code.setText("语音验证码");

                }
                break;
        }
    }

    /**
     * Posts TelNo, TelCode and Pwd to User/EditPwdByTel; the confirmation is not sent, because
     * onClick has already compared it. Success needs both State true and data "1", and then the
     * screen closes. Otherwise the server's Msg is shown and the user can retry.
     */
    private void updataPwd() {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("TelNo", phone.getText().toString());
        mLoginMap.put("TelCode", code.getText().toString());
        mLoginMap.put("Pwd", new_pwd.getText().toString());

        VolleyRequest.RequestPost("User/EditPwdByTel", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {

                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    //如此次请求后台处理逻辑没有问题
                    if (jsonObject.getBoolean("State")) {
                        //请求成功的数据返回后隐藏加载框
                        hideLoading();
                        if (jsonObject.getString("data").equals("1")) {
                            ToastUtils.showLong(LoginPwdActivity.this, "修改成功");
                            finish();
                        }else{
                            ToastUtils.showLong(LoginPwdActivity.this, jsonObject.getString("Msg"));
                        }
                    }else{
                        ToastUtils.showLong(LoginPwdActivity.this, jsonObject.getString("Msg"));
                        hideLoading();

                    }
                } catch (Exception e) {
                    // A body that is not JSON, or that lacks State, data or Msg, ends up here and
                    // is only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(LoginPwdActivity.this, "请求失败");
                hideLoading();
            }
        });

    }

    /**
     * Another reset path through ResetLoginPwdIImpl, which also sends the confirmation. On success
     * it stores the returned token and user name in preferences, shows the server text, broadcasts
     * the change and closes the screen.
     */
    private void saveUpdatePwd() {
        showLoading();
        new ResetLoginPwdIImpl().resetLoginPwdInfo(this, phone.getText().toString(), code.getText().toString(),
                new_pwd.getText().toString() , confirm_pwd.getText().toString(), new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        ResetLoginPwdModel model = (ResetLoginPwdModel) data;
                        PreferenceUtils.putString(LoginPwdActivity.this, "token", model.getToken());
                        PreferenceUtils.putString(LoginPwdActivity.this, "user_name", model.getUser_name());
                        Toast.makeText(getApplicationContext(), model.getShow_err(), Toast.LENGTH_SHORT).show();
                        hideLoading();
                        sendBroadcast();
                        finish();
                    }

                    @Override
                    public void onFailure(String cause) {
                        hideLoading();
                        Toast.makeText(getApplicationContext(), cause, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Checks code, new password and confirmation in that order and shows a toast only for the
     * first empty one; it returns true only when none is empty.
     */
    private boolean checkEmpty() {
        boolean result = false;
        if (TextUtils.isEmpty(code.getText().toString())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.input_code_hint), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(new_pwd.getText().toString())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.input_new_pwd), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(confirm_pwd.getText().toString())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.input_confirm), Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    private void timerStart() {
        // Runs for 60 000 ms in total and ticks every 1 000 ms.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast binds before the division, so 59 400 ms becomes 59 and shows "59s"; for
                // a 60 s timer the value stays within int range.
                get_code.setText((int) millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                get_code.setText(getResources().getString(R.string.get_code_again));
                get_code.setTextColor(getResources().getColor(R.color.colorTheme));
                // Makes the button usable again when the countdown ends, undoing the change made
                // in getMsgCode.
                get_code.setClickable(true);
            }
        };
        timer.start();
    }

    /**
     * Requires a non-empty phone number that passes Util.isMobileNO and a non-empty captcha, and
     * shows one toast for the first failure.
     */
    private boolean checkphone() {
        boolean result = false;
        if (TextUtils.isEmpty(phone.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.input_phone_hint), Toast.LENGTH_SHORT).show();
        } else if (!Util.isMobileNO(phone.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.check_mobile_text), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(photo_code.getText().toString())){
            Toast.makeText(this, "请填写图片验证码", Toast.LENGTH_SHORT).show();
        }else {
            result = true;
        }
        return result;
    }

    /**
     * m is final, so the callback shows the toast for the mode the request was sent with, even if
     * the user toggles sendMode before the reply arrives.
     */
    private void getMsgCode(final String m) {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("TelNo", phone.getText().toString());
        // Sends Type "editpwd" and the chosen SendMode, plus the typed captcha with the key of the
        // image it was read from.
        mLoginMap.put("Type", "editpwd");
        mLoginMap.put("SendMode", m);
        mLoginMap.put("CodeKey", rand);
        mLoginMap.put("ValidateCode", photo_code.getText().toString());

        VolleyRequest.RequestPost("App/SendTelCode", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {

                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    //如此次请求后台处理逻辑没有问题
                    if (jsonObject.getBoolean("State")) {
                        //请求成功的数据返回后隐藏加载框
                        hideLoading();
                        // Only State true with data "1" starts the countdown; any other reply
                        // leaves get_code clickable so the user can retry.
                        if (jsonObject.getString("data").equals("1")) {
                            if(m.equals("1")) {
                                ToastUtils.showShort(LoginPwdActivity.this, "发送短信成功");
                            }else if(m.equals("2")){
                                ToastUtils.showShort(LoginPwdActivity.this, "发送语音成功");
                            }
                            // The button stays grey and unclickable until onFinish in timerStart
                            // restores it.
                            get_code.setTextColor(getResources().getColor(R.color.colorGrayText));
                            get_code.setClickable(false);
                            timerStart();
                        }else{
                            ToastUtils.showShort(LoginPwdActivity.this, jsonObject.getString("Msg"));
                        }
                    }else{
                        ToastUtils.showLong(LoginPwdActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(LoginPwdActivity.this, "请求失败");
                hideLoading();
            }
        });
    }

    /**
     * Requests a code for the current number through ForgotPwdGetCodeImpl, with no captcha and no
     * countdown, then shows the server text or the failure cause.
     */
    private void getCode() {
        new ForgotPwdGetCodeImpl().getCode(this, phone.getText().toString(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                ResponseModel model = (ResponseModel) data;
                Toast.makeText(getApplicationContext(), model.getShow_err(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String cause) {
                Toast.makeText(getApplicationContext(), cause, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Works like getCode, but goes through ForgotLoginPwdVoiceCodeImpl.
     */
    private void getVoiceCode() {
        new ForgotLoginPwdVoiceCodeImpl().getCode(this, phone.getText().toString(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                ResponseModel model = (ResponseModel) data;
                Toast.makeText(getApplicationContext(), model.getShow_err(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String cause) {
                Toast.makeText(getApplicationContext(), cause, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise update
        // get_code after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The no-argument helper builds the intent and hands it to the framework's
     * sendBroadcast(Intent) overload; receivers registered for this action get type "setLoginPwd".
     */
    private void sendBroadcast() {
        Intent intent = new Intent("COM.HOME.VIEW.ACTION");
        intent.putExtra("type", "setLoginPwd");
        sendBroadcast(intent);
    }
}
