/*
 * Shows the user's place in a review queue and lets them pay to move ahead. Each resume and each
 * pull-to-refresh posts the stored token to Borrow/GetLineUp, and the reply fills in the rank, the
 * status text and the jump count, and chooses which buttons are visible. Tapping next opens a
 * confirmation dialog whose click asks for a payment URL and opens CGPayActivity with it. Tapping
 * the notice opens a web page using the link saved from the last status reply. The reply callbacks
 * write isJump, need_money, title and url, and onClick reads them, so a tap before the first reply
 * sees the field defaults.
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tencent.open.utils.Global;
import com.caltetra.p2p.R;
import com.caltetra.p2p.domain.RankBean;
import com.caltetra.p2p.domain.SaveStateBean;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.DialogBaseUtils;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.OnDialogClickListener;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.Route;
import com.caltetra.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 审核排队中
 */
public class RankingCheckingNormal extends BaseActivity implements View.OnClickListener{
    /**
     * These views are shown and hidden as a group: next and tv_notices appear when the queue has
     * not been jumped, and rl_next, which holds the jump count in next_2, appears when it has.
     */
    private TextView tv_time,next,tv_notice,tv_notices,next_2;
    private RelativeLayout rl_next;
    private DialogBaseUtils dialogBaseUtils;
    private RankBean rankBean;
    /**
     * Amounts copied from each status reply. need_money is concatenated into the dialog text, so
     * 9.9 reads "是否确认支付9.9元购买加速审核" and 10.0 keeps its ".0".
     */
    private double remin_money, need_money;
    private String title, url;
    /**
     * Mirrors the server's IsJumpQueue flag from the last status reply. It stays false until a
     * reply arrives, so the purchase dialog can open before any status has loaded.
     */
    private boolean isJump;
    private SwipeRefreshLayout swipe_refresh;
    /**
     * Filled only by getSaveState from the account status reply.
     */
    private Boolean isOpenSave;
    private String saveUrl, linkTitle;
    private SaveStateBean saveStateBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because its findViewById calls look up views
        // in this layout.
        setBaseContentView(R.layout.activity_ranking_normal);
        baseInitView();
        setBackClick();
        setTitleText("审核排队中");
        setTitleBarDark(false);
        initView();
    }

    private void initView() {
        tv_time = (TextView)findViewById(R.id.tv_time);
        next = (TextView)findViewById(R.id.next);
        tv_notice = (TextView)findViewById(R.id.tv_notice);
        tv_notices = (TextView)findViewById(R.id.tv_notices);
        rl_next = (RelativeLayout)findViewById(R.id.rl_next);
        next_2 = (TextView)findViewById(R.id.next_2);
        next.setOnClickListener(this);
        tv_notices.setOnClickListener(this);
        dialogBaseUtils = new DialogBaseUtils(this);
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh.setColorSchemeResources(R.color.refresh_color_green);
        // Pull-to-refresh runs the same status request as onResume. Both callbacks of that request
        // turn the spinner off again.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_refresh.setRefreshing(true);
                getApplyStatus();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status is reloaded on every resume, so coming back from the payment page or from a
        // routed page shows the current rank.
        getApplyStatus();
    }

    /**
     * 获取审核状态
     */
    private void getApplyStatus() {
        // The request body holds only the token saved under "token" in preferences. If none is
        // stored, it falls back to an empty string.
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        LogUtils.e("------toekn----" + PreferenceUtils.getString(this, "token", ""));
        showLoading();
        VolleyRequest.RequestPost("Borrow/GetLineUp", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // The spinner is stopped before parsing, so it clears even when the parsing below
                // throws.
                swipe_refresh.setRefreshing(false);
                LogUtils.i("post请求成功" + result);
                // A malformed reply, or one missing the State or data key, ends in the catch and
                // is only printed.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    // A true State carries the queue data. A false State carries a message in Msg,
                    // which is shown as a long toast.
                    if (state) {
                        hideLoading();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (jsonObject1 != null) {
                            rankBean = GsonUtils.GsonToBean(jsonObject1.toString(), RankBean.class);
                            isJump = rankBean.isIsJumpQueue();
                            // Switches the button group based on the server flag, using the same
                            // visibility pattern that getBuyJumpQueue applies.
                            if(rankBean.isIsJumpQueue()) {
                                rl_next.setVisibility(View.VISIBLE);
                                next.setVisibility(View.GONE);
                                tv_notices.setVisibility(View.GONE);
                            } else {
                                next.setVisibility(View.VISIBLE);
                                tv_notices.setVisibility(View.VISIBLE);
                                rl_next.setVisibility(View.GONE);
                            }

                            tv_notice.setText(rankBean.getStatusStr());
                            // The queue position is shown with a suffix, so a value of 12 displays
                            // as "12名".
                            tv_time.setText(rankBean.getNowLinUp() + "名");
                            // Appending an empty string turns the jump count into text before it
                            // is passed to setText.
                            next_2.setText(rankBean.getJumpQueueNumber() + "");
                            // The footer title and URL are stored for the tv_notices tap, which
                            // passes them on to WebViewActivity.
                            title = rankBean.getFootLinkTitle();
                            url = rankBean.getFootLinkUrl();
                            remin_money = rankBean.getAviMoney();
                            need_money = rankBean.getNeedMoney();
                            // When the reply names a GoPage, it is handed to Route.ToPath after
                            // the screen has been filled in. An empty or null GoPage leaves the
                            // user on this screen.
                            if (!TextUtils.isEmpty(rankBean.getGoPage())) {
                                Route.ToPath(RankingCheckingNormal.this, rankBean.getGoPage());
                            }
                        }
                    } else {
                        ToastUtils.showLong(RankingCheckingNormal.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On a network error the spinner and the loading state are cleared, and a generic
                // failure toast is shown.
                swipe_refresh.setRefreshing(false);
                ToastUtils.showLong(RankingCheckingNormal.this, "请求失败");
                hideLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // The purchase dialog is offered only while isJump is false. Otherwise a toast
                // asks the user to refresh.
                if (!isJump) {
                    dialogBaseUtils.initDialog("是否确认支付" + need_money + "元购买加速审核", "确认购买", "确认购买", 0);
                    dialogBaseUtils.showDialog(0);
                    // The listener is set again on each tap. It ignores which position was clicked
                    // and always goes on to request the payment URL.
                    dialogBaseUtils.setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(View v, int positon) {
                            getBuyJumpQueueUrl();
                        }
                    });
                } else {
                    ToastUtils.showShort(this, "----------你已加速了,请刷新页面-----");
                }
                break;
            case R.id.tv_notices:
                // Opens the footer link from the last status reply. Before any reply arrives,
                // title and url are still null.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                intent.putExtra("type",2);
                startActivity(intent);
                break;
        }
    }



    /**
     * 获取保全页面信息
     */
    private void getSaveState() {
        // Posts FromType and the token to Account/GetShangRaoStatus. If Open is false, it opens
        // AccreditActivity with LinkUrl when that is non-empty, and otherwise toasts LinkTitle.
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("FromType", "Android");
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        VolleyRequest.RequestPost("Account/GetShangRaoStatus", "cancel", mLoginMap, new VolleyInterface(Global.getContext(), VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // hideLoading runs first, so the loader clears on every reply, including one that
                // fails to parse.
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        saveStateBean = GsonUtils.GsonToBean(jsonObject.getJSONObject("data").toString(), SaveStateBean.class);
                        isOpenSave = saveStateBean.getOpen();
                        linkTitle = saveStateBean.getLinkTitle();
                        saveUrl = saveStateBean.getLinkUrl();
                        // When Open is true, nothing is done beyond storing the reply fields.
                        if (!saveStateBean.getOpen()) {
                            if(!"".equals(saveStateBean.getLinkUrl()) && !TextUtils.isEmpty(saveStateBean.getLinkUrl())) {
                                LogUtil.e("TAG","---signurl----"+saveStateBean.getLinkUrl());
                                startActivity(new Intent(RankingCheckingNormal.this, AccreditActivity.class).putExtra("url", saveStateBean.getLinkUrl()));
                            }else {
                                ToastUtils.show(RankingCheckingNormal.this, saveStateBean.getLinkTitle(), Toast.LENGTH_LONG);
                            }
                        }
                    } else {
                        ToastUtils.showShort(RankingCheckingNormal.this, jsonObject.getString("Msg"));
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
     * 获取跳转支付链接
     */
    private void getBuyJumpQueueUrl() {
        // Requests the payment URL after the user confirms the dialog. The dialog is hidden on
        // every outcome except a reply that cannot be parsed.
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        showLoading();
        VolleyRequest.RequestPost("Account/PostCGPayUrl", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    hideLoading();
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("State")) {
                        // data holds the payment URL. An empty value shows Msg instead of opening
                        // CGPayActivity.
                        String url = jsonObject.getString("data");
                        LogUtil.e("TAG", "-----payurl----" + url);
                        dialogBaseUtils.hideDialog();
                        if (!TextUtils.isEmpty(url)) {
                            startActivity(new Intent(RankingCheckingNormal.this, CGPayActivity.class).putExtra("url", url));
                        } else {
                            ToastUtils.showLong(RankingCheckingNormal.this, jsonObject.getString("Msg"));
                        }
                    } else {
                        dialogBaseUtils.hideDialog();
                        ToastUtils.showLong(RankingCheckingNormal.this, jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                ToastUtils.showLong(RankingCheckingNormal.this, "请求失败");
                dialogBaseUtils.hideDialog();
            }
        });
    }

    /**
     * 购买加速
     */
    private void getBuyJumpQueue() {
        // Posts the token to Account/BuyJumpQueue. A data value of "1" switches to the jumped
        // layout, and any other value restores the purchase buttons and shows Msg.
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        showLoading();
        VolleyRequest.RequestPost("Account/BuyJumpQueue", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    hideLoading();
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("State")) {
                        String data = jsonObject.getString("data");
                        dialogBaseUtils.hideDialog();
                        if (data.equals("1")) {
                            rl_next.setVisibility(View.VISIBLE);
                            next.setVisibility(View.GONE);
                            tv_notices.setVisibility(View.GONE);
                            // Fetches the status again so that the rank and the jump count reflect
                            // the purchase.
                            getApplyStatus();
                        } else {
                            // The same purchase layout is restored whether the server declines
                            // with State true or with State false.
                            next.setVisibility(View.VISIBLE);
                            tv_notices.setVisibility(View.VISIBLE);
                            rl_next.setVisibility(View.GONE);
                            ToastUtils.showLong(RankingCheckingNormal.this, jsonObject.getString("Msg"));
                        }
                    } else {
                        dialogBaseUtils.hideDialog();
                        next.setVisibility(View.VISIBLE);
                        tv_notices.setVisibility(View.VISIBLE);
                        rl_next.setVisibility(View.GONE);
                        ToastUtils.showLong(RankingCheckingNormal.this, jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                ToastUtils.showLong(RankingCheckingNormal.this, "请求失败");
                dialogBaseUtils.hideDialog();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepting the back key here opens MainActivity and finishes this screen. Returning
        // true stops the key from being handled further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键回到主页
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends the user to MainActivity, the same destination as the back-key handling in
        // onKeyDown.
        startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }
}
