/*
 * Lets the user change the guarantee amount within the range passed in by AssureActivity. Each
 * edit restarts a 1500 ms timer; when it fires, the number goes through MoneyUtil.roundDown with
 * the minimum, maximum and unit, is written back with the text watcher detached, and an estimated
 * fee is shown. The next button asks for confirmation in a dialog, then posts the id and current
 * amount to Borrow/EditDBAmount; a data value of 1 starts AssureActivity again and finishes this
 * screen.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.DialogLoanUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.MoneyUtil;
import com.caltetra.p2p.utils.OnDialogClickListener;
import com.caltetra.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：改变担保金额
 */
public class AssureDetailActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private TextView next, tv_yu_money, tv_fan;
    private DialogLoanUtils dialogLoanUtils;
    private EditText tv_num;
    /**
     * Created on the main thread, so the debounced runnable also runs on the UI thread and may
     * touch the views directly.
     */
    private Handler mHandler = new Handler();
    /**
     * Filled from the intent extras in initView; missing extras leave 0 and a null id.
     */
    private double minAmount, maxAmount, dbRate, zxfee;
    private int amountUnit;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_assure_detail);
        baseInitView();
        initView();
        ActivityCollector.addActivity(this);
    }

    private void initView() {
        setTitleText("担保详情");
        setBackClick();
        setTitleBarDark(false);
        dialogLoanUtils = new DialogLoanUtils(this);
        tv_num = (EditText) findViewById(R.id.tv_num);
        tv_fan = (TextView) findViewById(R.id.tv_fan);
        tv_yu_money = (TextView) findViewById(R.id.tv_yu_money);
        tv_num.addTextChangedListener(this);

        next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            minAmount = intent.getDoubleExtra("MinAmount", 0);
            maxAmount = intent.getDoubleExtra("MaxAmount", 0);
            amountUnit = intent.getIntExtra("AmountUnit", 0);
            dbRate = intent.getDoubleExtra("DBRate", 0);
            zxfee = intent.getDoubleExtra("ZXAmount", 0);
            id = intent.getStringExtra("Id");
            // The bounds are truncated to int for display, so 1000.0 and 5000.0 give 1000-5000元.
            tv_fan.setText((int) minAmount + "-" + (int) maxAmount + "元");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // An empty field does nothing; otherwise the confirmation dialog quotes the text
                // exactly as it stands in the field.
                if (!TextUtils.isEmpty(tv_num.getText().toString())) {
                    dialogLoanUtils.initDialog("是否确认将您的借款金额修改为" + tv_num.getText().toString() + "元？", 0);
                    dialogLoanUtils.showDialog(0);
                    dialogLoanUtils.setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(View v, int positon) {
                            // Only confirming the dialog sends the change, and the dialog is
                            // hidden before the request starts.
                            dialogLoanUtils.hideDialog();
                            getChange();
                        }
                    });
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // mDelayRun is assigned in a field initializer, which runs before onCreate registers this
        // watcher, so the check holds whenever input arrives.
        if (mDelayRun != null) {
            //每次editText有变化的时候，则移除上次发出的延迟线程
            mHandler.removeCallbacks(mDelayRun);
            //延迟1500ms，如果不再输入字符，则执行该线程的run方法
            mHandler.postDelayed(mDelayRun, 1500);
            // Keeps the cursor at the end after each edit.
            tv_num.setSelection(editable.length());
        }
    }

    /**
     * Debounced step that runs 1500 ms after the last edit, normalizes the amount and refreshes
     * the fee estimate.
     */
    private Runnable mDelayRun = new Runnable() {

        @Override
        public void run() {
            if (!TextUtils.isEmpty(tv_num.getText().toString())) {
                // The typed text is parsed as a double and passed to roundDown with the bounds and
                // unit from AssureActivity; the long it returns replaces the field text.
                long needMoney = MoneyUtil.roundDown(
                        Double.parseDouble(tv_num.getText().toString()),
                        minAmount, maxAmount, amountUnit);

                LogUtil.i("TAG", "needMoney:" + needMoney
                        + "");
                setBorrowMoneyWithoutEvent(String.valueOf(needMoney));
            } else {
                // The watcher is detached while the empty field is cleared so that mDelayRun is
                // not scheduled again.
                tv_num.removeTextChangedListener(AssureDetailActivity.this);
                tv_num.setText("");
                tv_num.addTextChangedListener(AssureDetailActivity.this);
            }
        }
    };

    /**
     * Writes the value with the watcher detached, so the write does not re-enter afterTextChanged
     * and schedule mDelayRun again.
     */
    private void setBorrowMoneyWithoutEvent(String real_value) {
        tv_num.removeTextChangedListener(this);
        tv_num.setText(real_value);
        tv_num.setSelection(tv_num.getText().length());
        tv_num.addTextChangedListener(this);
        // The estimate is amount times dbRate plus zxfee, truncated to int: 2000 at a rate of 0.02
        // with a fee of 30 gives 40 + 30 = 70, shown as 预计费用：70元.
        tv_yu_money.setText("预计费用：" + (int) (Double.parseDouble(Integer.parseInt(real_value) * dbRate + "") + zxfee) + "元");
    }

    private void getChange() {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Id", id);
        // The amount is read from the field at send time, as left by the last debounced
        // normalization or by further typing.
        mLoginMap.put("Amount", tv_num.getText().toString());
        VolleyRequest.RequestPost("Borrow/EditDBAmount", "cancel",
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

                                String str = jsonObject.getString("data");
                                // Only a data value of "1" counts as saved; any other value with
                                // State true shows the server's Msg.
                                if (str.equals("1")) {
                                    ToastUtils.showShort(AssureDetailActivity.this, "修改成功");
                                    // AssureActivity is started anew and this screen finishes, so
                                    // the fee screen fetches the changed amount in its onResume.
                                    startActivity(new Intent(com.caltetra.p2p.activity.AssureDetailActivity.this,
                                            AssureActivity.class));
                                    finish();
                                } else {
                                    ToastUtils.showLong(AssureDetailActivity.this,
                                            jsonObject.getString("Msg"));
                                }

                            } else {
                                ToastUtils.showLong(AssureDetailActivity.this,
                                        jsonObject.getString("Msg"));
                                hideLoading();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtils.showLong(AssureDetailActivity.this, "请求失败");
                        hideLoading();
                    }
                });
    }
}
