/*
 * Covers the me tab of MainActivity, the screens it opens, and the title bar's share dialog and
 * contact popup, against backend data seeded through Account fields, MeApi and ExtendApi. meTab
 * builds MainActivity, waits until the home data belongs to the given phone, then switches tabs.
 * open taps a view or its clickable ancestor, takes the Intent that tap started and builds that
 * screen. text searches a window's view tree depth-first for the first shown TextView whose text
 * matches, and awaitText and awaitToast wait on those checks. Dialogs are answered through their
 * btn_reset or btn_cancel buttons. Several tests keep two screens open at once to check that one
 * sees what the other changed.
 */
package com.caltetra.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Account;
import backend.ExtendApi;
import backend.MeApi;
import com.caltetra.p2p.activity.AboutActivity;
import com.caltetra.p2p.activity.BannerActivity;
import com.caltetra.p2p.activity.DetailInfoActivity;
import com.caltetra.p2p.activity.DiscountActivity;
import com.caltetra.p2p.activity.FundListActivity;
import com.caltetra.p2p.activity.HelpAboutActivity;
import com.caltetra.p2p.activity.IncomeDetailActivity;
import com.caltetra.p2p.activity.InviteActivity;
import com.caltetra.p2p.activity.MainActivity;
import com.caltetra.p2p.activity.NoticeActivity;
import com.caltetra.p2p.activity.PersonalInfoActivity;
import com.caltetra.p2p.activity.RecommendFirstActivity;
import com.caltetra.p2p.activity.RecommendMainActivity;
import com.caltetra.p2p.activity.WebViewActivity;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.chat.ChatActivity;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.liaoinstan.springview.widget.SpringView;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The me tab (MeFragment in MainActivity) and MainActivity's title-bar popups, logged in. */
public class MeTabJobsTest extends BackendTestBase {

    /**
     * Coupons that expire on this date count as unexpired; the coupon dated 2000-01-01 in the
     * redemption test is shown as expired.
     */
    private static final String FUTURE = "2099-12-31";

    /** MainActivity on the me tab, once the home tab's data for this phone ("" logged out) has arrived. */
    private static MainActivity meTab(String phone) {
        // A phone of "" matches home data that was loaded while logged out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> XSApplication.getHomeInfo() != null && phone.equals(XSApplication.getHomeInfo().getTelNo()));
        main.findViewById(R.id.me_layout).performClick();
        await(() -> true);
        return main;
    }

    /** A tap on the view: the click goes to it or to the row holding it. */
    private static void tap(View view) {
        // Climbs parent views until one has a click listener. If none does, it clicks the topmost
        // View reached.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the view and opens the screen it starts, as Android would. */
    private static <T extends Activity> T open(Activity from, View view, Class<T> screen) {
        // Drains the intents started earlier so the one read after the tap is the tap's own.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // drop what started before
        }
        tap(view);
        Intent[] started = new Intent[1];
        // Assigning inside the lambda keeps the dequeued Intent, which a second read would lose.
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        T next = Robolectric.buildActivity(screen, started[0]).setup().get();
        await(() -> true);
        return next;
    }

