/*
 * Screen for unbinding the bank card from the depository account. On open, initView wires the
 * views and calls fetchAccountInfo, which fills in the name, masked ID number, card number, bank
 * and mobile; pull-to-refresh repeats that call. The code button requests an SMS code for the
 * shown mobile and starts a 60-second countdown, driven by the shared handler and runnable fields.
 * The unbind button sends the mobile and code, then opens the result screen. A second group of
 * fields backs a province/city wheel picker, where onChanged cascades through updateCities and
 * updateAreas.
 */
package com.caltetra.p2p.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.caltetra.p2p.R;
import com.caltetra.p2p.WheelAdapter.ArrayWheelAdapter;
import com.caltetra.p2p.domain.DepositoryAccountInfoResultModel;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.OnWheelChangedListener;
import com.caltetra.p2p.interfacesimplements.GetMessageImpl;
import com.caltetra.p2p.interfacesimplements.SaveAcountImpl;
import com.caltetra.p2p.interfacesimplements.UnBindImpl;
import com.caltetra.p2p.model.ConfirmModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.SwipeRefreshUtil;
import com.caltetra.p2p.utils.ToastUtil;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;
import com.caltetra.p2p.view.cascadingview.WheelView;

import java.util.HashMap;
import java.util.Map;

/**
 * @desciption 存管解绑银行卡
 */
public class DepositoryUnbindBankCardActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

    private Dialog loadingDialog = null;
    private LinearLayout mView;
    private LinearLayout open_account_address_linear;
    private TextView mUsername;
    private TextView mIdno;
    private TextView mBankNum;
    private TextView mBank;
    private TextView mTuoguanAgreement;
    private TextView errorTipTv;
    private String bankNo;
    private String idno;
    private String mobile;
    private TextView mCodeBtn;
    private TextView mNextBtn;
    private EditText mCode;
    /**
     * Seconds left on the SMS countdown: getCode sets it to 60 and the runnable lowers it by one
     * per tick.
     */
    private int code_time;
    private String fuiou_bank_code;
    private ImageView idcard_clean;
    private ImageView bank_card_clean;
    private LinearLayout mBankView;
    private String bankName;
    private TextView bankPhoneNumber;
    /**
     * Card type id read from the picker result in onActivityResult, defaulting to 1 when the extra
     * is absent.
     */
    private int bankCardTypeId;
    private SmartRefreshLayout mSmartRefreshLayout;
    private String change_bankcard_type;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initView, because initView looks up every widget
        // with findViewById.
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_unbind_bank_card);
        baseInitView();
        initView();

        // Registration here is paired with removeActivity in onDestroy, so the collector does not
        // keep a finished activity.
        ActivityCollector.addActivity(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    private void initView() {
        setTitleBarDark(false);
        setBacknextClick();
        setTitleText("解绑银行卡");
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Only pull-to-refresh is used; load-more is turned off because this screen shows a single
        // record.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mView = (LinearLayout) findViewById(R.id.view);
        mBankView = (LinearLayout) findViewById(R.id.bankView);
        open_account_address_linear = (LinearLayout) findViewById(R.id.bank_phone_number_linear);
        // Both rows share the activity's onClick and are told apart there by view id.
        mBankView.setOnClickListener(this);
        open_account_address_linear.setOnClickListener(this);
        mUsername = (TextView) findViewById(R.id.full_name);
        mIdno = (TextView) findViewById(R.id.id_no);
        mBankNum = (TextView) findViewById(R.id.bank_num);
        mBank = (TextView) findViewById(R.id.bank_name);
        bankPhoneNumber = (TextView) findViewById(R.id.bank_phone_number);
        mNextBtn = (TextView) findViewById(R.id.unbind_btn);
        mTuoguanAgreement = (TextView) findViewById(R.id.tuoguan_agreement);
        errorTipTv = (TextView) findViewById(R.id.error_tv);
        mCodeBtn = (TextView) findViewById(R.id.code_btn);
        mCode = (EditText) findViewById(R.id.bank_phone_number_code);
        mCodeBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mTuoguanAgreement.setOnClickListener(this);
        addTextChangeListener();
        setOnFocusChangeListener();
        // The first load passes null so fetchAccountInfo shows the loading dialog instead of
        // relying on the refresh header.
        fetchAccountInfo(null);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Passing the layout lets the callbacks close the refresh header when the request
                // ends.
                fetchAccountInfo(mSmartRefreshLayout);
            }
        });
    }

    private void setOnFocusChangeListener() {
        mIdno.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });


        // When the card number field loses focus and holds text, getBankCardType runs; gaining
        // focus does nothing.
        mBankNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                } else {
                    if (!TextUtils.isEmpty(mBankNum.getText().toString())) {
                        getBankCardType();
                    }
                }
            }
        });
    }

    /**
     * All three watchers call nextBtnState on every edit, so the unbind button's colour follows
     * the card number, mobile and code fields, including text set from code.
     */
    private void addTextChangeListener() {
        mBankNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nextBtnState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nextBtnState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bankPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nextBtnState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 获取手机验证码
     */
    private void getCode() {
        // The loading dialog is hidden in both callbacks. On success with a response_code other
        // than 1, nothing else happens and the code button stays enabled.
        showLoading();
        new GetMessageImpl().getMessageInter(this, bankPhoneNumber.getText().toString().trim(), new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                ResponseModel model = (ResponseModel) object;
                if (model.getResponse_code() == 1) {
                    Toast.makeText(DepositoryUnbindBankCardActivity.this, model.getShow_err(), Toast.LENGTH_LONG).show();
                    // Starts the countdown: the button is disabled and the first tick runs after
                    // 1000 ms, so the label shows 59 one second after the request succeeds.
                    code_time = 60;
                    mCodeBtn.setEnabled(false);
                    handler.postDelayed(runnable, 1000);
                }
            }

            @Override
            public void onFailure(String error) {
                hideLoading();
                Toast.makeText(DepositoryUnbindBankCardActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取存管账户信息
     */
    private void fetchAccountInfo(final SmartRefreshLayout refreshlayout) {
        // A null layout marks the first load from initView; a pull-to-refresh passes the layout
        // and shows its own header instead of the dialog.
        if (refreshlayout == null) {
            showLoading();
        }
        SaveAcountImpl saveAcount = new SaveAcountImpl();
        // The two empty strings are passed through to SaveAcountImpl unchanged.
        saveAcount.getSaveAcountInfo(this, "", "", new DataCallBack() {
            @Override
            public void onSuccess(Object object) {

                SwipeRefreshUtil.hide(refreshlayout);
                hideLoading();
                DepositoryAccountInfoResultModel resultModel = (DepositoryAccountInfoResultModel) object;
                // When the result is null, the fields keep their previous text.
                if (resultModel != null) {
                    mBank.setText(resultModel.getBank_name());
                    mBankNum.setText(resultModel.getBank_card_no());
                    mUsername.setText(resultModel.getName());
                    idno = resultModel.getIdno();
                    // The ID number is shown only when it is longer than 10 characters, masked by
                    // Util.replaceString with arguments 10, 5 and '*'; a shorter or empty value
                    // leaves the field as it was.
                    if (!TextUtils.isEmpty(idno) && resultModel.getIdno().length() > 10) {
                        mIdno.setText(Util.replaceString(resultModel.getIdno(), 10, 5, '*'));
                    }
                    // Setting the mobile fires its text watcher, so the unbind button colour is
                    // recomputed once the data arrives.
                    bankPhoneNumber.setText(resultModel.getMobile());

                }


            }

            @Override
            public void onFailure(String error) {
                hideLoading();
                Toast.makeText(DepositoryUnbindBankCardActivity.this, error, Toast.LENGTH_SHORT).show();
                SwipeRefreshUtil.hide(refreshlayout);
            }
        });

    }

    /**
     * 获取银行卡信息
     */
    private void getBankCardType() {

    }

    /**
     * View.setBackground needs API 16, which the annotation declares. The button turns green only
     * when checkPhoneAndCardNum passes and gray otherwise; this changes only its look, not whether
     * it can be clicked.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void nextBtnState() {
        if (checkPhoneAndCardNum()) {
            mNextBtn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_green_bg));
        } else {
            mNextBtn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gray_bg));
        }
    }

    private boolean checkPhoneAndCardNum() {
        // Each field is trimmed first, so a value made only of spaces counts as empty and the
        // check fails.
        if (!TextUtils.isEmpty(mBankNum.getText().toString().trim()) && !TextUtils.isEmpty(bankPhoneNumber.getText().toString().trim())
                && !TextUtils.isEmpty(mCode.getText().toString().trim()))
            return true;
        else return false;
    }

    /**
     * 验证姓名和身份证号
     *
     * @return
     */
    private boolean checkNameAndIdno() {
        // Returns true only when both name and ID number are present. A toast appears only when
        // the name is filled and the ID number is empty; an empty name returns false without a
        // message.
        boolean isOk = false;
        if (!TextUtils.isEmpty(mUsername.getText().toString().trim())) {
            if (!TextUtils.isEmpty(mIdno.getText().toString().trim())) {
                isOk = true;
            } else {
                ToastUtils.showShort(this, "身份证号不能为空！");
            }
        }
        return isOk;
    }

    /**
     * 身份证格式的验证
     *
     * @return
     */
    private boolean checkInput() {
        boolean check = false;
        // A value containing '*' is the masked number from fetchAccountInfo and is accepted as is;
        // any other value must pass Util.checkIdno, otherwise a toast is shown and false is
        // returned.
        if (mIdno.getText().toString().trim().contains("*")) {
            check = true;
        } else if (!Util.checkIdno(mIdno.getText().toString().trim())) {
            ToastUtil.makeText(this, getResources().getString(R.string.check_idno_text), Toast.LENGTH_SHORT).show();
        } else {
            check = true;
        }
        return check;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_phone_number_linear:
                Util.hideInputWindow(this);
                // Hides the keyboard first, then looks up the card type only if a card number is
                // present.
                if (!TextUtils.isEmpty(mBankNum.getText().toString())) {
                    getBankCardType();
                }
                break;
            case R.id.code_btn:
                // The mobile is checked with Util.isMobileNO before any request, so an invalid
                // number only shows a toast.
                if (Util.isMobileNO(bankPhoneNumber.getText().toString().trim())) {
                    getCode();
                } else {
                    ToastUtils.showShort(this, "输入的手机号有误");
                }
                break;
            case R.id.unbind_btn:

                // Only the code field is checked here, so the button works even while nextBtnState
                // shows it as gray.
                if (TextUtils.isEmpty(mCode.getText().toString())) {
                    ToastUtils.showShort(this, "请输入验证码");
                } else {
                    // Clears any earlier error text before the new unbind attempt.
                    errorTipTv.setText("");
                    unBindBankCard();
                }
                break;
        }
    }


    /**
     * 重置发送按钮
     */
    private void resetBtn() {
        try {
            // Removing the pending runnable stops the countdown; the button is then re-enabled and
            // its label is restored.
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
            mCodeBtn.setEnabled(true);
            mCodeBtn.setText("获取");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A Handler built without arguments binds to the Looper of the thread creating the activity,
     * so the countdown ticks run on the UI thread and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Each tick lowers code_time, shows it, and posts itself again one second later. When
     * code_time reaches 0, resetBtn removes that just-posted tick, so the order post-then-check is
     * what ends the loop. From 60, sixty ticks show 59 down to 0, then the label returns to 获取.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                code_time = code_time - 1;
                mCodeBtn.setText(Integer.toString(code_time) + "秒");
                handler.postDelayed(this, 1000);
                if (code_time == 0) {
                    resetBtn();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * 解绑银行卡
     */
    private void unBindBankCard() {
        // The trimmed mobile and code are sent. On success the result screen opens for any
        // response_code, with show_err and response_code passed as extras, and the result screen
        // decides what to display; on failure only a toast is shown.
        showLoading();
        UnBindImpl unBind = new UnBindImpl();
        unBind.getUnBindInfo(this, bankPhoneNumber.getText().toString().trim(), mCode.getText().toString().trim(), new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                ConfirmModel model = (ConfirmModel) object;

                Intent intent = new Intent(DepositoryUnbindBankCardActivity.this, DepositoryUnBindBankCardResultActivity.class);
                intent.putExtra("show_err", model.getShow_err());
                intent.putExtra("response_code", model.getResponse_code());
                startActivity(intent);

            }

            @Override
            public void onFailure(String error) {
                hideLoading();
                Toast.makeText(DepositoryUnbindBankCardActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the shared web view screen with title and url extras and a slide-in transition from
     * the right.
     */
    private void startWebViewActivity(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
        this.overridePendingTransition(R.anim.right_enter, R.anim.left_out);
    }

    protected String bank_city;
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    /**
     * Picker data: mProvinceDatas lists province names. mCitisDatasMap, mCitisIdsMap and
     * mRegionIdsMap map a province name to parallel arrays of city names, city ids and region ids.
     * mDistrictDatasMap is keyed by city name.
     */
    protected String[] mProvinceDatas;
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    protected Map<String, String[]> mCitisIdsMap = new HashMap<String, String[]>();
    private WheelView province;
    private WheelView city;
    protected String mCurrentRegionId;
    protected String[] mRegionIds;
    protected Map<String, String[]> mRegionIdsMap = new HashMap<String, String[]>();
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    private TextView current_address_tv;
    private WindowManager.LayoutParams lp;
    private PopupWindow mPopWindow;
    private TextView cancle;
    private TextView complete;
    private String old_bank_id;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, whatever the request code, and data is assumed non-null in
        // that case.
        switch (resultCode) {
            case RESULT_OK:
                bankCardTypeId = data.getIntExtra("bankCardTypeId", 1);
                fuiou_bank_code = data.getStringExtra("fuiou_bank_code");
                mBank.setText(data.getStringExtra("name") + "");
                // The form section and the unbind button are shown only when the name and ID
                // number are present.
                if (checkNameAndIdno()) {
                    mView.setVisibility(View.VISIBLE);
                    mNextBtn.setVisibility(View.VISIBLE);
                }
                break;
        }

    }



    /**
     * The city wheel index selects the same position in all three province-keyed arrays, so index
     * 2 yields the third city name, city id and region id. The maps must contain the current
     * province and the arrays must be the same length, or this throws.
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
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // When the province has no cities, a single empty entry fills the wheel. The city wheel is
        // reset to position 0 before updateAreas reads it, so the city selection always matches
        // the new province.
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
        // A province change rebuilds the city wheel, which also refreshes the area, while a city
        // change only refreshes the area; the wheels are compared by reference.
        if (wheel == province) {
            updateCities();
        } else if (wheel == city) {
            updateAreas();
        }
    }
}
