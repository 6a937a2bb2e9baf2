/*
 * Handles sign-up by phone number: a captcha image keyed by a random value, a request for an SMS
 * or voice code, then a registration post whose returned token is saved locally. onCreate wires
 * the views and loads the first captcha. onClick routes each tap: the code button must pass
 * checkphone and a non-empty image code before getMsgCode1 runs, and the register button must pass
 * checkEmpty, isMobile and the agreement box before getRegister runs. The rand field is shared
 * state, since it both selects the captcha image and is sent as CodeKey, and sendMode, toggled by
 * the voice_code label, picks SMS ("1") or voice ("2") delivery.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfacesimplements.ForgotLoginPwdVoiceCodeImpl;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.network.NetworkUtils;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.GlideManager;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    /**
     * The agreement box must be checked before onClick lets registration proceed; the other box
     * switches the password field between hidden and visible text.
     */
    private CheckBox checkbox_register_agreement,showPwd_checkBox;
    /**
     * Becomes unclickable and shows a seconds countdown after a code is sent, and becomes
     * clickable again when the timer finishes.
     */
    private TextView code_btn;
    private CountDownTimer timer;
    private EditText pwd,code,phone,referer,photo_code;
    private TextView register,register_agreement,tv_deng,voice_code;
    private RelativeLayout rl_check;
    private ImageView iv_code;
    /**
     * Random value appended to the captcha URL and sent as CodeKey; every captcha reload replaces
     * it, so the image on screen and the key sent stay paired.
     */
    private String rand;
    /**
     * Starts at -1 and rises by one each time a code request gets past the input checks, so the
     * first such request makes it 0.
     */
    private int clickCodeCount=-1;

    private static final int MSG_CODE_LIMIT = 0x001;
    /**
     * "1" asks for an SMS code and "2" for a voice code; phoneNum is only read by getVoiceCode.
     */
    private String sendMode="1",phoneNum;
    /**
     * Address of the service agreement page, passed to RegisterWebActivity as its "url" extra.
     */
    private String url="http://www.lending.example/document/registerAgree.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_rigister);
        baseInitView();

        initView();

        // Concatenating with the empty string turns the double from Math.random into the text used
        // for the query parameter and for CodeKey.
        rand = ""+ Math.random();
        LogUtil.e("TAG","----rand------"+rand);

        // The first captcha image is requested with the rand value just created, which getMsgCode1
        // later sends back as CodeKey.
        GlideManager.glideLoader(this, "https://api2.lending.example/ValidateCode.ashx?r="+rand,iv_code);
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.register));
        setBackClick();
        setTitleBarDark(false);

        // Records one page-view event under this key each time the view is set up.
        Util.getEventCount(this,"pw_reg_page");

        phone= (EditText) findViewById(R.id.phone);
        code= (EditText) findViewById(R.id.code);
        code_btn= (TextView) findViewById(R.id.code_btn);
        pwd= (EditText) findViewById(R.id.pwd);
        showPwd_checkBox= (CheckBox) findViewById(R.id.show_pwd);
        checkbox_register_agreement= (CheckBox) findViewById(R.id.checkbox_register_agreement);
        referer= (EditText) findViewById(R.id.referer);
        register= (TextView) findViewById(R.id.register_btn);
        register_agreement=(TextView) findViewById(R.id.register_agreement);
        tv_deng= (TextView) findViewById(R.id.tv_deng);
        tv_deng.setOnClickListener(this);
        register.setOnClickListener(this);
        register_agreement.setOnClickListener(this);
        code_btn.setOnClickListener(this);
        showPwd_checkBox.setOnCheckedChangeListener(this);
        checkbox_register_agreement.setOnCheckedChangeListener(this);
        voice_code = (TextView) findViewById(R.id.voice_code);
        iv_code= (ImageView) findViewById(R.id.iv_code);
        //下面协议一行
        rl_check= (RelativeLayout) findViewById(R.id.rl_check);
        // The agreement row, the captcha image and the voice toggle all report to the same onClick
        // switch as the buttons.
        rl_check.setOnClickListener(this);
        iv_code.setOnClickListener(this);
        voice_code.setOnClickListener(this);
        photo_code= (EditText) findViewById(R.id.photo_code);
        /**
         *       按下时改变语音验证码文字颜色
         */
        voice_code.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only press and release change the colour: gray while held, the theme colour once
                // released.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        voice_code.setTextColor(getResources().getColor(R.color.colorGrayBtn));
                        break;
                    case MotionEvent.ACTION_UP:
                        voice_code.setTextColor(getResources().getColor(R.color.colorTheme));
                        break;

                }
                // Returning false leaves the event unconsumed, so the normal click still reaches
                // onClick and toggles the send mode.
                return false;
            }
        });

        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips every character outside a-z, A-Z and 0-9; for example typing "ab#1"
                // leaves "ab1" in the field.
                String editable = pwd.getText().toString();
                String regEx="[^a-zA-Z0-9]";
                Pattern p = Pattern.compile(regEx);
                String str = p.matcher(editable).replaceAll("").trim();
                // Calling setText here fires this watcher again, but on that second pass the text
                // is already clean, so the condition is false and the recursion stops.
                if (!editable.equals(str)) {
                    pwd.setText(str);
                    // Replacing the text would otherwise move the cursor, so it is put back at the
                    // end of the cleaned string.
                    pwd.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_btn:
                // Order matters: a missing or invalid phone is reported before the image code is
                // checked, and the network is checked last.
                if(checkphone()){
                    if(TextUtils.isEmpty(photo_code.getText().toString())){
                        Toast.makeText(getApplicationContext(),"请输入图片验证码",Toast.LENGTH_SHORT).show();
                    }else{
                        LogUtils.e("------------"+rand);
                        clickCodeCount++;
                        Util.getEventCount(this,"msg_acq_pw_reg");
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            // Passes the current rand, which must match the captcha image the user
                            // just read.
                            getMsgCode1(sendMode,rand);
                        } else {
                            Toast.makeText(this, "网络连接错误，请检查网络设置", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                break;

            case R.id.iv_code:
                // A new value produces a different URL, so tapping the image fetches a fresh
                // captcha instead of reusing the old one.
                rand = ""+ Math.random();
                GlideManager.glideLoader(this, "https://api2.lending.example/ValidateCode.ashx?r="+rand,iv_code);
                break;
            case R.id.register_agreement:
                Intent intent = new Intent(RegisterActivity.this,RegisterWebActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", url);
                startActivity(intent);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
                
            case R.id.register_btn:
                // The && short-circuits, so isMobile only runs once checkEmpty has confirmed that
                // the phone, code and password are filled in and the password is 6 to 18
                // characters.
                if(checkEmpty()&&isMobile()){
                    if(checkbox_register_agreement.isChecked()){
                        Util.getEventCount(this,"conf_btn_pw_reg");
                        // A second event is recorded only when a referrer key was typed; the field
                        // itself is optional and is sent even when empty.
                        if(!TextUtils.isEmpty(referer.getText().toString())){
                            Util.getEventCount(this,"ref_pw_reg");
                        }
                        getRegister();
                    }else{
                        Toast.makeText(this,"请先勾选服务协议",Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            
            case R.id.tv_deng:
                startActivity(new Intent(RegisterActivity.this,LoginActivity.class));
                finish();
                break;
            case R.id.voice_code:
                // The label names the mode a tap switches to: while it reads the voice-code text,
                // tapping selects voice ("2") and changes the label to the SMS text, and the
                // reverse.
                if("语音验证码".equals(voice_code.getText().toString())){
                    sendMode="2";
                    voice_code.setText("短信验证码");
                }else if("短信验证码".equals(voice_code.getText().toString())){
                    sendMode="1";
                    voice_code.setText("语音验证码");
                }
                break;

        }
    }

    /**
     * Returns true only for a non-empty phone that passes Util.isMobileNO, and shows a separate
     * toast for the empty case and the invalid case.
     */
    private boolean checkphone() {
        boolean k=false;
        if (TextUtils.isEmpty(phone.getText().toString())) {
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.input_phone_hint),Toast.LENGTH_SHORT).show();

        }else if(!Util.isMobileNO(phone.getText().toString())){
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.check_mobile_text),Toast.LENGTH_SHORT).show();
        }else {
            k=true;
        }
        return k;
    }

    /**
     * Same format check as checkphone but without the empty-field toast, because checkEmpty runs
     * first on the register path.
     */
    private boolean isMobile(){
        boolean k=false;
        if(Util.isMobileNO(phone.getText().toString())){
            k=true;
        }else{
            Toast.makeText(RegisterActivity.this, getString(R.string.check_mobile_text), Toast.LENGTH_SHORT).show();
        }
        return k;
    }
    /**
     * Posts the phone, SMS code, password and referrer key to User/Register; the password is sent
     * as typed, already limited to letters and digits by the watcher.
     */
    private void getRegister() {
        showLoading();
        Map<String,String> mLoginMap = new HashMap<>();
        mLoginMap.put("TelNo",phone.getText().toString());
        mLoginMap.put("TelCode",code.getText().toString());
        mLoginMap.put("Pwd",pwd.getText().toString());
        mLoginMap.put("ExtendKey",referer.getText().toString());
        VolleyRequest.RequestPost("User/Register", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功"+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    hideLoading();
                    // Success needs both State true and a non-empty "data" value, which is stored
                    // as the session token; State true with empty data shows the server's Msg
                    // instead.
                    if (state){
                        if (!TextUtils.isEmpty(jsonObject.getString("data"))&&jsonObject.getString("data")!=null){
                            PreferenceUtils.putString(RegisterActivity.this, "token",jsonObject.getString("data"));
                            PreferenceUtils.putString(RegisterActivity.this, "user_phone",phone.getText().toString());
                            // Saves the phone and a first-run marker alongside the token before
                            // the broadcast, so receivers and MainActivity can read them when they
                            // react.
                            PreferenceUtils.putString(RegisterActivity.this, "isfirst","1");
                            sendBroadcast();
                            // The "login" extra is handed to MainActivity, and this screen
                            // finishes so Back does not return to the form.
                            startActivity(new Intent(RegisterActivity.this,MainActivity.class).putExtra("login","finish"));

                            finish();
                        }else{
                            ToastUtils.showLong(RegisterActivity.this,jsonObject.getString("Msg"));

                        }

                    }else{
                        ToastUtils.showLong(RegisterActivity.this,jsonObject.getString("Msg"));
                        hideLoading();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(RegisterActivity.this,"请求失败");
                hideLoading();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkbox_register_agreement:
            // Flips the agreement box's selected state, which is tracked separately from its
            // checked state; onClick's register branch reads only isChecked.
            case R.id.rl_check:
                if (checkbox_register_agreement.isSelected()) {
                    checkbox_register_agreement.setSelected(false);
                }else{
                    checkbox_register_agreement.setSelected(true);
                }
                break;
            case R.id.show_pwd:
                // The new checked state decides the password input type: visible text when true,
                // masked text when false.
                showPassword(isChecked);
                break;
        }

    }

    private void showPassword(boolean isChecked){
        if(isChecked){
            //Selection的作用是为了使光标始终定位在EditText的结尾
            pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            pwd.setSelection(pwd.getText().toString().length());
        }else{
            pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pwd.setSelection(pwd.getText().toString().length());
        }
    }

    //获取验证码
    private void getCode() {

    }
    /**
     * The sendMode parameter hides the field of the same name, so the toast reports the mode
     * captured when the request was made even if the label is tapped while it is in flight.
     */
    private void getMsgCode1(String sendMode,String codeKey) {
        showLoading();
        Map<String,String> mLoginMap = new HashMap<>();
        mLoginMap.put("TelNo",phone.getText().toString().trim());
        mLoginMap.put("Type","register");
        mLoginMap.put("SendMode",sendMode);
        mLoginMap.put("CodeKey",codeKey);
        LogUtil.e("TAG","------sendmode-----"+sendMode +"--code-"+codeKey );
        // The image code typed by the user goes with CodeKey, the rand value of the captcha it was
        // read from.
        mLoginMap.put("ValidateCode",photo_code.getText().toString());
        VolleyRequest.RequestPost("App/SendTelCode", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("State")) {
                        hideLoading();
                        // "data" equal to "1" means the code was sent: code_btn is grayed, made
                        // unclickable and counted down; any other value reloads the captcha so the
                        // user must read a new image.
                        if(jsonObject.getString("data").equals("1")) {
                            if(sendMode.equals("1")){
                                Toast.makeText(RegisterActivity.this,"发送短信成功",Toast.LENGTH_SHORT).show();
                            }else if(sendMode.equals("2")){
                                Toast.makeText(RegisterActivity.this,"发送语音成功",Toast.LENGTH_SHORT).show();
                            }
                            code_btn.setTextColor(getResources().getColor(R.color.colorGrayText));
                            code_btn.setClickable(false);
                            timerSatrt();
                        }else {
                            //刷新验证码
                            rand = ""+ Math.random();
                            GlideManager.glideLoader(RegisterActivity.this, "https://api2.lending.example/ValidateCode.ashx?r="+rand,iv_code);
                            ToastUtils.showLong(RegisterActivity.this, jsonObject.getString("Msg"));
                        }
                    } else {
                        // A State of false also replaces rand and reloads the image, so the next
                        // attempt never reuses the rejected captcha.
                        ToastUtils.showLong(RegisterActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                        //刷新验证码
                        rand = ""+ Math.random();
                        GlideManager.glideLoader(RegisterActivity.this, "https://api2.lending.example/ValidateCode.ashx?r="+rand,iv_code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(RegisterActivity.this, "请求失败");
                hideLoading();
            }
        });
    }
    //未用
    private void getMsgCode2(String sendMode) {
        // Asks for a code on the same endpoint as getMsgCode1 but without an image code or
        // CodeKey, and always reports a voice send on success.
        showLoading();
        Map<String,String> mLoginMap = new HashMap<>();
        mLoginMap.put("TelNo",phone.getText().toString().trim());
        mLoginMap.put("Type","register");
        mLoginMap.put("SendMode",sendMode);

        VolleyRequest.RequestPost("App/SendTelCode", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("State")) {
                        hideLoading();
                        if(jsonObject.getString("data").equals("1")) {
                            ToastUtils.showLong(RegisterActivity.this, "发送语音成功");
                            code_btn.setTextColor(getResources().getColor(R.color.colorGrayText));
                            code_btn.setClickable(false);
                            timerSatrt();
                        }else {
                            ToastUtils.showLong(RegisterActivity.this, jsonObject.getString("Msg"));
                        }
                    } else {
                        ToastUtils.showLong(RegisterActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(RegisterActivity.this, "请求失败");
                hideLoading();
            }
        });
    }
    private void getVoiceCode() {
        // Sends phoneNum through the forgot-password voice-code helper; on success the data is
        // cast to ResponseModel and its show_err text is shown, and a failed cast is caught and
        // printed.
        new ForgotLoginPwdVoiceCodeImpl().getCode(this, phoneNum, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                try{
                    ResponseModel model= (ResponseModel) data;
                    Toast.makeText(RegisterActivity.this,model.getShow_err(),Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String cause) {
                Toast.makeText(getApplicationContext(),cause,Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void timerSatrt() {
        // Counts down 60 000 ms in 1 000 ms steps; integer division shows whole seconds, e.g. 59
        // 990 ms remaining displays as "59s".
        timer=new CountDownTimer(60000,1000){

            @Override
            public void onTick(long millisUntilFinished) {
                code_btn.setText((int)(millisUntilFinished/1000)+"s");
            }

            @Override
            public void onFinish() {
                code_btn.setTextColor(getResources().getColor(R.color.colorTheme));
                code_btn.setText(getResources().getString(R.string.get_code_again));
                code_btn.setClickable(true);
            }
        };
        timer.start();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends an intent with action "COM.HOME.VIEW.ACTION" and type "register" through the Context
     * overload that takes an Intent.
     */
    private void sendBroadcast() {
        Intent intent =new Intent("COM.HOME.VIEW.ACTION");
        intent.putExtra("type","register");
        sendBroadcast(intent);
    }

    /**
     * Checks in a fixed order and stops at the first problem: phone, SMS code, password presence,
     * then length; for example a 5 or 19 character password fails and 6 or 18 passes.
     */
    private boolean checkEmpty(){
        boolean k=false;
        if(TextUtils.isEmpty(phone.getText().toString())){
            Toast.makeText(RegisterActivity.this,"请输入手机号码",Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(code.getText().toString())){
            Toast.makeText(RegisterActivity.this,getResources().getString(R.string.input_code_hint),Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(pwd.getText().toString())){
            Toast.makeText(RegisterActivity.this,getResources().getString(R.string.register_pwd_empty),Toast.LENGTH_SHORT).show();
        }else if(pwd.getText().length()>18||pwd.getText().length()<6){
            Toast.makeText(getApplicationContext(),"请输入6-18位数字或字母",Toast.LENGTH_SHORT).show();
        }else{
           k=true;
        }
        return k;
    }
}
