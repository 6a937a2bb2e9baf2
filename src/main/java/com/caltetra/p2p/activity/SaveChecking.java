/*
 * Shows the "materials under review" screen and lets the user either pay for a faster review or
 * first open a depository account. Each time the screen resumes, and on each pull-to-refresh,
 * getApplyStatus reloads the status. That call fills the countdown, the notice text and the footer
 * link, and sets the isJump, isopen, remain_money and need_money fields that onClick later reads.
 * Before the first successful response these fields are false and 0, and the link fields are null.
 * The next button leads either to a payment confirmation, then to getBuyJumpQueueUrl and
 * CGPayActivity, or to an account prompt, then to getSaveState and AccreditActivity. Back
 * navigation always goes to MainActivity.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.tencent.open.utils.Global;
import com.caltetra.p2p.R;
import com.caltetra.p2p.domain.CheckInfoBean;
import com.caltetra.p2p.domain.SaveStateBean;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.DialogBaseUtils;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.OnDialogClickListener;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.Route;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.view.RushBuyCountDownTimerView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资料审核
 */
public class SaveChecking extends BaseActivity implements View.OnClickListener {
    private RushBuyCountDownTimerView tv_time;
    private TextView next;
    private TextView tv_notices;
    private TextView tv_notice;
    private boolean isJump;//是否插过队
    private boolean isopen;//是否开通富友
    /**
     * Last parsed status response; replaced on every successful getApplyStatus call.
     */
    private CheckInfoBean checkInfoBean;
    private double remain_money;//剩余钱
    private double need_money;//需要支付的钱
    private RelativeLayout rl_next;
    private DialogBaseUtils dialogBaseUtils;
    private SaveStateBean saveStateBean;
    private String saveUrl;
    private Boolean isOpenSave;
    private SwipeRefreshLayout swipe_refresh;
    private String url;
    private String title;
    private String linkTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_save_checking);
        baseInitView();
        setBackClick();
        setTitleText("资料审核中");
        setTitleBarDark(false);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status is requested on every resume, so returning from the payment or account
        // screens shows fresh data without a manual refresh.
        getApplyStatus();
    }

    /**
     * Posts the stored token. A missing token is sent as an empty string. On State true it maps
     * "data" to CheckInfoBean and copies its values into fields and views. On State false it shows
     * the server's Msg as a toast.
     */
    private void getApplyStatus() {
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        showLoading();
        VolleyRequest.RequestPost("Authen/GetApplyStatus", "cancel", mLoginMap, new VolleyInterface(SaveChecking.this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // Stops the pull-to-refresh spinner for every successful response, including ones
                // whose body reports State false.
                swipe_refresh.setRefreshing(false);
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        hideLoading();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (jsonObject1 != null) {
                            checkInfoBean = GsonUtils.GsonToBean(jsonObject1.toString(), CheckInfoBean.class);
                            isJump = checkInfoBean.isIsJumpQueue();
                            isopen = checkInfoBean.isIsOpenFuYou();
                            // The two states are exclusive: already queued shows rl_next and hides
                            // both the buy button and the notice link, otherwise the reverse.
                            if (checkInfoBean.isIsJumpQueue()) {
                                rl_next.setVisibility(View.VISIBLE);
                                next.setVisibility(View.GONE);
                                tv_notices.setVisibility(View.GONE);
                            } else {
                                rl_next.setVisibility(View.GONE);
                                next.setVisibility(View.VISIBLE);
                                tv_notices.setVisibility(View.VISIBLE);
                            }
                            // The countdown is reset from the server's hour, minute and second on
                            // every load, then started two lines later.
                            tv_time.setTime(checkInfoBean.getTimeHour(), checkInfoBean.getTimeMinute(), checkInfoBean.getTimeSecond());
                            remain_money = checkInfoBean.getAviMoney();
                            need_money = checkInfoBean.getNeedMoney();
                            tv_time.start();
                            tv_notice.setText(checkInfoBean.getStatusStr());
                            url = checkInfoBean.getFootLinkUrl();
                            title = checkInfoBean.getFootLinkTitle();
                            // A non-empty GoPage sends the user to that route after the views on
                            // this screen have already been filled.
                            if (!TextUtils.isEmpty(checkInfoBean.getGoPage())) {
                                Route.ToPath(SaveChecking.this, checkInfoBean.getGoPage());
                            }

                            // When the countdown view fires its callback, the display is set back
                            // to 0:00:00.
                            tv_time.setmOnAdministration(new RushBuyCountDownTimerView.OnAdministration() {
                                @Override
                                public void OnAdministrationEvent() {
                                    tv_time.setTime(0, 0, 0);
                                }
                            });

                        }
                    } else {
                        ToastUtils.showLong(SaveChecking.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                swipe_refresh.setRefreshing(false);
                ToastUtils.showLong(SaveChecking.this, "请求失败");
                hideLoading();
            }
        });
    }

    /**
     * The views must be bound here before onResume runs getApplyStatus, because its callbacks
     * write to tv_time, rl_next, next and tv_notices.
     */
    private void initView() {
        tv_time = (RushBuyCountDownTimerView) findViewById(R.id.tv_time);
        next = (TextView) findViewById(R.id.next);
        tv_notices = (TextView) findViewById(R.id.tv_notices);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        rl_next = (RelativeLayout) findViewById(R.id.rl_next);
        next.setOnClickListener(this);
        tv_notices.setOnClickListener(this);
        dialogBaseUtils = new DialogBaseUtils(this);
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh.setColorSchemeResources(R.color.refresh_color_green);
        // Pull-to-refresh reuses the same status request as onResume, and the spinner is stopped
        // in both of its callbacks.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_refresh.setRefreshing(true);
                getApplyStatus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_notices:
                // Opens the footer link from the last status response with type 2. Both title and
                // url are null until a status response has arrived.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.next:
                // Concatenating a double with "" always gives non-empty text such as "0.0", so
                // this branch depends only on isJump being false and isopen being true. For
                // example, isJump false and isopen true shows the purchase confirmation for
                // need_money.
                if (!TextUtils.isEmpty(remain_money + "") && isJump == false && isopen == true) {

                    // need_money is concatenated as a double, so a value of 30 displays as "30.0".
                    dialogBaseUtils.initDialog("是否确认支付" + need_money + "元购买加速审核", "确认购买", "确认购买", 0);
                    dialogBaseUtils.showDialog(0);
                    // The listener is registered after the dialog is shown. Its only action is
                    // requesting the payment URL, and that request's callbacks close the dialog.
                    dialogBaseUtils.setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(View v, int positon) {
                            getBuyJumpQueueUrl();
                        }
                    });
                } else if (!TextUtils.isEmpty(remain_money + "") && !(remain_money < need_money)
                        || isJump == true || isopen == true) {
                    ToastUtils.showShort(this, "你已加速了");
                } else {
                    // Shown when isJump and isopen are both false and remain_money is below
                    // need_money. Confirming closes the dialog before the account status request
                    // starts.
                    dialogBaseUtils.initDialog("插队审核需要先开通上饶银行存管", "插队提醒", "立即开通", 0);
                    dialogBaseUtils.showDialog(0);
                    dialogBaseUtils.setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(View v, int positon) {
                            dialogBaseUtils.hideDialog();
                            getSaveState();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 上饶获取开户数据
     */
    private void getSaveState() {
        // Posts the token with FromType "Android". When the account is not open, a non-empty
        // LinkUrl is opened in AccreditActivity; if LinkUrl is empty, LinkTitle is shown as a
        // toast instead. When the account is already open, nothing further happens on screen.
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("FromType", "Android");
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        VolleyRequest.RequestPost("Account/GetShangRaoStatus", "cancel", mLoginMap, new VolleyInterface(Global.getContext(), VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // The loading indicator is hidden before parsing, so it is gone even when the JSON
                // cannot be read.
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        // getJSONObject throws if "data" is absent, and that exception is caught
                        // and printed below without any message to the user.
                        saveStateBean = GsonUtils.GsonToBean(jsonObject.getJSONObject("data").toString(), SaveStateBean.class);
                        isOpenSave = saveStateBean.getOpen();
                        linkTitle = saveStateBean.getLinkTitle();
                        saveUrl = saveStateBean.getLinkUrl();
                        if (!saveStateBean.getOpen()) {
                            if ("".equals(saveStateBean.getLinkUrl()) || TextUtils.isEmpty(saveStateBean.getLinkUrl())) {
                                ToastUtils.show(SaveChecking.this, saveStateBean.getLinkTitle(), 1);
                            } else {
                                LogUtil.e("TAG", "---signurl----" + saveStateBean.getLinkUrl());
                                startActivity(new Intent(SaveChecking.this, AccreditActivity.class).putExtra("url", saveStateBean.getLinkUrl()));
                            }
                        }
                    } else {
                        ToastUtils.showShort(SaveChecking.this, jsonObject.getString("Msg"));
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
     * 获取购买插队服务的支付地址
     */
    private void getBuyJumpQueueUrl() {
        // Requests the payment page address. On State true, the "data" string is passed as the url
        // extra to CGPayActivity. On State false, the server's Msg is shown. The confirmation
        // dialog is closed in the success, failure and error paths.
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        showLoading();
        VolleyRequest.RequestPost("Account/PostCGPayUrl", "cancel", mLoginMap, new VolleyInterface(SaveChecking.this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    // Hiding the loading indicator first keeps it from staying visible if the
                    // response is not valid JSON.
                    hideLoading();
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        String jsonObject1 = jsonObject.getString("data");
                        LogUtil.e("TAG", "-----payurl----" + jsonObject1);
                        dialogBaseUtils.hideDialog();
                        startActivity(new Intent(SaveChecking.this, CGPayActivity.class).putExtra("url", jsonObject1));
                    } else {
                        dialogBaseUtils.hideDialog();
                        ToastUtils.showLong(SaveChecking.this, jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                ToastUtils.showLong(SaveChecking.this, "请求失败");
                dialogBaseUtils.hideDialog();
            }
        });
    }

    /**
     * 购买插队服务
     */
    private void getBuyJumpQueue() {
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        showLoading();
        VolleyRequest.RequestPost("Account/BuyJumpQueue", "cancel", mLoginMap, new VolleyInterface(SaveChecking.this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    hideLoading();
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        String jsonObject1 = jsonObject.getString("data");
                        dialogBaseUtils.hideDialog();
                        if (jsonObject1.equals("1")) {
                            ToastUtils.showShort(SaveChecking.this, "支付成功");
                            getApplyStatus();
                        } else {
                            ToastUtils.showLong(SaveChecking.this, jsonObject.getString("Msg"));
                        }
                    } else {
                        dialogBaseUtils.hideDialog();
                        ToastUtils.showLong(SaveChecking.this, jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                ToastUtils.showLong(SaveChecking.this, "请求失败");
                dialogBaseUtils.hideDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is true only when the activity is really ending, for example after finish()
        // or back, not when the system recreates it. Only then are the activities tracked by
        // ActivityCollector closed.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user lands on MainActivity instead of the
        // previous screen, and this activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The base call finishes the activity, and MainActivity is then started so the user does
        // not return to earlier screens.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
