/*
 * Validates a bank-card binding form and submits the bank name, card number, reserved phone number
 * and SMS code through BindbankImpl, then passes the outcome to
 * DepositoryBindBankCardResultActivity. The bank label and fuiou_bank_code can be set on three
 * paths: a bank list loaded at startup into a PickerView popup, a card-bin lookup when the card
 * field loses focus or the address row is tapped, or an activity result. A second popup shows two
 * cascading WheelViews filled from the bundled fuiou_address.json. In it, a province change
 * rebuilds the city wheel and a city change refreshes the current city, region id and bank_city.
 * The SMS button starts a 60-second countdown driven by a Handler and a Runnable that re-posts
 * itself each second. Both popups share mPopWindow, lp and the complete field, so the popup opened
 * last owns them.
 */
package com.caltetra.p2p.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.R;
import com.caltetra.p2p.WheelAdapter.ArrayWheelAdapter;
import com.caltetra.p2p.interfaces.BankCardListClickListener;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.OnWheelChangedListener;
import com.caltetra.p2p.interfacesimplements.BankListImpl;
import com.caltetra.p2p.interfacesimplements.BindbankImpl;
import com.caltetra.p2p.interfacesimplements.GetMessageImpl;
import com.caltetra.p2p.interfacesimplements.GetbankCardTypeImpl;
import com.caltetra.p2p.model.BankCardTypeModel;
import com.caltetra.p2p.model.BankListModel;
import com.caltetra.p2p.model.ConfirmModel;
import com.caltetra.p2p.model.FuiouAddressModelsave;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.JsonUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;
import com.caltetra.p2p.view.PickerView;
import com.caltetra.p2p.view.cascadingview.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加银行卡
 */

