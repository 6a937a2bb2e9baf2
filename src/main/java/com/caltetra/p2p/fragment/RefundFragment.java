/*
 * Shows the signed-in user's repayment plans as swipeable cards, with a dot indicator, a repayment
 * schedule list for the selected card and a repay button. A load runs getPersonInfo, which fetches
 * the profile, stores it in XSApplication and then calls getRefundInfo. getRefundInfo fetches the
 * plan list, clamps the selected index pos, and rebuilds the schedule adapter, the ViewPager
 * (through vp3d_refund) and the dots. pos and id hold the shared selection: onPageSelected moves
 * them on swipe, the agreement links read id, and the repay path sends pos with the whole list to
 * RefundActivity after a server status check. Reloads come from pull-to-refresh, and from resume
 * or unhide, but only when a token is stored and the visibility flag is set.
 */
package com.caltetra.p2p.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.activity.AccreditActivity;
import com.caltetra.p2p.activity.AddBankCardActivitty;
import com.caltetra.p2p.activity.BankCardListActivity;
import com.caltetra.p2p.activity.BaseFragmentActivity;
import com.caltetra.p2p.activity.MainActivity;
import com.caltetra.p2p.activity.RefundActivity;
import com.caltetra.p2p.activity.WebViewActivity;
import com.caltetra.p2p.adapter.MainRefundVPFragmentAdapter;
import com.caltetra.p2p.adapter.ProgressRecyclerViewAdapter;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.domain.SaveStateBean;
import com.caltetra.p2p.domain.UserInfoBean;
import com.caltetra.p2p.eventBus.EventBusManager;
import com.caltetra.p2p.eventBus.events.BankCardEvent;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfacesimplements.RefundPlanImpl;
import com.caltetra.p2p.model.RefundPlanModel;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.AccreditBaseUtils;
import com.caltetra.p2p.utils.DialogUtil;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.OnDialogClickListener;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * One fragment drives both requests and all the card views. Every network callback here touches
 * views and the host activity, which it casts to BaseFragmentActivity, so the host must be that
 * type.
 */
public class RefundFragment extends BaseMainFragment implements View.OnClickListener {
    private TextView refund_now;
    private TextView enjoy_now;
    private TextView borrow_number;
    private TextView borrow_date;
    private TextView borrow_money;
    private TextView borrow_time;
    private RecyclerView recycler;
    private LinearLayout refund_view_linear, no_refund_view_linear;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * This is the latest plan list from the server, replaced on each load. The pager adapter, the
     * dots, onPageSelected and the repay bundle all read it.
     */
    private List<RefundPlanModel.ListBean> refundList;
    private ProgressRecyclerViewAdapter adapter1;
    //ViewPager
    private ViewPager refundViewPager;
    private RelativeLayout vpContainer1;
    //dot
    private ImageView[] refund_dots;
    private LinearLayout refund_dot_container;

    /**
     * Index of the selected card within refundList. It starts at 0, survives reloads, and is
     * pulled back when the list gets shorter.
     */
    private int pos;
    private AccreditBaseUtils accreditBaseUtils;

    private TextView agreement_1, agreement_2, tv_date;
    private RelativeLayout about_agreement;
    private SwipeRefreshLayout swipe_refresh;
    private UserInfoBean userInfo;
    /**
     * These are the type codes for getRefundInfo and getRefundIn. Both codes take the same branch
     * there, so they behave identically.
     */
    private final int REFRESH = 1;
    private final int NORMAL = 0;

    /**
     * Id of the card at pos, used to build the agreement pages opened in onClick.
     */
    private String id;
    private SaveStateBean saveStateBean;
    /**
     * Holds the flag from the latest BankCardEvent.
     */
    private boolean mIsBindCard = false;
    /**
     * Set to true at the end of every completed plan load, whether the list was empty or not.
     */
    private boolean haveLoadRefundData = false;
    private static int retryCount = 0;

    /**
     * Static, so all instances of this fragment share it. It mirrors the last visibility hint and
     * gates the reloads in onResume and onHiddenChanged.
     */
    private static Boolean isreLoading = false;

