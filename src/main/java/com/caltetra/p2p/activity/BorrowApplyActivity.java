/*
 * Loan application screen: it loads the borrowing configuration each time the screen resumes and
 * turns it into a term choice, an amount slider linked to a text field, and a row of loan-use
 * chips, then passes the chosen values to BorrowConfirmActivity. getBorrowConfig fills the shared
 * fields (limits, the step `times`, per-term fees, the agreement URL, the FuYou flag) that
 * getLoanFee, the term buttons and mDelayRun all read to recompute the contract-amount and rate
 * labels. Typing in tv_num is debounced through mHandler and mDelayRun, which normalise the amount
 * and move the slider without firing the watcher again. The next button runs a fixed chain of
 * checks before it builds the request bundle.
 */
package com.caltetra.p2p.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tencent.open.utils.Global;
import com.caltetra.p2p.R;
import com.caltetra.p2p.adapter.RateAdapter;
import com.caltetra.p2p.domain.BorrowBean3;
import com.caltetra.p2p.domain.BorrowBean.BorrowTimeBean;
import com.caltetra.p2p.domain.SaveStateBean;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.DialogUtil;
import com.caltetra.p2p.utils.DisplayUtil;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.MoneyUtil;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;
import com.caltetra.p2p.view.ChangeDataBar;
import com.caltetra.p2p.view.MyViewGroup;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.json.JSONObject;

/**
 * 功能描述:申请贷款
 */

