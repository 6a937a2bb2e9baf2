/*
 * Drives a loan-application screen. Each time it resumes, it posts the stored token and the
 * product number from the launching intent to the borrow-config endpoint. It parses the reply into
 * a BorrowBean3 and caches its amounts, terms, fees and rates in fields. Those fields feed the
 * term buttons, the contract-amount and annual-rate labels, and a row of loan-purpose chips built
 * from the reply. The term choice is held in ismonth, which the button handlers and the next
 * button share. The next button checks the depository flag, contract amount, purpose, description
 * length and agreement checkbox in that order, then passes the chosen amount and term to
 * BorrowConfirmActivity as string extras.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tencent.open.utils.Global;
import com.caltetra.p2p.R;
import com.caltetra.p2p.domain.BorrowBean3;
import com.caltetra.p2p.domain.SaveStateBean;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.DialogUtil;
import com.caltetra.p2p.utils.DisplayUtil;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;
import com.caltetra.p2p.view.MyViewGroup;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 借款申请
 */
public class BorrowOneApplyActivity extends BaseActivity implements View.OnClickListener {
    //下一步
    private TextView next, agreement_2;
    //借款协议
    private TextView agreement_3, mAgreement;
    private TextView agreement_4, agreement_5;


    //最低借款额度
    private double minJ_money = 600;
    //借款金额倍数
    private int times = 100;
    //是否存管
    private boolean isOpenFuYou;
    /**
     * Latest parsed config. The purpose chips' click handlers read this field when tapped, so
     * after a reload they report ids from the newest reply.
     */
    private BorrowBean3 borrowBean;

    private TextView tv_content;
    //借款用途数量
    private int count;
    //勾选同意协议
    private CheckBox mCheckboxAgreeAgreement;
    //担保费
    private String mGuaranteesAmt = "0";
    //服务费
    private String mServicesFee = "0";
    /**
     * url is filled only by getSignUrl. loanurl starts empty and takes the agreement link from
     * each config load, so the loan-agreement link carries an empty url until the first load
     * succeeds.
     */
    private String url = "", loanurl = "";
    private boolean ismaxmanager = true;
    //月份选择，true为3个月，false为一个月
    private boolean ismonth = true;
    //产品编号
    private int month;
    private int borrow_money_limit;
    private double fee;
    private String yearRate;
    private TextView tv_top_money;//顶部显示的最大值
    private TextView tv_money;//借款金额
    private TextView et_borrow;//借款用途
    private TextView tv_month_one;//一个月
    private TextView month_size_one;//借款时间期限唯一
    private TextView tv_month;//n个月
    private TextView tv_month_2;
    private TextView tv_daozhang;
    private TextView tv_nian_fee;//年利率
    private TextView tv_agreement;//合约金额
    private String nian;//年利率
    private String monthly;//月利率
    private MyViewGroup mMyViewGroup;
    private ImageView mUpOrDownImg, agreement_money_mark;
    private RelativeLayout mUpOrDownRelativ;
    private LinearLayout mLinearLayout;
    private String use_type;
    //金额估算值
    private double needMoney;
    /**
     * Fixed address opened for the intermediary-service agreement link, unlike loanurl, which
     * comes from the server.
     */
    private String onlineurl = "https://www.loanapp.example/document/LoanAgreement.html";//网贷信息中介服务协议
    /**
     * Shown only while the config says the depository account is not open; tapping it runs
     * getSaveState.
     */
    private RelativeLayout rl_hint;
    private RelativeLayout rl_check_2;
    private TextView tv_hint;
    //最高借款额度
    private double maxJ_money;
    //可借最大额度
    private double maxmoney;
    //第一期月份
    private int first_month;
    //第二期月份
    private int two_month;
    //第一期费率(利息)
    private double first_nianfee;
    //第二期费率(利息)
    private double two_nianfee;
    //第一期管理费
    private double first_contans_fee;
    //第二期管理费
    private double two_contans_fee;
    //第一期的金额
    private double first_money;
    //唯一一期的金额
    private double oneMoney;
    //唯一一期的月份
    private int oneMonth;
    /**
     * Holds the last sign-status reply; only getSaveState writes and reads it.
     */
    private SaveStateBean saveStateBean;
    //是否签约
    private boolean issigns;
    //单个借款金额还是多个（0是多个，其他是唯一一个）
    private int oneSize;
    //担保费
    private double bond_fee;
    //管理费
    private double manager;
    //额度说明
    private String momo;
    //格式化数据
    private DecimalFormat decimalFormat;

