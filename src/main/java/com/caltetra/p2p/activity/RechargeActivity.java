/*
 * Drives the account top-up screen. Each time it resumes, it posts the stored token to
 * Account/GetBankInfo, shows the bound card and available balance, and keeps the card name and
 * number suffix that the confirm button needs. Confirming sends the typed amount through
 * ChengZhiImpl and opens RechargeOrWithdrawActivity with the returned url. A popup keypad path
 * collects six digits into pwd_list or pwd_list_second, chosen by the FIRST and SECOND flags, and
 * setInput mirrors them into six cells. Filling the sixth cell calls GetRechargeMoneyInfo, which
 * fetches order data and hands it to LLPay. A receiver registered in initView and removed in
 * onDestroy listens for payment results; on failure with payment_type 2 it shows a dialog that
 * leads to payWithCode and RechargeCodeActivity.
 */
package com.caltetra.p2p.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.domain.AcountBankBean;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfacesimplements.ChengZhiImpl;
import com.caltetra.p2p.interfacesimplements.GetKuaiQianRechargeImpl;
import com.caltetra.p2p.interfacesimplements.GetLLLLRechargeInfoImpl;
import com.caltetra.p2p.interfacesimplements.UpdateLLpayStatusImpl;
import com.caltetra.p2p.model.ChengZhiModel;
import com.caltetra.p2p.model.RechargeKuaiQianInfoModel;
import com.caltetra.p2p.model.RechargeLianLianInfoModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.model.UserBankCardListModel;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.sdk.LLPay;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.DisplayUtil;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 充值界面
 */