public class BorrowApplyActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private List<BorrowTimeBean> data;
    private ListView listview;
    private TextView tv_month_1, tv_month_2, tv_month_3, tv_hint;
    private RelativeLayout rl_check_2;
    /**
     * Last authorization status from getSaveState; its open flag, link title and link URL are also
     * copied into isOpenSave, linkTitle and saveUrl.
     */
    private SaveStateBean saveStateBean;
    private TextView tv_content;
    private RelativeLayout rl_hint;
    private TextView tv_top_money;
    /**
     * Copied from the config's IsOpenFuYou flag. While it is false the next button stops with a
     * toast, and the same flag decides whether rl_hint is shown.
     */
    private boolean isOpenFuYou;
    /**
     * Set to the term-list size only when a product other than 2 has exactly one term, so a value
     * of 1 makes the next button send oneMonth as the term. It keeps its field default of 0 until
     * then, and later loads do not clear it.
     */
    private int oneSize;
    private MyViewGroup mMyViewGroup;
    private ImageView mUpOrDownImg;
    private double fee;
    private TextView mAgreement;
    private CheckBox mCheckboxAgreeAgreement;
    private RelativeLayout mUpOrDownRelativ;
    /**
     * Number of loan-use entries from the last config load. initMyViewGroup uses it both to build
     * the chips and to repaint them on every tap, so it must match the number of chips added.
     */
    private int count;
    private TextView agreement_2, agreement_3, agreement_4, agreement_5;
    private TextView tv_need_num, tv_nian_fee;
    private LinearLayout mLinearLayout;
    /**
     * Months of the first and second term in the two-term layout; for product 2, max_month is
     * taken from its only term. The next button sends max_month when ismaxmanager is true and
     * min_month otherwise.
     */
    private int min_month, max_month;
    /**
     * Lower amount limit. 600 holds only until the config replaces it with min_borrow_amount;
     * after that it sets the slider minimum and the floor passed to MoneyUtil.roundDown.
     */
    private double minJ_money = 600;
    private double maxJ_money;
    private String AmountMemo; //合约金额说明
    private BorrowBean3 borrowBean;
    private int month;
    private int oneMoney;
    /**
     * Amount step, and every accepted amount is a multiple of it. The default 100 is replaced by
     * mult_borrow_amount. The slider works in units of it, so with times 100, slider position 50
     * means 5000.
     */
    private int times = 100;
    /**
     * Upper limit used for the slider maximum and by checkMoney. It is loaded from the same
     * max_borrow_amount as maxJ_money.
     */
    private double maxmoney;
    private int oneMonth;
    private String mGuaranteesAmt = "0";
    private String mServicesFee = "0";
    private String url = "";
    private String loanurl = "";
    private String onlineurl = "https://www.loanapp.example/document/LoanAgreement.html";
    private boolean issigns;
    private DecimalFormat decimalFormat;
    private double manager;
    private TextView next;
    private LinearLayout rl_foot;
    private PopupWindow mpopupWindow;
    /**
     * True while the second term button, tv_month_2, is selected. It starts true, so initView
     * highlights that button. Taps on tv_month_1 set it to false and taps on tv_month_2 set it to
     * true.
     */
    private boolean ismaxmanager = true;
    /**
     * first_fee and two_fee are the yearly rates of the first and second term, shown multiplied by
     * 100 with a percent sign. first_contans_fee and two_contans_fee are the divisors that turn
     * the borrow amount into the contract amount shown in tv_agreement.
     */
    private double first_fee;
    private double two_fee;
    private TextView tv_max_money;
    private TextView tv_min_money;
    private double first_contans_fee;
    private String monthly;
    private String use_type;
    private double two_contans_fee;
    private TextView tv_month;
    private TextView tv_daozhang;
    private TextView tv_agreement;
    private double bond_fee;
    private Boolean isOpenSave;
    private String saveUrl;
    private String linkTitle;
    private int borrow_money_limit;
    private ChangeDataBar mChangeDataBar;
    private DiscreteSeekBar seek;
    private EditText tv_num;
    private ImageView agreement_money_mark;
    private EditText et_borrow;
    private String nian;
    private String yearRate;
    private RateAdapter rateAdapter;
    /**
     * Main-thread handler used only to debounce edits of tv_num through mDelayRun.
     */
    private Handler mHandler = new Handler();

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views. initView must finish before the
        // load in onResume, because getBorrowConfig and getagree use the views and the
        // decimalFormat it creates.
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_loan_demo);
        baseInitView();
        initView();
        initData();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initView() {
        // The "month" extra selects the product and defaults to 0 when absent. It is sent as
        // ProductNumber, and a value of 2 selects the single-term layout in the config handler.
        Intent intent = getIntent();
        if (intent != null) {
            Log.e("TAG", intent.getIntExtra("month", 0) + "-----------");
            month = intent.getIntExtra("month", 0);
        }
        rl_hint = (RelativeLayout) findViewById(R.id.rl_hint);
        tv_top_money = (TextView) findViewById(R.id.tv_top_money);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_month_1 = (TextView) findViewById(R.id.tv_month_1);
        tv_month_2 = (TextView) findViewById(R.id.tv_month_2);
        tv_month_3 = (TextView) findViewById(R.id.tv_month_3);
        tv_month_2.setOnClickListener(this);
        tv_month_1.setOnClickListener(this);
        rl_hint.setOnClickListener(this);
        rl_check_2 = (RelativeLayout) findViewById(R.id.rl_check_2);
        rl_check_2.setOnClickListener(this);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_daozhang = (TextView) findViewById(R.id.tv_daozhang);
        tv_nian_fee = (TextView) findViewById(R.id.tv_nian_fee);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        // At creation ismaxmanager is still true, so tv_month_2 starts highlighted and tv_month_1
        // grey.
        if (ismaxmanager) {
            tv_month_2.setBackgroundResource(R.drawable.btn_borrow_back);
            tv_month_2.setTextColor(getResources().getColor(R.color.white));
            tv_month_1.setBackgroundResource(R.drawable.btn_borrow_gray);
            tv_month_1.setTextColor(getResources().getColor(R.color.coloridentity));
        } else {
            tv_month_2.setBackgroundResource(R.drawable.btn_borrow_gray);
            tv_month_2.setTextColor(getResources().getColor(R.color.coloridentity));
            tv_month_1.setBackgroundResource(R.drawable.btn_borrow_back);
            tv_month_1.setTextColor(getResources().getColor(R.color.white));
        }

        setTitleText("借款申请");
        setBackClick();
        setTitleBarDark(false);
        et_borrow = (EditText) findViewById(R.id.et_borrow);
        agreement_money_mark = (ImageView) findViewById(R.id.agreement_money_mark);
        rl_foot = (LinearLayout) findViewById(R.id.rl_foot);
        agreement_money_mark.setOnClickListener(this);
        mMyViewGroup = (MyViewGroup) findViewById(R.id.myViewGroup);
        mUpOrDownImg = (ImageView) findViewById(R.id.up_or_down_img);
        mUpOrDownImg.setSelected(false);
        mUpOrDownRelativ = (RelativeLayout) findViewById(R.id.up_or_down_relativ);
        mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        mCheckboxAgreeAgreement = (CheckBox) findViewById(R.id.checkbox_agree_agreement);
        mCheckboxAgreeAgreement.setChecked(false);
        mCheckboxAgreeAgreement.setOnClickListener(this);
        mAgreement = ((TextView) findViewById(R.id.agreement));
        mAgreement.setOnClickListener(this);
        agreement_2 = ((TextView) findViewById(R.id.agreement_2));
        agreement_3 = ((TextView) findViewById(R.id.agreement_3));
        agreement_4 = ((TextView) findViewById(R.id.agreement_4));
        agreement_5 = ((TextView) findViewById(R.id.agreement_5));
        agreement_2.setOnClickListener(this);
        agreement_3.setOnClickListener(this);
        agreement_4.setOnClickListener(this);
        agreement_5.setOnClickListener(this);
        next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);
        mChangeDataBar = (ChangeDataBar) findViewById(R.id.changeDataBar);
        seek = (org.adw.library.widgets.discreteseekbar.DiscreteSeekBar) findViewById(R.id.seek);
        tv_num = (EditText) findViewById(R.id.tv_num);
        tv_num.addTextChangedListener(this);
        tv_min_money = (TextView) findViewById(R.id.tv_min_money);
        tv_max_money = (TextView) findViewById(R.id.tv_max_money);
        // "##.##" prints at most two decimals and drops trailing zeros, so 3333.333 shows as
        // 3333.33 and 4000.0 as 4000.
        decimalFormat = new DecimalFormat("##.##");
    }


    private void getLoanFee() {
        // Slider positions count steps of `times`. With maxmoney 5000, minJ_money 600 and times
        // 100, the range is 6..50 and the slider starts at 50, the maximum amount. The int casts
        // and int division truncate, so a limit that is not a multiple of times falls back to a
        // whole step.
        seek.setMax((int) (maxmoney) / times);
        seek.setMin((int) minJ_money / times);
        seek.setProgress((int) (maxmoney / times));
        // This write happens while the watcher is attached, so it schedules mDelayRun, which
        // normalises the amount and recomputes the labels one second later.
        tv_num.setText(seek.getProgress() * times + "");
        tv_num.setSelection(tv_num.getText().toString().length());
        // Removing and then adding keeps a single registration of this watcher, even though
        // getLoanFee runs after every config load.
        tv_num.removeTextChangedListener(this);
        tv_num.addTextChangedListener(this);
        // Makes the slider's bubble show the amount rather than the step index, for example step
        // 50 becomes 5000 with times 100.
        seek.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public int transform(int value) {
                return times * value;
            }
        });
        seek.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
                Log.e("TAG", "-------------------" + value);
                // The amount is written with the watcher attached, which restarts the one-second
                // debounce, so a drag settles into one mDelayRun call after the user stops.
                tv_num.setText(times * value + "");
                tv_num.setSelection(tv_num.getText().toString().length());
                Util.hideInputWindow(BorrowApplyActivity.this);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
    }

    private void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the confirmation or authorization screen reloads
        // limits and fees and resets the slider to the maximum amount through getLoanFee.
        getBorrowConfig();
    }

    //获取授权状态
    private void getSaveState() {
        // 显示加载进度
        showLoading();
        Map<String, String> mLoginMap = new HashMap<String, String>();
        mLoginMap.put("FromType", "Android");
        mLoginMap.put("Token", PreferenceUtils.getString(BorrowApplyActivity.this, "token", ""));
        VolleyRequest.RequestPost("Account/GetShangRaoStatus", "cancel", mLoginMap, new VolleyInterface(Global.getContext(), VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        // Only the "data" object is mapped to SaveStateBean; when State is false
                        // the server's Msg is toasted instead.
                        saveStateBean = GsonUtils.GsonToBean(jsonObject.getJSONObject("data").toString(), SaveStateBean.class);
                        isOpenSave = saveStateBean.getOpen();
                        linkTitle = saveStateBean.getLinkTitle();
                        saveUrl = saveStateBean.getLinkUrl();
                        // When the account is not open and has no link URL, only the link title is
                        // toasted; with a URL, AccreditActivity is started with it.
                        if (!saveStateBean.getOpen()) {
                            if ("".equals(saveStateBean.getLinkUrl()) || TextUtils.isEmpty(saveStateBean.getLinkUrl())) {
                                ToastUtils.show(BorrowApplyActivity.this, saveStateBean.getLinkTitle(), 1);
                            } else {
                                LogUtil.e("TAG", "---signurl----" + saveStateBean.getLinkUrl());
                                startActivity(new Intent(BorrowApplyActivity.this, AccreditActivity.class).putExtra("url", saveStateBean.getLinkUrl()));
                            }
                        }
                    } else {
                        ToastUtils.showShort(BorrowApplyActivity.this, jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                ToastUtils.showLong(Global.getContext(), "请求失败");
            }
        });
    }

    // 获取借款配置
    private void getBorrowConfig() {
        if (Util.checkNetwork(this)) {
            showLoading();
        }
        // 显示加载进度
        showLoading();
        Map<String, String> mLoginMap = new HashMap<String, String>();
        LogUtils.e("------token-------" + PreferenceUtils.getString(BorrowApplyActivity.this, "token", ""));
        // ProductNumber is the month extra as text, for example "2"; the response then decides the
        // term layout below.
        mLoginMap.put("ProductNumber", month + "");
        mLoginMap.put("Token", PreferenceUtils.getString(BorrowApplyActivity.this, "token", ""));
        VolleyRequest.RequestPost("Borrow/GetBorrowConfig3", "cancel", mLoginMap, new VolleyInterface(BorrowApplyActivity.this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onSuccess(String result) {
                hideLoading();
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        // count is zeroed first, so if mapping throws before the use list is read,
                        // the chip count stays 0.
                        count = 0;
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        borrowBean = GsonUtils.GsonToBean(jsonObject1.toString(), BorrowBean3.class);
                        issigns = borrowBean.isIsSigned();
                        loanurl = borrowBean.getAgreementUrl();
                        isOpenFuYou = borrowBean.isIsOpenFuYou();
                        count = borrowBean.getLoan_use_list().size();
                        // Both limits and the step come from the server and replace the defaults;
                        // maxmoney repeats max_borrow_amount for the slider and for checkMoney.
                        minJ_money = borrowBean.getMin_borrow_amount();
                        maxJ_money = borrowBean.getMax_borrow_amount();
                        maxmoney = borrowBean.getMax_borrow_amount();
                        times = borrowBean.getMult_borrow_amount();
                        // Product 2 uses only the first term: tv_month_3 shows it, its month
                        // becomes max_month, and the contract label starts from maxJ_money divided
                        // by its contans fee.
                        if (month == 2) {
                            tv_month_1.setVisibility(View.GONE);
                            tv_month_2.setVisibility(View.GONE);
                            tv_month_3.setVisibility(View.VISIBLE);
                            tv_month_3.setText(borrowBean.getBorrow_time().get(0).getMonth() + "个月");
                            first_fee = borrowBean.getBorrow_time().get(0).getFee();
                            first_contans_fee = borrowBean.getBorrow_time().get(0).getContans_fee();
                            max_month = borrowBean.getBorrow_time().get(0).getMonth();
                            getagree(maxJ_money, first_contans_fee);
                        } else {
                            // 只有一个期限的
                            if (borrowBean.getBorrow_time().size() == 1) {
                                // 固定金额
                                oneMoney = (int) borrowBean.getBorrow_time().get(0).getFixed_amount();
                                oneMonth = borrowBean.getBorrow_time().get(0).getMonth();
                                // One term for any other product: its fixed amount and month go
                                // into oneMoney and oneMonth, and oneSize becomes 1, which later
                                // makes the next button send oneMonth.
                                oneSize = borrowBean.getBorrow_time().size();
                                tv_month_3.setVisibility(View.VISIBLE);
                                tv_month_3.setText(borrowBean.getBorrow_time().get(0).getMonth() + "个月");
                                tv_month_1.setVisibility(View.GONE);
                                tv_month_2.setVisibility(View.GONE);
                                first_fee = borrowBean.getBorrow_time().get(0).getFee();
                                first_contans_fee = borrowBean.getBorrow_time().get(0).getContans_fee();
                                getagree(maxJ_money, first_contans_fee);
                            } else {
                                //有两个期限的
                                tv_month_1.setVisibility(View.VISIBLE);
                                tv_month_2.setVisibility(View.VISIBLE);
                                tv_month_3.setVisibility(View.GONE);
                                tv_month_1.setText(borrowBean.getBorrow_time().get(0).getMonth() + "个月");
                                tv_month_2.setText(borrowBean.getBorrow_time().get(1).getMonth() + "个月");
                                // Two or more terms: index 0 feeds tv_month_1 and the first_*
                                // fields, and index 1 feeds tv_month_2 and the two_* fields.
                                // Entries after the second are not shown as buttons.
                                first_fee = borrowBean.getBorrow_time().get(0).getFee();
                                two_fee = borrowBean.getBorrow_time().get(1).getFee();
                                first_contans_fee = borrowBean.getBorrow_time().get(0).getContans_fee();
                                two_contans_fee = borrowBean.getBorrow_time().get(1).getContans_fee();
                                min_month = borrowBean.getBorrow_time().get(0).getMonth();
                                max_month = borrowBean.getBorrow_time().get(1).getMonth();
                                // The first contract label depends on the selected button. With
                                // the default ismaxmanager true it is maxJ_money over
                                // first_contans_fee, for example 5000 / 1.25 = 4000.
                                if (ismaxmanager) {
                                    getagree(maxJ_money, first_contans_fee);
                                } else {
                                    getagree(minJ_money, two_contans_fee);
                                }
                            }
                        }
                        // Text shown by the agreement_money_mark dialog.
                        AmountMemo = borrowBean.getRealityAmountMemo();
                        tv_min_money.setText(minJ_money + "");
                        tv_max_money.setText(maxJ_money + "");
                        // Must come after count is set from the same response, because
                        // initMyViewGroup loops count times.
                        initMyViewGroup(borrowBean);
                        PreferenceUtils.putBoolean(BorrowApplyActivity.this, "isopen", borrowBean.isIsOpenFuYou());
                        // The FuYou flag is also stored under "isopen" in preferences. When it is
                        // off, rl_hint is visible, and tapping it calls getSaveState.
                        if (borrowBean.isIsOpenFuYou()) {
                            rl_hint.setVisibility(View.GONE);

                        } else {
                            rl_hint.setVisibility(View.VISIBLE);

                        }
                        tv_top_money.setText(borrowBean.getMax_borrow_amount() + "");
                        // Runs after times, minJ_money and maxmoney are set, because it builds the
                        // slider range from them.
                        getLoanFee();
                        // Takes the yearly rate from the last entry of the term list. It rewrites
                        // the rate label that getagree already set from the previous nianfee; for
                        // example, a fee of 0.5 shows "50.0%".
                        nianfee = borrowBean.getBorrow_time().get(borrowBean.getBorrow_time().size() - 1).getFee();
                        tv_nian_fee.setText(nianfee * 100 + "%");
                    } else {
                        ToastUtils.showLong(BorrowApplyActivity.this, jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    hideLoading();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                ToastUtils.showLong(BorrowApplyActivity.this, "请求失败");
            }
        });
    }

    /**
     * Sets the contract label to amount divided by contans fee, formatted with decimalFormat, and
     * sets the rate label from nianfee. The parameters shadow the fields of the same name, so each
     * caller chooses which amount and fee are used.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void getagree(double minJ_money, double first_contans_fee) {
        if (TextUtils.isEmpty(first_contans_fee + "")) {
            tv_agreement.setText("");

        } else {
            tv_agreement.setText(decimalFormat.format(minJ_money / first_contans_fee));
        }
        tv_nian_fee.setText(nianfee * 100 + "%");
    }

    //获取签约地址
    private void getSignUrl() {
        showLoading();
        // Requests the signing URL with the stored token and keeps the returned "data" string in
        // url. When State is false, the server message is toasted and url keeps its value.
        Map<String, String> mLoginMap = new HashMap<String, String>();
        mLoginMap.put("Token", PreferenceUtils.getString(BorrowApplyActivity.this, "token", ""));
        VolleyRequest.RequestPost("Account/GetSignedUrl", "cancel", mLoginMap, new VolleyInterface(BorrowApplyActivity.this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        hideLoading();
                        url = jsonObject.getString("data");
                        LogUtil.e("TAG", "-----url----" + url);
                    } else {
                        ToastUtils.showLong(BorrowApplyActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(BorrowApplyActivity.this, "请求失败");
                hideLoading();
            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onClick(View view) {
        switch (view.getId()) {

            // With no break here, a tap on the row toggles the box and then also runs the checkbox
            // case below.
            case R.id.rl_check_2:
                mCheckboxAgreeAgreement.toggle();
            case R.id.checkbox_agree_agreement:
                // Toggles the selected state of the checkbox and row. The next-step gate reads
                // isChecked, which the box's own click or a tap on the row toggles.
                if (mCheckboxAgreeAgreement.isSelected()) {
                    mCheckboxAgreeAgreement.setSelected(false);

                } else {
                    mCheckboxAgreeAgreement.setSelected(true);

                }

                break;
            // Opens the loan agreement page at the URL from the last successful config load.
            case R.id.agreement:
                Intent intent = new Intent(this, ResetPasswordWebviewActivity.class);
                intent.putExtra("title", "借款协议");
                intent.putExtra("url", loanurl);
                startActivity(intent);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
            // agreement_2 to agreement_5 open fixed document pages in the same web view activity
            // with the same slide-in animation; only agreement_2 takes its address from a field,
            // onlineurl.
            case R.id.agreement_2:
                // 网络信息中介服务协议
                Intent Intent1 = new Intent(this, ResetPasswordWebviewActivity.class);
                Intent1.putExtra("title", "网贷信息中介服务协议");
                Intent1.putExtra("url", onlineurl);
                startActivity(Intent1);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
            case R.id.agreement_3:
                // 担保协议
                Intent intent3 = new Intent(this, ResetPasswordWebviewActivity.class);
                intent3.putExtra("title", "担保协议");
                intent3.putExtra("url", "https://www.loanapp.example/document/guaranteeContract.html");
                startActivity(intent3);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
            case R.id.agreement_4:
                // 限额担保合同
                Intent intent4 = new Intent(this, ResetPasswordWebviewActivity.class);
                intent4.putExtra("title", "限额担保合同");
                intent4.putExtra("url", "https://www.loanapp.example/document/limitGuaranteeContract.html");
                startActivity(intent4);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
            case R.id.agreement_5:
                // 征信查询授权
                Intent intent5 = new Intent(this, ResetPasswordWebviewActivity.class);
                intent5.putExtra("title", "征信查询授权");
                intent5.putExtra("url", "https://www.loanapp.example/document/creditInquiry.html");
                startActivity(intent5);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
            // Shows AmountMemo from the last config load; both dialog buttons just close it.
            case R.id.agreement_money_mark:
                // 合约金额说明
                DialogUtil.showDefaultDialog(this, "合约金额", AmountMemo, "", "确定", new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.rl_hint:
                getSaveState();
                break;
            // The checks run in a fixed order and stop at the first failure: FuYou opened, amount
            // not empty, amount not above maxmoney, amount a multiple of times, a use chosen, a
            // 10–50 character description, then the agreement box. The empty check must come first
            // because the later checks parse tv_num.
            case R.id.next:
                Util.getEventCount(this, "next_btn_18st_Borrow");
                if (isOpenFuYou) {
                    if (checkMoneyEmpty()) {
                        if (checkMoney()) {
                            if (changeMoney()) {
                                if (checkUseType()) {
                                    if (checkEdit()) {
                                        if (mCheckboxAgreeAgreement.isChecked()) {
                                            Bundle bundle = new Bundle();
                                            // Every branch puts the amount, description, use id
                                            // and product number in the bundle; only the term
                                            // differs: oneMonth for a single-term product,
                                            // otherwise max_month or min_month by ismaxmanager.
                                            // The amount goes through parseInt, so "05000" is sent
                                            // as "5000". Request code 3333 marks the confirmation
                                            // result.
                                            if (!TextUtils.isEmpty(oneSize + "")) {
                                                if (oneSize == 1) {
                                                    bundle.putString("borrow", Integer.parseInt(tv_num.getText().toString()) + "");
                                                    bundle.putString("monthly", oneMonth + "");
                                                    bundle.putString("et_borrow", et_borrow.getText().toString());
                                                    bundle.putString("used", use_type);
                                                    bundle.putString("number", month + "");
                                                    Intent intent1 = new Intent();
                                                    intent1.setClass(this, BorrowConfirmActivity.class);
                                                    intent1.putExtras(bundle);
                                                    startActivityForResult(intent1, 3333);
                                                } else {
                                                    if (ismaxmanager) {
                                                        bundle.putString("monthly", max_month + "");
                                                        bundle.putString("borrow", Integer.parseInt(tv_num.getText().toString()) + "");
                                                    } else {
                                                        bundle.putString("monthly", min_month + "");
                                                        bundle.putString("borrow", Integer.parseInt(tv_num.getText().toString()) + "");
                                                    }
                                                    bundle.putString("et_borrow", et_borrow.getText().toString());
                                                    bundle.putString("used", use_type);
                                                    bundle.putString("number", month + "");
                                                    Intent intent1 = new Intent();
                                                    intent1.setClass(this, BorrowConfirmActivity.class);
                                                    intent1.putExtras(bundle);
                                                    startActivityForResult(intent1, 3333);
                                                }
                                            } else {
                                                if (ismaxmanager) {
                                                    bundle.putString("monthly", max_month + "");
                                                    bundle.putString("borrow", Integer.parseInt(tv_num.getText().toString()) + "");
                                                } else {
                                                    bundle.putString("monthly", min_month + "");
                                                    bundle.putString("borrow", Integer.parseInt(tv_num.getText().toString()) + "");
                                                }
                                                bundle.putString("et_borrow", et_borrow.getText().toString());
                                                bundle.putString("used", use_type);
                                                bundle.putString("number", month + "");
                                                Intent intent1 = new Intent();
                                                intent1.setClass(this, BorrowConfirmActivity.class);
                                                intent1.putExtras(bundle);
                                                startActivityForResult(intent1, 3333);
                                            }
                                        } else {
                                            Toast.makeText(BorrowApplyActivity.this, "请先同意借款协议", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(BorrowApplyActivity.this, "请先开通存管", Toast.LENGTH_SHORT).show();
                }
                break;
            // Selects the first term. Both branches paint the same highlight, so repeated taps
            // change nothing. The label is then recomputed with first_contans_fee; a zero fee or
            // an empty amount blanks it instead of dividing.
            case R.id.tv_month_1:
                Util.hideInputWindow(BorrowApplyActivity.this);
                if (ismaxmanager) {
                    ismaxmanager = false;
                    tv_month_1.setBackgroundResource(R.drawable.btn_borrow_back);
                    tv_month_2.setBackgroundResource(R.drawable.btn_borrow_gray);
                    tv_month_2.setTextColor(getResources().getColor(R.color.coloridentity));
                    tv_month_1.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_month_1.setBackgroundResource(R.drawable.btn_borrow_back);

                    tv_month_1.setTextColor(getResources().getColor(R.color.white));
                    tv_month_2.setBackgroundResource(R.drawable.btn_borrow_gray);
                    tv_month_2.setTextColor(getResources().getColor(R.color.coloridentity));
                }
                if (0 == first_contans_fee || TextUtils.isEmpty(tv_num.getText().toString())) {
                    tv_agreement.setText("");
                } else {
                    // For example 3000 / 1.5 = 2000.0, shown as "2000". The rate label is updated
                    // only in this branch.
                    double agreementMoney = Integer.parseInt(tv_num.getText().toString()) / first_contans_fee;
                    LogUtil.i("TAG", "agreementMoney:" + agreementMoney);
                    int i = (int) agreementMoney;
                    tv_agreement.setText(decimalFormat.format(agreementMoney));
                    tv_nian_fee.setText(first_fee * 100 + "%");
                }

                break;
            // Mirror of tv_month_1 for the second term: it sets ismaxmanager to true, divides by
            // two_contans_fee and shows two_fee as the rate.
            case R.id.tv_month_2:
                Util.hideInputWindow(BorrowApplyActivity.this);
                if (!ismaxmanager) {
                    ismaxmanager = true;
                    tv_month_1.setBackgroundResource(R.drawable.btn_borrow_gray);
                    tv_month_1.setTextColor(getResources().getColor(R.color.coloridentity));
                    tv_month_2.setBackgroundResource(R.drawable.btn_borrow_back);
                    tv_month_2.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_month_1.setBackgroundResource(R.drawable.btn_borrow_gray);
                    tv_month_2.setBackgroundResource(R.drawable.btn_borrow_back);
                    tv_month_2.setTextColor(getResources().getColor(R.color.white));
                    tv_month_1.setTextColor(getResources().getColor(R.color.coloridentity));
                }
                if (0 == two_contans_fee || TextUtils.isEmpty(tv_num.getText().toString())) {
                    tv_agreement.setText("");
                } else {
                    // The quotient is narrowed to float before formatting, so its last digits can
                    // differ from the double result that the tv_month_1 case formats.
                    float agreementMoney = (float) (Integer.parseInt(tv_num.getText().toString()) / two_contans_fee);
                    LogUtil.i("TAG", "agreementMoney:" + agreementMoney);
                    int i = (int) agreementMoney;
                    tv_agreement.setText(decimalFormat.format(agreementMoney) + "");
                    tv_nian_fee.setText(two_fee * 100 + "%");
                }
                break;
        }
    }

    private boolean checkEdit() {
        // The trimmed length must be 10 to 50 inclusive. Text of 9 or of 51 characters is rejected
        // with the same toast, and the text is kept.
        if (et_borrow.getText().toString().trim().length() < 10 || et_borrow.getText().toString().trim().length() > 50) {
            ToastUtils.showShort(BorrowApplyActivity.this, "借款用途请输入10-50个字");

            return false;
        }
        return true;
    }

    /**
     * Yearly rate of the last term in the config list, read by getagree and shown in tv_nian_fee.
     */
    private double nianfee;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is destroyed for a configuration change, so the
        // collected activities are finished only when this screen is really closing.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }

    /**
     * use_type is set only by initMyViewGroup (which preselects the first chip) or by a chip tap,
     * so this fails only when no load has returned any loan use.
     */
    private boolean checkUseType() {
        if (TextUtils.isEmpty(use_type)) {
            Toast.makeText(BorrowApplyActivity.this, "请选择借款用途", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    private boolean changeMoney() {
        // The amount is parsed as an int, so it must be a whole number. For example, 1250 with
        // times 100 leaves 50, so the field is cleared and the toast asks for multiples of 100.
        if (Integer.parseInt(tv_num.getText().toString()) % times != 0) {
            Toast.makeText(BorrowApplyActivity.this, "请输入" + times + "的倍数", Toast.LENGTH_LONG).show();
            tv_num.setText("");
            return false;
        }
        return true;
    }

    private boolean checkMoney() {
        try {
            // A value above maxmoney clears the field and shows a dialog that closes after 1800
            // ms. Text that does not parse as a double is not rejected here and returns true.
            if (Double.parseDouble(tv_num.getText().toString()) > Double.parseDouble(maxmoney + "")) {
                final Dialog dialog = DialogUtil.showDialog(BorrowApplyActivity.this, "最大借款金额为" + Double.parseDouble(maxmoney + "") + "元，请重新输入");
                tv_num.setText("");
                dialog.show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                    }
                }, 1800);
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Only a zero-length field fails; spaces alone count as content.
     */
    private boolean checkMoneyEmpty() {
        if (TextUtils.isEmpty(tv_num.getText().toString())) {
            Toast.makeText(BorrowApplyActivity.this, "请输入借款金额", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the loan-use chips only when count is positive; with an empty list, the previous
     * chips and use_type stay as they were.
     */
    private void initMyViewGroup(BorrowBean3 borrowBean) {
        if (count > 0) {
            mMyViewGroup.removeAllViews();
            for (int i = 0; i < count; i++) {

                final TextView view = new TextView(this);
                String name = borrowBean.getLoan_use_list().get(i).getName();
                // A name containing 借款 is cut before its first 借, for example 消费借款 becomes 消费.
                if (name.contains("借款")) {
                    int index = name.indexOf("借");
                    name = name.substring(0, index);
                }
                view.setText(name);
                view.setTextColor(getResources().getColor(R.color.coloridentity));
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_bg));
                view.setClickable(true);
                ViewGroup.MarginLayoutParams lp1 = new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                lp1.leftMargin = 6;
                lp1.rightMargin = 6;
                lp1.topMargin = 6;
                lp1.bottomMargin = 6;
                // Each tap paints all count chips as unselected, then highlights the tapped chip
                // and stores its entry's id in use_type. The child index equals the list index
                // because the chips are added in list order after removeAllViews.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int m = 0; m < count; m++) {
                            TextView btn1 = (TextView) mMyViewGroup.getChildAt(m);
                            btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_bg));
                            btn1.setTextColor(getResources().getColor(R.color.coloridentity));
                        }
                        int j = mMyViewGroup.indexOfChild(v);
                        TextView btn = (TextView) mMyViewGroup.getChildAt(j);
                        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_selected_bg));
                        btn.setTextColor(getResources().getColor(R.color.white));
                        use_type = BorrowApplyActivity.this.borrowBean.getLoan_use_list().get(j).getId() + "";
                    }
                });

                mMyViewGroup.addView(view, lp1);
            }
            // The first chip is preselected, so right after each load use_type holds the first
            // entry's id.
            TextView childAt = (TextView) mMyViewGroup.getChildAt(0);
            childAt.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_selected_bg));
            childAt.setTextColor(getResources().getColor(R.color.white));
            use_type = this.borrowBean.getLoan_use_list().get(0).getId() + "";
            if (mMyViewGroup.getChildCount() > 0) {
                TextView child = (TextView) mMyViewGroup.getChildAt(0);
                // measure(0, 0) passes UNSPECIFIED specs and so gives the chip's natural height.
                // The container height is 1.2 times that, passed through DisplayUtil.dip2px, for
                // example 40 becomes 48.0.
                child.measure(0, 0);
                int measuredHeight = child.getMeasuredHeight();
                mMyViewGroup.getLines();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLinearLayout.getLayoutParams();
                layoutParams.height = DisplayUtil.dip2px(this, Float.parseFloat((measuredHeight * 1.2) + ""));
                mLinearLayout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // mDelayRun is assigned when the activity is constructed, so this check passes for any
        // edit; each change restarts the one-second wait.
        if (mDelayRun != null) {
            //每次editText有变化的时候，则移除上次发出的延迟线程
            mHandler.removeCallbacks(mDelayRun);
            //延迟1000ms，如果不再输入字符，则执行该线程的run方法
            mHandler.postDelayed(mDelayRun, 1000);
            // Keeps the cursor at the end after every change, including writes made by the slider
            // listener.
            tv_num.setSelection(s.length());
        }
    }

    /**
     * Debounced normaliser that runs one second after the last edit. It rounds the amount with
     * MoneyUtil.roundDown against minJ_money, maxJ_money and times, writes the result back
     * silently, then recomputes the contract and rate labels for the current product and term.
     */
    private Runnable mDelayRun = new Runnable() {

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void run() {
            if (!TextUtils.isEmpty(tv_num.getText().toString())) {
                // The text is parsed as a double, so a value like "5000.5" reaches roundDown; the
                // long it returns becomes both the field text and the slider position.
                long moneyLong = MoneyUtil.roundDown(Double.parseDouble(tv_num.getText().toString()), minJ_money, maxJ_money, times);
                LogUtil.i("TAG", "needMoney:" + moneyLong);
                setBorrowMoneyWithoutEvent(String.valueOf(moneyLong));
                try {
                    // Product 2 uses the first term's fees. For other products, with ismaxmanager
                    // true a single-term product uses the first term and a two-term product the
                    // second; with it false, the first term is used.
                    if (month == 2) {
                        if (0 == first_contans_fee) {
                            tv_agreement.setText("");
                        } else {
                            float agreementMoney = (float) (moneyLong / first_contans_fee);
                            LogUtil.i("TAG", "agreementMoney:" + agreementMoney);
                            int i = (int) agreementMoney;
                            tv_agreement.setText(decimalFormat.format(agreementMoney));
                            tv_nian_fee.setText(first_fee * 100 + "%");
                        }
                    } else {
                        if (ismaxmanager) {
                            // oneSize of 1 marks a single-term product, whose only term is held in
                            // the first_* fields. This path prints the raw float, for example
                            // 4000.0, without decimalFormat.
                            if (!TextUtils.isEmpty(oneSize + "") && oneSize == 1) {
                                float agreementMoney = (float) (moneyLong / first_contans_fee);
                                LogUtil.i("TAG", "agreementMoney:" + agreementMoney);
                                int i = (int) agreementMoney;
                                tv_agreement.setText(agreementMoney + "");
                                tv_nian_fee.setText(first_fee * 100 + "%");
                            } else {
                                if (0 == two_contans_fee) {
                                    tv_agreement.setText("");
                                } else {
                                    float agreementMoney = (float) (moneyLong / two_contans_fee);
                                    LogUtil.i("TAG", "agreementMoney:" + agreementMoney);
                                    int i = (int) agreementMoney;
                                    tv_agreement.setText(decimalFormat.format(agreementMoney) + "");
                                    tv_nian_fee.setText(two_fee * 100 + "%");
                                }
                            }
                        } else {
                            if (0 == first_contans_fee) {
                                tv_agreement.setText("");
                            } else {
                                float agreementMoney = (float) (moneyLong / first_contans_fee);
                                LogUtil.i("TAG", "agreementMoney:" + agreementMoney);
                                int i = (int) agreementMoney;
                                tv_agreement.setText(decimalFormat.format(agreementMoney));
                                tv_nian_fee.setText(first_fee * 100 + "%");
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                // Only reached when the field is blank. The watcher is detached while it is
                // cleared so that mDelayRun is not scheduled again.
                tv_num.removeTextChangedListener(BorrowApplyActivity.this);
                tv_num.setText("");
                tv_num.addTextChangedListener(BorrowApplyActivity.this);
            }

        }
    };

    /**
     * Writes s with the watcher detached, so neither this text nor any write made in reaction to
     * setProgress schedules mDelayRun again. s must be an integer string for parseInt, and the
     * slider position becomes s / times, for example "4800" / 100 = 48.
     */
    private void setBorrowMoneyWithoutEvent(String s) {
        tv_num.removeTextChangedListener(this);
        tv_num.setText(s);
        seek.setProgress(Integer.parseInt(s) / times);
        tv_num.setSelection(tv_num.getText().length());
        tv_num.addTextChangedListener(this);
    }


}
