/*
 * Shows the amounts for repaying one entry of a refund plan early and, once the user confirms in a
 * dialog, submits the repayment through RefundInAdvanceImpl. The intent supplies the plan list,
 * the index of the entry to show and the id sent with the request. initView reads these, binds the
 * views and calls initData to fill in the amounts. On success the screen waits 600 ms, opens
 * RefundSuccessActivity with the returned model, the id and the displayed amount, sends a
 * broadcast and finishes. showInputPwdWindow builds a six-digit keypad in a PopupWindow; the FIRST
 * and SECOND flags pick which of two lists collects its digits, and a digit appearing in the sixth
 * box also calls refund.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.p2p.R;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfacesimplements.RefundInAdvanceImpl;
import com.caltetra.p2p.model.RefundNormalLyModel;
import com.caltetra.p2p.model.RefundPlanModel;
import com.caltetra.p2p.utils.DialogUtil;
import com.caltetra.p2p.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 确认还款页面
 */
public class RefundInAdvanceActivity extends MeBaseActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * Summary views filled by initData; confirm_btn opens the confirmation dialog.
     */
    private TextView refund_money, save_money, remain_periods, remain_manage_fee, jianmian, total_jianmian, pay_in_fact, confirm_btn;
    private WindowManager.LayoutParams lp;
    private ImageView key_back;
    private TextView key_one, key_two, key_three, key_four, key_five, key_six, key_seven, key_eight, key_nine, key_zero;
    private TextView pwd_one, pwd_two, pwd_three, pwd_four, pwd_five, pwd_six, forgot_pwd_text, pay_pwd_wrong_text;
    private LinearLayout pwd_linear, keyboard_linear, success, pay_pwd_wrong_view;
    private PopupWindow mPopWindow;
    /**
     * Digits typed in the first round, one string per key press, in the order entered; setInput
     * draws them into the six boxes.
     */
    private List<String> pwd_list = new ArrayList<>();//six digits
    /**
     * Digits typed after the "input again" button; the keypad writes here once SECOND is true.
     */
    private List<String> pwd_list_second = new ArrayList<>();//再输入一次的
    /**
     * FIRST and SECOND decide which list setPwdList and the back key change; they start as
     * first-round input and only the input_again_btn handler flips them.
     */
    private boolean FIRST = true;
    private boolean SECOND = false;
    private int NORMAL = 0;
    private int INADVANCE = 1;
    /**
     * Plan entries read from the "refundList" extra; stays null when the intent has no extras
     * bundle.
     */
    private List<RefundPlanModel.ListBean> refundList;
    /**
     * Repayment id from the "id" extra, -1 when the extra is absent; passed to the refund request
     * and on to the success screen.
     */
    private int id;
    /**
     * Index into refundList of the entry shown, 0 when the "pos" extra is absent.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_refund_pay);
        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.pay_text));
        setBackClick();
        setTitleBarDark(false);
        // Both the extras bundle and the single int extras come from the same intent, so "id" and
        // "pos" are read with defaults even when the bundle is null.
        Bundle bundle = getIntent().getExtras();
        id = getIntent().getIntExtra("id", -1);
        position = getIntent().getIntExtra("pos", 0);
        if (bundle != null) {
            // Unchecked cast: the list must have been stored as a Serializable under "refundList",
            // or this throws ClassCastException.
            refundList = (List<RefundPlanModel.ListBean>) bundle.getSerializable("refundList");
        }
        refund_money = (TextView) findViewById(R.id.pay_money);
        save_money = (TextView) findViewById(R.id.save_money);
        remain_periods = (TextView) findViewById(R.id.remain_periods);
        remain_manage_fee = (TextView) findViewById(R.id.remain_manage_fee);
        jianmian = (TextView) findViewById(R.id.periods);
        total_jianmian = (TextView) findViewById(R.id.total);
        pay_in_fact = (TextView) findViewById(R.id.pay_in_fact);
        confirm_btn = (TextView) findViewById(R.id.confirm_pay_btn);
        // Must run after the findViewById calls above, because initData writes straight into those
        // views.
        initData();
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's confirm callback calls refund directly, without opening the keypad;
                // cancel does nothing and leaves the screen as it is.
                DialogUtil.showDefaultDialog(RefundInAdvanceActivity.this, "", "是否确认还款？", "取消", "确认", new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        refund();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
    }

    /**
     * Copies fields of the entry at position into the summary views; save_money, remain_manage_fee
     * and total_jianmian all show the remaining management money, and refund_money and pay_in_fact
     * both show the total amount due.
     */
    private void initData() {
        // Any exception here, such as a null refundList or a position past its end, stops filling
        // at that field and is ignored, so the views set before it keep their values and the rest
        // keep their layout text.
        try {
            // Joining with an empty string passes a String, so a numeric value is shown as text
            // rather than being taken as a resource id by setText(int).
            refund_money.setText("" + refundList.get(position).getNeed_all_repay_money());
            save_money.setText("" + refundList.get(position).getRemain_manage_money());
            remain_periods.setText("" + refundList.get(position).getRemain_count());
            remain_manage_fee.setText("" + refundList.get(position).getRemain_manage_money());
            // Shows one less than the remaining count: an entry with remain_count 5 displays 4.
            jianmian.setText("" + (refundList.get(position).getRemain_count() - 1));
            total_jianmian.setText("" + refundList.get(position).getRemain_manage_money());
            pay_in_fact.setText("" + refundList.get(position).getNeed_all_repay_money());
        } catch (Exception mException) {

        }
    }

    /**
     * 输入密码窗口
     */
    private void showInputPwdWindow(int type) {
        // Dims the activity to half opacity while the keypad is up; onDismiss and the close key
        // put alpha back to 1.
        lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        View contentView = LayoutInflater.from(this).inflate(R.layout.keyboard_layout, null);
        // The final true makes the popup focusable, so it takes input ahead of the activity
        // underneath.
        mPopWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopWindow.setAnimationStyle(R.style.popup_window_style);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_pay, null);
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);

        // On any dismissal, the opacity is restored and both digit lists are emptied, so the next
        // opening starts with no digits; the box texts are not reset here.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {//添加pop窗口关闭事件
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                if (pwd_list.size() > 0) {
                    pwd_list.clear();
                }

                if (pwd_list_second.size() > 0) {
                    pwd_list_second.clear();
                }
            }
        });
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
        ImageView close = (ImageView) contentView.findViewById(R.id.key_close); //关闭pop窗口
        key_back = (ImageView) contentView.findViewById(R.id.key_back);
        pay_pwd_wrong_view = (LinearLayout) contentView.findViewById(R.id.pay_pwd_wrong_view);
        pwd_linear = (LinearLayout) contentView.findViewById(R.id.pwd_linear);
        keyboard_linear = (LinearLayout) contentView.findViewById(R.id.keyboard_linear);
        success = (LinearLayout) contentView.findViewById(R.id.success);
        // Fires refund when the sixth box gets non-empty text; setInput blanks every box before
        // redrawing, and that blanking does not trigger the call because empty text is skipped.
        pwd_six.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(s)) {
                    refund();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The activity itself handles clicks for every key and button in the popup, routed by view
        // id in onClick.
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
        // Touch handling only changes key colours and returns false, so the same presses still
        // reach onClick.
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
        pwd_linear.setOnClickListener(this);
    }

    /**
     * Shows the loading indicator, then sends the request with pwd and id; each callback hides the
     * indicator before it does anything else.
     */
    private void refund() {//提前还款
        String pwd = "";
        showLoading();
        new RefundInAdvanceImpl().refundInAdvance(this, pwd, id, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                // The success result is cast to RefundNormalLyModel; a result of any other type
                // throws ClassCastException here.
                final RefundNormalLyModel model = (RefundNormalLyModel) result;
                //还款成功
                new Handler().postDelayed(new Runnable() {
                    // Runs 600 ms later on a Handler bound to the Looper of the thread that
                    // delivered the callback.
                    @Override
                    public void run() {
                        Util.getEventCount(RefundInAdvanceActivity.this, "addvance_success");
                        Intent intent = new Intent(RefundInAdvanceActivity.this, RefundSuccessActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("RefundNormalLyModel", model);
                        bundle.putInt("id", id);
                        intent.putExtras(bundle);
                        // The amount is read back from the refund_money view, so the success
                        // screen shows the same text initData set.
                        intent.putExtra("refundMoney", refund_money.getText().toString());
                        startActivity(intent);
                        // The broadcast goes out before finish, and overridePendingTransition
                        // after finish sets the exit animation.
                        sendBroadcast();
                        finish();
                        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                    }
                }, 600);

            }

            @Override
            public void onFailure(String cause) {
                hideLoading();
                // On failure the server's cause is shown in a long toast and the user stays on
                // this screen.
                Toast.makeText(RefundInAdvanceActivity.this, cause, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A no-argument overload of Context.sendBroadcast; the call inside it resolves to the Context
     * version that takes an Intent.
     */
    private void sendBroadcast() {
        //发送广播
        Intent intent = new Intent("COM.HOME.VIEW.ACTION");
        // Receivers of COM.HOME.VIEW.ACTION tell this event apart by its "type" extra.
        intent.putExtra("type", "refund_success");
        sendBroadcast(intent);
    }


    /**
     * Gives press feedback for the keypad: ACTION_DOWN paints the touched key gray_pressed, and
     * ACTION_UP paints digit keys white and the back key colorBg.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.key_back:
                    key_back.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_eight:
                    key_eight.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_five:
                    key_five.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_four:
                    key_four.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_nine:
                    key_nine.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_one:
                    key_one.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_seven:
                    key_seven.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_six:
                    key_six.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_three:
                    key_three.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_two:
                    key_two.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_zero:
                    key_zero.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.key_back:
                    key_back.setBackgroundColor(getResources().getColor(R.color.colorBg));
                    break;
                case R.id.key_eight:
                    key_eight.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_five:
                    key_five.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_four:
                    key_four.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_nine:
                    key_nine.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_one:
                    key_one.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_seven:
                    key_seven.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_six:
                    key_six.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_three:
                    key_three.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_two:
                    key_two.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_zero:
                    key_zero.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the view still produces its click.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the forgot-password button and the forgot-password text open
            // PwdsecurityActivity.
            case R.id.forgot_pwd_btn:
            case R.id.forgot_pwd_text:
                //修改密码
                startActivity(new Intent(RefundInAdvanceActivity.this, PwdsecurityActivity.class));
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
            // Resets the keypad for a new attempt: it empties both lists and all six boxes, hides
            // the error views, shows the forgot link again and restores the gray border.
            case R.id.input_again_btn://重新输入
                if (pwd_list.size() > 0) {
                    pwd_list.clear();
                }
                if (pwd_list_second.size() > 0) {
                    pwd_list_second.clear();
                }
                // From here on every key goes to pwd_list_second; FIRST is never set back to true
                // in this class.
                SECOND = true;
                FIRST = false;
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
                break;
            // The back key changes only the list chosen by the flags, then redraws the boxes; an
            // empty list is left as it is.
            case R.id.key_back:
                if (FIRST) {
                    if (pwd_list.size() > 0) {
                        pwd_list.remove(pwd_list.get(pwd_list.size() - 1));
                        setInput(pwd_list);
                    }
                }
                if (SECOND) {
                    if (pwd_list_second.size() > 0) {
                        pwd_list_second.remove(pwd_list_second.get(pwd_list_second.size() - 1));
                        setInput(pwd_list_second);
                    }
                }
                break;
            // Closing sets alpha back to 1 here; the dismiss listener also does this and clears
            // the lists.
            case R.id.key_close://关闭弹框
                if (mPopWindow != null) {
                    if (mPopWindow.isShowing()) {
                        mPopWindow.dismiss();
                        lp.alpha = 1f;
                        getWindow().setAttributes(lp);
                    }
                }
                break;
            // Each digit key appends its digit as a one-character string through setPwdList.
            case R.id.key_eight:
                setPwdList("8");
                break;
            case R.id.key_five:
                setPwdList("5");
                break;
            case R.id.key_four:
                setPwdList("4");
                break;
            case R.id.key_nine:
                setPwdList("9");
                break;
            case R.id.key_one:
                setPwdList("1");
                break;
            case R.id.key_seven:
                setPwdList("7");
                break;
            case R.id.key_six:
                setPwdList("6");
                break;
            case R.id.key_three:
                setPwdList("3");
                break;
            case R.id.key_two:
                setPwdList("2");
                break;
            case R.id.key_zero:
                setPwdList("0");
                break;
            // Tapping the box row clears the wrong-password message text.
            case R.id.pwd_linear:
                pay_pwd_wrong_text.setText("");
                break;
        }
    }

    /**
     * Appends the digit to the list chosen by the flags and redraws the boxes; nothing limits the
     * list to six entries.
     */
    private void setPwdList(String e) {
        if (FIRST) {
            pwd_list.add(e);
            setInput(pwd_list);
        }
        if (SECOND) {
            pwd_list_second.add(e);
            setInput(pwd_list_second);
        }

    }

    /**
     * Blanks all six boxes, then fills the first n from a list of n entries: ["4","7","1"] fills
     * boxes one to three and leaves four to six empty.
     */
    private void setInput(List<String> list) {
        pwd_one.setText("");
        pwd_two.setText("");
        pwd_three.setText("");
        pwd_four.setText("");
        pwd_five.setText("");
        pwd_six.setText("");
        // A null or empty list leaves every box blank, and a list longer than six matches no
        // branch below, so it blanks them too.
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                pwd_one.setText(list.get(0));
            }
            if (list.size() == 2) {
                pwd_one.setText(list.get(0));
                pwd_two.setText(list.get(1));
            }
            if (list.size() == 3) {
                pwd_one.setText(list.get(0));
                pwd_two.setText(list.get(1));
                pwd_three.setText(list.get(2));
            }
            if (list.size() == 4) {
                pwd_one.setText(list.get(0));
                pwd_two.setText(list.get(1));
                pwd_three.setText(list.get(2));
                pwd_four.setText(list.get(3));
            }
            if (list.size() == 5) {
                pwd_one.setText(list.get(0));
                pwd_two.setText(list.get(1));
                pwd_three.setText(list.get(2));
                pwd_four.setText(list.get(3));
                pwd_five.setText(list.get(4));
            }
            // Only here does pwd_six get a digit, which is what fires the watcher's refund call.
            if (list.size() == 6) {
                pwd_one.setText(list.get(0));
                pwd_two.setText(list.get(1));
                pwd_three.setText(list.get(2));
                pwd_four.setText(list.get(3));
                pwd_five.setText(list.get(4));
                pwd_six.setText(list.get(5));
            }
        }

    }
}
