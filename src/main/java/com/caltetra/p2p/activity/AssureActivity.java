/*
 * Shows the borrower's guarantee fee screen: each time it resumes it posts the stored token to
 * Borrow/GetDBAmount, shows the returned fee and caches the allowed amount range, unit, rate,
 * extra fee and id from the response. The fee-edit link forwards those cached values to
 * AssureDetailActivity, whose successful edit starts this screen again so the fee is fetched anew.
 * The next button posts the token to Account/PostTDPayUrl and opens the returned URL in
 * ZMWebActivity, while the warning icon and the guarantee link open the same dialog. Both requests
 * share the loading indicator and show the server's Msg text when State is false.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.model.DBAmountModel;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.DialogAssureUtils;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：借款担保
 */
public class AssureActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_2, tv_assure, tv_fee_look, tv_fee, next;
    private ImageView iv_tanhao;
    private DialogAssureUtils dialogAssureUtils;
    /**
     * Copied from the latest successful GetDBAmount response and read only when forwarding to
     * AssureDetailActivity; until a response arrives they keep Java defaults, 0 and a null id.
     */
    private double minAmount, maxAmount, dbRate, zxfee;
    private int amountUnit;
    private String id;
    private DBAmountModel dbAmountModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_assure);
        baseInitView();
        initView();
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate means the fee is fetched again whenever the screen
        // returns to the foreground, including after the detail screen has changed it.
        super.onResume();
        getYugu();
    }

    /**
     * 获得担保金额信息
     */
    private void getYugu() {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        // The token is read from preferences under the key "token"; with none stored an empty
        // string is sent, and the reply's State and Msg decide what is shown.
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));

        VolleyRequest.RequestPost("Borrow/GetDBAmount", "cancel",
                mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener,
                        VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.i("post请求成功" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);// json转换
                            boolean state = jsonObject.getBoolean("State");
                            // The indicator is hidden as soon as State is parsed, before either
                            // branch runs; an exception thrown earlier in the block skips this
                            // call.
                            hideLoading();
                            if (state) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                dbAmountModel = GsonUtils.GsonToBean(jsonObject1.toString(), DBAmountModel.class);
                                tv_fee.setText(dbAmountModel.getDBAmount() + "元");
                                // The edit link is shown only when the server sets ShowEditButton,
                                // which is the only way to reach AssureDetailActivity from this
                                // screen.
                                if (dbAmountModel.isShowEditButton()) {
                                    tv_fee_look.setVisibility(View.VISIBLE);
                                } else {
                                    tv_fee_look.setVisibility(View.GONE);
                                }
                                minAmount = dbAmountModel.getMinAmount();
                                maxAmount = dbAmountModel.getMaxAmount();
                                amountUnit = dbAmountModel.getAmountUnit();
                                dbRate = dbAmountModel.getDBRate();
                                zxfee = dbAmountModel.getZXAmount();
                                id = dbAmountModel.getId();

                            } else {
                                ToastUtils.showLong(AssureActivity.this,
                                        jsonObject.getString("Msg"));
                                hideLoading();
                            }
                        } catch (Exception e) {
                            // A malformed reply is only printed, and the screen keeps whatever
                            // values it already showed.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtils.showLong(AssureActivity.this, "请求失败");
                        hideLoading();
                    }
                });
    }

    /**
     * 担保点击下一步
     */
    private void getLoginUrl() {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));

        VolleyRequest.RequestPost("Account/PostTDPayUrl", "cancel",
                mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener,
                        VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.i("post请求成功" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);// json转换
                            boolean state = jsonObject.getBoolean("State");
                            hideLoading();
                            if (state) {
                                // data is read as a plain string and handed unchanged to
                                // ZMWebActivity as the url extra.
                                String jsonObject1 = jsonObject.getString("data");
                                startActivity(new Intent(AssureActivity.this,
                                        ZMWebActivity.class)
                                        .putExtra("url", jsonObject1));

                            } else {
                                ToastUtils.showLong(AssureActivity.this,
                                        jsonObject.getString("Msg"));
                                hideLoading();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtils.showLong(AssureActivity.this, "请求失败");
                        hideLoading();
                    }
                });
    }

    private void initView() {
        setTitleText("借款担保");
        setBackClick();
        setTitleBarDark(false);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_assure = (TextView) findViewById(R.id.tv_assure);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_fee_look = (TextView) findViewById(R.id.tv_fee_look);

        iv_tanhao = (ImageView) findViewById(R.id.iv_tanhao);
        iv_tanhao.setOnClickListener(this);

        next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);
        tv_assure.setOnClickListener(this);
        tv_fee_look.setOnClickListener(this);
        // setFlags replaces all paint flags with the underline flag alone, which is why
        // anti-aliasing has to be switched on again on the next line.
        tv_assure.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tv_assure.getPaint().setAntiAlias(true);//去除锯齿（抗锯齿）
        tv_fee_look.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tv_fee_look.getPaint().setAntiAlias(true);//去除锯齿（抗锯齿）
        String text1 = "其中产生的各项费用，将由借款人承担。";
        // indexOf finds 借款人 at index 12, so the span runs from 12 to 15 and covers exactly those
        // three characters.
        int Start1 = text1.indexOf("借款人");
        int End1 = Start1 + "借款人".length();
        SpannableStringBuilder style = new SpannableStringBuilder(
                text1);
        style.setSpan(new ForegroundColorSpan(Color
                        .parseColor("#f89402")), Start1, End1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_2.setText(style);
        dialogAssureUtils = new DialogAssureUtils(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is destroyed for a configuration change, so
        // finishAllActivity runs only on a real exit.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The warning icon and the underlined guarantee link share one case and open the same
            // dialog.
            case R.id.iv_tanhao:
            case R.id.tv_assure:
                dialogAssureUtils.initDialog("", 0);
                dialogAssureUtils.showDialog(0);
                break;
            case R.id.next:
                getLoginUrl();
                break;
            case R.id.tv_fee_look://改变担保金额
                // The doubles and the int are read back with getDoubleExtra and getIntExtra under
                // these same keys in AssureDetailActivity, so names and types must stay in step.
                startActivity(new Intent(AssureActivity.this, AssureDetailActivity.class)
                        .putExtra("MinAmount", minAmount)
                        .putExtra("MaxAmount", maxAmount)
                        .putExtra("AmountUnit", amountUnit)
                        .putExtra("DBRate", dbRate)
                        .putExtra("ZXAmount", zxfee)
                        .putExtra("Id", id)
                );
                break;

            default:
                break;
        }

    }

}