    @Override
    protected int getContentViewId() {
        return R.layout.return_layout;
    }

    @Override
    protected void findViews() {
        refund_view_linear = (LinearLayout) findViewById(R.id.refund_view_linear);
        refund_dot_container = (LinearLayout) findViewById(R.id.dots_container);
        no_refund_view_linear = (LinearLayout) findViewById(R.id.no_refund_view_linear);
        enjoy_now = (TextView) findViewById(R.id.enjoy_now);
        recycler = (RecyclerView) findViewById(R.id.recycler_view);
        refund_now = (TextView) findViewById(R.id.refund_now);
        refundViewPager = (ViewPager) findViewById(R.id.refundViewPager);
        vpContainer1 = (RelativeLayout) findViewById(R.id.vp_container);
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        about_agreement = (RelativeLayout) findViewById(R.id.about_agreement);
        agreement_1 = (TextView) findViewById(R.id.agreement_1);
        agreement_2 = (TextView) findViewById(R.id.agreement_2);
        tv_date = (TextView) findViewById(R.id.tv_date);
        // The highlighted phrase is a literal part of strRefund, so indexOf finds it. The range
        // from start to start plus its length covers exactly that phrase, which gets the green
        // foreground span.
        String strRefund = "如果您是2018年4月3日前提交借款，请点击首页";
        int startColor = strRefund.indexOf("2018年4月3日");
        int endColor = startColor + "2018年4月3日".length();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(strRefund);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#32b49a"));
        stringBuilder.setSpan(foregroundColorSpan, startColor, endColor, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_date.setText(stringBuilder);
    }

    @Override
    public void init() {
        // Dereferences recycler, refund_now, swipe_refresh and the agreement views, so it needs
        // the views that findViews has already set.
        accreditBaseUtils = new AccreditBaseUtils(getContext());
        layoutManager = new LinearLayoutManager(getActivity());
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(layoutManager);
        refund_now.setOnClickListener(this);
        enjoy_now.setOnClickListener(this);
        agreement_1.setOnClickListener(this);
        agreement_2.setOnClickListener(this);
        // The bank card subscriber is sticky, so registering here also delivers the last posted
        // BankCardEvent straight away.
        EventBusManager.register(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_color_green);
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the refresh as running, so getPersonInfo skips the blocking loading view.
                // The spinner stays until a callback clears it.
                swipe_refresh.setRefreshing(true);
                getPersonInfo();
            }
        });
    }

    /**
     * On API 19 and up, sets a translucent status bar on the host activity's window, which affects
     * the whole activity and not just this fragment.
     */
    private void getfree() {
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getActivity().getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    //获取个人资料
    private void getPersonInfo() {
        // During pull-to-refresh the spinner already shows progress, so the blocking loading view
        // is shown only for other callers such as onResume.
        if (!swipe_refresh.isRefreshing()) {
            ((BaseFragmentActivity) getActivity()).showLoading();
        }
        Map<String, String> mLoginMap = new HashMap<>();
        // The token comes from preferences, with an empty string when absent. The request is still
        // sent in that case.
        mLoginMap.put("Token", PreferenceUtils.getString(getContext(), "token", ""));
        String url = "User/GetUserInfo";
        VolleyRequest.RequestPost(url, "cancel", mLoginMap, new VolleyInterface(getContext(),
                VolleyInterface.mSuccessListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    ((BaseFragmentActivity) getActivity()).hideLoading();
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        // The profile is stored both in the field and app-wide. onClick,
                        // checkFuiou and checkBindCard read the app-wide copy.
                        userInfo = GsonUtils.GsonToBean(jsonObject.getJSONObject("data").toString(), UserInfoBean.class);
                        Log.e("TAG", "---------------" + userInfo.isIsOpenFuYou());
                        XSApplication.setUserInfo(userInfo);

                        // Plans load only after the profile succeeds, so the two requests run as a
                        // chain. If State is false or parsing fails, the plan views keep their
                        // previous content.
                        getRefundInfo(NORMAL);
                    } else {
                        swipe_refresh.setRefreshing(false);
                        ToastUtils.showLong(getContext(), jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    // The loading view was already hidden at the top of the try block, so only the
                    // spinner is left to stop.
                    swipe_refresh.setRefreshing(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                swipe_refresh.setRefreshing(false);
                ((BaseFragmentActivity) getActivity()).hideLoading();
                ToastUtils.showLong(getContext(), "请求失败");
            }
        });
    }

    /**
     * Fragment 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records visibility in the shared flag that onResume and onHiddenChanged check.
        isreLoading = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example on return from RefundActivity. This happens only
        // with a non-empty token and with the visibility flag set.
        if (!TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "token", "")) && isreLoading) {
            getPersonInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Applies the same gate as onResume when the fragment is shown again after being hidden.
        if (!hidden&&!TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "token", ""))&&isreLoading) {
            getPersonInfo();
        }
    }

    /**
     * MAIN delivers on the UI thread. Sticky also hands over the last event posted before
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBankCardEvent(BankCardEvent event) {
        mIsBindCard = event.isBindCard();
    }

    /**
     * A variant of getRefundInfo. When the network is up it stops the spinner before the request.
     * On success it skips the scroll listeners and the repay button update. With an empty list it
     * also hides about_agreement. The log line reads XSApplication.getUserInfo(), so a stored
     * profile is required first.
     */
    private void getRefundIn(int type) {
        if (type == NORMAL || type == REFRESH) {
            if (Util.checkNetwork(getActivity())) {
                swipe_refresh.setRefreshing(false);
            }
        }
        LogUtils.e("------------" + XSApplication.getUserInfo().getTelNo() + "---------" + XSApplication.getUserInfo().getOtherId());
        new RefundPlanImpl().refundPlanInfo(getActivity(), new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    swipe_refresh.setRefreshing(false);
                    RefundPlanModel model = (RefundPlanModel) o;
                    refundList = model.getList();
                    if (refundList != null && refundList.size() > 0) {
                        refund_view_linear.setVisibility(View.VISIBLE);
                        no_refund_view_linear.setVisibility(View.GONE);
                        // Only an index exactly equal to the size is pulled back. For example, pos
                        // 3 with 3 cards becomes 2.
                        if (pos == refundList.size()) {//删除最后一张时,最后一张前移
                            pos = refundList.size() - 1;
                        }
                        ProgressRecyclerViewAdapter adapter = new ProgressRecyclerViewAdapter(getActivity(), refundList.get(pos).getDeal_repay_list());
                        recycler.setAdapter(adapter);
                        about_agreement.setVisibility(View.VISIBLE);
                        vp3d_refund();
                    } else {//无待合待合同
                        about_agreement.setVisibility(View.GONE);
                        refund_view_linear.setVisibility(View.GONE);
                        no_refund_view_linear.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    swipe_refresh.setRefreshing(false);
                    ((BaseFragmentActivity) getActivity()).hideLoading();
                    haveLoadRefundData = true;
                }


            }

            @Override
            public void onFailure(String cause) {
                swipe_refresh.setRefreshing(false);
                ((BaseFragmentActivity) getActivity()).hideLoading();
            }
        });
    }


    private void getRefundInfo(int type) {
        // The loading view shows only when the network check passes and the spinner is not already
        // running. NORMAL and REFRESH behave the same.
        if (type == NORMAL || type == REFRESH) {
            if (Util.checkNetwork(getActivity())) {
                if (!swipe_refresh.isRefreshing()) {
                    ((BaseFragmentActivity) getActivity()).showLoading();
                }
            }
        }
        // Every success and failure path below ends by stopping the spinner and hiding the loading
        // view.
        new RefundPlanImpl().refundPlanInfo(getActivity(), new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    ((BaseFragmentActivity) getActivity()).hideLoading();
                    swipe_refresh.setRefreshing(false);
                    // The callback hands over an Object. Any other type throws ClassCastException,
                    // which is caught below, and the old views stay as they were.
                    RefundPlanModel model = (RefundPlanModel) o;
                    refundList = model.getList();
                    // A null or empty list switches to the no-plan view.
                    if (refundList != null && refundList.size() > 0) {
                        refund_view_linear.setVisibility(View.VISIBLE);
                        no_refund_view_linear.setVisibility(View.GONE);
                        // Clamps pos to the last card when the list has shrunk. It must run
                        // before get(pos) below.
                        if (pos >= refundList.size()) {//删除最后一张时,最后一张前移
                            // For example, pos 4 with a 2-card list becomes 1.
                            pos = refundList.size() - 1;
                        }
                        // The schedule list shows the repayment entries of the card at pos.
                        ProgressRecyclerViewAdapter adapter = new ProgressRecyclerViewAdapter(getActivity(), refundList.get(pos).getDeal_repay_list());
                        recycler.setAdapter(adapter);
                        // setOnScrollChangeListener exists on View only from API 23, hence the
                        // guard. The listener only logs.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            recycler.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                                @Override
                                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                    LogUtil.e("TAG", "---scrollX--" + scrollX + "---scrollY---" + scrollY + "--oldScrollX---" + oldScrollX + "----oldScrollY---" + oldScrollY);
                                }
                            });
                        }
                        // This listener only logs the scroll state and deltas and changes no
                        // state.
                        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                LogUtil.e("TAG", "-newState---" + newState);
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                LogUtil.e("TAG", "-dx---" + dx + "--dy--" + dy + "--CHECK_SCROLL_UP:--" + recyclerView.canScrollVertically(1) + "---" + recyclerView.canScrollHorizontally(0));
                            }
                        });
                        // Must run after the clamp, since vp3d_refund also indexes refundList at
                        // pos.
                        vp3d_refund();
                        // The repay button follows the card at pos; onPageSelected updates it when
                        // the user swipes to another card.
                        setRefundButton(model.getList().get(pos));

                    } else {//无待合待合同
                        refund_view_linear.setVisibility(View.GONE);
                        no_refund_view_linear.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    swipe_refresh.setRefreshing(false);
                    ((BaseFragmentActivity) getActivity()).hideLoading();
                    // Runs even when the list was empty or an exception was caught above.
                    haveLoadRefundData = true;
                }


            }

            @Override
            public void onFailure(String cause) {
                // On failure the views keep showing the previously loaded list.
                swipe_refresh.setRefreshing(false);
                ((BaseFragmentActivity) getActivity()).hideLoading();
            }
        });
    }

    private void vp3d_refund() {
        // A new adapter on every call makes the pager reflect the current refundList. The child
        // fragment manager ties the page fragments to this fragment.
        MainRefundVPFragmentAdapter adapter = new MainRefundVPFragmentAdapter(getChildFragmentManager(), refundList);
        refundViewPager.setAdapter(adapter);
        // The true argument reverses the drawing order of pages. The page margin of 15 is in
        // pixels.
        refundViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        refundViewPager.setPageMargin(15);
        if (pos == refundList.size()) {//删除最后一张时,最后一张前移
            pos = refundList.size() - 1;
        }
        // Restores the previously selected card after a reload instead of jumping back to the
        // first page.
        refundViewPager.setCurrentItem(pos);
        // id is read by the agreement links in onClick. onPageSelected updates it on swipe.
        id = refundList.get(pos).getId();
        // Rebuilds the dots so their count matches the new list size.
        setRedundDots();
        // setOnPageChangeListener replaces any earlier listener, so after repeated reloads only
        // this one is active.
        refundViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Guards against a swipe arriving while the list is null or empty.
                if (refundList == null || refundList.size() <= 0) {
                    return;
                }
                // A swipe rebuilds the schedule list for the new card and moves pos, id and the
                // repay button along with it.
                ProgressRecyclerViewAdapter adapter = new ProgressRecyclerViewAdapter(getActivity(), refundList.get(position).getDeal_repay_list());
                recycler.setAdapter(adapter);
                pos = position;
                id = refundList.get(position).getId();
                setRefundButton(refundList.get(position));
                // refund_dots was sized from refundList in setRedundDots, so every position has a
                // dot. For example, with 3 dots and position 1, dot 1 is on and dots 0 and 2 are
                // off.
                for (int i = 0; i < refund_dots.length; i++) {
                    if (i == position) {
                        refund_dots[i].setBackgroundResource(R.drawable.dot_on);
                    } else {
                        refund_dots[i].setBackgroundResource(R.drawable.dot);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The repay button follows the card's in-progress flag. A value above 0 disables it and grays
     * it out. A value of 0 enables it. Negative values leave the previous state.
     */
    private void setRefundButton(RefundPlanModel.ListBean bean) {
        if (bean.getIs_operate_ing() > 0) {
            refund_now.setText("还款中");
            // With clicks disabled, onClick never receives refund_now while the card is in
            // progress.
            refund_now.setClickable(false);
            refund_now.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));
        } else if (bean.getIs_operate_ing() == 0) {
            refund_now.setClickable(true);
            refund_now.setText("立即还款");
            refund_now.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg_selector));
        }
    }

    private void setRedundDots() {
        // Clears the old dots first, so a reload does not append a second set.
        refund_dot_container.removeAllViews();
        refund_dots = new ImageView[refundList.size()];

        for (int i = 0; i < refund_dots.length; i++) {
            ImageView img = new ImageView(getActivity());
            // LinearLayout.LayoutParams takes pixels, so the dots are 10 by 10 px with 8 px side
            // margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.leftMargin = 8;
            params.rightMargin = 8;
            img.setLayoutParams(params);
            refund_dots[i] = img;
            if (pos == refundList.size()) {//删除最后一张时,最后一张前移
                pos = refundList.size() - 1;
            }
            // Exactly one dot, the one at pos, gets the selected drawable.
            if (i == pos) {
                refund_dots[i].setBackgroundResource(R.drawable.dot_on);
            } else {
                refund_dots[i].setBackgroundResource(R.drawable.dot);
            }
            refund_dot_container.addView(img);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Repay does not open the repay screen directly. getSaveState asks the server first.
            case R.id.refund_now:
                getSaveState();
                break;
            case R.id.enjoy_now:
                String token = PreferenceUtils.getString(getActivity(), "token", "");
                // The token is URL-encoded before it is appended as a query value. The
                // single-argument encode uses the platform default charset.
                token = URLEncoder.encode(token);
                // Switches the main tab to home before opening the web page, so the user returns
                // to the home tab.
                mSwitchMainFragmentCallback.onSwitch(MainActivity.TAB.TAB_HOME);
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title","还款").putExtra("url", "https://activity.promosite.example/171225_repay/index.html?token=" + token));
                break;
            case R.id.agreement_1:
                // Both agreement pages are built from the id of the current card and the other id
                // from the stored profile.
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", "青禾借款协议").putExtra("url", "https://borrow.lendsite.example/tool-contact/id-" + id + "-win-1?is_pc=1&from_app=1&user_id=" + XSApplication.getUserInfo().getOtherId()));
                break;
            case R.id.agreement_2:
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", "网络借贷信息中介服务协议").putExtra("url", "https://borrow.lendsite.example/tool-scontact/win-1-id-" + id + "-user_id-" + XSApplication.getUserInfo().getOtherId()));
                break;
        }
    }

    /**
     * Type 0, 1 or 3 picks the dialog message, and any other type leaves it empty. If the stored
     * profile's open flag is false, a dialog is shown whose confirm opens BankCardListActivity,
     * and the method returns false. Otherwise it returns true with no dialog.
     */
    private boolean checkFuiou(int type) {
        boolean flag = true;
        String content = "";
        if (type == 0) {
            content = getResources().getString(R.string.bank_card_list_remind);
        }
        if (type == 1) {
            content = getResources().getString(R.string.bank_card_list_remind2);
        }
        if (type == 3) {
            content = getResources().getString(R.string.refund_open_fuiou_remind);
        }
        if (!XSApplication.getUserInfo().isIsOpenFuYou()) {//没开通
            DialogUtil.showDefaultDialog(getActivity(), "提示", content, "", "确定", new DialogUtil.DialogClickListener() {
                @Override
                public void confirm() {
                    startActivity(BankCardListActivity.class, null);
                }

                @Override
                public void cancel() {

                }
            });
            flag = false;
        }

        return flag;
    }

    private boolean checkBindCard() {
        boolean flag = true;
        // Reads the userInfo field, so this needs a successful getPersonInfo first. The check
        // itself uses the app-wide copy.
        Log.e("TAG", "---------------" + userInfo.isIsOpenFuYou());
        // When the flag is false, shows a toast, opens AddBankCardActivitty and returns false.
        if (!XSApplication.getUserInfo().isIsOpenFuYou()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.bind_card_content), Toast.LENGTH_SHORT).show();
            startActivity(AddBankCardActivitty.class, null);
            flag = false;
        }
        return flag;
    }

    /**
     * 获取是否可以还款的状态
     */
    private void getSaveState() {
        Map<String, String> mLoginMap = new HashMap<>();
        // Posts FromType and Token. The response's data object decides whether repayment can go
        // ahead.
        mLoginMap.put("FromType", "Android");
        mLoginMap.put("Token", PreferenceUtils.getString(getContext(), "token", ""));
        String url = "Account/GetShangRaoStatus";
        VolleyRequest.RequestPost(url, "cancel", mLoginMap, new VolleyInterface(getContext(),
                VolleyInterface.mSuccessListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        saveStateBean = GsonUtils.GsonToBean(jsonObject.getJSONObject("data").toString(), SaveStateBean.class);
                        if (saveStateBean.getOpen()) {//可还款
                            // Repayment is allowed here. Records the event, then passes the full
                            // list and pos so RefundActivity opens at the selected card. The cast
                            // requires the list to be Serializable at runtime.
                            Util.getEventCount(getActivity(), "ln_pd_refundnow_1");//还款漏斗计数

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("refundList", (Serializable) refundList);
                            bundle.putInt("pos", pos);
                            startActivity(RefundActivity.class, bundle);
                        } else {//不可还款
                            // Not allowed. If a link is present, a dialog titled with the link
                            // title is shown, and a click opens AccreditActivity with the link.
                            // Without a link, only the title is shown as a toast.
                            if (!"".equals(saveStateBean.getLinkUrl()) && !TextUtils.isEmpty(saveStateBean.getLinkUrl())) {
                                accreditBaseUtils.initDialog(saveStateBean.getLinkTitle(), 0);
                                accreditBaseUtils.showDialog(0);
                                // Sets the listener after showDialog and replaces it on each call,
                                // so a click always uses the latest saveStateBean.
                                accreditBaseUtils.setOnDialogClickListener(new OnDialogClickListener() {
                                    @Override
                                    public void onDialogClick(View v, int positon) {
                                        LogUtil.e("TAG", "---signurl----" + saveStateBean.getLinkUrl());
                                        startActivity(new Intent(getContext(), AccreditActivity.class).putExtra("url", saveStateBean.getLinkUrl()));
                                        accreditBaseUtils.hideDialog();
                                    }
                                });
                            } else {
                                ToastUtils.show(getContext(), saveStateBean.getLinkTitle(), 1);
                            }
                        }
                    } else {
                        // A false State shows the server message and changes no state.
                        ToastUtils.showLong(getContext(), jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network error only shows a toast. The repay button keeps its current state.
                ToastUtils.showLong(getContext(), "请求失败");
            }
        });
    }


    /**
     * position is the page's offset from the current page in page widths. 0 is centered, -1 is one
     * page to the left and 1 is one page to the right.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Scale drops with distance and bottoms out at MIN_SCALE. For example, position
                // 0.1 gives max(0.85, 0.9) = 0.9, and position 0.5 gives 0.85. For a 1000×600 page
                // at scale 0.85, horzMargin is 75 and vertMargin is 45.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    // Pulls a left-hand page back toward the center by the width it lost, less a
                    // quarter of the height lost. With the numbers above, it shifts by 75 − 22.5 =
                    // 52.5 px.
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                // The alpha below maps the scale linearly onto the range from MIN_ALPHA to 1.
                // Scale 0.85 gives 0.5, scale 1 gives 1, and scale 0.9 gives 0.5 + (0.05 / 0.15) ×
                // 0.5 ≈ 0.67.
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }
}
