/*
 * Hosts a web-based data-verification page in a WebView and turns the user's choice of package
 * into a request for a payment page. Page titles reported by MyWebChrome are stored in url1 and
 * shown in the title bar. Tapping next uses url1 to set payType, then getLoginUrl posts the token
 * and payType and opens PostCertificationFeeActivity with the returned address. The two option
 * panels also toggle payType. getApplyStatus fetches the applicant's status and fills the price
 * and benefit texts with orange-highlighted spans.
 */
package com.caltetra.p2p.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltetra.p2p.R;
import com.caltetra.p2p.domain.CheckInfoBean;
import com.caltetra.p2p.network.RequestUrlConfig;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DataIdentificationActivity extends BaseActivity implements View.OnClickListener {

    private WebView webview;
    private LinearLayout ll_base, ll_honorable;
    private TextView tv_base, tv_honorable, tv_money_1, tv_money_2, tv_wangdai, tv_apply, tv_zg_2, tv_zg_3,
            tv_zg_4, tv_zg_5, tv_1, tv_2, tv_3, next;
    /**
     * Holds the latest page title from MyWebChrome.onReceivedTitle, not an address; onClick
     * compares it against the two package titles.
     */
    private String url1;
    /**
     * money1 and money2 come from the status response; money2 appears both in the second price
     * line and in the deduction sentence.
     */
    private double money1;
    private double money2;
    private String goPage;
    /**
     * Defaults to "2", so the second package is requested unless a panel tap or the page title
     * changes it; sent as the PayType form field.
     */
    private String payType = "2";
    /**
     * Keeps the raw "data" string from the payment request; that undecoded value is what gets
     * passed on as the "url" extra.
     */
    private String loginUrl;
    private CheckInfoBean checkInfoBean;
    /**
     * When the status response sets this, WaitApplyActivity is started, but the price texts below
     * are still filled in.
     */
    private boolean isJump;
    private String title;
    /**
     * Resolved once through RequestUrlConfig and loaded at the end of onCreate.
     */
    private String url = RequestUrlConfig.resolve("https://activity.lending-app.example/180706_H5Module/module/zlAuthenticationApp.html");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.data_layout);
        super.baseInitView();
        setBackClick();//设置返回按钮
        setTitleText("资料认证");
        setTitleBarDark(false);
        // initView must run before initData, because initData reads the webview field that
        // initView assigns.
        initView();
        ActivityCollector.addActivity(this);
        initData();
        // Loading comes last so the custom clients are already attached when the first page
        // starts, letting title and finish callbacks fire for it.
        webview.loadUrl(url);
    }

    private void initView() {
        webview = (WebView) findViewById(R.id.webview);
        ll_base = (LinearLayout) findViewById(R.id.ll_base);
        ll_honorable = (LinearLayout) findViewById(R.id.ll_honorable);
        tv_base = (TextView) findViewById(R.id.tv_base);
        tv_honorable = (TextView) findViewById(R.id.tv_honorable);
        tv_money_1 = (TextView) findViewById(R.id.tv_money_1);
        tv_money_2 = (TextView) findViewById(R.id.tv_money_2);
        tv_wangdai = (TextView) findViewById(R.id.tv_wangdai);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        tv_zg_2 = (TextView) findViewById(R.id.tv_zg_2);
        tv_zg_3 = (TextView) findViewById(R.id.tv_zg_3);
        tv_zg_4 = (TextView) findViewById(R.id.tv_zg_4);
        tv_zg_5 = (TextView) findViewById(R.id.tv_zg_5);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        next = (TextView) findViewById(R.id.next);

        // All three views share this activity's onClick, which switches on the view id.
        next.setOnClickListener(this);
        ll_base.setOnClickListener(this);
        ll_honorable.setOnClickListener(this);
    }

    /**
     * Sets up the WebView for the page: script support, file access, fit-to-width layout and saved
     * form data, then attaches the navigation client, the title client and a focus-restoring touch
     * listener.
     */
    @JavascriptInterface
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initData() {
        WebSettings webSettings = webview.getSettings();
        // The settings are only applied when getSettings returns an object; the clients below are
        // attached either way.
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            // setAllowFileAccessFromFileURLs exists only from API 16, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webSettings.setAllowFileAccessFromFileURLs(true);
            }
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // Wide viewport together with overview mode scales the page so its full width fits the
            // screen.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSavePassword(true);
            webSettings.setSaveFormData(true);
            webview.requestFocus();
            webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); //滚动条在WebView内侧显示
            // setMixedContentMode needs API 21; NEVER_ALLOW blocks http subresources on an https
            // page.
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }
        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new MyWebChrome());
        // On a press or release, focus is taken if the WebView lacks it, so text fields inside the
        // page can receive the keyboard; returning false leaves scrolling and clicks to the
        // WebView itself.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                            v.requestFocusFromTouch();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    //发送广播
    private void sendBroadcast() {
        // Calls the Context sendBroadcast(Intent) overload rather than this no-argument method,
        // since the argument list differs.
        Intent intent = new Intent("COM.HOME.VIEW.ACTION");
        intent.putExtra("type", "zhima_shouquan");
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // True marks the key as consumed; only keys other than back fall through to the default
        // handling.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the page history; only on the first page does it open MainActivity
            // and close this screen.
            if (webview.canGoBack()) {
                webview.goBack();//返回上一页
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            // Pausing before destroy stops page scripts and timers before the WebView's resources
            // are released.
            webview.onPause();
            webview.destroy();
        }
        Log.e("TAG", "---onpause------");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two panels act as a pair: selecting one applies the chosen shapes to it and the
            // plain shapes to the other, and sets payType to match.
            case R.id.ll_base:
                ll_base.setBackgroundResource(R.drawable.data_choose_shape);
                ll_honorable.setBackgroundResource(R.drawable.data_shape);
                tv_base.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_choose_data));
                tv_honorable.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_data_shape));
                payType = "1";
                break;
            case R.id.ll_honorable:
                ll_base.setBackgroundResource(R.drawable.data_shape);
                ll_honorable.setBackgroundResource(R.drawable.data_choose_shape);
                tv_base.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_data_shape));
                tv_honorable.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_choose_data));
                payType = "2";
                break;
            // Only a non-empty page title triggers the request. A title equal to one of the two
            // package names overrides the panel choice, so "资料认证 - 普通套餐" sends PayType "1"
            // whichever panel was tapped; any other title keeps the current payType.
            case R.id.next:
                ToastUtils.showShort(this, url1 + "-----");
                if (!TextUtils.isEmpty(url1)) {
                    if ("资料认证 - 普通套餐".equals(url1)) {
                        payType = "1";
                    } else if ("资料认证 - 尊享套餐".equals(url1)) {
                        payType = "2";
                    }
                    getLoginUrl();
                }
                break;
        }

    }

    /*
      获取资料申请认证状态
     */
    private void getApplyStatus() {
        // Posts the stored token to the status endpoint and, on success, copies prices, target
        // page and queue flag into fields before building the styled texts.
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        // A missing token is sent as an empty string rather than skipping the request.
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        LogUtils.e("------toekn----");
        showLoading();
        VolleyRequest.RequestPost("Authen/GetApplyStatus", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "State" or "data" key throws a JSONException, which the catch
                    // below only prints; the loading indicator was already hidden on entry.
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        hideLoading();
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            checkInfoBean = GsonUtils.GsonToBean(data.toString(), CheckInfoBean.class);
                            money1 = checkInfoBean.getNeedMoney();
                            money2 = checkInfoBean.getNeedMoney2();
                            goPage = checkInfoBean.getGoPage();
                            isJump = checkInfoBean.isIsJumpQueue();
                            if (isJump) {
                                startActivity(new Intent(DataIdentificationActivity.this, WaitApplyActivity.class));
                            }
                            // Each span's start comes from finding the number's own text in the
                            // sentence. For example, money1 = 99.0 gives "售价格 99.0 元"; "99.0"
                            // starts at index 4, so the span covers 4 to 8. Because the double is
                            // converted the same way in both places, the search always finds a
                            // match.
                            String tv_money1 = "售价格 " + money1 + " 元";
                            int one = tv_money1.indexOf(money1 + "");
                            int two = one + (money1 + "").length();
                            SpannableStringBuilder style1 = new SpannableStringBuilder(tv_money1);
                            style1.setSpan(new ForegroundColorSpan(Color.parseColor("#f69200")), one, two, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //设置指定位置颜色
                            tv_money_1.setText(style1);
                            String tv_money2 = "售价格 " + money2 + " 元";
                            int three = tv_money2.indexOf(money2 + "");
                            int four = three + (money2 + "").length();
                            SpannableStringBuilder style2 = new SpannableStringBuilder(tv_money2);
                            style2.setSpan(new ForegroundColorSpan(Color.parseColor("#f69200")), three, four, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //设置指定位置颜色
                            tv_money_2.setText(style2);

                            String wangdai = "网贷报告一份（查看方式：青禾金融APP — 我的 — 网贷报告）";
                            int five = wangdai.indexOf("青禾金融APP — 我的 — 网贷报告");
                            int six = five + "青禾金融APP — 我的 — 网贷报告".length();
                            SpannableStringBuilder style3 = new SpannableStringBuilder(wangdai);
                            style3.setSpan(new ForegroundColorSpan(Color.parseColor("#f69200")), five, six, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //设置指定位置颜色
                            tv_wangdai.setText(style3);

                            String ds_appyl = "1次申请借款机会（有效期7天）";
                            int seven = ds_appyl.indexOf("有效期7天");
                            int eight = seven + "有效期7天".length();
                            SpannableStringBuilder style4 = new SpannableStringBuilder(ds_appyl);
                            // The span runs from the start of "有效期7天" to the end of the string, so
                            // the closing parenthesis is coloured as well.
                            style4.setSpan(new ForegroundColorSpan(Color.parseColor("#f69200")), seven, ds_appyl.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //设置指定位置颜色
                            tv_apply.setText(style4);

                            String zg_2 = "若首次申请未通过，90天内将免费获得6次在平台申请借款的机会；";
                            int nine = zg_2.indexOf("90天内");
                            int ten = nine + "90天内".length();
                            // Three spans of the same colour go on this one builder, each running
                            // from its phrase to the end. Since "90天内" comes first (index 9), the
                            // other two fall inside it and the visible result is a single orange
                            // run from there to the end.
                            SpannableStringBuilder style5 = new SpannableStringBuilder(zg_2);
                            style5.setSpan(new ForegroundColorSpan(Color.parseColor("#f69200")), nine, zg_2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //设置指定位置颜色

                            String zg_free = "若首次申请未通过，90天内将免费获得6次在平台申请借款的机会；";
                            int eleven = zg_free.indexOf("免费");
                            int twelve = eleven + "免费".length();
                            style5.setSpan(new ForegroundColorSpan(Color.parseColor("#f69200")), eleven, zg_free.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //设置指定位置颜色


                            String zg_6 = "若首次申请未通过，90天内将免费获得6次在平台申请借款的机会；";
                            int thirteen = zg_6.indexOf("6次");
                            int fourteen = thirteen + "6次".length();
                            style5.setSpan(new ForegroundColorSpan(Color.parseColor("#f69200")), thirteen, zg_6.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //设置指定位置颜色

                            tv_zg_2.setText(style5);

                            String zg_3 = "若申请失败，重新发起申请时间从30天缩减至15天；";
                            int fifteen = zg_3.indexOf("缩减至15天");
                            int sixteen = fifteen + "缩减至15天".length();
                            SpannableStringBuilder style9 = new SpannableStringBuilder(zg_3);
                            // Colours from "缩减至15天" through to the end of the sentence.
                            style9.setSpan(new ForegroundColorSpan(Color.parseColor("#f69200")), fifteen, zg_3.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //设置指定位置颜色

                            tv_zg_3.setText(style9);

                            // This line is plain text with no span; the refund amount is inserted
                            // straight from the bean.
                            tv_zg_4.setText("若在90天内未能在青禾金融放款或推荐的平台无放款，可在90天后申请退款" + checkInfoBean.getNeedRefundAmount() + "元。退款将在7个工作日内返还；");

                            String zg_5 = "若在青禾金融申请成功，将抵扣首期还款金额" + money2 + "元。相当于免费申请。";
                            // The search string uses the same conversion of money2 as the
                            // sentence, so it always matches; colouring runs from that phrase to
                            // the end.
                            int seventeen = zg_5.indexOf("抵扣首期还款金额" + money2 + "元");
                            SpannableStringBuilder style6 = new SpannableStringBuilder(zg_5);
                            style6.setSpan(new ForegroundColorSpan(Color.parseColor("#f69200")), seventeen, zg_5.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //设置指定位置颜色

                            tv_zg_5.setText(style6);
                        }
                    } else {
                        // A false State only clears the indicator, without showing any message.
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On a network failure the indicator is cleared and a generic failure toast is
                // shown.
                hideLoading();
                ToastUtils.showLong(DataIdentificationActivity.this, "请求失败");
            }
        });
    }

    /*
     * 获取资料认证支付费用地址
     * PayType 支付方式（1=普通套餐，2=尊享套餐）
     * */
    private void getLoginUrl() {
        // Posts the token and the current payType, then hands the returned payment address to
        // PostCertificationFeeActivity.
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        mLoginMap.put("PayType", payType);
        LogUtils.i("PayType" + payType);
        VolleyRequest.RequestPost("Account/PostCertificationFeePayUrl", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    // The indicator is hidden before branching, so both outcomes clear it; the
                    // else branch clears it a second time.
                    hideLoading();
                    if (state) {
                        loginUrl = jsonObject.getString("data");
                        // The decoded copy is only logged; the activity receives the original
                        // encoded string.
                        String url = URLDecoder.decode(loginUrl);
                        Log.e("TAG", "-----urldecoder----" + url);
                        startActivity(new Intent(DataIdentificationActivity.this, PostCertificationFeeActivity.class).putExtra("url", loginUrl));
                    } else {
                        // When State is false, the server's "Msg" text is shown to the user.
                        ToastUtils.showLong(DataIdentificationActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(DataIdentificationActivity.this, "请求失败");
                hideLoading();
            }
        });
    }

    /**
     * Intercepting every link and loading it in this same view, with true returned, keeps all
     * navigation inside the app rather than in an external browser.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Clears any loading indicator once a page has finished loading.
            hideLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Uses the older error callback, which reports failures with an int code, and hides
            // the whole WebView when a load fails.
            webview.setVisibility(View.GONE);
        }
    }

    /**
     * Reports page titles back to the activity; progress is passed to the default handling
     * unchanged.
     */
    class MyWebChrome extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String mTitle) {
            super.onReceivedTitle(view, mTitle);
            LogUtils.e("--------title--------" + mTitle);
            // Both the title bar and url1 follow the current page, replacing the title set in
            // onCreate; onClick later reads url1 to pick the package.
            url1 = mTitle;
            setTitleText(mTitle);
        }
    }
}
