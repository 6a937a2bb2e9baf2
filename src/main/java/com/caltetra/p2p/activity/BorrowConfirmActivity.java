/*
 * Shows the loan confirmation screen. It reads the chosen amount, term, use and product number
 * from the launching intent. Each time the screen resumes it asks Borrow/GetBorrowConfirm for the
 * computed figures, then fills the amount fields, the consent text and a fee list from the reply.
 * Next only works once the consent box is ticked, and it submits the same intent values to
 * Borrow/PostBorrow. The buttonMsg saved from the confirm reply decides whether a tip dialog must
 * be acknowledged first, and a successful submit routes to the page the server names in goPage.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.domain.BorrowConfirmBean;
import com.caltetra.p2p.domain.ResultBean;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.DialogUtil;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.Route;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 借款确认  Borrow/GetBorrowConfirm
 */
public class BorrowConfirmActivity extends MeBaseActivity implements View.OnClickListener {

    /**
     * Screen density and display size in pixels, both filled in initView from the default display.
     */
    private float density;
    private Point size;

    private TextView tv_money, tv_money_return, tv_each, next;
    private RelativeLayout rl_check_2;
    private TextView tv_content;
    private CheckBox mCheckboxAgreeAgreement;
    private RecyclerView recycler_view;
    /**
     * List adapter that is built anew on every successful confirm reply, so the list always
     * reflects the latest fetch.
     */
    private CommonAdapter allModel;
    /**
     * Last parsed confirm reply; its buttonMsg is copied into the buttonMsg field, which the Next
     * check reads.
     */
    private BorrowConfirmBean borrowconfirm;
    /**
     * Parsed PostBorrow reply; only getResult() equal to 1 counts as a submitted loan, and
     * getGoPage() chooses the next screen.
     */
    private ResultBean resultBean;
    //====借款信息=======
    private String borrow_money;//借款额度
    private String limit;//借款期限 如12个月
    private String borrow;//实际借款额度
    private double money;
    private String use_type;//使用方式
    private String usedmomo; //其他方式说明
    private String number;//产品编号

    /**
     * Sent as Month to the confirm call and as Deadline to the submit call, and compared with "1",
     * "3", "6", "9" and "12" to pick the analytics event.
     */
    private String earch;//借款期限（月数）
    private double agreement;//协议服务费
    private double manager;//账户管理费
    /**
     * Starts as "", so Next goes straight to saveLoan if no confirm reply has arrived yet; each
     * successful confirm replaces it with the server's value.
     */
    private String buttonMsg = "";

    private ImageView agreement_money_mark;
    /**
     * Overwritten by every row bound in convert, so these end up holding the memos of whichever
     * row was bound last.
     */
    private String momo, memo2;

