/*
 * Builds the logged-in account screen and hides it when the user is logged out. A stored "token"
 * preference decides which view is shown. With a token, User/GetUserInfo is fetched and parsed
 * into a UserInfoBean; the bean is cached in XSApplication and rendered by initData. A refresh
 * runs on resume with the host's loader, on swipe, and on unhide when the last visible hint was
 * true. Each click goes through one onClick switch, where most rows need a token. Withdrawal and
 * bank cards also check the cached isIsOpenFuYou and isIsSigned flags, and otherwise send the user
 * to setup pages through getSaveState or AccreditActivity. init reads views bound in findViews, so
 * findViews must run first.
 */
package com.caltetra.p2p.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.caltetra.p2p.R;
import com.caltetra.p2p.activity.AboutActivity;
import com.caltetra.p2p.activity.AccreditActivity;
import com.caltetra.p2p.activity.AddBankCardActivitty;
import com.caltetra.p2p.activity.BankCardListActivity;
import com.caltetra.p2p.activity.BaseFragmentActivity;
import com.caltetra.p2p.activity.DepositoryAccountActivity;
import com.caltetra.p2p.activity.DiscountActivity;
import com.caltetra.p2p.activity.FundListActivity;
import com.caltetra.p2p.activity.HelpAboutActivity;
import com.caltetra.p2p.activity.NoticeActivity;
import com.caltetra.p2p.activity.PersonalInfoActivity;
import com.caltetra.p2p.activity.PwdsecurityActivity;
import com.caltetra.p2p.activity.RecommendFirstActivity;
import com.caltetra.p2p.activity.RecommendMainActivity;
import com.caltetra.p2p.activity.WebViewActivity;
import com.caltetra.p2p.activity.WithDrawActivity;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.domain.HomeBean;
import com.caltetra.p2p.domain.SaveStateBean;
import com.caltetra.p2p.domain.UserInfoBean;
import com.caltetra.p2p.eventBus.events.BankCardEvent;
import com.caltetra.p2p.model.UserModel;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.AccreditBaseUtils;
import com.caltetra.p2p.utils.DialogQuestionUtils;
import com.caltetra.p2p.utils.DialogUtil;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.OnDialogClickListener;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for every row wired in findViews and init, so each click
 * arrives in the single onClick switch keyed by view id.
 */
public class MeFragment extends BaseMainFragment implements View.OnClickListener{

    private TextView user_name, user_phone, balance, withdraw,
    freeze_money;
    private ImageView me_head, iv_background;
    private LinearLayout bankcard_list_linear, personal_info, pwd_security, ll_save,
            htmllist, about, about_help,personal_info_linear;
    /**
     * The QR card dialog and its inflated view are built once in initBusinessCard and kept here.
     */
    private Dialog mDialogBusinessCard;
    private View inflateCard;
    /**
     * Holds the bind state from the most recent sticky BankCardEvent delivered to onBankCardEvent.
     */
    private boolean mIsBindCard = false;
    /**
     * Guards against overlapping status requests. getSaveState clears it before posting, and every
     * callback path sets it back to true, so dialog taps made while a request is in flight are
     * ignored.
     */
    private boolean isfinish = true;
    private UserModel mUserModel;
    private SwipeRefreshLayout swipe_refresh;
    private Dialog loadingDialog;
    /**
     * Mirrors the last setUserVisibleHint value, and onHiddenChanged refreshes only when it is
     * true. Because the field is static, every instance of this fragment shares it.
     */
    private static Boolean isMeLoading = false;
    private String jsonObject1;
    private TextView tv_common, tv_save_state;
    /**
     * Dialog helper shared by the withdraw branch and checkBindCard. Each caller re-initialises it
     * and replaces its click listener, so the listener set last decides what the button does.
     */
    private AccreditBaseUtils accreditBaseUtils;
    /**
     * Last depository status parsed in getSaveState.
     */
    private SaveStateBean saveStateBean;
    private TextView tv_phone;
    private ImageView question, iv_header;
    private DialogQuestionUtils dialogQuestionUtils;
    private static int m=0;
    /**
     * Base address of the loan report page. The htmllist click appends the URL-encoded token after
     * the trailing "token=".
     */
    private String url2 = "https://activity.p2papp.example/180706_H5Module/doc/netLoanReport.html?token=";
    private String url;
    private ImageView v1;
    private HomeBean  homeBean ;
    private LinearLayout ll_info;
    /**
     * Last bean parsed by either GetUserInfo request. The same object is stored in XSApplication,
     * which is where onClick and checkBindCard read it.
     */
    private UserInfoBean userInfo;
    private RelativeLayout rl_root1;
    private RelativeLayout rl_fundlist;
    private RelativeLayout rl_recommend;
    private RelativeLayout rl_discount;