public class BindCardEditActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Window attributes shared by both popups; each show sets alpha to 0.5 on this object, and its
     * dismiss listener restores 1.0 on the same object.
     */
    private WindowManager.LayoutParams lp;
    private EditText mUsername, mIdno, mBankNum, bankPhoneNumber;
    private TextView mBank, mNextBtn, mCodeBtn, mCode, errorTv, mTuoguanAgreement, bank, complete, cancel, cancle,current_address_tv;
    private LinearLayout mView, mBankView, open_account_address_linear;
    private ImageView idcard_clean, bank_card_clean;
    private String idno, bankName;
    /**
     * bankCardTypeId is written by the card-bin lookup and by onActivityResult; code_time holds
     * the seconds left in the SMS countdown.
     */
    private int type, bankCardTypeId, code_time;
    /**
     * Holds whichever popup was shown last; cancel, complete and the getBankInfo failure path all
     * dismiss through this one reference.
     */
    private PopupWindow mPopWindow;
    private PickerView pickerView;
    private ProgressBar progressBar;
    private View popupView;
    private String change_bankcard_type, old_bank_id;
    /**
     * fuiou_bank_code is overwritten by picker confirmation, by the card-bin lookup and by
     * onActivityResult, and whichever of them runs last decides its value.
     */
    private String bankNo, mobile, fuiou_bank_code;
    /**
     * Bank list from the last successful getBankInfo call; it is null until then, and the picker
     * confirm callback searches it by name.
     */
    private List<BankListModel.BankListBean> list;
    private List<String> banknameList;
    protected String bank_city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.bind_card_edit_layout);
        baseInitView();
        initView();
        // Registers with ActivityCollector; onDestroy removes the entry, so the two calls must
        // stay paired.
        ActivityCollector.addActivity(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    private void initView() {
        setTitleBarDark(false);
        setTitleText("绑定银行卡");
        setBacknextClick();

        change_bankcard_type = getIntent().getStringExtra("change_bankcard_type");
        old_bank_id = getIntent().getStringExtra("old_bank_id");
        // A missing Type extra yields 0, and the two string extras are null when absent.
        type = getIntent().getIntExtra("Type_fromWithdrawOrRecahargeActivity", 0);

        bank = (TextView) this.findViewById(R.id.bank);
        mView = (LinearLayout) this.findViewById(R.id.view);
        mBankView = (LinearLayout) this.findViewById(R.id.bankView);
        // The row with id bank_phone_number_linear opens the city picker popup in onClick rather
        // than acting as a phone field.
        open_account_address_linear = (LinearLayout) this.findViewById(R.id.bank_phone_number_linear);
        mBankView.setOnClickListener(this);
        open_account_address_linear.setOnClickListener(this);
        mUsername = (EditText) this.findViewById(R.id.username);
        mIdno = (EditText) this.findViewById(R.id.idno);
        idcard_clean = (ImageView) this.findViewById(R.id.idcard_clean);
        mBankNum = (EditText) this.findViewById(R.id.card_num);
        mBank = (TextView) this.findViewById(R.id.bank);
        bank_card_clean = (ImageView) this.findViewById(R.id.bankcard_clean);
        bankPhoneNumber = (EditText) this.findViewById(R.id.bank_phone_number);
        mNextBtn = (TextView) this.findViewById(R.id.next_btn);
        mTuoguanAgreement = (TextView) this.findViewById(R.id.tuoguan_agreement);
        errorTv = (TextView) this.findViewById(R.id.error_tv);
        mCodeBtn = (TextView) this.findViewById(R.id.code_btn);
        mCode = (TextView) this.findViewById(R.id.bank_phone_number_code);

        mCodeBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mTuoguanAgreement.setOnClickListener(this);
        idcard_clean.setOnClickListener(this);
        bank_card_clean.setOnClickListener(this);

        // The bank picker view is inflated once and reused on every showPopupWindowhang call; its
        // picker stays empty until getBankInfo succeeds.
        popupView = LayoutInflater.from(this).inflate(R.layout.choose_city_poplayout, null);
        pickerView = (PickerView) popupView.findViewById(R.id.pickerView);
        pickerView.setData(null);
        progressBar = (ProgressBar) popupView.findViewById(R.id.progressBar);
        cancel = (TextView) popupView.findViewById(R.id.cancel);
        complete = (TextView) popupView.findViewById(R.id.complete);
        // These listeners send cancel and complete to onClick; a successful getBankInfo later
        // replaces complete's listener with one that also delivers the chosen bank.
        complete.setOnClickListener(this);
        cancel.setOnClickListener(this);

        addTextChangeListener();
        setOnFocusChangeListener();

        // Loads page 1 with up to 100 banks. On confirmation the label is set and the list is
        // scanned for an equal name to take its fuiou_bank_code; with no match the previous code
        // stays, and with duplicate names the last match wins.
        getBankInfo(1, 100, new BankCardListClickListener() {
            @Override
            public void confirm(String bankname, String pid, String bank_id) {
                bank.setText(bankname);

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getName().equals(bankname)) {
                        fuiou_bank_code = list.get(i).getFuiou_bank_code();
                    }
                }
            }
        });

    }

    /**
     * Fetches the bank list through BankListImpl with the spinner visible. It then fills the
     * picker and rewires complete so that confirming calls listClickListener.confirm with the
     * chosen name and empty pid and bank_id.
     */
    private void getBankInfo(final int page, int page_size, final BankCardListClickListener listClickListener) {

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        new BankListImpl().getBankListInfo(this, page, page_size, new DataCallBack() {

            @Override
            public void onSuccess(Object data) {

                try {

                    // All success handling sits in this try, so any exception thrown here is only
                    // printed and the picker keeps its previous data.
                    progressBar.setVisibility(View.GONE);

                    BankListModel model = (BankListModel) data;
                    list = model.getBank_list();

                    banknameList = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {

                        banknameList.add(list.get(i).getName());
                        Log.e("TAG","------banklist------" + list.get(i).getName() + "-" + list.get(i).getBank_id() + "-" + list.get(i).getFuiou_bank_code() + "-" + list.get(i).getPid());
                    }

                    // A one-element array lets the anonymous listeners write the selection; it
                    // stays null until the user scrolls the picker.
                    final String[] bank = new String[1];
                    pickerView.setData(banknameList);
                    // Index 0 is preselected; if the user never scrolls, bank[0] stays empty and
                    // the delayed run falls back to pickerView.getSelected().
                    pickerView.setSelected(0);
                    pickerView.setOnSelectListener(new PickerView.onSelectListener() {
                        @Override
                        public void onSelect(String text) {
                            bank[0] = text;
                        }
                    });
                    complete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The popup is dismissed first, and confirm runs 100 ms later on a new
                            // Handler, so the label changes after the dismissal has started.
                            mPopWindow.dismiss();
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (TextUtils.isEmpty(bank[0])) {
                                        bank[0] = pickerView.getSelected();
                                        String bankname = bank[0];
                                        listClickListener.confirm(bankname, "", "");
                                    } else {
                                        listClickListener.confirm(bank[0], "", "");
                                    }
                                }
                            }, 100);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String cause) {

                // On failure the cause is toasted and any open popup and spinner are closed; the
                // picker keeps whatever data it had.
                Log.e("TAG","---------cause----" + cause);

                Toast.makeText(getApplicationContext(), cause, Toast.LENGTH_SHORT).show();

                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

            }
        });
    }

    private void setOnFocusChangeListener() {
        // The ID clear icon is visible only while the ID field has focus.
        mIdno.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    idcard_clean.setVisibility(View.VISIBLE);
                } else {
                    idcard_clean.setVisibility(View.GONE);
                }
            }
        });

        mBankNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving a non-empty card field triggers a card-bin lookup that can overwrite the
                // bank label and code; typing alone never does.
                if (!hasFocus) {
                    bank_card_clean.setVisibility(View.GONE);
                    // 失去焦点,获取卡bin
                    if (!TextUtils.isEmpty(mBankNum.getText().toString())) {
                        getBankCardType();
                    }
                } else {
                    bank_card_clean.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void addTextChangeListener() {
        // Each of the three watchers only re-evaluates the next button's background on every text
        // change.
        mBankNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nextBtnState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bankPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nextBtnState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nextBtnState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Requests an SMS code for the trimmed phone number. Only response_code 1 starts the
     * countdown: code_time becomes 60, the button is disabled and the first tick is posted after 1
     * s. Any other code just hides loading, and a failure resets the button and toasts the cause.
     */
    private void getCode() {

        showLoading();

        new GetMessageImpl().getMessageInter(this, bankPhoneNumber.getText().toString().trim(),
                new DataCallBack() {


                    @Override
                    public void onSuccess(Object data) {

                        hideLoading();

                        ResponseModel model = (ResponseModel) data;
                        int code = model.getResponse_code();

                        if (code == 1) {
                            // The server's show_err text is shown on the success path too.
                            Toast.makeText(BindCardEditActivity.this, model.getShow_err(), Toast.LENGTH_LONG).show();

                            code_time = 60;
                            mCodeBtn.setEnabled(false);
                            handler.postDelayed(runnable, 1000);
                        }
                    }

                    @Override
                    public void onFailure(String cause) {
                        resetCodeBtn();

                        hideLoading();

                        Toast.makeText(BindCardEditActivity.this, cause, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Looks up the card bin for the trimmed card number and, on success, sets the label,
     * bankCardTypeId and fuiou_bank_code in that order. If getBid is not numeric, parseInt throws
     * after the label is already set, so fuiou_bank_code keeps its old value. Failures are
     * ignored.
     */
    private void getBankCardType() {
        new GetbankCardTypeImpl().getBankCardType(this, mBankNum.getText().toString().trim(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {

                try {
                    BankCardTypeModel model = (BankCardTypeModel) data;
                    bank.setText(model.getBank_name());

                    bankCardTypeId = Integer.parseInt(model.getBid());

                    fuiou_bank_code = model.getFuiou_bank_code();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String cause) {

            }
        });
    }

    /**
     * setBackground needs API 16, which the annotation declares. The button is only recolored
     * green or gray and stays clickable, so next_btn re-checks the fields in onClick.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void nextBtnState() {
        if (checkPhoneAndCardNum()) {
            mNextBtn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_green_bg));
        } else {
            mNextBtn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gray_bg));
        }
    }

    /**
     * True only when the card number, phone and code are all non-blank after trimming; name and ID
     * are checked by checkNameAndIdno.
     */
    private boolean checkPhoneAndCardNum() {
        if (TextUtils.isEmpty(mBankNum.getText().toString().trim())
                || TextUtils.isEmpty(bankPhoneNumber.getText().toString().trim())
                || TextUtils.isEmpty(mCode.getText().toString().trim())) {
            return false;
        }
        return true;
    }

    private boolean checkNameAndIdno() {
        if (TextUtils.isEmpty(mUsername.getText().toString().trim())
                || TextUtils.isEmpty(mIdno.getText().toString().trim())) {
            return false;
        }
        return true;
    }

    /**
     * Any ID containing an asterisk bypasses Util.checkIdno; otherwise a failed check toasts
     * check_idno_text and returns false.
     */
    private boolean checkInput() {
        if (!mIdno.getText().toString().trim().contains("*") && !Util.checkIdno(mIdno.getText().toString().trim())) {
            Toast.makeText(this, getResources().getString(R.string.check_idno_text), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bankView:
                Util.hideInputWindow(this);
                showPopupWindowhang();
                break;
            // Opens the city popup and, when a card number is present, repeats the card-bin
            // lookup.
            case R.id.bank_phone_number_linear:
                Util.hideInputWindow(this);
                showPopupWindow();
                if (!TextUtils.isEmpty(mBankNum.getText().toString())) {
                    getBankCardType();
                }
                break;
            case R.id.bankcard_clean:
                mBankNum.setText("");
                break;
            // With no break here, the cancel case continues into complete, and both cases dismiss
            // mPopWindow.
            case R.id.cancel:
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
            case R.id.complete:
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.code_btn:
                // Only a number accepted by Util.isMobileNO requests a code; anything else shows a
                // toast.
                if (Util.isMobileNO(bankPhoneNumber.getText().toString().trim())){
                    getCode();
                }else {
                    ToastUtils.showShort(this, "手机号输入有误");
                }
                break;
            case R.id.idcard_clean:
                mIdno.setText("");
                break;
            case R.id.next_btn:
                // The checks short-circuit in order: name and ID present, then card, phone and
                // code present, then ID format. The format toast therefore appears only when every
                // field is filled, and errorTv is cleared just before submitting.
                if (checkNameAndIdno() && checkPhoneAndCardNum() && checkInput()) {
                    errorTv.setText("");
                    bindBankCard();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Dims the activity to half opacity and shows the reused bank picker view at the bottom inside
     * a new PopupWindow, which is stored in mPopWindow. The popup is created focusable and
     * outside-touchable, and its dismiss listener restores full opacity through the shared lp.
     */
    private void showPopupWindowhang() {
        // 屏幕不透明度
        lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // 设置好参数之后再show
        mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(popupView);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopWindow.setAnimationStyle(R.style.popup_window_style);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_add_bank_card_activitty, null);
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });


    }

    // 60s按钮恢复原状态
    private void resetCodeBtn() {
        // Sets code_time to 0 and removes any pending tick, so a call mid-countdown stops the
        // timer; the catch covers only Resources.NotFoundException.
        try {
            code_time = 0;
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
            mCodeBtn.setEnabled(true);
            mCodeBtn.setText("获取验证码");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * handler and runnable are fields shared by getCode, resetCodeBtn and the tick itself; the
     * no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Each tick decrements, shows the seconds left, and re-posts itself before the
                // zero check; at 0, resetCodeBtn removes that just-posted tick. Starting from 60,
                // the label reads 59秒 one second after the request, and after 60 ticks the button
                // text returns to 获取验证码.
                code_time--;
                mCodeBtn.setText(Integer.toString(code_time) + "秒");
                handler.postDelayed(this, 1000);
                if (code_time == 0) {
                    resetCodeBtn();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Submits the bank label text, card number, phone and SMS code. On success it opens the result
     * screen with show_err and a flag (response_code 1 maps to success, any other value to fail)
     * and finishes, so a rejected bind also leaves this screen. On failure it toasts the cause and
     * stays.
     */
    private void bindBankCard() {

        showLoading();

        new BindbankImpl().getBindBankInfo(this, mBank.getText().toString().trim(), mBankNum.getText().toString().trim()
                , bankPhoneNumber.getText().toString().trim(), mCode.getText().toString().trim(),
                new DataCallBack() {

                    @Override
                    public void onSuccess(Object data) {

                        hideLoading();

                        ConfirmModel model = (ConfirmModel) data;
                        Intent intent = new Intent(BindCardEditActivity.this, DepositoryBindBankCardResultActivity.class);
                        intent.putExtra("show_err", model.getShow_err());
                        intent.putExtra("response_code", model.getResponse_code() == 1 ? "depository_bind_bank_success" : "depository_bind_bank_fail");
                        BindCardEditActivity.this.startActivity(intent);
                        BindCardEditActivity.this.finish();
                    }

                    @Override
                    public void onFailure(String cause) {

                        hideLoading();

                        Toast.makeText(BindCardEditActivity.this, cause, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Opens WebViewActivity with title and url extras and a right-enter, left-out transition.
     */
    private void startWebViewActivity(String title, String url) {
        Intent intent = new Intent(BindCardEditActivity.this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and data must then be non-null. A missing bankCardTypeId
        // extra gives 1, and the "" prefix makes a missing name show as the text null. The form
        // section and next button are revealed only if name and ID are already filled.
        switch (resultCode) {
            case RESULT_OK:
                bankCardTypeId = data.getIntExtra("bankCardTypeId", 1);
                fuiou_bank_code = data.getStringExtra("fuiou_bank_code");
                mBank.setText("" + data.getStringExtra("name"));
                if (checkNameAndIdno()) {
                    mView.setVisibility(View.VISIBLE);
                    mNextBtn.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new city popup on each call and rebinds province, city, cancle and
     * current_address_tv. It also reassigns complete to this popup's button, so the bank popup's
     * complete reference is replaced. This activity is registered as listener on both wheels
     * before setData fills them.
     */
    private void showPopupWindow() {
        lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        View contentView = LayoutInflater.from(this).inflate(R.layout.cities_jilian_layout, null);
        province = (WheelView) contentView.findViewById(R.id.province);
        city = (WheelView) contentView.findViewById(R.id.city);
        cancle = (TextView) contentView.findViewById(R.id.cancel);
        current_address_tv = (TextView) contentView.findViewById(R.id.current_address);
        complete = (TextView) contentView.findViewById(R.id.complete);

        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopWindow.setAnimationStyle(R.style.popup_window_style);

        View rootview = LayoutInflater.from(this).inflate(R.layout.bind_card_edit_layout, null);
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        province.addChangingListener(this);
        city.addChangingListener(this);

        setData();

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();

            }
        });
        complete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirmation writes province and city with no separator, while updateAreas shows
                // them with a space.
                current_address_tv.setText(mCurrentProviceName + mCurrentCityName);
                mPopWindow.dismiss();
            }
        });

    }


    /**
     * Province names in file order; an index here equals the province wheel position.
     */
    protected String[] mProvinceDatas;
    // 省份名对应的城市数据map
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * Each map is keyed by province name. mCitisDatasMap holds city names, mCitisIdsMap holds
     * getBankCity values and mRegionIdsMap holds region ids, each array indexed by the city wheel
     * position.
     */
    protected Map<String, String[]> mCitisIdsMap = new HashMap<String, String[]>();
    protected Map<String, String[]> mRegionIdsMap = new HashMap<String, String[]>();
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String[] mRegionIds;
    protected String mCurrentRegionId;
    private WheelView province, city;

    /**
     * Reparses the address file on every popup open, binds the provinces with 5 visible rows, then
     * fills cities for the current province. updateCities already calls updateAreas, so the area
     * update runs twice.
     */
    private void setData() {

        initAddressData();

        province.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        province.setVisibleItems(5);
        city.setVisibleItems(5);
        updateCities();
        updateAreas();

    }


    /**
     * The first province's first city becomes the default selection, which requires that city list
     * to be non-empty. The maps are fields kept across opens, so put replaces the entries for a
     * repeated province name instead of accumulating them.
     */
    private void initAddressData() {

        FuiouAddressModelsave model = getAddress();
        if (null != model && null != model.getProvince_list() && model.getProvince_list().size() > 0) {
            mCurrentProviceName = model.getProvince_list().get(0).getProvinceName();
            mCurrentRegionId = model.getProvince_list().get(0).getCity_list().get(0).getRegionId();
            mCurrentCityName = model.getProvince_list().get(0).getCity_list().get(0).getAreaName();
            bank_city = model.getProvince_list().get(0).getCity_list().get(0).getBankCity();
            mProvinceDatas = new String[model.getProvince_list().size()];
            for (int i = 0; i < model.getProvince_list().size(); i++) {

                // 遍历省份
                mProvinceDatas[i] = model.getProvince_list().get(i).getProvinceName();
                // These locals shadow the fields mRegionIds and bank_city, so only the first-city
                // values set above reach those fields.
                String[] mRegionIds = new String[model.getProvince_list().get(i).getCity_list().size()];
                String[] cityName = new String[model.getProvince_list().get(i).getCity_list().size()];
                String[] bank_city = new String[model.getProvince_list().get(i).getCity_list().size()];
                for (int j = 0; j < model.getProvince_list().get(i).getCity_list().size(); j++) {

                    mRegionIds[j] = model.getProvince_list().get(i).getCity_list().get(j).getRegionId();
                    cityName[j] = model.getProvince_list().get(i).getCity_list().get(j).getAreaName();
                    bank_city[j] = model.getProvince_list().get(i).getCity_list().get(j).getBankCity();

                }

                mCitisDatasMap.put(model.getProvince_list().get(i).getProvinceName(), cityName);
                mRegionIdsMap.put(model.getProvince_list().get(i).getProvinceName(), mRegionIds);
                mCitisIdsMap.put(model.getProvince_list().get(i).getProvinceName(), bank_city);
            }
        }
    }

    /**
     * Reads fuiou_address.json through JsonUtils and parses it with JsonUtil; initAddressData
     * treats a null result or an empty province list as no data.
     */
    private FuiouAddressModelsave getAddress() {
        FuiouAddressModelsave fuiouAddressModel;
        String jsonStr = JsonUtils.openLocalJsonFile(this, "fuiou_address.json");
        fuiouAddressModel = JsonUtil.fromJson(jsonStr, FuiouAddressModelsave.class);
        return fuiouAddressModel;
    }

    /**
     * Uses the city wheel position to pick matching entries from the three province maps. For
     * example, index 2 under the current province yields its third city name, bank city and region
     * id, and the header shows province and city separated by a space.
     */
    private void updateAreas() {
        int pCurrent = city.getCurrentItem();

        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        bank_city = mCitisIdsMap.get(mCurrentProviceName)[pCurrent];
        mCurrentRegionId = mRegionIdsMap.get(mCurrentProviceName)[pCurrent];

        current_address_tv.setText(mCurrentProviceName + " " + mCurrentCityName);

        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        if (areas == null) {
            areas = new String[]{""};
        }

    }

    /**
     * The province wheel position selects mCurrentProviceName, and the city wheel gets that
     * province's cities, or a single blank entry if none are mapped. The city wheel then resets to
     * 0 before updateAreas, so a province change always lands on its first city.
     */
    private void updateCities() {
        int pCurrent = province.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        city.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        city.setCurrentItem(0);
        updateAreas();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change rebuilds the city wheel, and a city change only refreshes the selected
        // city's values.
        if (wheel == province) {
            updateCities();
        } else if (wheel == city) {
            updateAreas();
        }
    }
}
