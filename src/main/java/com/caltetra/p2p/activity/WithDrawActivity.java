/*
 * Lets the user enter a withdrawal amount, checks it, and starts the withdrawal. When the screen
 * is created, getBankFee and getBankCardInfof are both started. getBankFee fills defaultFee,
 * intfee and with_money, and sets the hint. getBankCardInfof fills user_balance, the balance text
 * and the card name and number. On every edit, the text watcher reads that shared state through
 * checkInput and okBtnState, which enable the confirm button and show the fee and the amount
 * received. Checking depends on the card request having answered: until then user_balance stays
 * "0", so any positive amount is rejected as too large. Confirm sends the typed amount through
 * postTiqian, and a successful reply opens RechargeOrWithdrawActivity with the returned URL.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.caltetra.p2p.domain.BankInfoBean;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfacesimplements.GetWithDrawBankCardImpl;
import com.caltetra.p2p.interfacesimplements.TiQianImpl;
import com.caltetra.p2p.interfacesimplements.getTiXianFeeImpl;
import com.caltetra.p2p.model.ChengZhiModel;
import com.caltetra.p2p.model.TiXianFeeModel;
import com.caltetra.p2p.model.WithDrawBankCardListModel;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class WithDrawActivity extends BaseActivity implements View.OnClickListener {
    private TextView forgot_pwd_text;
    private TextView bank_number;
    private TextView bank_name,balance;
    private TextView confirm;
    private BankInfoBean bankInfoBean;
    private TextView pay_pwd_wrong_text;
    private LinearLayout pay_pwd_wrong_view;
    /**
     * Fee tiers read by getFee. Only getBankCardInfo fills this, so it stays null after just the
     * account request.
     */
    private List<WithDrawBankCardListModel.FeeConfigBean> fee_list;
    private TextView all_btn;
    private EditText pay_pwd;
    private EditText withdraw_money;
    private String show_err;
    /**
     * Integer form of the server fee, shown as the fee and subtracted from the typed amount. The
     * text watcher turns a value of 0 into 2.
     */
    private int intfee;
    private String bid;
    private String cardName, last4Number;
    /**
     * Upper limit for the typed amount in checkInput. It starts at "0" and is replaced by the
     * available money once the account request succeeds.
     */
    private String fee, user_balance = "0";
    private LinearLayout pwd_linear, keyboard_linear, success;
    private TextView key_one, key_two, key_three, key_four, key_five, key_six, key_seven, key_eight, key_nine, key_zero;
    private TextView pwd_one, pwd_two, pwd_three, pwd_four, pwd_five, pwd_six;
    private TextView result_content;

    /**
     * Withdrawable amount from the fee request, raised to 0 if negative. It is used only to build
     * the input hint.
     */
    private double withDrawMoney;
    private ImageView key_back;
    private List<String> pwd_list = new ArrayList<>();
    private List<String> pwd_list_second = new ArrayList<>();
    private boolean FIRST = true, SECOND;
    private WindowManager.LayoutParams lp;
    private PopupWindow mPopWindow;
    private TextView mTip;//手续费显示
    private TextView mRealMoney;//实际到账金额
    /**
     * Fee string from the fee request. checkInput uses it both as the minimum amount and as the
     * threshold the displayed balance must exceed.
     */
    private String defaultFee = "";
    private AcountBankBean acountBankBean;
    /**
     * Raw user money string from the fee request. The all button copies it into the amount field
     * as is.
     */
    private String with_money = "";

    //提现界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_with_draw);
        baseInitView();
        initView();
        // Added here and removed in onDestroy, so ActivityCollector can finish this screen
        // together with the others it tracks.
        ActivityCollector.addActivity(this);
        Util.getEventCount(this, "next_btn_withDraw");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    private void initView() {

        setTitleText(getResources().getString(R.string.withdraw_title));
        setBackClick();
        setTitleBarDark(false);


        setTitleBarDark(false);
        bank_name = (TextView) findViewById(R.id.bank_name);
        bank_number = (TextView) findViewById(R.id.bank_number);
        balance = (TextView) findViewById(R.id.account_balance);


        confirm = (TextView) findViewById(R.id.confirm_withdraw);
        all_btn = (TextView) findViewById(R.id.all_btn);

        mTip = (TextView) findViewById(R.id.tip);
        mRealMoney = (TextView) findViewById(R.id.real_money);

        confirm.setOnClickListener(this);
        all_btn.setOnClickListener(this);

        withdraw_money = (EditText) findViewById(R.id.withdraw_money);


        // Starts disabled. Only okBtnState turns it back on, and only when checkInput accepts the
        // amount.
        confirm.setClickable(false);
        // The fee request here and the card request at the end of initView are started without
        // either waiting for the other.
        getBankFee();
        withdraw_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Clearing the field disables the button and clears the fee text and the received
                // amount.
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    okBtnState(charSequence.toString());
                    if (checkInput(charSequence.toString())) {
                        // A fee of 0, including the default before the fee request answers, is
                        // shown and charged as 2.
                        if (intfee == 0) {
                            intfee = 2;
                        }
                        mTip.setText("" + intfee);
                        DecimalFormat df2 = new DecimalFormat("0.00");
                        // Received amount is the typed amount minus intfee. For example, input
                        // "100" with intfee 2 shows fee 2 and 98.00.
                        mRealMoney.setText(df2.format(Double.parseDouble(charSequence.toString()) - Double.parseDouble(intfee + "")));

                    } else {
                        mTip.setText("");
                        mRealMoney.setText("");
                    }
                } else {
                    okBtnState(charSequence.toString());
                    mTip.setText("");
                    mRealMoney.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        getBankCardInfof();
    }

    private void getBankFee() {
        showLoading();
        new getTiXianFeeImpl().getTiXianFeeInfo(WithDrawActivity.this, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                TiXianFeeModel tiXianFeeModel = (TiXianFeeModel) data;
                // defaultFee keeps the string for comparisons. Integer.parseInt needs the server
                // fee to be a whole number; a decimal value throws here.
                defaultFee = tiXianFeeModel.getFee();
                intfee = Integer.parseInt(defaultFee);
                with_money = tiXianFeeModel.getUser_money();
                LogUtil.e("TAG", "---usermoney22---" + with_money);
                if (!TextUtils.isEmpty(with_money)) {
                    withDrawMoney = Double.parseDouble(with_money);
                    // Negative amounts are shown as 0. For example, a user_money of "-3.5" gives a
                    // hint ending in 0.0元.
                    if (withDrawMoney <= 0) {
                        withDrawMoney = 0;
                    }
                    withdraw_money.setHint(getResources().getString(R.string.withdraw_hint) + withDrawMoney + "元");
                }
            }

            @Override
            public void onFailure(String cause) {
                hideLoading();
                Toast.makeText(WithDrawActivity.this, cause, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 提现按钮颜色的改变
     */
    private void okBtnState(String s) {
        // Enabling depends only on checkInput. That method may also show a too-large toast, so
        // each call can toast.
        if (checkInput(s)) {
            confirm.setClickable(true);
            confirm.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.green_btn_selector));
        } else {
            confirm.setClickable(false);
            confirm.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.login_bg_light));
        }
    }

    /**
     * 手续费检测方法
     */
    private boolean checkInput(String s) {
        // The outer catch turns any unparsable fee or balance text into a rejection instead of a
        // crash.
        try {
            withdraw_money.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorDefaultText));
            try {
                // An amount above user_balance turns the text red and shows a toast. A parse
                // failure in this check is ignored, and the checks below still run.
                if (!TextUtils.isEmpty(s) && Double.parseDouble(s) > Double.parseDouble(user_balance)) {
                    withdraw_money.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                    Toast.makeText(this,getResources().getString(R.string.withdrawal_amount_is_too_large_text),Toast.LENGTH_SHORT).show();
                    return false;
                }
            } catch (Exception e) {

            }
            // Rejects input that starts with a dot (".5"), amounts below the fee, blank input, and
            // any case where the displayed balance does not exceed the fee. For example, with fee
            // "2" and balance text "500.0", input "1" fails the second test and "100" passes.
            if (s.indexOf(".") == 0 ||
                    (!TextUtils.isEmpty(s) && Double.parseDouble(s) < Double.parseDouble(defaultFee + "")) || TextUtils.isEmpty(s.trim()) ||
                    (Float.parseFloat(balance.getText().toString()) <= Double.parseDouble(defaultFee + ""))) {
                return false;
            } else {
                return true;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 计算手续费
     */
    private void getFee(String f) {
        try {
            // Both outputs are cleared first, so an amount that fails checkInputForFee leaves them
            // blank.
            mTip.setText("");
            mRealMoney.setText("");
            if (TextUtils.isEmpty(f)) {
                mTip.setText("");
                mRealMoney.setText("");
            }
            if (checkInputForFee(f)) {
                if (fee_list != null) {
                    if (fee_list.size() > 0) {
                        // An amount above the last tier's max_price uses that tier's flat fee
                        // value, whatever its type.
                        if (fee_list.get(fee_list.size() - 1).getMax_price() < Double.parseDouble(f)) {
                            fee = fee_list.get(fee_list.size() - 1).getFee() + "";
                            mTip.setText("" + fee);
                            mRealMoney.setText("" + (Float.parseFloat(f) - Float.parseFloat(fee)));
                        } else {
                            // Tiers are checked in order, and a later match overwrites fee. A tier
                            // covers from min_price up to just below max_price + 1. If no tier
                            // matches, fee keeps whatever value it held before.
                            for (int i = 0; i < fee_list.size(); i++) {
                                if (Integer.parseInt(fee_list.get(i).getFee_type()) == 1 && Double.parseDouble(f) >= fee_list.get(i).getMin_price() && Double.parseDouble(f) < fee_list.get(i).getMax_price() + 1) {
                                    String feee = fee_list.get(i).getFee_format();
                                    // Type 1 tiers are percentages. The text before % in
                                    // fee_format is divided by 100, so "0.5%" on an amount of 500
                                    // gives a fee of 2.50 and a received amount of 497.50.
                                    float rat = new Float(feee.substring(0, feee.indexOf("%"))) / 100;
                                    // Locale.US keeps a dot as the decimal separator, so the fee
                                    // string can be parsed back with Double.parseDouble further
                                    // down.
                                    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

                                    if (Double.parseDouble(f) < 10) {
                                        fee = 0 + df.format(Double.parseDouble(f) * rat);
                                    } else {
                                        fee = df.format(Double.parseDouble(f) * rat);
                                    }
                                }
                                // Type 0 tiers charge the tier's fixed fee value instead of a
                                // percentage.
                                if (Integer.parseInt(fee_list.get(i).getFee_type()) == 0 && Double.parseDouble(f) >= fee_list.get(i).getMin_price() && Double.parseDouble(f) < fee_list.get(i).getMax_price() + 1) {
                                    float fe = fee_list.get(i).getFee();
                                    fee = Math.round(fe * 100) / 100 + "";
                                }
                            }
                            mTip.setText("" + fee);
                            DecimalFormat df2 = new DecimalFormat("0.00");
                            mRealMoney.setText(df2.format(Double.parseDouble(f) - Double.parseDouble(fee)));
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same rules as checkInput but without the red text or toast. A non-numeric fee or
     * balance in the last test throws to the caller, and getFee catches it.
     */
    private boolean checkInputForFee(String s) {
        withdraw_money.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorDefaultText));
        if (s.indexOf(".") == 0) {
            return false;
        }
        try {
            // A parse failure here is swallowed, and the remaining checks still decide the result.
            if (!TextUtils.isEmpty(s) && Double.parseDouble(s) > Double.parseDouble(user_balance)) {
                return false;
            }
        } catch (Exception e) {
        }
        if ((!TextUtils.isEmpty(s) && Double.parseDouble(s) < Double.parseDouble(defaultFee + "")) || TextUtils.isEmpty(s.trim()) || (Float.parseFloat(balance.getText().toString()) <= Double.parseDouble(defaultFee + ""))) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * 获取用户银行卡信息
     */
    private void getBankCardInfof() {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<String, String>();
        // The login token saved in preferences is sent as the Token field.
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        VolleyRequest.RequestPost("Account/GetBankInfo", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // A false State carries a message in Msg, which is shown to the user. A true
                    // State carries the card details under data.
                    if (jsonObject.getBoolean("State")) {
                        hideLoading();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        acountBankBean = GsonUtils.GsonToBean(jsonObject1.toString(), AcountBankBean.class);
                        // The balance comes from the user info cached in XSApplication, not from
                        // this response. It also becomes the limit that checkInput compares
                        // against.
                        user_balance = XSApplication.getUserInfo().getAviMoney() + "";
                        balance.setText("" + user_balance);
                        cardName = Util.cutString(acountBankBean.getBankType(), 4, 0);
                        bank_name.setText(cardName);
                        // Spaces are removed from the card number before it is passed to
                        // Util.cutString for the bracketed display.
                        last4Number = Util.cutString(acountBankBean.getBankNo().replace(" ", ""), 4, 0);
                        bank_number.setText("(" + last4Number + ")");
                        Log.e("TAG", "----user_balance-------" + user_balance);
                    } else {
                        ToastUtils.showLong(WithDrawActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }

                } catch (Exception e) {
                    Log.e("TAG", "----------" + e.getMessage());
                    e.printStackTrace();
                } finally {
                    // finally hides the loading view on every path, including a JSON parse
                    // failure.
                    hideLoading();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(WithDrawActivity.this, "请求失败");
                hideLoading();
            }
        });

    }

    /**
     * 获取用户银行卡信息
     */
    private void getBankCardInfo() {
        showLoading();
        new GetWithDrawBankCardImpl().getBankCardInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    WithDrawBankCardListModel model = (WithDrawBankCardListModel) data;
                    // The hint uses the amount raised to 0 when negative, the same way getBankFee
                    // builds it.
                    if (!TextUtils.isEmpty(model.getUser_money())) {
                        double withdraw_money1 = Double.parseDouble(model.getUser_money());
                        if (withdraw_money1 <= 0) {
                            withdraw_money1 = 0;
                        }
                        withdraw_money.setHint(getResources().getString(R.string.withdraw_hint) + withdraw_money1 + "元");
                    }
                    // With at least one card, the first card supplies bid, name and number, and
                    // the response's fee tiers fill fee_list.
                    if (model.getBankcard_list().size() >= 1) {
                        bid = model.getBankcard_list().get(0).getId();
                        fee_list = model.getFee_config();
                        cardName = Util.cutString(model.getBankcard_list().get(0).getBank_name(), 4, 0);
                        last4Number = Util.cutString(model.getBankcard_list().get(0).getBankcard().replace(" ", ""), 4, 0);
                        bank_name.setText(cardName);
                        bank_number.setText("(" + last4Number + ")");
                        user_balance = model.getUser_money() + "";
                        try {
                            // Formatting with Locale.US writes a dot decimal, so checkInput can
                            // parse the balance text back with Float.parseFloat.
                            balance.setText(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(model.getUser_money() + "")));
                        } catch (NumberFormatException e) {
                        }
                    }
                    // With no card, the fee tiers are still stored and the balance is still filled
                    // in. The user is sent to AddBankCardActivitty with request code 0 and the
                    // extra Type_fromWithdrawOrRecahargeActivity set to 1.
                    if (model.getBankcard_list().size() <= 0) {
                        fee_list = model.getFee_config();
                        Toast.makeText(WithDrawActivity.this, getResources().getString(R.string.bind_card_content), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(WithDrawActivity.this, AddBankCardActivitty.class);
                        intent.putExtra("Type_fromWithdrawOrRecahargeActivity", 1);
                        startActivityForResult(intent, 0);
                        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                        user_balance = model.getUser_money() + "";
                        balance.setText(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(model.getUser_money() + "")));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } finally {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(String cause) {
                Toast.makeText(WithDrawActivity.this, cause, Toast.LENGTH_SHORT).show();
                hideLoading();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forgot_pwd_btn:
                startActivity(new Intent(this, PwdsecurityActivity.class));
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
            case R.id.confirm_withdraw:
                fuiouWithDraw();
                break;
            case R.id.all_btn:
                // Setting the text fires the text watcher, so the all button checks and prices the
                // full amount exactly as if it were typed.
                withdraw_money.setText(with_money);
                break;
            default:
                break;

        }
    }

    private void fuiouWithDraw() {
        if (TextUtils.isEmpty(cardName) || TextUtils.isEmpty(last4Number)) {
            Toast.makeText(this, "未绑定银行卡，请到存管账户信息绑定", Toast.LENGTH_SHORT).show();
        }
        postTiqian();

    }


    private void postTiqian() {
        showLoading();
        // Only the trimmed amount is filled in; the other four string arguments are passed empty.
        new TiQianImpl().getTiQianInfo(WithDrawActivity.this, "", "", "", withdraw_money.getText().toString().trim(), "", new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                ChengZhiModel zhiModel = (ChengZhiModel) data;
                Intent intent = new Intent(WithDrawActivity.this, RechargeOrWithdrawActivity.class);
                // The withdrawal page is opened from the URL in the reply, with the title and
                // deal_type 1 passed alongside it.
                intent.putExtra("url", zhiModel.getUrl());
                intent.putExtra("title", "提现");
                intent.putExtra("deal_type", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
            }

            @Override
            public void onFailure(String cause) {
                hideLoading();
                Toast.makeText(WithDrawActivity.this, cause, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void sendBroadcast() {
        // Broadcasts action COM.HOME.VIEW.ACTION with type "withdraw" to any receiver registered
        // for that action.
        Intent intent = new Intent("COM.HOME.VIEW.ACTION");
        intent.putExtra("type", "withdraw");
        sendBroadcast(intent);
    }


}