    /**
     * Layout resource id handed to the base fragment; every id looked up in findViews must exist
     * in this layout.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.me_layout;
    }

    @Override
    protected void findViews() {
        personal_info_linear = (LinearLayout) findViewById(R.id.personal_info_linear);
        rl_root1 = (RelativeLayout) findViewById(R.id.rl_root1);
        me_head = (ImageView) findViewById(R.id.me_head);
        user_name = (TextView) findViewById(R.id.user_name);
        user_phone = (TextView) findViewById(R.id.user_phone);
        balance = (TextView) findViewById(R.id.balance);
        freeze_money = (TextView) findViewById(R.id.freezefunds);
        iv_background = (ImageView) findViewById(R.id.iv_background);
        withdraw = (TextView) findViewById(R.id.withdraw);
        bankcard_list_linear = (LinearLayout) findViewById(R.id.bankcardList);
        personal_info = (LinearLayout) findViewById(R.id.personal_info);
        pwd_security = (LinearLayout) findViewById(R.id.pwd_security);
        ll_save = (LinearLayout) findViewById(R.id.ll_save);
        htmllist = (LinearLayout) findViewById(R.id.htmllist);
        v1 = (ImageView) findViewById(R.id.v1);
        about = (LinearLayout) findViewById(R.id.about);
        about_help = (LinearLayout) findViewById(R.id.about_help);
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        tv_common = (TextView) findViewById(R.id.tv_common);
        tv_save_state = (TextView) findViewById(R.id.tv_save_state);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        question = (ImageView) findViewById(R.id.question);
        iv_header = (ImageView) findViewById(R.id.iv_header);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);//消息
        iv_header.setOnClickListener(this);
        question.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        htmllist.setOnClickListener(this);
        rl_fundlist= (RelativeLayout) findViewById(R.id.rl_fundlist);
        rl_recommend= (RelativeLayout) findViewById(R.id.rl_recommend);
        rl_discount= (RelativeLayout) findViewById(R.id.rl_discount);
        rl_discount.setOnClickListener(this);
        rl_recommend.setOnClickListener(this);
        rl_fundlist.setOnClickListener(this);
        ll_info.setOnClickListener(this);
        initBusinessCard();
        Util.getEventCount(getActivity(), "mefragment_btn");
    }

    /**
     * Creates the dialog on first use and reuses it afterwards. The isShowing check stops a second
     * call from showing it twice. Only getSaveState uses this loader; the other requests use the
     * host activity's loader.
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(getContext(), "");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so every callback can
     * call it unconditionally.
     */
    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if ((!hidden)) {
            if (!TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "token", "")) )
              {
                if (isMeLoading) {
                    swipe_refresh.setRefreshing(true);
                    getPersonInfo();
                }
            }
        }

    }


    /**
     * 二维码名片
     */
    public void initBusinessCard() {
        mDialogBusinessCard = new Dialog(getContext(), R.style.MyDialog);
        inflateCard = LayoutInflater.from(getContext()).inflate(R.layout.dialog_my_second_code, null);
        // The QR image is filled in before the view becomes the dialog's content, so the dialog
        // holds a complete card from the moment it is set.
        businessCardView(inflateCard);
        mDialogBusinessCard.setContentView(inflateCard);
    }


    /**
     * 二维码名片界面
     */
    public void businessCardView(View inflateCard) {
        ImageView iv_my_code;
        iv_my_code = (ImageView) inflateCard.findViewById(R.id.iv_my_code);
        // Encodes a fixed registration link into a 500 by 500 QR bitmap. The last argument is
        // null, so no logo bitmap is passed.
        Bitmap mBitmap = CodeUtils.createImage("http://activity.p2papp.example/170607_Register/index.html?key=547205", 500, 500, null);
        iv_my_code.setImageBitmap(mBitmap);
    }

    /**
     * 用户信息获取
     */

    private void getPersonInfo() {
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(getContext(), "token", ""));
        VolleyRequest.RequestPost("User/GetUserInfo", "cancel", mLoginMap, new VolleyInterface(getContext(),
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("postME请求成功" + result);

                try {
                    // The spinner stops before parsing, so a response that makes the parsing below
                    // throw still leaves the spinner off.
                    swipe_refresh.setRefreshing(false);
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        // The bean goes to XSApplication before rendering, so any click handled
                        // after this point sees the fresh flags.
                        userInfo  = GsonUtils.GsonToBean(jsonObject.getJSONObject("data").toString(), UserInfoBean.class);
                        XSApplication.setUserInfo(userInfo);
                        LogUtils.e("--------isOpen2-------" + userInfo.isIsOpenFuYou());
                        initData(userInfo);
                    } else {
                        ToastUtils.showLong(getContext(), jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure also ends the spinner, so the pull gesture never stays stuck
                // in the refreshing state.
                swipe_refresh.setRefreshing(false);
                ToastUtils.showLong(getContext(), "请求失败");
            }
        });
    }

    /**
     * Same request and handling as getPersonInfo, but it shows the host activity's loading dialog
     * instead of the swipe spinner; onResume uses it. The host must be a BaseFragmentActivity,
     * otherwise the cast throws ClassCastException.
     */
    private void getPerson() {
        ((BaseFragmentActivity) getActivity()).showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(getContext(), "token", ""));
        VolleyRequest.RequestPost("User/GetUserInfo", "cancel", mLoginMap, new VolleyInterface(getContext(),
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);

                try {
                    ((BaseFragmentActivity) getActivity()).hideLoading();

                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        userInfo  = GsonUtils.GsonToBean(jsonObject.getJSONObject("data").toString(), UserInfoBean.class);
                        XSApplication.setUserInfo(userInfo);
                        LogUtils.e("--------isOpen1-------" + userInfo.isIsOpenFuYou());
                        initData(userInfo);
                    } else {
                        ToastUtils.showLong(getContext(), jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ((BaseFragmentActivity) getActivity()).hideLoading();
                ToastUtils.showLong(getContext(), "请求失败");
            }
        });
    }

   private void getfree(){
       if(Build.VERSION.SDK_INT>=19) {
            //半透明状态栏
           getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isMeLoading = isVisibleToUser;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "token", ""))) {
           personal_info_linear.setVisibility(View.VISIBLE);
            rl_root1.setVisibility(View.VISIBLE);
            iv_background.setVisibility(View.VISIBLE);
            getPerson();
        } else {
            personal_info_linear.setVisibility(View.GONE);
            rl_root1.setVisibility(View.GONE);
            iv_background.setVisibility(View.GONE);
            user_name.setText("");
            user_phone.setText("");
            balance.setText("");
            freeze_money.setText("");
        }
    }


    private void sendFuiouOpenBroadCast(int is_opened_fuiou) {
        Intent intent = new Intent("COM.BASE.VIEW.ACTION");
        intent.putExtra("type", "opened_fuiou");
        intent.putExtra("is_opened_fuiou", is_opened_fuiou);
        getContext().sendBroadcast(intent);
    }

    @Override
    public void init() {
        accreditBaseUtils = new AccreditBaseUtils(getContext());
        dialogQuestionUtils = new DialogQuestionUtils(getContext());
        if ( TextUtils.isEmpty(PreferenceUtils.getString(getActivity(), "token", ""))) {
            Log.e("TAG", "------token-------" + PreferenceUtils.getString(getActivity(), "token", ""));
            personal_info_linear.setVisibility(View.GONE);
        } else {
            personal_info_linear.setVisibility(View.VISIBLE);
            LogUtils.e("------token-------");
            getshareInfo();
        }
        swipe_refresh.setColorSchemeResources(R.color.refresh_color_green);
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down while logged out just cancels the spinner; no request is sent.
                if (TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "token", ""))) {
                    swipe_refresh.setRefreshing(false);
                } else {
                    swipe_refresh.setRefreshing(true);
                    getPersonInfo();
                }

            }
        });
        withdraw.setOnClickListener(this);
        bankcard_list_linear.setOnClickListener(this);
        personal_info.setOnClickListener(this);
        pwd_security.setOnClickListener(this);
        about_help.setOnClickListener(this);
        about.setOnClickListener(this);
    }

    /**
     * Because the subscription is sticky with main-thread delivery, a BankCardEvent posted earlier
     * is still delivered on registration, and the field is always written on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBankCardEvent(BankCardEvent event) {
        mIsBindCard = event.isBindCard();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdraw:
                if (TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "token", ""))) {
                    ToastUtils.showShort(getContext(), "请先登录");
                } else {
                    if (XSApplication.getUserInfo() != null) {
                        // Withdrawal opens directly when the depository flag is set. Otherwise a
                        // dialog explains the requirement, and its button calls getSaveState with
                        // the "提现" case, which then opens either WithDrawActivity or a setup page.
                        if (XSApplication.getUserInfo().isIsOpenFuYou()) {
                            startActivity(WithDrawActivity.class, null);
                        } else {
                            accreditBaseUtils.initDialog("为了您的资金安全，需要先完成存管账户设置才能进行后续操作。", 0);
                            accreditBaseUtils.showDialog(0);
                            accreditBaseUtils.setOnDialogClickListener(new OnDialogClickListener() {
                                @Override
                                public void onDialogClick(View v, int positon) {
                                    // Taps are ignored while an earlier getSaveState request is
                                    // still pending.
                                    if(isfinish){
                                        getSaveState("提现");
                                    }

                                }
                            });
                        }
                    }
                }
                break;
            case R.id.bankcardList:
                if (TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "token", ""))) {
                    ToastUtils.showShort(getContext(), "请先登录");
                } else {
                    // checkBindCard acts on its own (toast and navigation, or a dialog) whenever
                    // it returns false, so the list opens only once both the depository flag and
                    // the signed flag are set.
                    if (XSApplication.getUserInfo() != null && checkBindCard()) {
                        startActivity(BankCardListActivity.class, null);
                    }
                }
                break;
            case R.id.personal_info:
                if (TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "token", ""))) {
                    ToastUtils.showShort(getContext(), "请先登录");
                } else {
                    startActivity(PersonalInfoActivity.class, null);
                }
                break;
            case R.id.pwd_security:
                if (TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "token", ""))) {
                    ToastUtils.showShort(getContext(), "请先登录");
                } else {
                    startActivity(PwdsecurityActivity.class, null);
                }
                break;
            case R.id.ll_save:
                if (TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "token", ""))) {
                    ToastUtils.showShort(getContext(), "请先登录");
                } else {
                    if (XSApplication.getUserInfo() != null) {
                        startActivity(DepositoryAccountActivity.class, null);
                    }
                }

                break;
            case R.id.htmllist:
                    // The token is URL-encoded before it is appended to url2. This branch has no
                    // login check; the row is visible only when initData saw isIsPayGolds as true.
                    startActivity(new Intent(getContext(), WebViewActivity.class)
                            .putExtra("url", url2+ URLEncoder.encode(PreferenceUtils.getString( getContext(), "token", ""))).putExtra("title", "网贷报告"));
                break;
            case R.id.about:
                startActivity(AboutActivity.class, null);
                break;
            case R.id.about_help:
                startActivity(HelpAboutActivity.class, null);
                break;
            case R.id.iv_header:

                // Unlike the personal_info row, the header image opens the profile without
                // checking the token.
                startActivity(PersonalInfoActivity.class, null);
                break;
            case R.id.question:
                dialogQuestionUtils.initDialog("", 0);
                dialogQuestionUtils.showDialog(0);

                break;
            case R.id.ll_info:
                startActivity(new Intent(getContext(), NoticeActivity.class));
                break;

            case R.id.rl_fundlist:
                if (TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "token", ""))) {
                    ToastUtils.showShort(getContext(), "请先登录");
                } else {
                    startActivity(FundListActivity.class, null);
                }
                break;
            case R.id.rl_recommend:
                // Navigation waits for the Extend/PostIsJoin response, which chooses the target
                // activity.
                getInvitation();//邀请好友

                break;
            case R.id.rl_discount:
                startActivity(DiscountActivity.class, null);

                break;
        }
    }

    private void getHtmlList() {
        ((BaseFragmentActivity) getActivity()).showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(getContext(), "token", ""));
        VolleyRequest.RequestPost("Account/PostGoldsReportUrl", "cancel", mLoginMap, new VolleyInterface(getContext(),
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);

                try {
                    ((BaseFragmentActivity) getActivity()).hideLoading();

                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        String data = jsonObject.getString("data");
                        startActivity(new Intent(getContext(), WebViewActivity.class).putExtra("url", data).putExtra("title", "网贷报告"));
                    } else {
                        ToastUtils.showLong(getContext(), jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ((BaseFragmentActivity) getActivity()).hideLoading();
                ToastUtils.showLong(getContext(), "请求失败");
            }
        });

    }

    /**
     * Renders a parsed UserInfoBean; a null bean blanks the text fields instead. The phone number
     * comes from the "user_phone" preference rather than from the bean, and it is passed through
     * Util.replaceString(phone, 4, 5, '*') before display.
     */
    private void initData(UserInfoBean userInfo) {
        if (userInfo != null) {

            String phone = PreferenceUtils.getString(getActivity(), "user_phone", "");
            if (!TextUtils.isEmpty(phone)){
                tv_phone.setText(Util.replaceString(phone, 4, 5, '*'));
            }
            if (!TextUtils.isEmpty(userInfo.getAviMoney() + ""))
                balance.setText(userInfo.getAviMoney() + "");
            if (!TextUtils.isEmpty(userInfo.getFreezeAcount() + ""))
                freeze_money.setText(userInfo.getFreezeAcount() + "");
            // The "未开通" badge is visible while the depository flag is off and is removed once that
            // flag is set.
            if (!userInfo.isIsOpenFuYou()) {
                tv_save_state.setVisibility(View.VISIBLE);
                tv_save_state.setText("未开通");
            } else {
                tv_save_state.setVisibility(View.GONE);
            }
            // The loan report row and the v1 image are shown or hidden together, following
            // isIsPayGolds.
            if (userInfo.isIsPayGolds()) {//是否显示网贷
                htmllist.setVisibility(View.VISIBLE);
                v1.setVisibility(View.VISIBLE);
            }else {
                htmllist.setVisibility(View.GONE);
                v1.setVisibility(View.GONE);
            }
        } else {
            user_name.setText("");
            user_phone.setText("");
            balance.setText("");
            freeze_money.setText("");
        }
    }

    private boolean checkFuiou(int type) {
        boolean canContinue = true;
        PreferenceUtils.getString(getContext(), "is_opened_fuiou", "");
        Boolean isband = PreferenceUtils.getBoolean(getContext(), "isband", false);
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
        Log.e("TAG", "-----is_opened_fuiou-------" + PreferenceUtils.getString(getActivity(), "is_opened_fuiou", "0"));
        if (!XSApplication.getUserInfo().isIsOpenFuYou()) {
            DialogUtil.showDefaultDialog(getActivity(), "提示", content, "", "确定", new DialogUtil.DialogClickListener() {

                @Override
                public void confirm() {
                    startActivity(BankCardListActivity.class, null);
                }

                @Override
                public void cancel() {

                }
            });
            canContinue = false;
        }
        return canContinue;
    }

    /**
     * Returns true only when the cached user has both isIsOpenFuYou and isIsSigned set. Without
     * the depository flag, it toasts and opens AddBankCardActivitty, passing the signed flag as
     * "sign". With the flag but no signature, it shows the accredit dialog, whose button opens
     * AccreditActivity on the server's signed URL. XSApplication.getUserInfo() must be non-null,
     * which onClick checks first.
     */
    private boolean checkBindCard() {
        boolean bound = false;

        if (!XSApplication.getUserInfo().isIsOpenFuYou()) {

            Toast.makeText(getActivity(), getResources().getString(R.string.bind_card_content), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getContext(), AddBankCardActivitty.class).putExtra("sign", XSApplication.getUserInfo().isIsSigned()));



        } else if (!XSApplication. getUserInfo().isIsSigned()){
            //未签
            accreditBaseUtils.initDialog("", 0);
            accreditBaseUtils.showDialog(0);
            accreditBaseUtils.setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onDialogClick(View v, int positon) {
                    LogUtil.e("TAG","---signurl----"+ XSApplication.getUserInfo().getSignedUrl());
                    // The URL is read from the global user info at click time, so a refresh that
                    // lands between showing the dialog and the click uses the newer value.
                    startActivity(new Intent(getContext(), AccreditActivity.class).putExtra("url", XSApplication.getUserInfo().getSignedUrl()));//授权签署的URL
                    accreditBaseUtils.hideDialog();
                }
            });
        }else {
            bound = true;
        }
        return bound;
    }

    /**
     * Posts to App/GetShare with an empty parameter map. On success it stores the title, link,
     * memo and image URL in preferences under share_title, share_url, share_content and
     * share_image_url. init calls it only when a token is stored.
     */
    private void getshareInfo() {
        Map<String, String> mLoginMap = new HashMap<>();
        VolleyRequest.RequestPost("App/GetShare", "cancel", mLoginMap, new VolleyInterface(getContext(),
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String title = jsonObject1.getString("Title");
                        String memo = jsonObject1.getString("Memo");
                        String imageUrl = jsonObject1.getString("ImageUrl");
                        String shareUrl = jsonObject1.getString("ShareUrl");
                        PreferenceUtils.putString(getContext(), "share_title", title);
                        PreferenceUtils.putString(getContext(), "share_url", shareUrl);
                        PreferenceUtils.putString(getContext(), "share_content", memo);
                        PreferenceUtils.putString(getContext(), "share_image_url", imageUrl);
                    } else {
                        ToastUtils.showLong(getContext(), jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(getContext(), "请求失败");
            }
        });
    }
    //邀请好友信息
    private void getInvitation() {
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(getContext(), "token", ""));
        VolleyRequest.RequestPost("Extend/PostIsJoin", "cancel", mLoginMap, new VolleyInterface(getContext(),
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {

                        // The raw data string is kept in the jsonObject1 field; the equals call
                        // needs a non-null value, and JSONObject.getString supplies one or throws
                        // into the catch.
                        jsonObject1 = jsonObject.getString("data");
                        Util.getEventCount(getActivity(), "next_btn_Recommend");
                        if (jsonObject1.equals("1")) {
                            startActivity(new Intent(getContext(), RecommendMainActivity.class));
                        } else {
                            startActivity(new Intent(getContext(), RecommendFirstActivity.class));
                        }
                    } else {
                        ToastUtils.showLong(getContext(), jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(getContext(), "请求失败");
            }
        });
    }

    /**
     * Queries the depository status and routes by case1. When the status is open, "提现" opens
     * WithDrawActivity and "存管账户" opens DepositoryAccountActivity; any other value opens nothing.
     * When it is not open, an empty LinkUrl toasts LinkTitle; otherwise AccreditActivity opens on
     * LinkUrl. Every success, failure and parse-error path hides the accredit dialog.
     */
    private void getSaveState(String case1) {
        // Cleared before the request is built, so the onClick dialog listener skips further taps
        // until one of the callbacks runs.
        isfinish=false;
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("FromType", "Android");
        mLoginMap.put("Token", PreferenceUtils.getString(getContext(), "token", ""));
        VolleyRequest.RequestPost("Account/GetShangRaoStatus", "cancel", mLoginMap, new VolleyInterface(getContext(),
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                hideLoading();
                // Reset at the top of onSuccess, so later taps are accepted again whether parsing
                // succeeds or throws.
                isfinish=true;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        saveStateBean = GsonUtils.GsonToBean(jsonObject.getJSONObject("data").toString(), SaveStateBean.class);
                        // getOpen decides between navigating now and sending the user to finish
                        // setup first.
                        if (saveStateBean.getOpen()) {
                            if ("提现".equals(case1)) {
                                startActivity(WithDrawActivity.class, null);
                            }else if ("存管账户".equals(case1)) {
                                startActivity(DepositoryAccountActivity.class, null);
                            }
                            accreditBaseUtils.hideDialog();
                        } else {
                            if ("".equals(saveStateBean.getLinkUrl()) || TextUtils.isEmpty(saveStateBean.getLinkUrl())) {
                                ToastUtils.show(getContext(),saveStateBean.getLinkTitle(),1);
                                accreditBaseUtils.hideDialog();
                            }else {
                                LogUtil.e("TAG","---signurl----"+saveStateBean.getLinkUrl());
                                startActivity(new Intent(getContext(), AccreditActivity.class).putExtra("url", saveStateBean.getLinkUrl()));
                                 accreditBaseUtils.hideDialog();
                            }
                        }
                    } else {
                        ToastUtils.showShort(getContext(), jsonObject.getString("Msg"));
                        accreditBaseUtils.hideDialog();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isfinish=true;
                    accreditBaseUtils.hideDialog();
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                isfinish=true;
                ToastUtils.showLong(getContext(), "请求失败");
                accreditBaseUtils.hideDialog();

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
