/*
 * Password login screen that checks the phone number and password, then posts them to
 * "User/LoginByPwd". On success it stores the returned token, an "isfirst" flag and the phone in
 * preferences, broadcasts "COM.HOME.VIEW.ACTION" with type "login", and returns to MainActivity. A
 * TextWatcher removes any non-alphanumeric character from the password while it is typed. Links
 * open RegisterActivity, which replaces this screen, or LoginPwdActivity. Further paths share the
 * loading indicator, the dialog and refer_edit: a phone-only login, a LoginInfoImpl login, a
 * referrer dialog and a code request.
 */
package com.caltetra.p2p.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfacesimplements.GetCodeImpl;
import com.caltetra.p2p.interfacesimplements.LoginInfoImpl;
import com.caltetra.p2p.interfacesimplements.SaveReferImpl;
import com.caltetra.p2p.model.LoginInfoModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.network.NetworkUtils;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.DisplayUtil;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener {
    private TextView forgot_pwd;
    private TextView switch_code_text;
    private EditText et_phone;
    private String phoneNum;
    private EditText pwd;
    private TextView login;
    private CountDownTimer timer;
    /**
     * Selects the branch in LoginMethod and login: PWD (0) sends phone plus password, and CODE (1)
     * takes the phone-only path.
     */
    private int PWD = 0;
    private int CODE = 1;
    private Dialog dialog;
    private EditText refer_edit;
    /**
     * Assigned in initView, so it points at the most recently created login screen.
     */
    public static LoginActivity loginActivity;
    private TextView login_title;
    private TextView error_info;
    /**
     * Only read in onDestroy, where it is recycled if set.
     */
    private Bitmap bitmap;
    private ImageView login_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_login);
        baseInitView();
        initView();
    }

    private void initView() {
        setBackClick();
        setTitleText(getResources().getString(R.string.login));
        loginActivity = LoginActivity.this;
        pwd = (EditText)findViewById(R.id.pwd);
        error_info = (TextView) findViewById(R.id.error_info);
        login_title = (TextView) findViewById(R.id.login_title);
        switch_code_text = (TextView)findViewById(R.id.switch_code_login);
        forgot_pwd = (TextView)findViewById(R.id.forgot_pwd);
        et_phone = (EditText) findViewById(R.id.et_phone);
        login = (TextView) findViewById(R.id.login_btn);
        switch_code_text.setOnClickListener(this);
        forgot_pwd.setOnClickListener(this);
        login.setOnClickListener(this);
        et_phone.setOnClickListener(this);
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips everything outside a-z, A-Z and 0-9. For example, "ab#1 2" becomes
                // "ab12".
                String str = pwd.getText().toString();
                String regEx = "[^a-zA-Z0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(str);
                String editStr = m.replaceAll("").trim();
                // setText fires this watcher again, but the second pass finds nothing to strip, so
                // the equality check stops the recursion.
                if (!str.equals(editStr)) {
                    pwd.setText(editStr);
                    // Puts the cursor back at the end, since setText would otherwise reset it.
                    pwd.setSelection(editStr.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.switch_code_login) {
            Intent in = new Intent(LoginActivity.this,RegisterActivity.class);
            startActivity(in);
            // Registering replaces this screen rather than stacking on top of it.
            finish();
        } else if (v.getId() == R.id.forgot_pwd) {
            Intent intent = new Intent(this,LoginPwdActivity.class);
            // Passes the caller tag "LoginActivity" and phoneNum as extras.
            intent.putExtra("type", "LoginActivity");
            intent.putExtra("phone", phoneNum);
            startActivity(intent);
        } else if(v.getId() == R.id.login_btn) {
            // Validation and the request run only when a network is available; otherwise only the
            // error toast appears.
            if (NetworkUtils.isNetworkAvailable(this)) {
                // Short-circuit order: if checkPwd fails, isMobile is not evaluated, so at most
                // one toast is shown.
                if(checkPwd()&&isMobile()){
                    Util.getEventCount(this,"login_btn_pw_reg");
                    LoginMethod(PWD);

                }

            } else {
                Toast.makeText(this,"网络连接错误，请检查网络设置",Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Uses Util.isMobileNO on the raw field text and shows the check_mobile_text toast when it
     * fails.
     */
    private boolean isMobile() {
        boolean isMobile = false;
        if(Util.isMobileNO(et_phone.getText().toString())){
            isMobile = true;
        }else {
            Toast.makeText(this,getString(R.string.check_mobile_text),Toast.LENGTH_SHORT).show();
        }
        return isMobile;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Swaps the login button between light and normal backgrounds on press and release.
        // Returning false leaves the event unconsumed, so click handling still runs.
        switch (v.getId()) {
            case R.id.login_btn:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    login.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg_light));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    login.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
                }
                break;
        }
        return false;
    }

    /**
     * Checks run in order: empty phone, then empty password, then length. Lengths from 6 to 18
     * pass, so 5 characters are rejected and 18 are accepted.
     */
    private boolean checkPwd() {
        boolean result = false;
     if (TextUtils.isEmpty(et_phone.getText().toString())) {
            Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(pwd.getText().toString())){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.register_pwd_empty), Toast.LENGTH_SHORT).show();
        }else if (pwd.getText().length() > 18 || pwd.getText().length() < 6) {
            Toast.makeText(getApplicationContext(), "请输入6-18位数字或字母", Toast.LENGTH_SHORT).show();
        }else {
            result = true;
        }
        return result;
    }

    /**
     * Sends phoneNum through GetCodeImpl. On success the toast shows the response's show_err text,
     * and on failure it shows the cause.
     */
    private void getCode() {
        GetCodeImpl getCode = new GetCodeImpl();
        getCode.getCode(this, phoneNum, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                ResponseModel model = ((ResponseModel) object);
                Toast.makeText(getApplicationContext(), model.getShow_err(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String cause) {
                Toast.makeText(getApplicationContext(), cause, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) and opens MainActivity with "login"="finish" rather than
        // the default back behaviour. This activity itself is not finished here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("login", "finish"));
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Shows the loading indicator first. Each server reply and each error then calls hideLoading.
     */
    private void LoginMethod(final int type) {
        showLoading();
        if(type == PWD) {
            Map<String, String> mLoginMap = new HashMap<>();
            // The phone is trimmed. The password is sent as typed, which is already alphanumeric
            // because of the watcher.
            mLoginMap.put("TelNo", et_phone.getText().toString().trim());
            mLoginMap.put("Pwd", pwd.getText().toString());
            VolleyRequest.RequestPost("User/LoginByPwd", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
                @Override
                public void onSuccess(String result) {
                    LogUtils.i("post请求成功");
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The reply is JSON: boolean "State" marks success, "data" carries the
                        // token and "Msg" the message shown to the user.
                        if (jsonObject.getBoolean("State")) {
                            if (!TextUtils.isEmpty(jsonObject.getString("data")) && (null != jsonObject.getString("data"))) {
                                // Token, "isfirst" flag and phone go into preferences before the
                                // broadcast, so receivers of the broadcast can read them.
                                PreferenceUtils.putString(LoginActivity.this, "token", jsonObject.getString("data"));
                                PreferenceUtils.putString(LoginActivity.this, "isfirst", "1");
                                PreferenceUtils.putString(LoginActivity.this, "user_phone", et_phone.getText().toString());
                                sendBroadcast();
                                // MainActivity gets "login"="finish", the same extra the back key
                                // sends.
                                startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("login", "finish"));
                                finish();
                                hideLoading();
                            } else {
                                hideLoading();
                                ToastUtils.showLong(LoginActivity.this, jsonObject.getString("Msg"));
                            }
                        } else {
                            ToastUtils.showLong(LoginActivity.this, jsonObject.getString("Msg"));
                            hideLoading();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    ToastUtils.showLong(LoginActivity.this, "请求失败");
                    hideLoading();
                }
            });
        }else {
            // Phone-only path: posts just phoneNum to "User/LoginByTel". On success it stores the
            // token and finishes without broadcasting or opening MainActivity.
            Map<String, String> mLoginMap = new HashMap<>();
            mLoginMap.put("TelNo", phoneNum);
            VolleyRequest.RequestPost("User/LoginByTel", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
                @Override
                public void onSuccess(String result) {
                    LogUtils.i("post请求成功");
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("State")) {
                            if (!TextUtils.isEmpty(jsonObject.getString("data"))) {
                                PreferenceUtils.putString(LoginActivity.this, "token", jsonObject.getString("data"));
                                LoginActivity.this.finish();
                                hideLoading();
                            } else {
                                // An empty "data" token is treated as a login error even when
                                // "State" is true.
                                ToastUtils.showLong(LoginActivity.this, "登陆出错!");
                                hideLoading();
                            }
                        } else {
                            ToastUtils.showLong(LoginActivity.this, jsonObject.getString("Msg"));
                            hideLoading();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    ToastUtils.showLong(LoginActivity.this, "请求失败");
                    hideLoading();
                }
            });
        }
    }

    /**
     * Disables the login button while the request is pending. Both callbacks re-enable it and hide
     * the loading indicator.
     */
    private void login(int type) {
        showLoading();
        login.setClickable(false);
        if (type == PWD) {
            LoginInfoImpl loginInfo = new LoginInfoImpl();
            loginInfo.getLoginInfo(LoginActivity.this, phoneNum, pwd.getText().toString(), new DataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        LoginInfoModel model = (LoginInfoModel) object;
                        // Saves the token and user name from LoginInfoModel, then shows its
                        // show_err text as the result toast.
                        PreferenceUtils.putString(LoginActivity.this, "token",model.getToken());
                        PreferenceUtils.putString(LoginActivity.this, "user_name",model.getUser_name());
                        LogUtil.e("VV", "tokenLogin saved");

                        Toast.makeText(getApplicationContext(), model.getShow_err(), Toast.LENGTH_SHORT).show();
                        hideLoading();
                        login.setClickable(true);
                        sendBroadcast();
                        finish();
                        overridePendingTransition(R.anim.left_enter, R.anim.right_out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String cause) {
                    // On failure, clears any stored token and user name to empty strings.
                    PreferenceUtils.putString(LoginActivity.this, "token","");
                    PreferenceUtils.putString(LoginActivity.this, "user_name","");
                    Toast.makeText(getApplicationContext(), cause, Toast.LENGTH_SHORT).show();
                    hideLoading();
                    login.setClickable(true);
                }
            });
        }
    }

    private void showNewUserDialog(String tip) {
        // Non-cancelable dialog whose width is 80% of the screen's height in landscape or its
        // width in portrait. Dividing before multiplying truncates: 1085 px gives 1085/10*8 = 864.
        dialog = new Dialog(this, R.style.DialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.new_user_dialog, null);
        refer_edit = (EditText) view.findViewById(R.id.referer_edit);
        TextView set_pwd = (TextView) view.findViewById(R.id.setPaypwd);
        TextView goBorrow = (TextView) view.findViewById(R.id.go_to_borrow);
        TextView tiptext = (TextView) view.findViewById(R.id.tip);
        tiptext.setText(tip);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            lp.width = DisplayUtil.getDisplayMetrics(this).heightPixels/10*8;
        }else{
            lp.width = DisplayUtil.getDisplayMetrics(this).widthPixels/10*8;
        }
        mWindow.setAttributes(lp);
        dialog.show();
        set_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 leads to PwdsecurityActivity, and type 1 broadcasts the login and closes
                // the screen.
                saveReferer(0);
            }
        });
        goBorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveReferer(1);
            }
        });
    }

    /**
     * An empty referrer skips the network: the dialog is dismissed and the chosen action runs at
     * once. Otherwise the code is sent with SaveReferImpl. The dialog closes only on success, so
     * after a failure it stays open with the entered text.
     */
    private void saveReferer(final int type) {
        if (TextUtils.isEmpty(refer_edit.getText().toString())) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            if (type == 0) {
                // "ActivityType" tells PwdsecurityActivity the caller was this screen.
                Intent intent = new Intent(LoginActivity.this, PwdsecurityActivity.class);
                intent.putExtra("ActivityType", "LoginActivity");
                startActivity(intent);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                finish();
            } else {
                sendBroadcast();
                finish();
                overridePendingTransition(R.anim.left_enter, R.anim.right_out);
            }
        } else {
            showLoading();
            SaveReferImpl saveRefer = new SaveReferImpl();
            saveRefer.saveReferer(this, refer_edit.getText().toString(), new DataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    // Calls Util.getEventCount with the tag "ref_verf_login" only after a referrer
                    // is saved.
                    Util.getEventCount(LoginActivity.this,"ref_verf_login");
                    hideLoading();
                    if (type == 0)
                    {
                        Intent intent = new Intent(LoginActivity.this, PwdsecurityActivity.class);
                        intent.putExtra("ActivityType", "LoginActivity");
                        startActivity(intent);
                        finish();
                    } else {
                        sendBroadcast();
                        finish();
                    }
                }

                @Override
                public void onFailure(String cause) {
                    hideLoading();
                    Toast.makeText(LoginActivity.this, cause, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * No-argument overload that builds the "login" broadcast and hands it to
     * Context.sendBroadcast(Intent).
     */
    private void sendBroadcast() {
        Intent intent = new Intent("COM.HOME.VIEW.ACTION");
        intent.putExtra("type", "login");
        sendBroadcast(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running timer and nulls it so no callback outlives the activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (bitmap != null) {
            // The isRecycled check keeps recycle from being called on an already recycled bitmap.
            if (!bitmap.isRecycled()) { // 回收并且置为null
                bitmap.recycle();
                bitmap = null;
                System.gc();
            }
        }
    }
}
