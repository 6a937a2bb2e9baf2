/*
 * Drives a loan-application screen: each resume posts the product number from the launching intent
 * and the saved token to the borrow-config endpoint, then fills the amount, term, contract-amount
 * and annual-rate views from the first entry of the returned term list and builds one selectable
 * tag per loan-use entry. The network callbacks write fields that the click handler reads later,
 * so until a config response arrives isOpenFuYou stays false and the next button only shows a
 * toast. Next checks the deposit flag, the contract amount, the chosen use, the purpose text and
 * the agreement checkbox, then passes amount, term, purpose, use id and product number in a bundle
 * to the confirmation screen. Other taps open agreement pages in a web view, query the
 * deposit-account status, or show the contract-amount explanation.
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

public class BorrowNewApplyActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox mCheckboxAgreeAgreement;
    private TextView agreement_2;
    private TextView agreement_3;
    private TextView agreement_4;
    private TextView agreement_5;
    private TextView mAgreement;
    private BorrowBean3 borrowBean;
    private ImageView mUpOrDownImg;
    private RelativeLayout mUpOrDownRelativ;
    private LinearLayout mLinearLayout;
    private MyViewGroup mMyViewGroup;
    private TextView next;
    /**
     * Number of loan-use entries in the latest config; it sizes the tag loop in initMyViewGroup
     * and the reset loop in each tag's click handler.
     */
    private int count;
    private int borrow_money_limit;
    private double minJ_money = 600;
    private double maxJ_money;//项目最大借款额度
    private double maxmoney;
    private double manager;
    private boolean ismaxmanager = true;
    /**
     * Id of the selected loan-use entry, as a string; null until the tags are built, and
     * checkUseType rejects it while empty.
     */
    private String use_type;
    private RelativeLayout rl_hint;
    private TextView tv_top_money;
    private TextView tv_money;//滑动框上面那个顶起来的，框里关联的
    private double fee;
    private String monthly;
    private DecimalFormat decimalFormat;
    private int first_month;
    private double first_money;
    private String momo;
    private SaveStateBean saveStateBean;
    private TextView tv_hint;
    private RelativeLayout rl_check_2;
    private TextView tv_content;
    private ImageView agreement_money_mark;
    private double bond_fee;
    private TextView tv_daozhang;
    private TextView tv_nian_fee;
    private TextView tv_agreement;
    private double first_contans_fee, two_contans_fee;
    private double first_nianfee, two_nianfee;
    private int times = 100;
    private String mGuaranteesAmt = "0";
    private String mServicesFee = "0";
    private String nian;
    private String yearRate;
    private TextView tv_month_one, month_size_one, tv_month_2;
    private TextView et_borrow;
    /**
     * Product number from the launching intent (default 4); it is sent as ProductNumber and
     * forwarded to the confirmation screen as "number".
     */
    private int month;
    private boolean issigns;
    private int two_month;
    private double needMoney;
    private String url = "";
    /**
     * Set only when the config has exactly one term; otherwise oneSize stays 0 and next uses
     * first_money and first_month instead.
     */
    private int oneMoney, oneMonth, oneSize;
    private String loanurl = "";
    /**
     * Deposit-account flag from the config; next refuses to continue while it is false.
     */
    private boolean isOpenFuYou;
    private String onlineurl = "https://www.lending-platform.example/document/LoanAgreement.html";

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because every findViewById there looks up views
        // in it.
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_new);
        baseInitView();
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, product number 4 is requested.
            month = intent.getIntExtra("month", 4);
            Log.e("TAG", "------month--" + month);
        }

        setTitleText("借款申请");
        setBackClick();
        setTitleBarDark(false);
        rl_hint = findViewById(R.id.rl_hint);
        rl_check_2 = findViewById(R.id.rl_check_2);
        tv_content = findViewById(R.id.tv_content);
        rl_check_2.setOnClickListener(this);

        rl_hint.setOnClickListener(this);
        tv_top_money = findViewById(R.id.tv_top_money);
        tv_money = findViewById(R.id.tv_money);//滑动框上面那个顶起来的，框里关联的
        tv_month_one = findViewById(R.id.tv_month_one);
        tv_money.setOnClickListener(this);
        month_size_one = findViewById(R.id.month_size_one);
        tv_month_one.setOnClickListener(this);
        tv_daozhang = findViewById(R.id.tv_daozhang);
        tv_nian_fee = findViewById(R.id.tv_nian_fee);
        tv_agreement = findViewById(R.id.tv_agreement);//合约费
        et_borrow = findViewById(R.id.et_borrow);
        mMyViewGroup = findViewById(R.id.myViewGroup);
        mUpOrDownImg = findViewById(R.id.up_or_down_img);
        mUpOrDownImg.setSelected(false);
        mUpOrDownRelativ = findViewById(R.id.up_or_down_relativ);
        mLinearLayout = findViewById(R.id.linearLayout);

        agreement_2 = findViewById(R.id.agreement_2);
        agreement_3 = findViewById(R.id.agreement_3);
        agreement_4 = findViewById(R.id.agreement_4);
        agreement_5 = findViewById(R.id.agreement_5);
        agreement_2.setOnClickListener(this);
        agreement_3.setOnClickListener(this);
        agreement_4.setOnClickListener(this);
        agreement_5.setOnClickListener(this);

        mCheckboxAgreeAgreement = findViewById(R.id.checkbox_agree_agreement);
        // The box starts unchecked, so a fresh screen always needs the agreement tick before next
        // proceeds.
        mCheckboxAgreeAgreement.setChecked(false);
        mCheckboxAgreeAgreement.setOnClickListener(this);
        mAgreement = findViewById(R.id.agreement);
        mAgreement.setOnClickListener(this);
        next = findViewById(R.id.next);
        next.setOnClickListener(this);

        agreement_money_mark = findViewById(R.id.agreement_money_mark);
        agreement_money_mark.setOnClickListener(this);
        // Used only by getagree, which runs from the config callback after this has been set.
        decimalFormat = new DecimalFormat("##.##");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Config is fetched on every resume, so coming back from another screen refreshes the
        // amounts and rebuilds the tags, which selects the first use again.
        getBorrowConfig();
    }


    //获取是否开通存管信息
    private void getSaveState() {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("FromType", "Android");
        mLoginMap.put("Token", PreferenceUtils.getString(BorrowNewApplyActivity.this, "token", ""));
        // The callback is built on the global context, and its error toast uses that context too.
        VolleyRequest.RequestPost("Account/GetShangRaoStatus", "cancel", mLoginMap, new VolleyInterface(Global.getContext(), VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        saveStateBean = GsonUtils.GsonToBean(object.toString(), SaveStateBean.class);
                        // Only an unopened account leads anywhere: with no link the link title is
                        // shown as a toast, otherwise the link opens in AccreditActivity. An
                        // opened account just hides the loading indicator.
                        if (!saveStateBean.getOpen()) {
                            if ("".equals(saveStateBean.getLinkUrl()) || TextUtils.isEmpty(saveStateBean.getLinkUrl())) {
                                ToastUtils.show(BorrowNewApplyActivity.this, saveStateBean.getLinkTitle(), Toast.LENGTH_LONG);
                            } else {
                                LogUtil.e("TAG", "---signurl----" + saveStateBean.getLinkUrl());
                                startActivity(new Intent(BorrowNewApplyActivity.this, AccreditActivity.class).putExtra("url", saveStateBean.getLinkUrl()));
                            }
                        }
                    } else {
                        ToastUtils.showShort(BorrowNewApplyActivity.this, jsonObject.getString("Msg"));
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

    private void getBorrowConfig() {
        if (Util.checkNetwork(this)) {
            showLoading();
        }
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        LogUtils.e("---------month----" + month);
        mLoginMap.put("ProductNumber", month + "");
        mLoginMap.put("Token", PreferenceUtils.getString(BorrowNewApplyActivity.this, "token", ""));
        VolleyRequest.RequestPost("Borrow/GetBorrowConfig3", "cancel", mLoginMap, new VolleyInterface(BorrowNewApplyActivity.this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onSuccess(String result) {
                hideLoading();
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        // Zeroed first so that a failure before the list size is read does not
                        // keep the previous response's size.
                        count = 0;

                        JSONObject object = jsonObject.getJSONObject("data");
                        borrowBean = GsonUtils.GsonToBean(object.toString(), BorrowBean3.class);

                        issigns = borrowBean.isIsSigned();
                        loanurl = borrowBean.getAgreementUrl();

                        isOpenFuYou = borrowBean.isIsOpenFuYou();

                        count = borrowBean.getLoan_use_list().size();

                        maxJ_money = borrowBean.getMax_borrow_amount();
                        minJ_money = borrowBean.getMin_borrow_amount();
                        // An empty borrow_time list makes get(0) throw; the catch below then skips
                        // every later view update.
                        first_money = borrowBean.getBorrow_time().get(0).getFixed_amount();
                        // The single-term values are cached for next; with two or more terms only
                        // the first entry is ever used.
                        if (borrowBean.getBorrow_time().size() == 1) {
                            oneMoney = (int) borrowBean.getBorrow_time().get(0).getFixed_amount();
                            oneMonth = borrowBean.getBorrow_time().get(0).getMonth();
                            oneSize = borrowBean.getBorrow_time().size();
                            tv_month_one.setText(borrowBean.getBorrow_time().get(0).getMonth() + "个月");
                        }

                        // A double concatenated with "" keeps its decimal part, e.g. 5000 shows as
                        // "5000.0".
                        tv_top_money.setText(maxJ_money + "");
                        tv_money.setText(borrowBean.getBorrow_time().get(0).getFixed_amount() + "");
                        momo = borrowBean.getRealityAmountMemo();
                        times = borrowBean.getMult_borrow_amount();
                        // Relies on count having been set from the loan-use list above.
                        initMyViewGroup(borrowBean);

                        first_contans_fee = borrowBean.getBorrow_time().get(0).getContans_fee();
                        LogUtils.e("--------servicefee-----" + mServicesFee);

                        // The deposit flag is also stored in preferences under "isopen"; the hint
                        // row is shown only while it is false, and tapping it calls getSaveState.
                        PreferenceUtils.putBoolean(BorrowNewApplyActivity.this, "isopen", borrowBean.isIsOpenFuYou());
                        if (!borrowBean.isIsOpenFuYou()) {
                            rl_hint.setVisibility(View.VISIBLE);
                        } else {
                            rl_hint.setVisibility(View.GONE);
                        }

                        maxmoney = borrowBean.getMax_borrow_amount();
                        tv_top_money.setText(borrowBean.getMax_borrow_amount() + "");
                        first_month = borrowBean.getBorrow_time().get(0).getMonth();
                        first_nianfee = borrowBean.getBorrow_time().get(0).getFee();
                        // The first term's amount, contract fee and annual fee drive the
                        // contract-amount and rate labels.
                        getagree((float) borrowBean.getBorrow_time().get(0).getFixed_amount(), borrowBean.getBorrow_time().get(0).getContans_fee(), borrowBean.getBorrow_time().get(0).getFee());

                    } else {
                        ToastUtils.showLong(BorrowNewApplyActivity.this, jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    hideLoading();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                ToastUtils.showLong(BorrowNewApplyActivity.this, "请求失败");
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void getagree(float amount, double contansFee, double yearFee) {
        // Concatenating a double with "" never gives an empty string, so the zero test alone
        // decides; zero leaves the label empty, and next then rejects with the "enter the received
        // amount" toast.
        if (TextUtils.isEmpty(contansFee + "") || 0f == contansFee) {
            tv_agreement.setText("");
        } else {
            tv_agreement.setText(decimalFormat.format((amount / contansFee)) + "");
        }
        // The annual fee is scaled to a percentage without formatting, e.g. 0.5 shows as "50.0%".
        tv_nian_fee.setText(yearFee*100+ "" + "%");
    }


    private void getSignUrl() {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(BorrowNewApplyActivity.this, "token", ""));
        VolleyRequest.RequestPost("Account/GetSignedUrl", "cancel", mLoginMap, new VolleyInterface(BorrowNewApplyActivity.this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        hideLoading();
                        // The data field is read as a plain string and kept in url.
                        url = jsonObject.getString("data");
                        LogUtil.e("TAG", "-----url----" + url);
                    } else {
                        ToastUtils.showLong(BorrowNewApplyActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(BorrowNewApplyActivity.this, "请求失败");
                hideLoading();
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_hint:
                getSaveState();
                break;

            // No break: after toggling the checked state, control falls through into the checkbox
            // case below.
            case R.id.rl_check_2:
                mCheckboxAgreeAgreement.toggle();
            case R.id.checkbox_agree_agreement:
                // This flips the checkbox's selected state, while the next button reads isChecked,
                // which the box's own click or a tap on the row toggles.
                if (mCheckboxAgreeAgreement.isSelected()) {
                    mCheckboxAgreeAgreement.setSelected(false);
                } else {
                    mCheckboxAgreeAgreement.setSelected(true);
                }
                break;
            case R.id.next:
                // Checks run in order: deposit flag, a contract-amount label that is neither empty
                // nor "0", a chosen use, purpose text length, then the agreement box; the first
                // failure shows its toast and stops.
                if (isOpenFuYou) {
                    if (!TextUtils.isEmpty(tv_agreement.getText().toString().trim()) && !"".equals(tv_agreement.getText().toString().trim()) && !"0".equals(tv_agreement.getText().toString().trim())) {
                        // The event is counted once the amount check passes, even if a later check
                        // rejects the tap.
                        Util.getEventCount(this, "next_btn_18st_Borrow");
                        // The && short-circuits, so a missing use type shows only its own toast
                        // and the purpose text is not checked.
                        if (checkUseType() && checkEdit()) {
                            if (mCheckboxAgreeAgreement.isChecked()) {
                                Bundle bundle = new Bundle();
                                // oneSize + "" is never empty, so only oneSize == 1, a single-term
                                // config, takes this branch.
                                if (!TextUtils.isEmpty(oneSize + "") && oneSize == 1) {
                                    if (oneMoney <= maxmoney) {
                                        // oneMoney is an int cast, so a fixed amount of 3000.0 is
                                        // sent as "3000", while the multi-term branch below sends
                                        // "3000.0".
                                        bundle.putString("borrow", oneMoney + "");
                                        bundle.putString("monthly", oneMonth + "");
                                        bundle.putString("et_borrow", et_borrow.getText().toString());
                                        bundle.putString("used", use_type);
                                        bundle.putString("number", month + "");

                                        intent = new Intent();
                                        intent.setClass(this, BorrowConfirmActivity.class);
                                        intent.putExtras(bundle);
                                        // Request code 3333 tags the confirmation screen's result
                                        // for this activity.
                                        startActivityForResult(intent, 3333);
                                    } else {
                                        Toast.makeText(this, "额度不足", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // For multiple terms the first term is used.
                                    if (first_money <= maxmoney) {
                                        bundle.putString("borrow", first_money + "");
                                        bundle.putString("monthly", first_month + "");
                                    } else {
                                        Toast.makeText(this, "额度不足", Toast.LENGTH_SHORT).show();
                                        // Leaving the switch here skips building and launching the
                                        // confirmation intent.
                                        break;
                                    }
                                    bundle.putString("et_borrow", et_borrow.getText().toString());
                                    bundle.putString("used", use_type);
                                    bundle.putString("number", month + "");

                                    intent = new Intent();
                                    intent.setClass(this, BorrowConfirmActivity.class);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 3333);
                                }
                            } else {
                                Toast.makeText(this, "请先同意借款协议", Toast.LENGTH_SHORT).show();

                            }
                        }
                    } else {
                        ToastUtils.showLong(this, "请输入到手金额");
                    }
                } else {
                    ToastUtils.showLong(this, "请开通存管");
                }
                break;

            case R.id.agreement_money_mark://合同金额说明
                // Shows the RealityAmountMemo text from the config; both listener callbacks are
                // empty.
                DialogUtil.showDefaultDialog(this, "合约金额", momo, "", "确定", new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                    }

                    @Override
                    public void cancel() {
                    }
                });
                break;
            case R.id.agreement:
                // loanurl comes from the config's AgreementUrl and is "" until a response has been
                // parsed.
                intent = new Intent(BorrowNewApplyActivity.this, ResetPasswordWebviewActivity.class);
                intent.putExtra("title", "借款协议");
                intent.putExtra("url", loanurl);
                startActivity(intent);
                // Each agreement page opens with the same right-enter / left-out slide transition.
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
            case R.id.agreement_2:
                // This page and the three below load fixed document addresses rather than ones
                // from the config.
                intent = new Intent(this, ResetPasswordWebviewActivity.class);
                intent.putExtra("title", "网贷信息中介服务协议");
                intent.putExtra("url", onlineurl);
                startActivity(intent);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;

            case R.id.agreement_3:
                intent = new Intent(this, ResetPasswordWebviewActivity.class);
                intent.putExtra("title", "担保协议");
                intent.putExtra("url", "https://www.lending-platform.example/document/guaranteeContract.html");
                startActivity(intent);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;

            case R.id.agreement_4:
                intent = new Intent(this, ResetPasswordWebviewActivity.class);
                intent.putExtra("title", "限额担保合同");
                intent.putExtra("url", "https://www.lending-platform.example/document/limitGuaranteeContract.html");
                startActivity(intent);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;

            case R.id.agreement_5:
                intent = new Intent(this, ResetPasswordWebviewActivity.class);
                intent.putExtra("title", "征信查询授权");
                intent.putExtra("url", "https://www.lending-platform.example/document/creditInquiry.html");
                startActivity(intent);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;



        }
    }



    /**
     * use_type is filled by initMyViewGroup, so this fails only before config loads or when the
     * loan-use list is empty.
     */
    private boolean checkUseType() {
        boolean flag = true;
        if (TextUtils.isEmpty(use_type)) {
            Toast.makeText(this, "请选择借款用途", Toast.LENGTH_LONG).show();
            flag = false;
        }
        return flag;
    }

    private boolean checkEdit() {
        boolean b = true;
        // The trimmed purpose must be 10 to 50 characters inclusive: 9 is rejected, 10 and 50
        // pass.
        if (et_borrow.getText().toString().trim().length() < 10 || et_borrow.getText().toString().trim().length() > 50) {
            ToastUtils.showShort(this, "借款用途请输入10-50个字");
            b = false;
        }
        return b;
    }

    /**
     * 根据借款标签动态生成按钮式标签
     */
    private void initMyViewGroup(BorrowBean3 borrowBean3) {
        // With no loan-use entries the old tags stay on screen and use_type keeps its previous
        // value.
        if (count > 0) {
            // Clearing first stops repeated resumes from adding a second set of tags.
            mMyViewGroup.removeAllViews();
            for (int i = 0; i < count; i++) {
                TextView tv = new TextView(this);
                String use = borrowBean3.getLoan_use_list().get(i).getName();
                // Text from the first 借 onward is dropped, e.g. 装修借款 becomes 装修.
                if (use.contains("借款")) {
                    use = use.substring(0, use.indexOf("借"));
                }
                tv.setText(use);
                tv.setTextColor(getResources().getColor(R.color.coloridentity));
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_bg));
                tv.setClickable(true);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margins are raw pixels, not dp, so the gap changes with screen density.
                lp.leftMargin = 6;
                lp.rightMargin = 6;
                lp.topMargin = 6;
                lp.bottomMargin = 6;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 如果用户点击了，需要在后台传一个参数
                        for (int i = 0; i < count; i++) {
                            TextView zi = (TextView) mMyViewGroup.getChildAt(i);
                            zi.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_bg));
                            zi.setTextColor(getResources().getColor(R.color.coloridentity));
                        }
                        // Tags are added in list order, so the child index is also the index into
                        // loan_use_list.
                        int index = mMyViewGroup.indexOfChild(v);
                        TextView tv = (TextView) mMyViewGroup.getChildAt(index);

                        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_selected_bg));
                        tv.setTextColor(getResources().getColor(R.color.white));

                        // Reads the borrowBean field, which holds the same object the tags were
                        // built from until the next config response replaces it.
                        use_type = borrowBean.getLoan_use_list().get(index).getId() + "";
                    }
                });
                mMyViewGroup.addView(tv, lp);
            }
            //默认选中第一个用途系列
            TextView tv = (TextView) mMyViewGroup.getChildAt(0);
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_selected_bg));
            tv.setTextColor(getResources().getColor(R.color.white));
            use_type = "" + borrowBean.getLoan_use_list().get(0).getId();
            if (mMyViewGroup.getChildCount() > 0) {
                TextView tvView = (TextView) mMyViewGroup.getChildAt(0);
                int h = 0;
                // A 0 spec is MeasureSpec.UNSPECIFIED, so the tag reports its natural height.
                tvView.measure(h, h);
                h = tvView.getMeasuredHeight();
                mMyViewGroup.getLines();
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) mLinearLayout.getLayoutParams();
                // The measured pixel height is scaled by 1.12 and passed to dip2px as dp, e.g. h =
                // 40 gives 44.8; the container is sized to about one row of tags.
                lp1.height = DisplayUtil.dip2px(this, Float.parseFloat(h * 1.12 + ""));
                mLinearLayout.setLayoutParams(lp1);
            }
        }
    }


    /**
     * Leaving this screen finishes every activity held by ActivityCollector, not just this one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is destroyed for a configuration change, so
        // rotating the screen does not close the other activities.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }
}