    private static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        return open(from, from.findViewById(viewId), screen);
    }

    /** The first shown view with this text. */
    private static TextView text(View root, String text) {
        // contentEquals compares any CharSequence, including styled text, and only shown views
        // match, so hidden copies of a label are skipped.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        // Searches children in order, depth-first, so the first match in layout order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView text(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text);
    }

    private static void awaitText(Activity a, String text) {
        await(() -> text(a, text) != null);
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Confirms the dialog on top (btn_reset). */
    private static void confirmDialog() {
        // Only the latest dialog is searched, so it must be the one on top.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_reset).performClick();
    }

    @Test
    public void profileShowsTheAccountsNameIdNumberAndPhone() {
        Account a = loggedIn("13900000501");
        a.realName = "张三";
        a.idNo = "110101199001011234";
        PersonalInfoActivity info = open(meTab(a.phone), R.id.personal_info, PersonalInfoActivity.class);
        awaitText(info, "张三");
        // Both the labels and the account's values must be visible together.
        assertTrue(visibleTexts(info).containsAll(Arrays.asList("姓名", "身份证号", "110101199001011234", "13900000501")));
    }

    /**
     * A wifi-only tablet has no mobile network info. With both screens open, a connectivity
     * broadcast must still leave each showing its data.
     */
    @Test
    public void profileAndReferralScreensBearANetworkChangeOnAWifiOnlyTablet() {
        Account a = loggedIn("13900000551");
        a.realName = "张三";
        a.extendJoined = true;
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        MainActivity main = meTab(a.phone);
        PersonalInfoActivity info = open(main, R.id.personal_info, PersonalInfoActivity.class);
        RecommendMainActivity recommend = open(main, R.id.rl_recommend, RecommendMainActivity.class);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitText(info, "张三");
        awaitText(recommend, String.valueOf(a.otherId));
    }

    @Test
    public void messagesListTheAccountsNoticesAndExpand() {
        Account a = loggedIn("13900000502");
        // Type 1 is listed with the 【公告】 prefix and type 2 with the 【通知】 prefix, as the awaits
        // below check.
        MeApi.addMessage(a, 1, "系统维护", "本周六凌晨系统维护，暂停借款与还款服务");
        MeApi.addMessage(a, 2, "借款到账", "您的借款已到账");
        NoticeActivity notices = open(meTab(a.phone), R.id.ll_info, NoticeActivity.class);
        awaitText(notices, "【通知】 借款到账");
        awaitText(notices, "【公告】 系统维护");
        // Tapping the first expand label switches it to the collapse label.
        text(notices, "展开详情").performClick();
        awaitText(notices, "内容收起");
    }

    @Test
    public void moneyLogShowsTheAccountsEntriesPageByPage() {
        Account a = loggedIn("13900000503");
        // Thirty-one entries fill one 30-row page with one left over.
        for (int i = 1; i <= 31; i++) {
            MeApi.addMoneyLog(a, "充值", i + ".00");
        }
        FundListActivity funds = open(meTab(a.phone), R.id.rl_fundlist, FundListActivity.class);
        RecyclerView list = funds.findViewById(R.id.act_fund_list_rccv_fund_list);
        await(() -> list.getAdapter().getItemCount() == 30);
        // The entry added last appears on the first page.
        awaitText(funds, "31.00");
        // Scrolling far past the end makes the list fetch the next page, which adds the 31st row.
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 31);
    }

    @Test
    public void couponIsRedeemedOnceAndTheSecondTryIsRefused() {
        Account a = loggedIn("13900000504");
        MeApi.addCoupon(a, "利息抵扣券", "20", FUTURE, "借款时抵扣20元利息");
        MeApi.addCoupon(a, "利息抵扣券", "10", "2000-01-01", "借款时抵扣10元利息");
        MainActivity main = meTab(a.phone);
        DiscountActivity coupons = open(main, R.id.rl_discount, DiscountActivity.class);
        DiscountActivity second = open(main, R.id.rl_discount, DiscountActivity.class);
        awaitText(coupons, "已过期");
        text(coupons, "未使用").performClick();
        confirmDialog();
        awaitToast("使用成功");
        awaitText(coupons, "已使用");
        // Index 0 is the coupon added first, and its Status becomes 1 once redeemed.
        assertEquals(1, a.coupons.get(0).get("Status"));

        text(second, "未使用").performClick();
        confirmDialog();
        awaitToast("该卡券已使用");
    }

    @Test
    public void couponListLoadsMoreTenAtATimeAndRefreshesToTheFirstPage() {
        Account a = loggedIn("13900000512");
        MeApi.addCoupon(a, "首单券", "5", FUTURE, "首次借款抵扣5元");
        for (int i = 0; i < 10; i++) {
            MeApi.addCoupon(a, "利息抵扣券", "10", FUTURE, "借款时抵扣10元利息");
        }
        DiscountActivity coupons = open(meTab(a.phone), R.id.rl_discount, DiscountActivity.class);
        SpringView spring = coupons.findViewById(R.id.springview);
        RecyclerView list = coupons.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        spring.callLoadmore();
        await(() -> list.getAdapter().getItemCount() == 11);
        // The coupon added first is in the last position, so the list is scrolled to index 10
        // before its text can be shown.
        list.scrollToPosition(10);
        awaitText(coupons, "首单券");
        spring.callLoadmore();
        awaitToast("没有更多数据了!");
        spring.callFresh();
        await(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void inviteCodeRedeemsTheCouponAndGoesToTheNextPage() {
        Account a = loggedIn("13900000505");
        MeApi.addCoupon(a, "提额贷兑换券", "1", FUTURE, "凭邀请码申请提额贷，邀请码20180601");
        DiscountActivity coupons = open(meTab(a.phone), R.id.rl_discount, DiscountActivity.class);
        awaitText(coupons, "未使用");
        text(coupons, "未使用").performClick();
        // Confirming the redeem dialog for this coupon opens the invite screen instead of
        // redeeming at once.
        InviteActivity invite = open(coupons, ShadowDialog.getLatestDialog().findViewById(R.id.btn_reset), InviteActivity.class);
        assertTrue(visibleTexts(invite).containsAll(Arrays.asList("邀请码: 20180601", a.phone)));
        // The code field is the second child of the phone_code group.
        EditText code = (EditText) ((ViewGroup) invite.findViewById(R.id.phone_code)).getChildAt(1);

        code.setText("20189999");
        invite.findViewById(R.id.next).performClick();
        awaitToast("邀请码错误");
        code.setText("20180601");
        // The right code opens the real-name step and marks the coupon used.
        open(invite, R.id.next, DetailInfoActivity.class);
        assertEquals(1, a.coupons.get(0).get("Status"));
    }

    @Test
    public void joiningTheReferralProgrammeShowsTheCodeAndQr() {
        Account a = loggedIn("13900000506");
        a.realName = "李四";
        a.idNo = "110101199001015678";
        a.depositoryOpen = true;
        a.signed = true;
        RecommendFirstActivity first = open(meTab(a.phone), R.id.rl_recommend, RecommendFirstActivity.class);
        RecommendMainActivity recommend = open(first, R.id.tv_come_on, RecommendMainActivity.class);
        assertTrue(a.extendJoined);
        awaitText(recommend, String.valueOf(a.otherId));
        recommend.findViewById(R.id.rl_qr_code).performClick();
        ImageView qr = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_code_image);
        assertEquals(500, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        // The banner can only be opened once its image has loaded.
        await(() -> ((ImageView) recommend.findViewById(R.id.iv_banner)).getDrawable() != null);
        BannerActivity banner = open(recommend, R.id.iv_banner, BannerActivity.class);
        assertTrue(banner.getIntent().getStringExtra("url").endsWith("?key=" + a.otherId));
    }

    @Test
    public void referralIncomeShowsTheSumsAndEachFriendsLoan() {
        Account a = loggedIn("13900000507");
        a.extendJoined = true;
        ExtendApi.addReferralIncome(a, "13700001234", "50.00");
        ExtendApi.addReferralIncome(a, "13700005678", "30.00");
        RecommendMainActivity recommend = open(meTab(a.phone), R.id.rl_recommend, RecommendMainActivity.class);
        awaitText(recommend, "80.00");
        assertTrue(visibleTexts(recommend).containsAll(Arrays.asList("本月奖励", "累计奖励", "上月奖励")));
        IncomeDetailActivity income = open(recommend, R.id.tv_right, IncomeDetailActivity.class);
        awaitText(income, "137****5678");
        assertTrue(visibleTexts(income).containsAll(Arrays.asList("137****1234", "50.00", "30.00")));
    }

    @Test
    public void joiningIsRefusedBeforeRealNameAndWithoutADepositoryAccount() {
        Account a = loggedIn("13900000508");
        RecommendFirstActivity first = open(meTab(a.phone), R.id.rl_recommend, RecommendFirstActivity.class);
        first.findViewById(R.id.tv_come_on).performClick();
        awaitToast("请先完成实名认证");
        a.realName = "王五";
        a.idNo = "110101199001019999";
        first.findViewById(R.id.tv_come_on).performClick();
        awaitToast("您还未开通存管账户，请先开通存管账户");
        assertTrue(!a.extendJoined);
    }

    @Test
    public void helpPagesOpenInTheWebScreenAndChatOpensAfterThePermissions() {
        Account a = loggedIn("13900000509");
        MainActivity main = meTab(a.phone);
        HelpAboutActivity help = open(main, R.id.about_help, HelpAboutActivity.class);
        WebViewActivity page = open(help, text(help, help.getString(R.string.repayment_help)), WebViewActivity.class);
        assertEquals("https://www.lender.example/help/repayHelp.html", page.getIntent().getStringExtra("url"));
        assertTrue(visibleTexts(page).contains(help.getString(R.string.repayment_help)));

        help.findViewById(R.id.right_img).performClick();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(Arrays.asList(asked), Arrays.asList(shadowOf(help).getLastRequestedPermission().requestedPermissions));
        // Consumes the permission screen's Intent so the next one read is the chat screen's.
        shadowOf(help).getNextStartedActivity(); // the system's permission screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Request code 17 is the one this test answers for the chat permissions.
        help.onRequestPermissionsResult(17, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent[] chat = new Intent[1];
        await(() -> (chat[0] = shadowOf(help).getNextStartedActivity()) != null);
        assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
        help.findViewById(R.id.right_img).performClick(); // the permissions are held now
        await(() -> (chat[0] = shadowOf(help).getNextStartedActivity()) != null);
        assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());

        AboutActivity about = open(main, R.id.about, AboutActivity.class);
        awaitText(about, about.getString(R.string.app_name) + " V" + com.caltetra.p2p.utils.Util.getVersion(about));
    }

    @Test
    public void netLoanReportOpensWithTheTokenForAPaidAccount() {
        Account a = loggedIn("13900000510");
        a.payGolds = true;
        MainActivity main = meTab(a.phone);
        await(() -> main.findViewById(R.id.htmllist).isShown());
        WebViewActivity report = open(main, R.id.htmllist, WebViewActivity.class);
        assertTrue(report.getIntent().getStringExtra("url").endsWith("token=" + a.token));
        WebView web = report.findViewById(R.id.webview);
        // The shadow WebView loads no page, so the page-finished callback is called by hand for
        // the title to appear.
        shadowOf(web).getWebViewClient().onPageFinished(web, report.getIntent().getStringExtra("url"));
        assertTrue(visibleTexts(report).contains("网贷报告"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the saved QR goes on to the media store, which decodes it
    public void shareSheetShowsAndTheContactPopupCallsCopiesTheWeChatNameAndSavesItsQr() {
        Account a = loggedIn("13900000511");
        MainActivity main = meTab(a.phone);
        // The share URL is saved into preferences asynchronously, so the test waits for it before
        // sharing.
        await(() -> PreferenceUtils.getString(main, "share_url", "").startsWith(store().baseUrl));
        main.findViewById(R.id.right_img).performClick();
        tap(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.wechat_friends)));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send Intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(PreferenceUtils.getString(main, "share_url", "")));

        assertEquals("tel:" + store().hotline, popup(main, R.id.rl_call).getDataString());
        popup(main, R.id.rl_weixin);
        confirmDialog();
        assertEquals("小树时代", main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        // After the copy, the popup starts an app from another package.
        assertEquals("com.tencent.mm", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

        popup(main, R.id.rl_weixin);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick(); // save the QR
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Answers the screen's own storage request with its code and permissions, which lets the
        // save go ahead.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        awaitToast("图片已保存");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "xiaoshugongzhenghao.jpg").length() > 0);
    }

    @Test
    public void itemsThatNeedALoginSayLogInFirstWhenLoggedOut() {
        server();
        // server() brings up the backend without a login, and "" matches the logged-out home data.
        MainActivity main = meTab("");
        for (int item : new int[] {R.id.personal_info, R.id.rl_fundlist, R.id.rl_recommend}) {
            // Resetting before each tap keeps one item's toast from satisfying the next item's
            // wait.
            ShadowToast.reset();
            tap(main.findViewById(item));
            awaitToast("请先登录");
        }
        open(main, R.id.ll_info, NoticeActivity.class);
        awaitToast("请先登录");
        ShadowToast.reset();
        open(main, R.id.rl_discount, DiscountActivity.class);
        awaitToast("请先登录");
    }

    /** Clicks an item of the title bar's left popup; answers the screen it started, if any. */
    private static Intent popup(MainActivity main, int item) {
        main.findViewById(R.id.base_left_img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
