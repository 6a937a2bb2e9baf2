/*
 * Shows the user's depository account details and sends each tapped row to its related flow.
 * onResume calls getSaveAccountStatus every time the screen becomes visible. That call posts the
 * stored token and, when "State" is true, parses "data" into AcountDetailBean for initData to fill
 * the labels. onClick uses values that initData left behind: the cached mobile for the phone row,
 * and the bank label text to choose between unbinding and binding. Other taps fetch a
 * reset-password URL, query the open status, or open the card support page.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tencent.open.utils.Global;
import com.caltetra.p2p.R;
import com.caltetra.p2p.domain.AcountDetailBean;
import com.caltetra.p2p.domain.SaveStateBean;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfacesimplements.BindCardImpl;
import com.caltetra.p2p.interfacesimplements.ResetPasswordImpl;
import com.caltetra.p2p.model.ConfirmModel;
import com.caltetra.p2p.model.ResetModel;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 存管账户信息显示界面
 */
public class DepositoryAccountActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_band_phone, ll_business_password, ll_withdraw, ll_bank_info, ll_loan;
    private TextView tv_account_name, tv_account_number, tv_band_phone, tv_business_password, tv_withdraw,
            tv_bank_info, tv_loan, next, tv_detail, tv_bank_name;
    private AcountDetailBean acountDetailBean;
    /**
     * mobile is set by initData and passed to the change-mobile screen; it is null until the first
     * detail response arrives.
     */
    private String mobile, bank_name, card_no;
    private RelativeLayout rl_bank;
    /**
     * Reset-password page address returned by resetPassword and passed on to the web view.
     */
    private String url;
    /**
     * Last open-status result parsed by getSaveState.
     */
    private SaveStateBean saveStateBean;
    //支持银行卡说明页
    private String url1 = "https://www.p2p-portal.example/Extend/bankCardsInfo.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.depository_account);
        baseInitView();
        setTitleBarDark(false);
        setTitleText("存管账户信息");
        setBackClick();
        initView();
    }

    private void initView() {
        ll_band_phone = (LinearLayout) findViewById(R.id.ll_band_phone);
        ll_business_password = (LinearLayout) findViewById(R.id.ll_business_password);
        ll_bank_info = (LinearLayout) findViewById(R.id.ll_bank_info);
        ll_bank_info.setOnClickListener(this);
        ll_business_password.setOnClickListener(this);
        ll_band_phone.setOnClickListener(this);
        ll_withdraw = (LinearLayout) findViewById(R.id.ll_withdraw);
        ll_loan = (LinearLayout) findViewById(R.id.ll_loan);
        tv_account_name = (TextView) findViewById(R.id.tv_account_name);
        tv_account_number = (TextView) findViewById(R.id.tv_account_number);
        tv_bank_info = (TextView) findViewById(R.id.tv_bank_info);
        tv_band_phone = (TextView) findViewById(R.id.tv_band_phone);
        tv_business_password = (TextView) findViewById(R.id.tv_business_password);
        tv_withdraw = (TextView) findViewById(R.id.tv_withdraw);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_loan = (TextView) findViewById(R.id.tv_loan);
        next = (TextView) findViewById(R.id.next);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_detail.setOnClickListener(this);
        rl_bank = (RelativeLayout) findViewById(R.id.rl_bank);
        next.setOnClickListener(this);
    }

    /**
     * Every label here is rewritten on each successful detail load, because onResume triggers a
     * new request each time.
     */
    private void initData(AcountDetailBean acountDetailBean) {
        mobile = acountDetailBean.getMobile();

        tv_account_name.setText(acountDetailBean.getName());
        // Either field being empty shows the "未绑卡" label, and onClick compares against that exact
        // text to decide between unbinding and binding.
        if (TextUtils.isEmpty(acountDetailBean.getBank_card_no())
                || TextUtils.isEmpty(acountDetailBean.getBank_name())) {
            tv_bank_info.setText("未绑卡");
        } else {
            tv_bank_info.setText(acountDetailBean.getBank_name() + "(" + acountDetailBean.getBank_card_no() + ")");
        }
        tv_account_number.setText(acountDetailBean.getCard_no());
        tv_band_phone.setText(acountDetailBean.getMobile());
        // The open-status branch below writes this label again, so the final text comes from
        // isIsOpenFuYou.
        tv_business_password.setText("已设置");
        if (acountDetailBean.isSign_borrower_status()) {
            tv_loan.setText("已签约");
        } else {
            tv_loan.setText("未签约");
        }
        // When the account is already open, the "next" button is hidden; otherwise it stays
        // visible so getSaveState can start opening.
        if (acountDetailBean.isIsOpenFuYou()) {
            next.setVisibility(View.GONE);
            tv_business_password.setText("已设置");
        } else {
            next.setVisibility(View.VISIBLE);
            tv_business_password.setText("未设置");
        }

        // A non-empty unsupported-bank name shows the notice row and the detail link; otherwise
        // both are hidden.
        if ("" != acountDetailBean.getNotSupperBankName()
                && !TextUtils.isEmpty(acountDetailBean.getNotSupperBankName())) {
            String unsupportBank = "暂不支持" + acountDetailBean.getNotSupperBankName() + "的银行卡绑定";
            // Example: in "暂不支持X的银行卡绑定" the phrase "不支持" starts at index 1 and is 3 characters
            // long, so start=1 and end=4 and only those characters are colored.
            int start = unsupportBank.indexOf("不支持");
            int end = start + "不支持".length();
            SpannableStringBuilder style = new SpannableStringBuilder(unsupportBank);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#f15949")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_bank_name.setText(style);
            tv_detail.setVisibility(View.VISIBLE);
            rl_bank.setVisibility(View.VISIBLE);
        } else {
            tv_detail.setVisibility(View.GONE);
            rl_bank.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume picks up changes made in the screens this one opens, such as a new
        // phone number or card.
        getSaveAccountStatus();
    }

    /**
     * 获取存管详情信息
     */
    private void getSaveAccountStatus() {
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        showLoading();
        VolleyRequest.RequestPost("Account/GetShangRaoDetail", "cancel", mLoginMap, new VolleyInterface(this,
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    // The loading indicator is hidden inside each branch rather than after the try
                    // block.
                    if (state) {
                        hideLoading();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (jsonObject1 != null) {
                            // The parsed bean is kept in a field as well as passed to initData.
                            acountDetailBean = GsonUtils.GsonToBean(jsonObject1.toString(), AcountDetailBean.class);
                            initData(acountDetailBean);
                        }

                    } else {
                        ToastUtils.showLong(DepositoryAccountActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(DepositoryAccountActivity.this, "请求失败");
                hideLoading();
            }

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_band_phone:
                //修改绑定手机
                startActivity(new Intent(this, DepositoryChangeMobileActivity.class).putExtra("mobile", mobile));
                break;

            case R.id.ll_business_password:
                resetPassword();
                break;

            case R.id.ll_bank_info:
                //已绑卡则解绑银行卡，否则去绑卡
                if (!TextUtils.isEmpty(tv_bank_info.getText().toString().trim())
                        && !"未绑卡".equals(tv_bank_info.getText().toString().trim())
                        ) {
                    startActivity(new Intent(this, DepositoryUnbindBankCardActivity.class));
                } else {
                    getBindUrl();
                }
                break;

            case R.id.next:
                getSaveState();
                break;

            case R.id.tv_detail:
                Intent intent3 = new Intent(this, ResetPasswordWebviewActivity.class);
                intent3.putExtra("title", "银行卡支持");
                intent3.putExtra("url", url1);
                startActivity(intent3);
                break;

            default:

                break;
        }
    }

    /**
     * 开通存管
     */
    private void getSaveState() {
        showLoading();
        Map<String, String> mMap = new HashMap<>();
        mMap.put("FromType", "Android");
        mMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        VolleyRequest.RequestPost("Account/GetShangRaoStatus", "cancel", mMap, new VolleyInterface(Global.getContext(),
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        saveStateBean = GsonUtils.GsonToBean(jsonObject.getJSONObject("data").toString(), SaveStateBean.class);
                        // Only an account that is not yet open gets a response: a non-empty link
                        // opens the authorization web page, and otherwise the link title is shown
                        // as a message.
                        if (!saveStateBean.getOpen()) {
                            if (!"".equals(saveStateBean.getLinkUrl()) && !TextUtils.isEmpty(saveStateBean.getLinkUrl())) {
                                LogUtil.e("TAG", "---signurl----" + saveStateBean.getLinkUrl());
                                startActivity(new Intent(DepositoryAccountActivity.this, AccreditActivity.class)
                                        .putExtra("url", saveStateBean.getLinkUrl()));
                            } else {
                                ToastUtils.show(DepositoryAccountActivity.this, saveStateBean.getLinkTitle(), Toast.LENGTH_LONG);
                            }
                        }
                    } else {
                        // With a false State, the server's Msg text is shown briefly and nothing
                        // is opened.
                        ToastUtils.showShort(DepositoryAccountActivity.this, jsonObject.getString("Msg"));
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

    /**
     * 获取跳转url(绑卡功能)
     */
    private void getBindUrl() {
        showLoading();
        // Two redirect addresses are sent, one for a successful bind and one for a failed bind,
        // and the reply supplies the page to open.
        new BindCardImpl().getBindCardInfo(this, "https://money.p2p-lending.example/embed-appBindSuccess", "https://money.p2p-lending.example/embed-appBindFail", new DataCallBack() {

            @Override
            public void onSuccess(Object object) {
                hideLoading();
                ConfirmModel model = (ConfirmModel) object;
                // The bind page address arrives in show_err; when it is empty, nothing is opened
                // and the screen stays.
                if (!("" == model.getShow_err() || TextUtils.isEmpty(model.getShow_err()))) {
                    Intent intent = new Intent(DepositoryAccountActivity.this, BindCardWebviewActivity.class);
                    intent.putExtra("url", model.getShow_err());
                    startActivity(intent);
                    // This screen finishes after opening the bind page, so returning from the bind
                    // flow does not resume this instance.
                    finish();
                }
            }

            @Override
            public void onFailure(String cause) {
                hideLoading();
                Toast.makeText(DepositoryAccountActivity.this, cause, Toast.LENGTH_SHORT).show();
            }

        });

    }

    private void resetPassword() {
        showLoading();
        new ResetPasswordImpl().getResetPasswordInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                ResetModel model = (ResetModel) object;
                // The returned address is kept and opened with the title "重置交易密码".
                url = model.getUrl();
                startActivity(new Intent(DepositoryAccountActivity.this, ResetPasswordWebviewActivity.class)
                        .putExtra("url", url).putExtra("title", "重置交易密码"));
            }

            @Override
            public void onFailure(String cause) {
                hideLoading();
                Toast.makeText(DepositoryAccountActivity.this, cause, Toast.LENGTH_SHORT).show();
            }

        });
    }

}