    /**
     * initView reads the views and intent values before anything uses them; the first request is
     * sent from onResume, which runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_borrow_confirm);
        baseInitView();
        ActivityCollector.addActivity(this);
        initView();
        initData();
    }

    //TODO 初始化view
    private void initView() {
        Display display = getWindowManager().getDefaultDisplay();
        size = new Point();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        density = dm.density;
        display.getSize(size);
        setTitleText("借款确认");
        setBackClick();
        setTitleBarDark(false);

        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money_return = (TextView) findViewById(R.id.tv_money_return);//保证金
        tv_each = (TextView) findViewById(R.id.tv_each);//每期还款
        next = (TextView) findViewById(R.id.next);
        rl_check_2 = (RelativeLayout) findViewById(R.id.rl_check_2);
        tv_content = (TextView) findViewById(R.id.tv_content);
        rl_check_2.setOnClickListener(this);
        mCheckboxAgreeAgreement = (CheckBox) findViewById(R.id.checkbox_agree);
        mCheckboxAgreeAgreement.setChecked(false);
        mCheckboxAgreeAgreement.setOnClickListener(this);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        next.setOnClickListener(this);

        //TODO 获取intent数据
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = this.getIntent().getExtras();
            LogUtils.e("-----monthly----" + bundle.getString("monthly"));
            earch = bundle.getString("monthly");
            use_type = bundle.getString("used");
            borrow = bundle.getString("borrow");
            usedmomo = bundle.getString("et_borrow");
            number = bundle.getString("number");
        }
    }

    private void initData() {

    }

    /**
     * Fetches the confirmation again every time the activity comes to the foreground, so the
     * figures and list are rebuilt from current server data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSignUrl();
    }

    //TODO 借款确认
    private void getSignUrl() {
        // Hidden again in the State true, State false and network-error branches.
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        mLoginMap.put("RealityAmount", borrow);
        LogUtil.e("TAG", "------------" + number+"---borrow--" + borrow );
        mLoginMap.put("ProductNumber", number);
        mLoginMap.put("Month", earch);
        // The reply is JSON with a boolean State; when it is true a data object is parsed into
        // BorrowConfirmBean, otherwise Msg holds the text to show.
        VolleyRequest.RequestPost("Borrow/GetBorrowConfirm", "cancel", mLoginMap, new VolleyInterface(
                this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {//请求成功
                        hideLoading();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        borrowconfirm = GsonUtils.GsonToBean(jsonObject1.toString(), BorrowConfirmBean.class);
                        // Saved so that onClick knows whether Next must show a tip before
                        // submitting.
                        buttonMsg = borrowconfirm.getButtonMsg();
                        tv_money.setText(borrowconfirm.getRealityAmount());

                        // Clause 2 of the consent text embeds the server's RealityAmount, the same
                        // value shown in tv_money, as the amount reaching the bank card.
                        tv_content.setText("1、本人自愿申请借款，对所填写的个人信息及所提供的相关资料的真实性和完整性负责，如有不符或不完整，由此所产生的一切后果由本人承担。\n" + "2、本人授权同意从存管账户中扣除网贷中介服务费（包含但不限于担保费、资产管理费、平台管理费等）后，实际到银行卡金额为" + borrowconfirm.getRealityAmount() + "元。");
                        tv_money_return.setText(borrowconfirm.getBondMoney());
                        tv_each.setText(borrowconfirm.getMonthRepalyMoney());

                        allModel = new CommonAdapter<BorrowConfirmBean.ItemListBean>(BorrowConfirmActivity.this, R.layout.item_list, borrowconfirm.getItemList()) {
                            @Override
                            protected void convert(ViewHolder holder, final BorrowConfirmBean.ItemListBean itemListBean, int position) {
                                TextView tv_3 = (TextView) holder.getConvertView().findViewById(R.id.tv_3);
                                TextView tv_3_name = (TextView) holder.getConvertView().findViewById(R.id.tv_3_name);
                                ImageView agreement_money_mark = (ImageView) holder.getConvertView().findViewById(R.id.agreement_money_mark);
                                tv_3.setText(itemListBean.getTitle());
                                tv_3_name.setText(itemListBean.getValue());

                                momo = itemListBean.getMemo();
                                memo2 = itemListBean.getMemo2();
                                // The listener captures the final itemListBean, so each icon shows
                                // its own row's memos whatever momo and memo2 last held.
                                agreement_money_mark.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtil.showDefaultDialog(BorrowConfirmActivity.this, itemListBean.getTitle(),
                                                itemListBean.getMemo(), itemListBean.getMemo2(), "", "确定", new DialogUtil.DialogClickListener() {
                                                    @Override
                                                    public void confirm() {

                                                    }

                                                    @Override
                                                    public void cancel() {
                                                    }
                                                });
                                    }
                                });

                                // The icon shows only when Memo is non-empty; because rows are
                                // recycled, both branches set the visibility explicitly.
                                if (!TextUtils.isEmpty(itemListBean.getMemo())) {
                                    agreement_money_mark.setVisibility(View.VISIBLE);
                                } else {
                                    agreement_money_mark.setVisibility(View.GONE);
                                }
                            }
                        };
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BorrowConfirmActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recycler_view.setHasFixedSize(true);
                        // With nested scrolling off, the list does not claim scroll gestures for
                        // itself.
                        recycler_view.setNestedScrollingEnabled(false);
                        recycler_view.setLayoutManager(linearLayoutManager);
                        recycler_view.setAdapter(allModel);
                    } else {
                        ToastUtils.showLong(BorrowConfirmActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(BorrowConfirmActivity.this, "请求失败");
                hideLoading();
            }
        });
    }

    /**
     * Handles three views: the consent row, the consent checkbox and Next.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_check_2:
                // There is no break here. A tap on the row toggles the checkbox's checked state
                // and then falls into the checkbox case, which flips the selected state just as a
                // direct tap on the box does.
                mCheckboxAgreeAgreement.toggle();
            case R.id.checkbox_agree:
                // Selected state is flipped apart from checked state; only isChecked gates the
                // submit below.
                if (mCheckboxAgreeAgreement.isSelected()) {
                    mCheckboxAgreeAgreement.setSelected(false);
                } else {
                    mCheckboxAgreeAgreement.setSelected(true);
                }
                break;
            case R.id.next:
                Util.getEventCount(this, "next_btn_19st_BorrowConfirem");
                // Submitting needs the consent box checked; otherwise a toast asks the user to
                // tick it.
                if (mCheckboxAgreeAgreement.isChecked()) {
                    Log.e("TAG", "--------" + buttonMsg);
                    // The condition is false only when buttonMsg is exactly "", and then saveLoan
                    // runs at once. Any other value, null included, shows the tip dialog first.
                    if (!(TextUtils.isEmpty(buttonMsg) && "".equals(buttonMsg))) {
                        showTipThenSaveLoan(buttonMsg);
                    } else {
                        saveLoan();
                    }
                } else {
                    Toast.makeText(this, "请先勾选自愿申请", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows buttonMsg in a dialog with a single "我知道了" button; saveLoan runs only when the dialog
     * reports confirm, and cancel does nothing.
     */
    private void showTipThenSaveLoan(String buttonMsg) {

        DialogUtil.showDefaultDialog(BorrowConfirmActivity.this, "温馨提示",
                buttonMsg, "", "我知道了", new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        saveLoan();
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * Posts the application built from the intent values. On State true with Result 1 it logs a
     * term-specific event and routes to goPage.
     */
    private void saveLoan() {
        // The loading indicator appears only when Util.checkNetwork passes, but the request is
        // sent either way.
        if (Util.checkNetwork(this)) {
            showLoading();
        }

        // Next is disabled while the request is in flight so a second tap cannot submit twice. The
        // success, Result-not-1, State false and network-error branches enable it again.
        next.setClickable(false);
        Log.e("TAG", "--------psot----------realityAmount----" + borrow_money + "-----deadline-----" + limit
                + "---use_type-----" + use_type);
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        mLoginMap.put("RealityAmount", borrow);
        mLoginMap.put("Deadline", earch);
        mLoginMap.put("Used", use_type);
        mLoginMap.put("UsedMemo", usedmomo);
        mLoginMap.put("ProductNumber", number);
        VolleyRequest.RequestPost("Borrow/PostBorrow", "cancel", mLoginMap, new VolleyInterface(
                this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {//请求成功
                        hideLoading();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        resultBean = GsonUtils.GsonToBean(jsonObject1.toString(), ResultBean.class);
                        LogUtils.e("-------goPage---" + resultBean.getGoPage());
                        // State true only means the call went through; Result must equal 1 for the
                        // loan to count as submitted, otherwise Msg is shown.
                        if (resultBean.getResult() == 1) {
                            // The event name depends on the term, e.g. earch "6" logs
                            // commit_btn_six_month; terms outside the five listed log nothing.
                            if (earch.equals("1")) {
                                Util.getEventCount(BorrowConfirmActivity.this, "commit_btn_one_month");
                            } else if (earch.equals("3")) {
                                Util.getEventCount(BorrowConfirmActivity.this, "commit_btn_three_month");
                            } else if (earch.equals("6")) {
                                Util.getEventCount(BorrowConfirmActivity.this, "commit_btn_six_month");
                            } else if (earch.equals("9")) {
                                Util.getEventCount(BorrowConfirmActivity.this, "commit_btn_nine_month");
                            } else if (earch.equals("12")) {
                                Util.getEventCount(BorrowConfirmActivity.this, "commit_btn_twelve_month");
                            }

                            ToastUtils.showShort(BorrowConfirmActivity.this, "提交成功!");
                            LogUtil.e("TAG","uploadTelephoneBook:hideLoading()");
                            // Route.ToPath opens the next screen from the server's goPage value.
                            Route.ToPath(BorrowConfirmActivity.this, resultBean.getGoPage());
                            next.setClickable(true);
                        } else {
                            ToastUtils.showShort(BorrowConfirmActivity.this, jsonObject.getString("Msg"));
                            next.setClickable(true);
                        }
                    } else {
                        ToastUtils.showLong(BorrowConfirmActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                        next.setClickable(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                next.setClickable(true);
                ToastUtils.showLong(BorrowConfirmActivity.this, "请求失败");
                hideLoading();
            }
        });
    }

    /**
     * When the activity is really finishing, rather than being recreated on a configuration
     * change, ActivityCollector.finishAllActivity is called for the activities registered through
     * addActivity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }
}