    /**
     * Only layout and listeners are set up here. Loading is left to onResume, which also runs
     * right after the first creation.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.one_borrow);
        baseInitView();
        initView();

    }

    /**
     * Binds the views and listeners; the initial style of the term buttons follows ismonth, which
     * starts true.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 1 when the extra is missing; the value is sent as ProductNumber in every
            // config request and forwarded as number to the confirm screen.
            month = intent.getIntExtra("month", 1);
            Log.e("TAG", "------month--" + month);
        }
        setTitleText("借款申请");//设置title显示内容
        setBackClick();
        setTitleBarDark(false);
        rl_hint = (RelativeLayout) findViewById(R.id.rl_hint);
        rl_check_2 = (RelativeLayout) findViewById(R.id.rl_check_2);
        tv_content = (TextView) findViewById(R.id.tv_content);
        rl_check_2.setOnClickListener(this);
        rl_hint.setOnClickListener(this);
        tv_top_money = (TextView) findViewById(R.id.tv_top_money);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_month_one = (TextView) findViewById(R.id.tv_month_one);
        //担保协议
        agreement_3 = (TextView) findViewById(R.id.agreement_3);
        //限额担保合同
        agreement_4 = (TextView) findViewById(R.id.agreement_4);
        //征信查询授权
        agreement_5 = (TextView) findViewById(R.id.agreement_5);
        agreement_3.setOnClickListener(BorrowOneApplyActivity.this);
        agreement_4.setOnClickListener(BorrowOneApplyActivity.this);
        agreement_5.setOnClickListener(BorrowOneApplyActivity.this);
        tv_money.setOnClickListener(BorrowOneApplyActivity.this);
        month_size_one = (TextView) findViewById(R.id.month_size_one);
        tv_month = (TextView) findViewById(R.id.tv_month_three);
        tv_month.setOnClickListener(this);
        tv_month_one.setOnClickListener(this);
        // Both branches give the longer-term button the dark background with white text and the
        // one-month button the gray style.
        if (ismonth) {
            tv_month.setBackgroundResource(R.drawable.btn_borrow_back);
            tv_month.setTextColor(getResources().getColor(R.color.white));
            tv_month_one.setBackgroundResource(R.drawable.btn_borrow_gray);
            tv_month_one.setTextColor(getResources().getColor(R.color.coloridentity));
        } else {
            tv_month_one.setBackgroundResource(R.drawable.btn_borrow_gray);
            tv_month_one.setTextColor(getResources().getColor(R.color.coloridentity));
            tv_month.setBackgroundResource(R.drawable.btn_borrow_back);
            tv_month.setTextColor(getResources().getColor(R.color.white));
        }
        tv_daozhang = (TextView) findViewById(R.id.tv_daozhang);
        tv_nian_fee = (TextView) findViewById(R.id.tv_nian_fee);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        et_borrow = (TextView) findViewById(R.id.et_borrow);
        mMyViewGroup = (MyViewGroup) findViewById(R.id.myViewGroup);
        //请选择借款用途 下面的箭头
        mUpOrDownImg = (ImageView) findViewById(R.id.up_or_down_img);
        mUpOrDownImg.setSelected(false);
        mUpOrDownRelativ = (RelativeLayout) findViewById(R.id.up_or_down_relativ);
        mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        //网贷信息中介服务协议
        agreement_2 = (TextView) findViewById(R.id.agreement_2);
        agreement_2.setOnClickListener(BorrowOneApplyActivity.this);
        agreement_3.setOnClickListener(BorrowOneApplyActivity.this);
        // Starts unchecked; the next button refuses to continue until isChecked is true.
        mCheckboxAgreeAgreement = (CheckBox) findViewById(R.id.checkbox_agree_agreement);
        mCheckboxAgreeAgreement.setChecked(false);
        mCheckboxAgreeAgreement.setOnClickListener(BorrowOneApplyActivity.this);
        mAgreement = (TextView) findViewById(R.id.agreement);
        mAgreement.setOnClickListener(BorrowOneApplyActivity.this);
        next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);
        agreement_money_mark = (ImageView) findViewById(R.id.agreement_money_mark);
        agreement_money_mark.setOnClickListener(this);
        // Created last in initView but before onResume starts the first config load, whose success
        // path formats through it. "#.##" keeps at most two decimals and drops trailing zeros, so
        // 4285.714 prints as 4285.71 and 5000.0 as 5000.
        decimalFormat = new DecimalFormat("#.##");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the config on every resume, including returns from the confirm, sign and
        // agreement pages. ismonth is not reset, so the labels follow the term the user last
        // chose.
        getBorrowConfig();
    }

    //获取签约状态，未签约时跳转签约页面
    private void getSaveState() {
        showLoading();
        final Map<String, String> mLoginMap = new HashMap<>();
        // The body carries only FromType and the stored token; the callback is built on
        // Global.getContext() rather than this activity.
        mLoginMap.put("FromType", "Android");
        mLoginMap.put("Token", PreferenceUtils.getString(BorrowOneApplyActivity.this, "token", ""));
        VolleyRequest.RequestPost("Account/GetShangRaoStatus", "cancel", mLoginMap, new VolleyInterface(Global.getContext(),
                VolleyInterface.mSuccessListener,
                VolleyInterface.mErrorListener
        ) {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    // A false State means the server refused, and its Msg is shown instead.
                    if (state) {
                        saveStateBean = GsonUtils.GsonToBean(jsonObject.getJSONObject("data").toString(), SaveStateBean.class);
                        // Only an unopened account leads anywhere. With a non-empty link it opens
                        // AccreditActivity on that url; otherwise it shows the link title as a
                        // toast. An open account does nothing.
                        if (!saveStateBean.getOpen()) {
                            if (!("").equals(saveStateBean.getLinkUrl()) && !TextUtils.isEmpty(saveStateBean.getLinkUrl())) {
                                LogUtil.e("TAG", "---signurl----" + saveStateBean.getLinkUrl());
                                startActivity(new Intent(BorrowOneApplyActivity.this, AccreditActivity.class).putExtra("url", saveStateBean.getLinkUrl()));
                            } else {
                                ToastUtils.show(BorrowOneApplyActivity.this, saveStateBean.getLinkTitle(), 1);
                            }
                        }
                    } else {
                        ToastUtils.showShort(BorrowOneApplyActivity.this, jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    // A malformed reply or missing key ends here silently, after the loading
                    // indicator has already been hidden.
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

    /**
     * 借款申请基础信息
     */
    private void getBorrowConfig() {
        if (Util.checkNetwork(this)) {
            showLoading();
        }
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        LogUtils.e("------token-------" + PreferenceUtils.getString(this, "token", "") + "---------month----" + month);
        mLoginMap.put("ProductNumber", month + "");
        mLoginMap.put("Token", PreferenceUtils.getString(BorrowOneApplyActivity.this, "token", ""));
        VolleyRequest.RequestPost("Borrow/GetBorrowConfig3", "cancel", mLoginMap, new VolleyInterface(BorrowOneApplyActivity.this,
                VolleyInterface.mSuccessListener,
                VolleyInterface.mErrorListener
        ) {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onSuccess(String result) {
                // The indicator is hidden before parsing, so a parse failure does not leave it
                // showing.
                hideLoading();
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        count = 0;
                        JSONObject data = jsonObject.getJSONObject("data");
                        borrowBean = GsonUtils.GsonToBean(data.toString(), BorrowBean3.class);
                        issigns = borrowBean.isIsSigned();
                        loanurl = borrowBean.getAgreementUrl();
                        isOpenFuYou = borrowBean.isIsOpenFuYou();
                        // count drives the chip-building loop and the reset loop inside every
                        // chip's click handler.
                        count = borrowBean.getLoan_use_list().size();

                        //最高额度
                        maxJ_money = borrowBean.getMax_borrow_amount();
                        minJ_money = borrowBean.getMin_borrow_amount();
                        //第一期金额
                        first_money = borrowBean.getBorrow_time().get(0).getFixed_amount();
                        // One term shows a single fixed label and hides both buttons. Two terms
                        // show both buttons, with the last entry on tv_month. Any other size
                        // leaves visibility unchanged. oneSize is written only in the one-term
                        // branch and otherwise keeps its earlier value.
                        if (borrowBean.getBorrow_time().size() == 1) {
                            //唯一一期的金额
                            oneMoney = borrowBean.getBorrow_time().get(0).getFixed_amount();
                            oneMonth = borrowBean.getBorrow_time().get(0).getMonth();
                            oneSize = borrowBean.getBorrow_time().size();
                            //借款时间期限唯一
                            month_size_one.setVisibility(View.VISIBLE);
                            month_size_one.setText(borrowBean.getBorrow_time().get(0).getMonth() + "个月");
                            tv_month.setVisibility(View.GONE);
                            tv_month_one.setVisibility(View.GONE);
                        } else if (borrowBean.getBorrow_time().size() == 2) {
                            //借款时间期限唯一
                            month_size_one.setVisibility(View.GONE);
                            //变成两个按钮
                            tv_month.setVisibility(View.VISIBLE);
                            tv_month_one.setVisibility(View.VISIBLE);
                            tv_month.setText(borrowBean.getBorrow_time().get(borrowBean.getBorrow_time().size() - 1).getMonth() + "个月");
                            tv_month_one.setText(borrowBean.getBorrow_time().get(0).getMonth() + "个月");
                        }
                        //顶部显示的金额（最大金额）
                        tv_top_money.setText(maxJ_money + "");
                        // With ismonth true, a one-term product shows its fixed amount and a
                        // two-term product the maximum amount. Otherwise the first entry's fixed
                        // amount is shown.
                        if (ismonth) {
                            if (borrowBean.getBorrow_time().size() == 1) {
                                tv_money.setText(borrowBean.getBorrow_time().get(0).getFixed_amount() + "");
                            } else {
                                tv_money.setText(borrowBean.getMax_borrow_amount() + "");
                            }

                        } else {
                            //一个月
                            tv_money.setText(first_money + "");
                        }
                        momo = borrowBean.getRealityAmountMemo();
                        // The amount multiple from the server replaces the default of 100.
                        times = borrowBean.getMult_borrow_amount();
                        //初始化借款用途控件信息
                        initMyViewGroup(borrowBean);
                        //管理费
                        first_contans_fee = borrowBean.getBorrow_time().get(0).getContans_fee();
                        //管理费
                        two_contans_fee = borrowBean.getBorrow_time().get(borrowBean.getBorrow_time().size() - 1).getContans_fee();
                        LogUtils.e("--------servicefee-----" + mServicesFee);
                        //判断是否开通存管
                        PreferenceUtils.putBoolean(BorrowOneApplyActivity.this, "isopen", borrowBean.isIsOpenFuYou());
                        if (borrowBean.isIsOpenFuYou()) {
                            rl_hint.setVisibility(View.GONE);
                        } else {
                            rl_hint.setVisibility(View.VISIBLE);
                        }
                        //总额度
                        maxmoney = borrowBean.getMax_borrow_amount();
                        // Writes the same maximum into tv_top_money a second time.
                        tv_top_money.setText(borrowBean.getMax_borrow_amount() + "");
                        //第一期 月份
                        first_month = borrowBean.getBorrow_time().get(0).getMonth();
                        //第二期 月份
                        two_month = borrowBean.getBorrow_time().get(borrowBean.getBorrow_time().size() - 1).getMonth();
                        //第一期 费率
                        first_nianfee = borrowBean.getBorrow_time().get(0).getFee();
                        //第二期 费率
                        two_nianfee = borrowBean.getBorrow_time().get(borrowBean.getBorrow_time().size() - 1).getFee();
                        // Picks the contract-amount inputs the same way the tv_money text was
                        // picked above, so both labels describe the same term. A one-term product
                        // uses entry 0 throughout. The longer choice uses the maximum amount with
                        // the last entry's fee and rate. The one-month choice uses the first
                        // entry.
                        if (ismonth) {
                            if (borrowBean.getBorrow_time().size() == 1) {
                                getagree(borrowBean.getBorrow_time().get(0).getFixed_amount(), borrowBean.getBorrow_time().get(0).getContans_fee(), borrowBean.getBorrow_time().get(0).getFee());
                            } else {
                                //默认为最高金额
                                getagree(maxJ_money, two_contans_fee, two_nianfee);
                            }

                        } else {
                            getagree(first_money, first_contans_fee, first_nianfee);
                        }
                    } else {
                        ToastUtils.showLong(BorrowOneApplyActivity.this, jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    // Any parse error or missing key lands here, including an empty term list;
                    // fields set before the failing step keep their new values.
                    hideLoading();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                ToastUtils.showLong(BorrowOneApplyActivity.this, "请求失败");
            }
        });
    }

    //计算合约金额并显示年利率
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void getagree(double borrow_amount, double servicesFee, double yearly_interest_rate) {
        // The contract amount is the borrow amount divided by the management fee; for example,
        // 3000 with a fee of 0.6 gives 5000. A zero fee skips the division and blanks the label,
        // and a blank label later makes the next button ask for an amount.
        if (!TextUtils.isEmpty(servicesFee + "") && 0 != servicesFee) {
            tv_agreement.setText(decimalFormat.format(borrow_amount / servicesFee));
        } else {
            tv_agreement.setText("");
        }
        // The rate is multiplied by 100 and printed through plain double-to-string conversion, so
        // 0.5 shows as 50.0%.
        tv_nian_fee.setText(yearly_interest_rate * 100 + "%");//年利率
    }

    /**
     * 获取签约地址
     */
    private void getSignUrl() {
        // Fetches a signing url into the url field; the loading indicator is hidden in both State
        // branches and on network error.
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(BorrowOneApplyActivity.this, "token", ""));
        VolleyRequest.RequestPost("Account/GetSignedUrl", "cancel", mLoginMap, new VolleyInterface(BorrowOneApplyActivity.this,
                VolleyInterface.mSuccessListener,
                VolleyInterface.mErrorListener
        ) {
            @Override
            public void onSuccess(String result) {
                // The reply's data field is read as a plain string, not an object.
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        hideLoading();
                        url = jsonObject.getString("data");
                        LogUtil.e("TAG", "-----url----" + url);
                    } else {
                        ToastUtils.showLong(BorrowOneApplyActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(BorrowOneApplyActivity.this, "请求失败");
                hideLoading();
            }
        });
    }


    /**
     * Single handler for every view registered in initView, dispatched on view id.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.agreement_money_mark:
                // Shows the server's amount memo in a one-button dialog; both callbacks are empty,
                // so the dialog only closes.
                DialogUtil.showDefaultDialog(BorrowOneApplyActivity.this, "合约金额", momo, "", "确定", new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {

                    }

                    @Override
                    public void cancel() {
                    }
                });
                break;
            // This case has no break, so a tap on the row toggles the checkbox and then falls into
            // the checkbox case, which also flips the box's selected state.
            case R.id.rl_check_2:
                mCheckboxAgreeAgreement.toggle();
            case R.id.checkbox_agree_agreement:
                // Toggles the selected state of the checkbox. The next button reads isChecked,
                // which the box's own click or a tap on the row toggles.
                if (mCheckboxAgreeAgreement.isSelected()) {
                    mCheckboxAgreeAgreement.setSelected(false);
                } else {
                    mCheckboxAgreeAgreement.setSelected(true);
                }
                break;
            case R.id.rl_hint:
                getSaveState();
                break;
            case R.id.next:
                //底部按钮
                if (isOpenFuYou) {
                    // The contract-amount label must be non-empty and not exactly "0". It is
                    // blanked when the chosen term's fee is zero, so such a term cannot proceed.
                    if (!TextUtils.isEmpty(tv_agreement.getText().toString().trim()) && !"".equals(tv_agreement.getText().toString().trim()) && !"0".equals(tv_agreement.getText().toString().trim())) {
                        // The analytics event is logged before the purpose and description checks,
                        // so it also counts attempts that fail them.
                        Util.getEventCount(BorrowOneApplyActivity.this, "next_btn_18st_Borrow");
                        // use_type is set to the first chip whenever a config load lists purposes,
                        // so this fails only while no chip has ever set it.
                        if (!checkUseType()) {
                            return;
                        }
                        //判断借款用途
                        if (!checkEdit()) {
                            return;
                        }
                        // This gate reads isChecked(), which the box's own click or a tap on
                        // the row toggles.
                        if (!mCheckboxAgreeAgreement.isChecked()) {
                            Toast.makeText(BorrowOneApplyActivity.this, "请先同意借款协议", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            Bundle bundle = new Bundle();
                            //只有一个借款期限
                            if (!TextUtils.isEmpty(oneSize + "") && 1 == oneSize) {
                                if (oneMoney <= maxmoney) {
                                    bundle.putString("borrow", oneMoney + "");
                                    bundle.putString("monthly", oneMonth + "");
                                    bundle.putString("et_borrow", et_borrow.getText().toString());
                                    bundle.putString("used", use_type);
                                    bundle.putString("number", month+"");
                                } else {

                                    Toast.makeText(BorrowOneApplyActivity.this, "额度不足", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                // The longer choice sends maxJ_money without a limit check; it
                                // equals maxmoney, since both come from the same
                                // max_borrow_amount. The one-month choice checks its fixed amount
                                // against maxmoney and stops with a shortage toast when the amount
                                // exceeds it.
                                if (ismonth) {
                                    bundle.putString("borrow", maxJ_money + "");
                                    bundle.putString("monthly", two_month + "");
                                } else {
                                    if (first_money <= maxmoney) {
                                        bundle.putString("borrow", first_money + "");
                                        bundle.putString("monthly", first_month + "");
                                    } else {
                                        Toast.makeText(BorrowOneApplyActivity.this, "额度不足", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    //一个月
                                }
                                // All extras are strings: amount, term month, description text,
                                // purpose id and product number.
                                bundle.putString("et_borrow", et_borrow.getText().toString());
                                bundle.putString("used", use_type);
                                bundle.putString("number", month + "");

                            }
                            intent = new Intent();
                            intent.setClass(BorrowOneApplyActivity.this, BorrowConfirmActivity.class);
                            intent.putExtras(bundle);
                            // Started for a result with request code 3333.
                            startActivityForResult(intent, 3333);
                        }

                    } else {
                        ToastUtils.showLong(this, "请输入到手金额");
                    }
                } else {
                    //未开通存管
                    ToastUtils.showLong(this, "请开通存管");
                }

                break;
            case R.id.tv_month_one://一个月
                Util.hideInputWindow(BorrowOneApplyActivity.this);
                // Both branches end with the one-month button highlighted; only the first flips
                // ismonth, so repeated taps keep the one-month choice.
                if (ismonth) {
                    ismonth = false;
                    tv_month_one.setBackgroundResource(R.drawable.btn_borrow_back);
                    tv_month.setBackgroundResource(R.drawable.btn_borrow_gray);
                    tv_month.setTextColor(getResources().getColor(R.color.coloridentity));
                    tv_month_one.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_month_one.setBackgroundResource(R.drawable.btn_borrow_back);
                    tv_month_one.setTextColor(getResources().getColor(R.color.white));
                    tv_month.setBackgroundResource(R.drawable.btn_borrow_gray);
                    tv_month.setTextColor(getResources().getColor(R.color.coloridentity));
                }
                // A zero first-term fee blanks only the contract amount; the amount and rate
                // labels keep whatever they showed before.
                if (0.0 == first_contans_fee) {
                    tv_agreement.setText("");
                } else {
                    // Computed in float before formatting; for example, 3000 over 0.6 gives 5000,
                    // shown as 5000.
                    float agreementMoney = (float) (first_money / first_contans_fee);
                    LogUtil.i("TAG", "agreementMoney:" + agreementMoney);
                    //借款金额
                    tv_money.setText(first_money + "");
                    tv_agreement.setText(decimalFormat.format(agreementMoney));//合约金额
                    tv_nian_fee.setText(first_nianfee * 100 + "%"); //年利率
                }
                break;
            case R.id.tv_month_three:
                Util.hideInputWindow(BorrowOneApplyActivity.this);
                if (!ismonth) {
                    ismonth = true;
                    tv_month_one.setBackgroundResource(R.drawable.btn_borrow_gray);
                    tv_month_one.setTextColor(getResources().getColor(R.color.coloridentity));
                    tv_month.setBackgroundResource(R.drawable.btn_borrow_back);
                    tv_month.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_month_one.setBackgroundResource(R.drawable.btn_borrow_gray);
                    tv_month.setBackgroundResource(R.drawable.btn_borrow_back);
                    tv_month.setTextColor(getResources().getColor(R.color.white));
                    tv_month_one.setTextColor(getResources().getColor(R.color.coloridentity));
                }
                // Mirrors the one-month case, but with the last term's fee and rate and the
                // maximum amount.
                if (0.0 == two_contans_fee) {
                    tv_agreement.setText("");
                } else {
                    float agreementMoney = (float) ((float) (maxJ_money) / two_contans_fee);
                    LogUtil.i("TAG", "agreementMoney:" + agreementMoney);
                    // tv_money shows maxmoney while the division uses maxJ_money; both hold
                    // max_borrow_amount from the latest load.
                    tv_money.setText(maxmoney + "");
                    tv_agreement.setText(decimalFormat.format(agreementMoney));//合约金额
                    tv_nian_fee.setText(two_nianfee * 100 + "%"); //年利率
                }
                break;
            case R.id.agreement_2:
                // Each agreement link opens ResetPasswordWebviewActivity with a title and url and
                // a right-enter, left-out transition.
                intent = new Intent(BorrowOneApplyActivity.this, ResetPasswordWebviewActivity.class);
                intent.putExtra("title", "网贷信息中介服务协议");
                intent.putExtra("url", onlineurl);
                startActivity(intent);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
            case R.id.agreement:
                intent = new Intent(BorrowOneApplyActivity.this, ResetPasswordWebviewActivity.class);
                intent.putExtra("title", "借款协议");
                // loanurl is the agreement link from the latest config reply.
                intent.putExtra("url", loanurl);
                startActivity(intent);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
            case R.id.agreement_3://担保协议
                intent = new Intent(this, ResetPasswordWebviewActivity.class);
                intent.putExtra("title", "担保协议");
                intent.putExtra("url", "https://www.loanapp.example/document/guaranteeContract.html");
                startActivity(intent);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
            case R.id.agreement_4://限额担保合同
                intent = new Intent(this, ResetPasswordWebviewActivity.class);
                intent.putExtra("title", "限额担保合同");
                intent.putExtra("url", "https://www.loanapp.example/document/limitGuaranteeContract.html");
                startActivity(intent);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
            case R.id.agreement_5:
                intent = new Intent(this, ResetPasswordWebviewActivity.class);
                intent.putExtra("title", "征信查询授权");
                intent.putExtra("url", "https://www.loanapp.example/document/creditInquiry.html");
                startActivity(intent);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
            default:
                break;
        }
    }

    //检查借款信息合法
    private boolean checkUseType() {
        boolean flag = true;
        // Null or empty both fail, with a long toast asking for a purpose.
        if (TextUtils.isEmpty(use_type)) {
            Toast.makeText(BorrowOneApplyActivity.this, "请选择借款用途", Toast.LENGTH_LONG).show();
            flag = false;
        }
        return flag;
    }

    //检查借款信息合法
    private boolean checkEdit() {
        boolean flag = true;
        // Trimmed length must be 10 to 50 inclusive, counted in UTF-16 units, so each Chinese
        // character counts as one: 9 characters fail and 50 pass.
        if (et_borrow.getText().toString().trim().length() >= 10 && et_borrow.getText().toString().trim().length() <= 50) {
            flag = true;
        } else {
            ToastUtils.showShort(BorrowOneApplyActivity.this, "借款用途请输入10-50个字");
            flag = false;
        }
        return flag;
    }

    private void initMyViewGroup(final BorrowBean3 borrowBean) {
        // With no purposes in the reply, the old chips and use_type stay as they were.
        if (count > 0) {
            mMyViewGroup.removeAllViews();
            for (int i = 0; i < count; i++) {
                final TextView tv = new TextView(this);
                String name = borrowBean.getLoan_use_list().get(i).getName();
                // Cuts the name at its first 借 when it contains 借款, so 装修借款 becomes 装修.
                if (name.contains("借款")) {
                    int indexOf = name.indexOf("借");
                    name = name.substring(0, indexOf);
                }
                tv.setText(name);
                tv.setTextColor(getResources().getColor(R.color.coloridentity));
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_bg));
                tv.setClickable(true);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixel values, not converted from dp.
                lp.leftMargin = 6;
                lp.rightMargin = 6;
                lp.topMargin = 6;
                lp.bottomMargin = 6;
                // Resets every chip to the unselected style, then highlights the tapped one and
                // sets use_type to the id at the tapped chip's index.
                tv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        for (int j = 0; j < count; j++) {
                            TextView tv = (TextView) mMyViewGroup.getChildAt(j);
                            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_bg));
                            tv.setTextColor(getResources().getColor(R.color.coloridentity));
                        }
                        int x = mMyViewGroup.indexOfChild(v);
                        TextView selected = (TextView) mMyViewGroup.getChildAt(x);
                        selected.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_selected_bg));
                        selected.setTextColor(getResources().getColor(R.color.white));
                        // Reads the borrowBean field rather than the parameter, so it uses the
                        // most recently loaded config.
                        use_type = BorrowOneApplyActivity.this.borrowBean.getLoan_use_list().get(x).getId() + "";

                    }
                });
                // Chips are added in list order, so a chip's child index equals its list index,
                // which the click handler relies on.
                mMyViewGroup.addView(tv, lp);
            }
            //默认选中第1项
            final TextView tv = (TextView) mMyViewGroup.getChildAt(0);
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_selected_bg));
            tv.setTextColor(getResources().getColor(R.color.white));
            use_type = this.borrowBean.getLoan_use_list().get(0).getId() + "";
            if (mMyViewGroup.getChildCount() > 0) {
                TextView tv1 = (TextView) mMyViewGroup.getChildAt(0);
                // measure(0,0) passes unspecified size in both directions, giving the chip's
                // natural height.
                tv1.measure(0, 0);
                int tvHeight = tv1.getMeasuredHeight();
                mMyViewGroup.getLines();

                //按单个用途控件高度设置mLinearLayout的高度
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mLinearLayout.getLayoutParams();
                // The measured height, scaled by 1.12, is passed to DisplayUtil.dip2px as a dp
                // value and the result becomes the container height, fitting about one row of
                // chips; a 50 px chip gives an input of about 56.
                linearParams.height = DisplayUtil.dip2px(this, Float.parseFloat("" + (tvHeight * 1.12)));
                mLinearLayout.setLayoutParams(linearParams);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing separates a real close from a destroy caused by a configuration change; only
        // a real close calls finishAllActivity.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }


}
