/*
 * Runs a payment screen whose confirm button opens a bottom popup with a custom digit keypad for a
 * six-digit password, while the rest of the activity is dimmed. Each key tap in onClick appends to
 * or removes from one of two digit lists, chosen by the FIRST/SECOND flags, and setInput redraws
 * the six password boxes from that list. The popup's views are re-bound to fields on every
 * opening, and the same onClick handles both activity and popup buttons. A text watcher on the
 * sixth box reveals the success view once all six boxes are filled, and onTouch gives the keys
 * pressed and released colours.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltetra.p2p.R;

import java.util.ArrayList;
import java.util.List;

public class PayActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {


    private TextView pay_number;
    private TextView pay_money;
    private LinearLayout choose_pay_way;
    private TextView confirm_pay;
    private PopupWindow mPopWindow;
    private TextView key_one, key_two, key_three, key_four, key_five, key_six, key_seven, key_eight, key_nine, key_zero;
    private ImageView key_back;
    private TextView pwd_one, pwd_two, pwd_three, pwd_four, pwd_five, pwd_six;
    private TextView forgot_pwd_text;
    private LinearLayout pay_pwd_wrong_view;
    private TextView pay_pwd_wrong_text;
    private LinearLayout pwd_linear;
    private LinearLayout success;
    private LinearLayout keyboard_linear;
    /**
     * Window attributes of the activity, first captured when the popup opens; used to dim the
     * screen to alpha 0.5 and later restore it to 1. Stays null until showInputPwdWindow has run,
     * which is why key_close checks mPopWindow first.
     */
    private WindowManager.LayoutParams lp;
    /**
     * Digits typed on the first attempt, one single-character string per key; pwd_list_second
     * holds the digits typed after "input again" is pressed.
     */
    private List<String> pwd_list = new ArrayList<String>();
    private List<String> pwd_list_second = new ArrayList<String>();
    /**
     * FIRST and SECOND decide which list receives key presses. They start as first-list mode and
     * are only changed together by input_again_btn, which switches to the second list; nothing in
     * this class switches back.
     */
    private boolean FIRST = true;
    private boolean SECOND = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_pay);
        baseInitView();
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        setTitleText(getResources().getString(R.string.pay_text));
        setBackClick();
        setTitleBarDark(false);
        pay_number = (TextView) findViewById(R.id.pay_number);
        pay_money = (TextView) findViewById(R.id.pay_money);
        confirm_pay = (TextView) findViewById(R.id.confirm_pay);
        choose_pay_way = (LinearLayout) findViewById(R.id.choose_pay_way);
        // The confirm button opens the keypad popup; the popup's buttons get this listener only
        // once it is built.
        confirm_pay.setOnClickListener(this);
        choose_pay_way.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves both the activity's buttons and the popup's keys, because
        // showInputPwdWindow registers every popup view with this same listener.
        switch (v.getId()) {

            case R.id.confirm_pay:
                showInputPwdWindow();
                break;
            case R.id.key_one://输入1
                // Because the flags are always flipped as a pair, only one of the two branches
                // runs. For example, in first mode pressing 1 then 2 makes pwd_list ["1","2"], and
                // setInput shows 1 and 2 in the first two boxes.
                if (FIRST) {
                    pwd_list.add("1");
                    setInput(pwd_list);
                }
                if (SECOND) {
                    pwd_list_second.add("1");
                    setInput(pwd_list_second);
                }
                break;
            case R.id.key_two://输入2
                if (FIRST) {
                    pwd_list.add("2");
                    setInput(pwd_list);
                }
                if (SECOND) {
                    pwd_list_second.add("2");
                    setInput(pwd_list_second);
                }
                break;
            case R.id.key_three://输入3
                if (FIRST) {
                    pwd_list.add("3");
                    setInput(pwd_list);
                }
                if (SECOND) {
                    pwd_list_second.add("3");
                    setInput(pwd_list_second);
                }
                break;
            case R.id.key_four://输入4
                if (FIRST) {
                    pwd_list.add("4");
                    setInput(pwd_list);
                }
                if (SECOND) {
                    pwd_list_second.add("4");
                    setInput(pwd_list_second);
                }
                break;
            case R.id.key_five://输入5
                if (FIRST) {
                    pwd_list.add("5");
                    setInput(pwd_list);
                }
                if (SECOND) {
                    pwd_list_second.add("5");
                    setInput(pwd_list_second);
                }
                break;
            case R.id.key_six://输入6
                if (FIRST) {
                    pwd_list.add("6");
                    setInput(pwd_list);
                }
                if (SECOND) {
                    pwd_list_second.add("6");
                    setInput(pwd_list_second);
                }
                break;
            case R.id.key_seven://输入7
                if (FIRST) {
                    pwd_list.add("7");
                    setInput(pwd_list);
                }
                if (SECOND) {
                    pwd_list_second.add("7");
                    setInput(pwd_list_second);
                }
                break;
            case R.id.key_eight://输入8
                if (FIRST) {
                    pwd_list.add("8");
                    setInput(pwd_list);
                }
                if (SECOND) {
                    pwd_list_second.add("8");
                    setInput(pwd_list_second);
                }
                break;
            case R.id.key_nine://输入9
                if (FIRST) {
                    pwd_list.add("9");
                    setInput(pwd_list);
                }
                if (SECOND) {
                    pwd_list_second.add("9");
                    setInput(pwd_list_second);
                }
                break;
            case R.id.key_zero://输入0
                if (FIRST) {
                    pwd_list.add("0");
                    setInput(pwd_list);
                }
                if (SECOND) {
                    pwd_list_second.add("0");
                    setInput(pwd_list_second);
                }
                break;
            // Backspace drops the last digit of the active list and redraws the boxes; an empty
            // list is left untouched, so extra presses do nothing.
            case R.id.key_back://输入退格
                if (FIRST) {
                    if (pwd_list.size() > 0) {
                        pwd_list.remove(pwd_list.size() - 1);
                        setInput(pwd_list);
                    }
                }
                if (SECOND) {
                    if (pwd_list_second.size() > 0) {
                        pwd_list_second.remove(pwd_list_second.size() - 1);
                        setInput(pwd_list_second);
                    }
                }
                break;
            // Both the forgot-password button and the forgot-password link open the same screen
            // with the same slide animation.
            case R.id.forgot_pwd_btn://忘记密码
                startActivity(new Intent(PayActivity.this, PwdsecurityActivity.class));
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
            case R.id.forgot_pwd_text://忘记密码
                startActivity(new Intent(PayActivity.this, PwdsecurityActivity.class));
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
            case R.id.key_close://关闭dialog
                // mPopWindow is null until confirm_pay is first tapped, hence the null check.
                // Dismissing also fires the OnDismissListener, which resets alpha and clears both
                // lists again.
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
                break;
            // Restarts entry. Both lists are emptied, input is routed to pwd_list_second from now
            // on, the six boxes are blanked, the error views are hidden, the forgot link returns
            // and the box border goes back to gray.
            case R.id.input_again_btn://重新输入
                if (pwd_list.size() > 0) {
                    pwd_list.clear();
                }
                if (pwd_list_second.size() > 0) {
                    pwd_list_second.clear();
                }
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
        }
    }

    /**
     * Clears all six boxes, then fills the first n boxes from the list, where n is the list size.
     * For a list of size 3, boxes one to three show the digits and boxes four to six stay empty.
     * Only sizes one to six match a branch.
     */
    private void setInput(List<String> pwd) {
        pwd_one.setText("");
        pwd_two.setText("");
        pwd_three.setText("");
        pwd_four.setText("");
        pwd_five.setText("");
        pwd_six.setText("");
        // A null or empty list leaves every box blank after the clearing above.
        if (pwd != null && pwd.size() > 0) {
            if (pwd.size() == 1) {
                pwd_one.setText(pwd.get(0));
            }
            if (pwd.size() == 2) {
                pwd_one.setText(pwd.get(0));
                pwd_two.setText(pwd.get(1));
            }
            if (pwd.size() == 3) {
                pwd_one.setText(pwd.get(0));
                pwd_two.setText(pwd.get(1));
                pwd_three.setText(pwd.get(2));
            }
            if (pwd.size() == 4) {
                pwd_one.setText(pwd.get(0));
                pwd_two.setText(pwd.get(1));
                pwd_three.setText(pwd.get(2));
                pwd_four.setText(pwd.get(3));
            }
            if (pwd.size() == 5) {
                pwd_one.setText(pwd.get(0));
                pwd_two.setText(pwd.get(1));
                pwd_three.setText(pwd.get(2));
                pwd_four.setText(pwd.get(3));
                pwd_five.setText(pwd.get(4));
            }
            if (pwd.size() == 6) {
                pwd_one.setText(pwd.get(0));
                pwd_two.setText(pwd.get(1));
                pwd_three.setText(pwd.get(2));
                pwd_four.setText(pwd.get(3));
                pwd_five.setText(pwd.get(4));
                pwd_six.setText(pwd.get(5));
            }
        }
    }

    /**
     * Dims the activity and builds a fresh popup from keyboard_layout on every call, then re-binds
     * every keypad and box field to the new views. Listeners set on the views of an earlier popup
     * therefore no longer drive the fields.
     */
    private void showInputPwdWindow() {
        lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        View contentView = LayoutInflater.
                from(this).inflate(R.layout.keyboard_layout, null);
        // The last argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        // 设置SelectPicPopupWindow弹出窗体可点击
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        // 设置SelectPicPopupWindow弹出窗体的背景
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopWindow.setAnimationStyle(R.style.popup_window_style);
        // A separate copy of the activity layout is inflated here only to serve as the parent
        // passed to showAtLocation, which places the popup at the bottom edge.
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_pay, null);
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);

        // Any dismissal, whether by close, outside touch or back, restores full opacity and
        // empties both digit lists. The FIRST/SECOND flags are not reset, so after "input again"
        // later openings keep writing into the second list.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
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
        ImageView close = (ImageView) contentView.findViewById(R.id.key_close);
        key_back = (ImageView) contentView.findViewById(R.id.key_back);
        pay_pwd_wrong_view = (LinearLayout) contentView.findViewById(R.id.pay_pwd_wrong_view);
        pwd_linear = (LinearLayout) contentView.findViewById(R.id.pwd_linear);
        keyboard_linear = (LinearLayout) contentView.findViewById(R.id.keyboard_linear);
        success = (LinearLayout) contentView.findViewById(R.id.success);
        // setInput blanks pwd_six on every redraw, so onTextChanged also fires with empty text;
        // the isEmpty check ensures that only a sixth digit hides the forgot link and shows the
        // success view. Nothing here hides the success view again.
        pwd_six.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(s)) {
                    forgot_pwd_text.setVisibility(View.INVISIBLE);
                    success.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The close icon shares the onClick handler, where the key_close case dismisses the popup
        // and restores opacity.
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

        // Touch listeners only change the key colours; the actual digit handling stays in onClick.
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
     * On press, the touched key turns gray_pressed; on release it returns to its resting colour.
     * Other actions, such as cancel, leave the colour unchanged.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //按下时
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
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

        //松开时
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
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
                    // The backspace key rests on colorBg rather than white, so its release colour
                    // differs from the digit keys.
                    key_back.setBackgroundColor(getResources().getColor(R.color.colorBg));
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the view still goes on to deliver its
        // click to onClick.
        return false;
    }
}