public class RechargeActivity extends MeBaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Header views filled by getBankCardInfof: the card name, the number suffix wrapped in
     * parentheses, and the available balance.
     */
    private TextView bank_name;
    private TextView bank_number;
    private TextView balance;
    /**
     * Starts unclickable in initView and is then toggled by the amount watcher, so an empty amount
     * can never reach onClick's confirm branch.
     */
    private TextView confirm;
    private ImageView key_back;
    private EditText pay_pwd;
    private LinearLayout pay_pwd_wrong_view;
    private TextView pay_pwd_wrong_text;
    /**
     * Passed to LLPay.pay as its final argument after the amount.
     */
    private String bankcard;
    /**
     * cardName and last4Number stay null until a bank info response with State true arrives; while
     * either is empty, confirm only shows the "no bound card" toast.
     */
    private String cardName;
    private String last4Number;
    private EditText recharge_money;
    /**
     * Parsed from the string extra "rechargeMOney"; a value above zero pre-fills the amount field.
     */
    private double rechargeMOney;
    private AcountBankBean acountBankBean;
    private UserBankCardListModel model;
    /**
     * Class-wide handle pointing at the most recently created instance, assigned in initView.
     */
    public static RechargeActivity rechargeActivity = null;
    private TextView key_zero;
    private TextView key_one;
    private TextView key_two;
    private TextView key_three;
    private TextView key_four;
    private TextView key_five;
    private TextView key_six;
    private TextView key_seven;
    private TextView key_eight;
    private TextView key_nine;
    /**
     * Digit buffers for the keypad: FIRST routes digits to pwd_list, SECOND to pwd_list_second,
     * and key_back and GetRechargeMoneyInfo read whichever flag is set.
     */
    private List<String> pwd_list = new ArrayList<String>();
    private List<String> pwd_list_second = new ArrayList<String>();
    private TextView pwd_one, pwd_two, pwd_three, pwd_four, pwd_five, pwd_six, forgot_pwd_text;
    /**
     * Sent together with pwd in the LianLian order request, the status update and the code-payment
     * request.
     */
    private String bid;
    /**
     * Rebuilt by GetRechargeMoneyInfo from the active digit list, then reused unchanged by
     * updatePayStatus and payWithCode.
     */
    private String pwd;
    private LinearLayout keyboard_linear, pwd_linear;
    /**
     * Window attributes captured in showKeyboard so that key_close and the popup's dismiss
     * listener can set alpha back to 1.0 after the 0.5 dimming.
     */
    private WindowManager.LayoutParams lp;
    private PopupWindow mPopWindow;
    /**
     * FIRST is true and SECOND false from the start; inputAgain swaps them, and nothing shown
     * swaps them back, so after one retry every later digit goes to pwd_list_second.
     */
    private boolean SECOND;
    private boolean FIRST = true;
    private boolean isLoad = false;
    private String real_name;
    private LinearLayout success;
    private TextView result_content;
    /**
     * Taken from the LianLian order response and later turned into an int by Integer.parseInt in
     * updatePayStatus, which throws if it is null or not numeric.
     */
    private String payment_notice_id;
    /**
     * Compared with 2 in the receiver's pay_failure branch to decide whether the code-payment
     * dialog appears.
     */
    private int payment_type;

    /**
     * The layout has to be set before baseInitView and initView, because both look up views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_recharge);

        baseInitView();
        initView();
        Util.getEventCount(this, "next_btn_recharge");
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.recharge_title));
        setBackClick();
        //设置状态栏颜色
        setTitleBarDark(false);

        // Registering here and unregistering in onDestroy keeps the receiver tied to this
        // activity's lifetime.
        rechargeActivity = this;
        registerBoradcastReceiver();
        // The extra is a string: a missing or empty value leaves rechargeMOney at 0.0 and the
        // field empty, while non-numeric text makes parseDouble throw NumberFormatException. For
        // example, "100" gives 100.0.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("rechargeMOney"))) {
            rechargeMOney = Double.parseDouble(getIntent().getStringExtra("rechargeMOney"));
        }

        bank_name = (TextView) findViewById(R.id.bank_name);
        bank_number = (TextView) findViewById(R.id.bank_number);
        balance = (TextView) findViewById(R.id.account_balance);
        confirm = (TextView) findViewById(R.id.confirm_recharge);
        confirm.setOnClickListener(this);
        confirm.setClickable(false);

        recharge_money = (EditText) findViewById(R.id.recharge_money);
        if (rechargeMOney > 0) {
            recharge_money.setText("" + Util.retain2Decimals(rechargeMOney));
        }
        // The pre-fill above runs before the watcher is attached, so the watcher never sees it;
        // this explicit check enables confirm for a pre-filled amount.
        if (!TextUtils.isEmpty(recharge_money.getText().toString())) {
            confirm.setClickable(true);
            confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        }
        // Only emptiness is checked, so text such as "0" or "." also enables the button and
        // switches it to the green selector.
        recharge_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    confirm.setClickable(true);
                    confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
                } else {
                    confirm.setClickable(false);
                    confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg_light));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * One handler serves both the screen's confirm button and every view in the keypad popup,
     * dispatching by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_recharge://确认充值

                // Both values come from getBankCardInfof, so a tap before that response succeeds,
                // or when no card is bound, stops here with a toast.
                if (TextUtils.isEmpty(cardName) || TextUtils.isEmpty(last4Number)) {
                    Toast.makeText(this, "未绑定银行卡，请到存管账户信息进行绑定", Toast.LENGTH_SHORT).show();
                } else {
                    // Registered with ActivityCollector before the request; onDestroy removes it
                    // again.
                    ActivityCollector.addActivity(this);
                    postChengZhi();
                }
                break;
            case R.id.key_one:
                addPwdToList("1");
                break;
            case R.id.key_two:
                addPwdToList("2");
                break;
            case R.id.key_three:
                addPwdToList("3");
                break;
            case R.id.key_four:
                addPwdToList("4");
                break;
            case R.id.key_five:
                addPwdToList("5");
                break;
            case R.id.key_six:
                addPwdToList("6");
                break;
            case R.id.key_seven:
                addPwdToList("7");
                break;
            case R.id.key_eight:
                addPwdToList("8");
                break;
            case R.id.key_nine:
                addPwdToList("9");
                break;
            case R.id.key_zero:
                addPwdToList("0");
                break;
            case R.id.key_back:
                // Backspace works only on the list selected by the flags, then redraws the six
                // cells from that list.
                if (FIRST && pwd_list.size() > 0) {
                    pwd_list.remove(pwd_list.get(pwd_list.size() - 1));
                    setInput(pwd_list);
                }
                if (SECOND && pwd_list_second.size() > 0) {
                    pwd_list_second.remove(pwd_list_second.get(pwd_list_second.size() - 1));
                    setInput(pwd_list_second);
                }
                break;
            // Restores alpha directly as well as through dismissal, because lp still holds the
            // attributes captured when the keypad was shown.
            case R.id.key_close:
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                }
                break;
            case R.id.forgot_pwd_btn://忘记密码
                startActivity(new Intent(this, PwdsecurityActivity.class));
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
            case R.id.forgot_pwd_text://忘记密码
                startActivity(new Intent(this, PwdsecurityActivity.class));
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
            case R.id.input_again_btn://重新输入密码
                inputAgain();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the trimmed amount plus three empty strings. hideLoading runs in both callbacks so the
     * spinner started here always stops. Success opens the returned url in
     * RechargeOrWithdrawActivity with deal_type 0.
     */
    private void postChengZhi() {
        showLoading();
        new ChengZhiImpl().getChengZhiInfo(this, "", "", "", recharge_money.getText().toString().trim(), new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                ChengZhiModel model = (ChengZhiModel) o;
                Intent intent = new Intent(RechargeActivity.this, RechargeOrWithdrawActivity.class);
                intent.putExtra("url", model.getUrl());
                intent.putExtra("title", getResources().getString(R.string.recharge_title));
                intent.putExtra("deal_type", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
            }

            @Override
            public void onFailure(String cause) {
                hideLoading();
                Toast.makeText(RechargeActivity.this, cause, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Resets the keypad after a failed attempt. It clears both buffers and switches input to
     * pwd_list_second. It then undoes the failure styling from GetRechargeMoneyInfo: red border,
     * visible error text and hidden forgot link.
     */
    private void inputAgain() {
        if (pwd_list.size() > 0) {
            pwd_list.clear();
        }
        if (pwd_list_second.size() > 0) {
            pwd_list_second.clear();
        }
        SECOND = true;
        FIRST = false;
        // Blanking pwd_six fires its watcher with empty text, which the isEmpty check there
        // ignores, so no request is sent.
        pwd_one.setText("");
        pwd_two.setText("");
        pwd_three.setText("");
        pwd_four.setText("");
        pwd_five.setText("");
        pwd_six.setText("");
        pay_pwd_wrong_view.setVisibility(View.GONE);
        pay_pwd_wrong_text.setVisibility(View.GONE);
        forgot_pwd_text.setVisibility(View.VISIBLE);
        pwd_linear.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_stroke_bg));
    }

    /**
     * Appends one digit to the active buffer and redraws. Because setInput fills pwd_six only when
     * the buffer holds exactly six digits, the sixth digit starts the recharge request.
     */
    private void addPwdToList(String e) {
        if (FIRST) {
            pwd_list.add(e);
            setInput(pwd_list);
        }
        if (SECOND) {
            pwd_list_second.add(e);
            setInput(pwd_list_second);
        }
    }

    private void showKeyboard() {
        // 设置背景颜色变暗
        lp = getWindow().getAttributes();
        // Halving the activity window's alpha dims the screen behind the popup; the same lp object
        // is later used to undo it.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        View contentView = LayoutInflater.from(this).inflate(
                R.layout.keyboard_layout, null);

        // The popup is created focusable, and with outside touch enabled and a background drawable
        // set, a tap outside it dismisses it.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        // 设置按钮可点击
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        // 设置点击屏幕以外消失
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        // 设置动画
        mPopWindow.setAnimationStyle(R.style.popup_window_style);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_pay, null);
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        // On every dismissal, alpha is restored and both buffers are emptied, so reopening starts
        // with no digits; the FIRST and SECOND flags are left as they were.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                if (pwd_list.size() > 0) {
                    pwd_list.clear();
                }
                if (pwd_list_second.size() > 0) {
                    pwd_list_second.clear();
                }
            }
        });

        // Each call inflates a new keyboard layout and re-points these fields at it, so setInput,
        // inputAgain and the callbacks always act on the latest popup's views.
        key_one = (TextView) contentView.findViewById(R.id.key_one);
        key_two = (TextView) contentView.findViewById(R.id.key_two);
        key_three = (TextView) contentView.findViewById(R.id.key_three);
        key_four = (TextView) contentView.findViewById(R.id.key_four);
        key_five = (TextView) contentView.findViewById(R.id.key_five);
        key_six = (TextView) contentView.findViewById(R.id.key_six);
        key_seven = (TextView) contentView.findViewById(R.id.key_seven);
        key_eight = (TextView) contentView.findViewById(R.id.key_eight);
        key_nine = (TextView) contentView.findViewById(R.id.key_nine);
        key_zero = (TextView) contentView.findViewById(R.id.key_zero);
        pwd_one = (TextView) contentView.findViewById(R.id.pwd_one);
        pwd_two = (TextView) contentView.findViewById(R.id.pwd_two);
        pwd_three = (TextView) contentView.findViewById(R.id.pwd_three);
        pwd_four = (TextView) contentView.findViewById(R.id.pwd_four);
        pwd_five = (TextView) contentView.findViewById(R.id.pwd_five);
        pwd_six = (TextView) contentView.findViewById(R.id.pwd_six);
        forgot_pwd_text = (TextView) contentView.findViewById(R.id.forgot_pwd_text);
        pay_pwd_wrong_text = (TextView) contentView.findViewById(R.id.pay_pwd_wrong_text);
        TextView input_again_btn = (TextView) contentView.findViewById(R.id.input_again_btn);
        TextView forgot_pwd_btn = (TextView) contentView.findViewById(R.id.forgot_pwd_btn);
        ImageView close = (ImageView) contentView.findViewById(R.id.key_close);
        key_back = (ImageView) contentView.findViewById(R.id.key_back);
        pay_pwd_wrong_view = (LinearLayout) contentView.findViewById(R.id.pay_pwd_wrong_view);
        pwd_linear = (LinearLayout) contentView.findViewById(R.id.pwd_linear);
        keyboard_linear = ((LinearLayout) contentView.findViewById(R.id.keyboard_linear));
        success = (LinearLayout) contentView.findViewById(R.id.success);
        result_content = (TextView) contentView.findViewById(R.id.result_content);

        // 输满六位后发起充值
        pwd_six.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // setInput writes pwd_six last and only for a six-digit buffer, so a non-empty
                // value here means all six cells are filled.
                if (!TextUtils.isEmpty(charSequence)) {
                    GetRechargeMoneyInfo();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        close.setOnClickListener(this);
        key_one.setOnClickListener(this);
        key_two.setOnClickListener(this);
        key_three.setOnClickListener(this);
        key_four.setOnClickListener(this);
        key_five.setOnClickListener(this);
        key_six.setOnClickListener(this);
        key_seven.setOnClickListener(this);
        key_eight.setOnClickListener(this);
        key_nine.setOnClickListener(this);
        key_zero.setOnClickListener(this);
        key_back.setOnClickListener(this);

        // Touch listeners only repaint the key backgrounds; onTouch returns false, so the click
        // still reaches onClick.
        key_one.setOnTouchListener(this);
        key_two.setOnTouchListener(this);
        key_three.setOnTouchListener(this);
        key_four.setOnTouchListener(this);
        key_five.setOnTouchListener(this);
        key_six.setOnTouchListener(this);
        key_seven.setOnTouchListener(this);
        key_eight.setOnTouchListener(this);
        key_nine.setOnTouchListener(this);
        key_zero.setOnTouchListener(this);
        key_back.setOnTouchListener(this);

        forgot_pwd_btn.setOnClickListener(this);
        forgot_pwd_text.setOnClickListener(this);
        input_again_btn.setOnClickListener(this);
    }

    /**
     * Joins the active buffer into pwd, for example ["1","2","3","4","5","6"] becomes "123456". It
     * then requests LianLian order data with the untrimmed amount text, bid and type 3.
     */
    private void GetRechargeMoneyInfo() {
        if (FIRST) {
            StringBuffer strb = new StringBuffer();
            for (int i = 0; i < pwd_list.size(); i++) {
                strb.append(pwd_list.get(i));
            }
            pwd = strb.toString();
        } else if (SECOND) {
            StringBuffer strb2 = new StringBuffer();
            for (int i = 0; i < pwd_list_second.size(); i++) {
                strb2.append(pwd_list_second.get(i));
            }
            pwd = strb2.toString();
        }

        showLoading();
        new GetLLLLRechargeInfoImpl().getRechargeInfo(this, pwd, recharge_money.getText().toString(), bid, 3, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                forgot_pwd_text.setVisibility(View.INVISIBLE);
                success.setVisibility(View.VISIBLE);
                // Dismissing here also runs the dismiss listener, which restores the dimmed window
                // and clears both digit buffers.
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                RechargeLianLianInfoModel model = (RechargeLianLianInfoModel) o;
                String no_order = model.getNotice_sn();
                String user_id = PreferenceUtils.getString(RechargeActivity.this, "user_id", "");
                String idno = PreferenceUtils.getString(RechargeActivity.this, "idno", "");
                String real_name = PreferenceUtils.getString(RechargeActivity.this, "real_name", "");
                String dt_order = model.getDt_order();
                // Kept in a field so that updatePayStatus can send it back with the payment
                // result.
                payment_notice_id = model.getPayment_notice_id();

                String notify_url = model.getNotify_url();
                // LLPay receives the order number and time, the notify url, the user id, id number
                // and real name read from preferences, the amount and bankcard.
                LLPay payUtil = new LLPay(RechargeActivity.this,1);
                payUtil.pay(no_order, dt_order, notify_url, user_id, idno, real_name, recharge_money.getText().toString(), bankcard);
            }

            @Override
            public void onFailure(String cause) {
                // On failure the typed digits stay in the buffer. The border turns red and the
                // server's cause is shown until inputAgain or a dismissal resets the keypad.
                hideLoading();
                pwd_linear.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_stroke_bg));
                forgot_pwd_text.setVisibility(View.GONE);
                pay_pwd_wrong_view.setVisibility(View.VISIBLE);
                pay_pwd_wrong_text.setText(cause);
                pay_pwd_wrong_text.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 显示输入状态
     *
     * @param payment_list
     */
    private void setInput(List<String> payment_list) {
        // Every cell is cleared first and then the first n are filled from the list. For example,
        // a three-digit list shows digits in cells one to three and leaves four to six blank; a
        // null or empty list leaves all six blank.
        pwd_one.setText("");
        pwd_two.setText("");
        pwd_three.setText("");
        pwd_four.setText("");
        pwd_five.setText("");
        pwd_six.setText("");

        if (payment_list != null && payment_list.size() > 0) {
            if (payment_list.size() == 1) {
                pwd_one.setText(payment_list.get(0));
            }
            if (payment_list.size() == 2) {
                pwd_one.setText(payment_list.get(0));
                pwd_two.setText(payment_list.get(1));
            }
            if (payment_list.size() == 3) {
                pwd_one.setText(payment_list.get(0));
                pwd_two.setText(payment_list.get(1));
                pwd_three.setText(payment_list.get(2));
            }
            if (payment_list.size() == 4) {
                pwd_one.setText(payment_list.get(0));
                pwd_two.setText(payment_list.get(1));
                pwd_three.setText(payment_list.get(2));
                pwd_four.setText(payment_list.get(3));
            }
            if (payment_list.size() == 5) {
                pwd_one.setText(payment_list.get(0));
                pwd_two.setText(payment_list.get(1));
                pwd_three.setText(payment_list.get(2));
                pwd_four.setText(payment_list.get(3));
                pwd_five.setText(payment_list.get(4));
            }
            // Only this branch writes pwd_six, which is what triggers GetRechargeMoneyInfo through
            // its watcher.
            if (payment_list.size() == 6) {
                pwd_one.setText(payment_list.get(0));
                pwd_two.setText(payment_list.get(1));
                pwd_three.setText(payment_list.get(2));
                pwd_four.setText(payment_list.get(3));
                pwd_five.setText(payment_list.get(4));
                pwd_six.setText(payment_list.get(5));
            }
        }
    }

    /**
     * Gives pressed feedback: ACTION_DOWN paints a key gray_pressed, and ACTION_UP paints digits
     * white and the back key colorBg.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {//按下去
            switch (view.getId()) {
                case R.id.key_one:
                    key_one.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_two:
                    key_two.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_three:
                    key_three.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_four:
                    key_four.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_five:
                    key_five.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_six:
                    key_six.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_seven:
                    key_seven.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_eight:
                    key_eight.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_nine:
                    key_nine.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_zero:
                    key_zero.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_back:
                    key_back.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
            }
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {//抬起
            switch (view.getId()) {
                case R.id.key_one:
                    key_one.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_two:
                    key_two.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_three:
                    key_three.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_four:
                    key_four.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_five:
                    key_five.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_six:
                    key_six.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_seven:
                    key_seven.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_eight:
                    key_eight.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_nine:
                    key_nine.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_zero:
                    key_zero.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_back:
                    key_back.setBackgroundColor(getResources().getColor(R.color.colorBg));
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // calls onClick.
        return false;
    }

    /**
     * Refetching on every resume refreshes the card fields and balance when the user comes back
     * from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 获取绑定的银行卡信息
         */
        getBankCardInfof();

    }

    /**
     * 获取绑定银行卡信息
     */
    private void getBankCardInfof() {
        // Posts the stored token to Account/GetBankInfo. With State true it parses data into
        // acountBankBean and fills the header; otherwise it shows the server's Msg. Any parsing
        // exception is printed and swallowed, and the finally block hides the loading indicator
        // whatever happens.
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        VolleyRequest.RequestPost("Account/GetBankInfo", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("State")) {
                        hideLoading();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        acountBankBean = GsonUtils.GsonToBean(jsonObject1.toString(), AcountBankBean.class);
                        double withDrawMoney = 0;
                        // The balance comes from the cached user info, not from this response;
                        // without user info it stays 0.
                        if (XSApplication.getUserInfo() != null) {
                            withDrawMoney = Double.parseDouble(XSApplication.getUserInfo().getAviMoney() + "");
                        }
                        // Negative balances are shown as zero, so -5.0 displays as 0.0.
                        if (withDrawMoney <= 0) {
                            withDrawMoney = 0;
                        }
                        // Spaces are stripped from the bank number before Util.cutString, so a
                        // value formatted in groups is cut as one run of digits.
                        cardName = Util.cutString(acountBankBean.getBankType(), 4, 0);
                        last4Number = Util.cutString(acountBankBean.getBankNo().replace(" ", ""), 4, 0);
                        bank_name.setText(cardName);
                        bank_number.setText("(" + last4Number + ")");
                        balance.setText("" + withDrawMoney);
                    } else {
                        ToastUtils.showLong(RechargeActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    hideLoading();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(RechargeActivity.this, "请求失败");
                hideLoading();
            }
        });
    }

    /**
     * 注册广播监听
     */
    public void registerBoradcastReceiver() {
        // The receiver field is initialised at declaration, which runs before onCreate, so it is
        // non-null here.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("COM.PAY.VIEW.ACTION");
        //注册广播
        registerReceiver(broadcastReceiver, myIntentFilter);
    }

    //取消广播
    public void unRegisterBoradcastReceiver() {
        // Called from onDestroy to balance the registerReceiver call made in initView.
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
    }

    //广播接收响应
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Both branches call equals on the "type" extra, so a broadcast without that extra throws
        // NullPointerException here.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("COM.PAY.VIEW.ACTION")) {
                if (intent.getStringExtra("type").equals("pay_success")) {
                    String ret_code = intent.getStringExtra("ret_code");
                    String ret_msg = intent.getStringExtra("ret_msg");
                    String dt_order = intent.getStringExtra("dt_order");
                    String no_order = intent.getStringExtra("no_order");
                    String oid_paybill = intent.getStringExtra("oid_paybill");
                }
                // Only when payment_type is 2 does a failed payment lead to the code-payment
                // dialog; otherwise the failure is ignored here.
                if (intent.getStringExtra("type").equals("pay_failure")) {
                    if (payment_type ==  2){
                        showNewUserDialog();
                    }
                }
            }
        }
    };

    /**
     * Sends the LianLian result back with payment_notice_id, type 3, pwd and bid. Success shows
     * the server's show_err text, notifies listeners of COM.HOME.VIEW.ACTION and closes the screen
     * 800 ms later. Any exception in the success path is printed and swallowed.
     */
    private void updatePayStatus(String ret_code, String ret_msg, String dt_order, String no_order, String oid_paybill) {

        showLoading();
        new UpdateLLpayStatusImpl().updateLLPayStatus(this, Integer.parseInt(payment_notice_id), 3, pwd, bid, ret_code, ret_msg, dt_order, no_order, oid_paybill, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    ResponseModel model = (ResponseModel) o;
                    hideLoading();
                    Toast.makeText(RechargeActivity.this, model.getShow_err(), Toast.LENGTH_SHORT).show();
                    // Resolves to the no-argument helper below, which builds the "recharge"
                    // intent.
                    sendBroadcast();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 800);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String cause) {
                hideLoading();
                Toast.makeText(RechargeActivity.this, cause, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled by back or outside taps. "later" only closes it, and
     * "go_to_now" closes it and then starts payWithCode.
     */
    private void showNewUserDialog() {
        final Dialog dialog = new Dialog(RechargeActivity.this, R.style.DialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.recharge_fail_dialog, null);
        TextView later = (TextView) view.findViewById(R.id.later);
        TextView goToNow = (TextView) view.findViewById(R.id.go_to_now);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window mWindow = dialog.getWindow();
        // This local lp holds the dialog window's attributes and shadows the activity field of the
        // same name.
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // The width is 80% of the screen's short side, with integer division first. For example,
        // 1080 px gives 1080 / 10 * 8 = 864, and 1085 px also gives 864.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = DisplayUtil.getDisplayMetrics(RechargeActivity.this).heightPixels / 10 * 8;
        } else {
            lp.width = DisplayUtil.getDisplayMetrics(RechargeActivity.this).widthPixels / 10 * 8;
        }
        mWindow.setAttributes(lp);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        goToNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                payWithCode();
            }
        });
        dialog.show();

    }

    /**
     * Undoes the receiver registration from initView and the ActivityCollector entry added on
     * confirm.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBoradcastReceiver();
        ActivityCollector.removeActivity(this);
    }

    /**
     * Notifies receivers of COM.HOME.VIEW.ACTION with type "recharge".
     */
    private void sendBroadcast() {
        Intent intent = new Intent("COM.HOME.VIEW.ACTION");
        intent.putExtra("type", "recharge");
        // Calls the framework's sendBroadcast(Intent) overload, not this no-argument method, so
        // there is no recursion.
        sendBroadcast(intent);
    }

    /**
     * Requests a verification code through GetKuaiQianRechargeImpl with pwd, the amount, bid and
     * type 2. On success, after 800 ms, it opens RechargeCodeActivity with the serialized model,
     * the amount, bid and the payment password.
     */
    private void payWithCode() {
        showLoading();
        new GetKuaiQianRechargeImpl().getRechargeInfo(this, pwd, recharge_money.getText().toString(), bid, 2, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                final RechargeKuaiQianInfoModel model = (RechargeKuaiQianInfoModel) o;
                Toast.makeText(RechargeActivity.this, "验证码发送成功!", Toast.LENGTH_LONG).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(RechargeActivity.this, RechargeCodeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("RechargeKuaiQianInfoModel", model);
                        intent.putExtras(bundle);
                        intent.putExtra("money", recharge_money.getText().toString());
                        intent.putExtra("bid", bid);
                        intent.putExtra("paypassword", pwd);
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                    }
                }, 800);
            }

            // A failure only stops the loading indicator and shows the user no message.
            @Override
            public void onFailure(String cause) {
                hideLoading();
            }
        });
    }

}
